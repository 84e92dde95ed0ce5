/*
 * Fills the same way as GSBean, through BaseBean.fromJson, where Gson matches each JSON key to the
 * field with the same name and case. Its item classes have the same shape as GSBean's but are
 * separate classes, so a change to one is not shared with the other. Unlike GSBean, a group here
 * carries only its items and no category fields. The categories come on their own in
 * ResultCateData as a name, an image and a link. All classes have getters only.
 */
package com.valtelin.agronet.append.bean;

import java.util.List;

/**
 * Info of the older API's Headline and Exclusive lists (BaseBean&lt;NormalListBean&gt;); Title, Introduction
 * and FlashTitle are Base64 text. Field names are the JSON keys.
 */
public class NormalListBean {
    /**
     * Each entry has a title, a link and a picture URL. It is null when the answer leaves out the
     * key.
     */
    private List<FlashNewsInfoBean> FlashNewsInfo;
    /**
     * The groups of news items. Each group holds only its NewsInfo list and has no name or link of
     * its own.
     */
    private List<NewsListBean> NewsList;
    /**
     * The categories listed next to the news. Each has a name, an image URL and a link, and none
     * of them refers to an entry of NewsList.
     */
    private List<ResultCateDataBean> ResultCateData;

    public List<FlashNewsInfoBean> getFlashNewsInfo() {
        return FlashNewsInfo;
    }

    public List<NewsListBean> getNewsList() {
        return NewsList;
    }

    public List<ResultCateDataBean> getResultCateData() {
        return ResultCateData;
    }

    public static class FlashNewsInfoBean {
        private String FlashTitle;
        private String FlashUrl;
        private String FlashImageUrl;

        public String getFlashTitle() {
            return FlashTitle;
        }

        public String getFlashUrl() {
            return FlashUrl;
        }

        public String getFlashImageUrl() {
            return FlashImageUrl;
        }
    }

    public static class NewsListBean {
        private List<NewsInfoBean> NewsInfo;

        public List<NewsInfoBean> getNewsInfo() {
            return NewsInfo;
        }

        /**
         * One news item. Every field is a string exactly as the server sends it, and any field is
         * null if its key is missing.
         */
        public static class NewsInfoBean {
            private String NewsId;
            private String Title;
            private String Introduction;
            private String ReleaseTime;
            /**
             * Kept as text, so counting or sorting by it means parsing it first and handling null
             * or malformed values.
             */
            private String ReadCount;
            /**
             * Several tags per item are possible, each with its own colours.
             */
            private List<NewsTypeBean> NewsType;
            private String NewsUrl;
            private String IsFigure;
            private List<ImagesBean> Images;
            private String ContentPageType;

            public String getNewsId() {
                return NewsId;
            }

            public String getTitle() {
                return Title;
            }

            public String getIntroduction() {
                return Introduction;
            }

            public String getReleaseTime() {
                return ReleaseTime;
            }

            public String getReadCount() {
                return ReadCount;
            }

            public List<NewsTypeBean> getNewsType() {
                return NewsType;
            }

            public String getNewsUrl() {
                return NewsUrl;
            }

            public String getIsFigure() {
                return IsFigure;
            }

            public List<ImagesBean> getImages() {
                return Images;
            }

            public String getContentPageType() {
                return ContentPageType;
            }

            /**
             * The colours stay strings and are not parsed here. Code that turns them into colour
             * ints must handle a null or malformed value.
             */
            public static class NewsTypeBean {
                private String Text;
                private String TextColor;
                private String BackgroundColor;
                private String BorderColor;

                public String getText() {
                    return Text;
                }

                public String getTextColor() {
                    return TextColor;
                }

                public String getBackgroundColor() {
                    return BackgroundColor;
                }

                public String getBorderColor() {
                    return BorderColor;
                }
            }

            /**
             * One thumbnail as a name and a path.
             */
            public static class ImagesBean {
                private String SmallImageName;
                private String SmallImagePath;

                public String getSmallImageName() {
                    return SmallImageName;
                }

                public String getSmallImagePath() {
                    return SmallImagePath;
                }
            }
        }
    }

    public static class ResultCateDataBean {
        private String CateName;
        private String CateImage;
        private String CateUrl;

        public String getCateName() {
            return CateName;
        }

        public String getCateImage() {
            return CateImage;
        }

        public String getCateUrl() {
            return CateUrl;
        }
    }
}
