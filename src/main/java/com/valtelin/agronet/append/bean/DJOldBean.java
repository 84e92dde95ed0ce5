/*
 * Parses a nested JSON response into plain holder objects. DefaultListInfo lists categories, and
 * each category has a menu name, a PCID, flash items, keyword links and a list of groups that each
 * hold news items. Both static fromJson methods pass the text to a new Gson instance. Gson sets
 * the private fields by reflection, matching each JSON key to a field name exactly, so the setters
 * play no part in parsing. Every leaf value is a string, and a key missing from the input leaves
 * its field null.
 */
package com.valtelin.agronet.append.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class DJOldBean {

    /**
     * Read only from the key DefaultListInfo with this exact case; it stays null when that key is
     * absent.
     */
    private List<DefaultListInfoBean> DefaultListInfo;

    /**
     * Parses into whatever type the token carries, for example new TypeToken<DJOldBean>(){} for a
     * whole response. Null, empty or whitespace-only text is logged under the shared tag and
     * returns null. Malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static <T> T  fromJson(String json, TypeToken<T> typeToken){
        if (json==null || json.trim().length()<=0){
            Log.d("BaseBeanXxx", "fromJson: json is error");
            return null;
        }
        Gson gson = new Gson();
        Type objectType = typeToken.getType();
        T t = gson.fromJson(json, objectType);
        return t;
    }
    /**
     * json串 ----》 类对象
     * @param json json串
     * @param clasz Java类的Class取出来的Class对象 —— 通过class关键字
     */
    public static   <T> T  fromJson(String json, Class clasz){
        // Unlike the TypeToken overload, this one has no blank check, so the text goes straight to
        // Gson.
        Gson gson = new Gson();
        // The built type has DJOldBean as its raw type and clasz as its only argument. DJOldBean
        // declares no type parameter, so Gson reads each field by its declared type and the result
        // is a DJOldBean whatever clasz is. T is only an unchecked cast, so the caller must assign
        // the result to DJOldBean or a supertype.
        Type objectType = dealParameterizedTypeInner(DJOldBean.class, clasz);
        T t = gson.fromJson(json, objectType);
        return t;
    }

    /**
     * 模拟一个Type
     */
    private static ParameterizedType dealParameterizedTypeInner(final Class raw, final Type... args) {
            // Implements the three methods of ParameterizedType by hand, so that a generic type
            // can be given to Gson without a TypeToken subclass.
            ParameterizedType parameterizedType = new ParameterizedType() {
                // 返回确切的泛型类型，如List
                @Override
                public Type getRawType() {
                    return raw;
                }
                // 返回泛型参数的实际类型数组，里边有几个参数就有几个元素
                @Override
                public Type[] getActualTypeArguments() {
                    return args;
                }
                @Override
                public Type getOwnerType() {
                    // Null owner, because the only raw type passed here, DJOldBean, is top-level.
                    return null;
                }
            };
            return parameterizedType;
    }

    public List<DefaultListInfoBean> getDefaultListInfo() {
        return DefaultListInfo;
    }

    public void setDefaultListInfo(List<DefaultListInfoBean> DefaultListInfo) {
        this.DefaultListInfo = DefaultListInfo;
    }

    /**
     * One category entry of DefaultListInfo. It is a static nested class with an implicit
     * no-argument constructor, so Gson can build it without an enclosing DJOldBean.
     */
    public static class DefaultListInfoBean {

        private String MenuName;
        private String PCID;
        /**
         * Lists stay null rather than empty when their key is missing, so code that iterates them
         * must check for null first.
         */
        private List<FlashNewsInfoBean> FlashNewsInfo;
        /**
         * Each element wraps its own NewsInfo list, giving two list levels between a category and
         * its news items.
         */
        private List<NewsListInfoBean> NewsListInfo;

        public String getPCID() {
            return PCID;
        }
        /**
         * Declared between accessors, but Gson finds fields by name, not by their position in the
         * class.
         */
        private List<KeyWordDataBean> KeyWordData;
        public void setPCID(String PCID) {
            this.PCID = PCID;
        }

        public String getMenuName() {
            return MenuName;
        }

        public void setMenuName(String MenuName) {
            this.MenuName = MenuName;
        }

        public List<FlashNewsInfoBean> getFlashNewsInfo() {
            return FlashNewsInfo;
        }

        public void setFlashNewsInfo(List<FlashNewsInfoBean> FlashNewsInfo) {
            this.FlashNewsInfo = FlashNewsInfo;
        }

        public List<NewsListInfoBean> getNewsListInfo() {
            return NewsListInfo;
        }

        public void setNewsListInfo(List<NewsListInfoBean> NewsListInfo) {
            this.NewsListInfo = NewsListInfo;
        }

        public List<KeyWordDataBean> getKeyWordData() {
            return KeyWordData;
        }

        public void setKeyWordData(List<KeyWordDataBean> keyWordData) {
            KeyWordData = keyWordData;
        }

        /**
         * One flash item: a title, an image address and a target address, each kept as the raw
         * string from the JSON.
         */
        public static class FlashNewsInfoBean {

            private String FlashTitle;
            private String FlashImageUrl;
            private String FlashUrl;

            public String getFlashTitle() {
                return FlashTitle;
            }

            public void setFlashTitle(String FlashTitle) {
                this.FlashTitle = FlashTitle;
            }

            public String getFlashImageUrl() {
                return FlashImageUrl;
            }

            public void setFlashImageUrl(String FlashImageUrl) {
                this.FlashImageUrl = FlashImageUrl;
            }

            public String getFlashUrl() {
                return FlashUrl;
            }

            public void setFlashUrl(String FlashUrl) {
                this.FlashUrl = FlashUrl;
            }
        }

        /**
         * Wrapper whose only field is the NewsInfo list, so the JSON must nest news items under
         * that key inside each NewsListInfo element.
         */
        public static class NewsListInfoBean {
            private List<NewsInfoBean> NewsInfo;

            public List<NewsInfoBean> getNewsInfo() {
                return NewsInfo;
            }

            public void setNewsInfo(List<NewsInfoBean> NewsInfo) {
                this.NewsInfo = NewsInfo;
            }

            /**
             * One news item, built by Gson for each element of a NewsInfo list.
             */
            public static class NewsInfoBean {

                /**
                 * All values are strings, so times, colors and ReadCount are stored as text and
                 * not parsed. Gson also accepts a JSON number for a String field and stores its
                 * text.
                 */
                private String IsFigure;
                private String NewsID;
                private String Title;
                private String ReleaseTime;
                private String ModifyTime;
                private String Introduction;
                private String NewsTypeTextColor;
                private String NewsTypeBackgroundColor;
                private String NewsTypeBorderColor;
                private String NewsType;
                private String InsertTime;
                private String ImageStr;
                /**
                 * These six keys and contentPageType begin with a lowercase letter, unlike the
                 * capitalized keys around them, and the JSON must spell them the same way.
                 */
                private String smallImageStr1;
                private String smallImageName1;
                private String smallImageStr2;
                private String smallImageName2;
                private String smallImageStr3;
                private String smallImageName3;
                private String NewsUrl;
                private String contentPageType;
                private String ReadCount;

                public String getIsFigure() {
                    return IsFigure;
                }

                public void setIsFigure(String IsFigure) {
                    this.IsFigure = IsFigure;
                }

                public String getNewsID() {
                    return NewsID;
                }

                public void setNewsID(String NewsID) {
                    this.NewsID = NewsID;
                }

                public String getTitle() {
                    return Title;
                }

                public void setTitle(String Title) {
                    this.Title = Title;
                }

                public String getReleaseTime() {
                    return ReleaseTime;
                }

                public void setReleaseTime(String ReleaseTime) {
                    this.ReleaseTime = ReleaseTime;
                }

                public String getModifyTime() {
                    return ModifyTime;
                }

                public void setModifyTime(String ModifyTime) {
                    this.ModifyTime = ModifyTime;
                }

                public String getIntroduction() {
                    return Introduction;
                }

                public void setIntroduction(String Introduction) {
                    this.Introduction = Introduction;
                }

                public String getNewsTypeTextColor() {
                    return NewsTypeTextColor;
                }

                public void setNewsTypeTextColor(String NewsTypeTextColor) {
                    this.NewsTypeTextColor = NewsTypeTextColor;
                }

                public String getNewsTypeBackgroundColor() {
                    return NewsTypeBackgroundColor;
                }

                public void setNewsTypeBackgroundColor(String NewsTypeBackgroundColor) {
                    this.NewsTypeBackgroundColor = NewsTypeBackgroundColor;
                }

                public String getNewsTypeBorderColor() {
                    return NewsTypeBorderColor;
                }

                public void setNewsTypeBorderColor(String NewsTypeBorderColor) {
                    this.NewsTypeBorderColor = NewsTypeBorderColor;
                }

                public String getNewsType() {
                    return NewsType;
                }

                public void setNewsType(String NewsType) {
                    this.NewsType = NewsType;
                }

                public String getInsertTime() {
                    return InsertTime;
                }

                public void setInsertTime(String InsertTime) {
                    this.InsertTime = InsertTime;
                }

                public String getImageStr() {
                    return ImageStr;
                }

                public void setImageStr(String ImageStr) {
                    this.ImageStr = ImageStr;
                }

                public String getSmallImageStr1() {
                    return smallImageStr1;
                }

                public void setSmallImageStr1(String smallImageStr1) {
                    this.smallImageStr1 = smallImageStr1;
                }

                public String getSmallImageName1() {
                    return smallImageName1;
                }

                public void setSmallImageName1(String smallImageName1) {
                    this.smallImageName1 = smallImageName1;
                }

                public String getSmallImageStr2() {
                    return smallImageStr2;
                }

                public void setSmallImageStr2(String smallImageStr2) {
                    this.smallImageStr2 = smallImageStr2;
                }

                public String getSmallImageName2() {
                    return smallImageName2;
                }

                public void setSmallImageName2(String smallImageName2) {
                    this.smallImageName2 = smallImageName2;
                }

                public String getSmallImageStr3() {
                    return smallImageStr3;
                }

                public void setSmallImageStr3(String smallImageStr3) {
                    this.smallImageStr3 = smallImageStr3;
                }

                public String getSmallImageName3() {
                    return smallImageName3;
                }

                public void setSmallImageName3(String smallImageName3) {
                    this.smallImageName3 = smallImageName3;
                }

                public String getNewsUrl() {
                    return NewsUrl;
                }

                public void setNewsUrl(String NewsUrl) {
                    this.NewsUrl = NewsUrl;
                }

                public String getContentPageType() {
                    return contentPageType;
                }

                public void setContentPageType(String contentPageType) {
                    this.contentPageType = contentPageType;
                }

                public String getReadCount() {
                    return ReadCount;
                }

                public void setReadCount(String ReadCount) {
                    this.ReadCount = ReadCount;
                }
            }
        }

        /**
         * One keyword and its link from KeyWordData; either value is null when its key is absent.
         */
        public static class KeyWordDataBean {

            private String KeyWordUrl;
            private String KeyWord;

            public String getKeyWordUrl() {
                return KeyWordUrl;
            }

            public void setKeyWordUrl(String keyWordUrl) {
                KeyWordUrl = keyWordUrl;
            }

            public String getKeyWord() {
                return KeyWord;
            }

            public void setKeyWord(String keyWord) {
                KeyWord = keyWord;
            }

        }
    }
}
