/*
 * Mirrors a region's news page: info names the region and holds a slider list, flashNewsList, and
 * news rows nested one level deeper in newsList, then newsInfo. code is a String here, while the
 * region tree's code is an int, and readCount is a String rather than a number. Only getters
 * exist, and the class names differ from the JSON keys while the field names must match them.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * A region's news page from the older API (GetRegionalNews): code "0" when found. Titles and
 * introductions are Base64; releaseTime is "yyyy/MM/dd HH:mm". Field names are the JSON keys.
 */
public class MainArea {
    private String code;
    private String message;
    /**
     * A single object, so one answer covers exactly one region.
     */
    private InfoBean info;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String areaName;
        private String areaId;
        /**
         * Slider entries with a title, image path and news link; a flat list, not wrapped in
         * another list.
         */
        private List<FlashNewsListBean> flashNewsList;
        /**
         * Each entry wraps a list of rows, so reading all rows means iterating two levels.
         */
        private List<NewsListBean> newsList;

        public String getAreaName() {
            return areaName;
        }

        public String getAreaId() {
            return areaId;
        }

        public List<FlashNewsListBean> getFlashNewsList() {
            return flashNewsList;
        }

        public List<NewsListBean> getNewsList() {
            return newsList;
        }

        public static class FlashNewsListBean {
            private String flashTitle;
            private String flashImagePath;
            private String flashNewsUrl;

            public String getFlashTitle() {
                return flashTitle;
            }

            public String getFlashImagePath() {
                return flashImagePath;
            }

            public String getFlashNewsUrl() {
                return flashNewsUrl;
            }
        }

        public static class NewsListBean {
            private List<NewsInfoBean> newsInfo;

            public List<NewsInfoBean> getNewsInfo() {
                return newsInfo;
            }

            public static class NewsInfoBean {
                private String title;
                private String introduction;
                private String adTitle;
                private int isFigure;
                /**
                 * Kept as a String, so a count must be parsed before any arithmetic; a non-numeric
                 * value would fail at that point, not here.
                 */
                private String readCount;
                /**
                 * Stored as text in the documented pattern; any parsing, and any failure on
                 * another pattern, happens in the reader.
                 */
                private String releaseTime;
                private String newsUrl;
                /**
                 * contentPageType is a String whose values are not interpreted here.
                 */
                private String contentPageType;
                /**
                 * Thumbnail paths only; ImagesBean holds smallImagePath alone.
                 */
                private List<ImagesBean> images;
                private List<NewsTypeBean> newsType;

                public String getTitle() {
                    return title;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public String getAdTitle() {
                    return adTitle;
                }

                public int getIsFigure() {
                    return isFigure;
                }

                public String getReadCount() {
                    return readCount;
                }

                public String getReleaseTime() {
                    return releaseTime;
                }

                public String getNewsUrl() {
                    return newsUrl;
                }

                public String getContentPageType() {
                    return contentPageType;
                }

                public List<ImagesBean> getImages() {
                    return images;
                }

                public List<NewsTypeBean> getNewsType() {
                    return newsType;
                }

                public static class ImagesBean {
                    private String smallImagePath;

                    public String getSmallImagePath() {
                        return smallImagePath;
                    }
                }

                /**
                 * Tag with text and three colour strings, as in the collection answers, but as its
                 * own class.
                 */
                public static class NewsTypeBean {
                    private String text;
                    private String textColor;
                    private String backgroundColor;
                    private String borderColor;

                    public String getText() {
                        return text;
                    }

                    public String getTextColor() {
                        return textColor;
                    }

                    public String getBackgroundColor() {
                        return backgroundColor;
                    }

                    public String getBorderColor() {
                        return borderColor;
                    }
                }
            }
        }
    }
}
