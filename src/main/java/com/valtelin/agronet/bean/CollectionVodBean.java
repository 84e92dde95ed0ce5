/*
 * Mirrors the collected-video answer with the same nesting as the collected-news one: info, then
 * newsList, then newsInfo, each a list, so one video sits three index steps deep. Only getters
 * exist, and the class names repeat the lower-case JSON keys.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * The signed-in user's collected videos from the older API. Title and Introduction are Base64. Field
 * names are the JSON keys.
 */
public class CollectionVodBean {
    private String code;
    private String message;
    private List<info> info;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<info> getInfo() {
        return info;
    }

    public static class info {
        private List<newsList> newsList;

        public List<newsList> getNewsList() {
            return newsList;
        }

        public static class newsList {
            private List<newsInfo> newsInfo;

            public List<newsInfo> getNewsInfo() {
                return newsInfo;
            }

            /**
             * One collected video. Unlike the news row it has no isFigure field, and readCount is
             * an int rather than a long, so it holds counts only up to Integer.MAX_VALUE.
             */
            public static class newsInfo {
                private long newsId;
                /**
                 * Title and introduction are returned undecoded; decoding from Base64 is left to
                 * the caller.
                 */
                private String title;
                private String introduction;
                private int readCount;
                private String releaseTime;
                /**
                 * newsUrl is the only link mapped for the video; there is no player markup field
                 * here, unlike the video-channel answer's newsVideo.
                 */
                private String newsUrl;
                private List<newsType> newsType;
                private List<images> images;

                public long getNewsId() {
                    return newsId;
                }

                public String getTitle() {
                    return title;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public int getReadCount() {
                    return readCount;
                }

                public String getReleaseTime() {
                    return releaseTime;
                }

                public String getNewsUrl() {
                    return newsUrl;
                }

                public List<newsType> getNewsType() {
                    return newsType;
                }

                public List<images> getImages() {
                    return images;
                }

                /**
                 * Tag with text and three colour strings, passed on as received.
                 */
                public static class newsType {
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

                /**
                 * Each entry carries only a thumbnail path.
                 */
                public static class images {
                    private String smallImagePath;

                    public String getSmallImagePath() {
                        return smallImagePath;
                    }
                }
            }
        }
    }
}
