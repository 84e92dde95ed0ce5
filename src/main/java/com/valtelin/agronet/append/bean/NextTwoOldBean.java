/*
 * Parses a nested JSON response whose DefaultListInfo entries each carry a menu name, a PCID, a
 * single keyword string and a list of groups holding news items. Unlike DJOldBean, a category here
 * has one KeyWord string instead of flash and keyword lists. Both static fromJson methods create a
 * Gson instance that sets the private fields by reflection, matching each key to a field of
 * identical spelling and case. Every leaf value is a string, and a key missing from the input
 * leaves its field null.
 */
package com.valtelin.agronet.append.bean;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class NextTwoOldBean {

    private List<DefaultListInfoBean> DefaultListInfo;

    /**
     * Returns an object of the token's type, for example new TypeToken<NextTwoOldBean>(){} for a
     * whole response; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public static <T> T fromJson(String json, TypeToken<T> typeToken){
        // Null, empty or whitespace-only input is logged and yields null before any Gson work.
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
        Gson gson = new Gson();
        // Wraps NextTwoOldBean with clasz as its single type argument. NextTwoOldBean has no type
        // parameter, so Gson builds a NextTwoOldBean with every field at its declared type. Blank
        // text is not checked here, and the caller's T is an unchecked cast that must fit
        // NextTwoOldBean.
        Type objectType = dealParameterizedTypeInner(NextTwoOldBean.class, clasz);
        T t = gson.fromJson(json, objectType);
        return t;
    }

    /**
     * 模拟一个Type
     */
    private static ParameterizedType dealParameterizedTypeInner(final Class raw, final Type... args) {
            // Anonymous ParameterizedType that answers the raw type, the arguments and the owner
            // from the captured parameters.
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
                    // No owner, because NextTwoOldBean, the only raw type passed in, is top-level.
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
     * Category entry; it is a static nested class so that Gson can build it with its implicit
     * no-argument constructor, without an outer instance.
     */
    public static class DefaultListInfoBean {
        private String MenuName;
        private String PCID;
        /**
         * A single keyword string, not a list of keyword objects.
         */
        private String KeyWord;

        public String getMenuName() {
            return MenuName;
        }

        public void setMenuName(String MenuName) {
            this.MenuName = MenuName;
        }

        public String getPCID() {
            return PCID;
        }

        public void setPCID(String PCID) {
            this.PCID = PCID;
        }

        public String getKeyWord() {
            return KeyWord;
        }

        public void setKeyWord(String KeyWord) {
            this.KeyWord = KeyWord;
        }

        /**
         * Declared after the accessors; Gson locates it by name regardless of order, and leaves it
         * null, not empty, when the key is missing.
         */
        private List<NewsListInfoBean> NewsListInfo;


        public List<NewsListInfoBean> getNewsListInfo() {
            return NewsListInfo;
        }

        public void setNewsListInfo(List<NewsListInfoBean> NewsListInfo) {
            this.NewsListInfo = NewsListInfo;
        }

        /**
         * Holds only the NewsInfo list, so each NewsListInfo element in the JSON must contain a
         * NewsInfo array.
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
             * One news item, with the same field names as DJOldBean's news item.
             */
            public static class NewsInfoBean {

                private String IsFigure;
                private String NewsID;
                private String Title;
                /**
                 * Kept as text; a numeric JSON value is also accepted, and Gson stores its digits
                 * as the string.
                 */
                private String ReadCount;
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
                 * Lowercase-initial names, together with contentPageType, must match
                 * lowercase-initial keys in the JSON.
                 */
                private String smallImageStr1;
                private String smallImageName1;
                private String smallImageStr2;
                private String smallImageName2;
                private String smallImageStr3;
                private String smallImageName3;
                private String NewsUrl;
                private String contentPageType;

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

                public String getReadCount() {
                    return ReadCount;
                }

                public void setReadCount(String ReadCount) {
                    this.ReadCount = ReadCount;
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
            }
        }
    }
}
