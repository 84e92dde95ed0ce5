/*
 * Holds a code, a message and an info object; info carries a menuName, a PCID string and two
 * lists, one of FlashNewsInfo entries and one of newsList entries. Every value, including the
 * times and IDs inside FlashNewsInfo, is kept as a String, and none is parsed or checked. The
 * nested types are inner (non-static) classes, so each info needs an enclosing PlayStateBean and
 * each FlashNewsInfo needs an enclosing info to be created.
 */
package com.valtelin.agronet.bean;

import java.util.List;

public class PlayStateBean
{
    private String code;
    
    private String message;
    
    private info info;
    
    public String getCode()
    {
        return code;
    }
    
    public void setCode(String code)
    {
        this.code = code;
    }
    
    public String getMessage()
    {
        return message;
    }
    
    public void setMessage(String message)
    {
        this.message = message;
    }
    
    public info getInfo()
    {
        return info;
    }
    
    public void setInfo(info info)
    {
        this.info = info;
    }
    
    /**
     * The type and the field holding it are both named info, and the lowercase type name reads
     * like a variable; PlayStateBean.info refers to the class. Creating one from outside takes
     * bean.new info() on an existing PlayStateBean bean.
     */
    public class info
    {
        private String menuName;
        
        /**
         * Kept as a String, while NewsContentBean keeps its pcid as an int, so moving this value
         * there needs a parse that fails on non-numeric text.
         */
        private String PCID;
        
        /**
         * The field shares its name with the FlashNewsInfo type; Java keeps field and type names
         * apart, so both resolve, but the getter and setter are the clearer way to reach it.
         */
        private List<FlashNewsInfo> FlashNewsInfo;
        
        private List<newsList> newsList;
        
        public String getMenuName()
        {
            return menuName;
        }
        
        public void setMenuName(String menuName)
        {
            this.menuName = menuName;
        }
        
        public String getPCID()
        {
            return PCID;
        }
        
        public void setPCID(String PCID)
        {
            this.PCID = PCID;
        }
        
        public List<FlashNewsInfo> getFlashNewsInfo()
        {
            return FlashNewsInfo;
        }
        
        public void setFlashNewsInfo(List<FlashNewsInfo> flashNewsInfo)
        {
            FlashNewsInfo = flashNewsInfo;
        }
        
        /**
         * The fully qualified return type names the same class as the List<newsList> the setter
         * accepts; the field is returned by reference, not copied.
         */
        public List<PlayStateBean.info.newsList> getNewsList()
        {
            return newsList;
        }
        
        public void setNewsList(List<newsList> newsList)
        {
            this.newsList = newsList;
        }
        
        public class newsList
        {
            
        }
        
        public class FlashNewsInfo
        {
            private String FlashTitle;
            
            private String FlashUrl;
            
            private String FlashImageUrl;
            
            private String FlashVideo;
            
            /**
             * Both times are raw strings, so comparing or ordering them needs the caller to parse
             * them, since string order need not match time order.
             */
            private String FlashTime;
            
            private String FlashEndTime;
            
            private String FlashRoomID;
            
            private String FlashUserID;
            
            public String getFlashTitle()
            {
                return FlashTitle;
            }
            
            public void setFlashTitle(String flashTitle)
            {
                FlashTitle = flashTitle;
            }
            
            public String getFlashUrl()
            {
                return FlashUrl;
            }
            
            public void setFlashUrl(String flashUrl)
            {
                FlashUrl = flashUrl;
            }
            
            public String getFlashImageUrl()
            {
                return FlashImageUrl;
            }
            
            public void setFlashImageUrl(String flashImageUrl)
            {
                FlashImageUrl = flashImageUrl;
            }
            
            public String getFlashVideo()
            {
                return FlashVideo;
            }
            
            public void setFlashVideo(String flashVideo)
            {
                FlashVideo = flashVideo;
            }
            
            public String getFlashTime()
            {
                return FlashTime;
            }
            
            public void setFlashTime(String flashTime)
            {
                FlashTime = flashTime;
            }
            
            public String getFlashEndTime()
            {
                return FlashEndTime;
            }
            
            public void setFlashEndTime(String flashEndTime)
            {
                FlashEndTime = flashEndTime;
            }
            
            public String getFlashRoomID()
            {
                return FlashRoomID;
            }
            
            public void setFlashRoomID(String flashRoomID)
            {
                FlashRoomID = flashRoomID;
            }
            
            public String getFlashUserID()
            {
                return FlashUserID;
            }
            
            public void setFlashUserID(String flashUserID)
            {
                FlashUserID = flashUserID;
            }
        }
    }
    
}
