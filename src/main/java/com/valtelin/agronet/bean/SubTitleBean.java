/*
 * Holds a code, a message and an ArrayList of SubContent entries, each describing a menu by name,
 * URL, IDs, layout values, sort key and several flags. SubContent is an inner class, so each
 * instance needs an enclosing SubTitleBean. Most values stay as the Strings they were given, and
 * getIsFixed is the one accessor that converts.
 */
package com.valtelin.agronet.bean;

import java.util.ArrayList;

public class SubTitleBean
{
    public String code;
    
    public String message;
    
    public ArrayList<SubContent> info;
    
    public class SubContent
    {
        private String menuName;
        
        private String menuUrl;
        
        private String pcid;
        
        /**
         * cateID is the only int here, so it reads 0 when never set, while every String field
         * reads null.
         */
        private int cateID;
        
        private String layoutTag;
        
        private String layoutCode;
        
        /**
         * sort is text; comparing these values as Strings puts "10" before "9", so numeric
         * ordering needs a parse first.
         */
        private String sort;
        
        private String isFixed;
        
        private String type;
        
        private String isSubscription;
        
        private String areaID;
        
        public String getAreaID()
        {
            return areaID;
        }
        
        public void setAreaID(String areaID)
        {
            this.areaID = areaID;
        }
        
        public String getMenuName()
        {
            return menuName;
        }
        
        public void setMenuName(String menuName)
        {
            this.menuName = menuName;
        }
        
        public String getMenuUrl()
        {
            return menuUrl;
        }
        
        public void setMenuUrl(String menuUrl)
        {
            this.menuUrl = menuUrl;
        }
        
        public String getPcid()
        {
            return pcid;
        }
        
        public void setPcid(String pcid)
        {
            this.pcid = pcid;
        }
        
        public int getCateID()
        {
            return cateID;
        }
        
        public void setCateID(int cateID)
        {
            this.cateID = cateID;
        }
        
        public String getLayoutTag()
        {
            return layoutTag;
        }
        
        public void setLayoutTag(String layoutTag)
        {
            this.layoutTag = layoutTag;
        }
        
        public String getLayoutCode()
        {
            return layoutCode;
        }
        
        public void setLayoutCode(String layoutCode)
        {
            this.layoutCode = layoutCode;
        }
        
        public String getSort()
        {
            return sort;
        }
        
        public void setSort(String sort)
        {
            this.sort = sort;
        }
        
        /**
         * Returns true only for exactly "1"; null, "0", "true" or "1 " with a trailing space all
         * give false. The setter takes the raw String, so the getter and setter types differ.
         */
        public boolean getIsFixed()
        {
            return "1".equals(isFixed);
        }
        
        public void setIsFixed(String isFixed)
        {
            this.isFixed = isFixed;
        }
        
        public String getType()
        {
            return type;
        }
        
        public void setType(String type)
        {
            this.type = type;
        }
        
        public String getIsSubscription()
        {
            return isSubscription;
        }
        
        public void setIsSubscription(String isSubscription)
        {
            this.isSubscription = isSubscription;
        }
    }
}
