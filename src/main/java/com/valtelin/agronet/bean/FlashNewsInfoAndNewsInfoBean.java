/*
 * Mirrors one video-channel page. info is a single object, not a list as in the collection
 * answers, and holds the channel id, the featured-video list and the list of further videos.
 * Featured and listed entries share most fields, but each defines its own nested images, keyWord
 * and newsType classes, so a change to one shape does not reach the other. Only getters exist, and
 * the field names keep the server's mixed capitalisation.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * A video channel's page of the older API: the playing video (FlashNewsInfo) and the list under it
 * (newsList). Title and Introduction are Base64; NewsVideo is Base64 of the player's HTML. Field names
 * are the JSON keys.
 */
public class FlashNewsInfoAndNewsInfoBean {
    private String code;
    private String message;
    private info info;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public info getInfo() {
        return info;
    }

    /**
     * Single object; PCID, FlashNewsInfo and newsList keep the JSON's capital letters, so these
     * field names must stay as written.
     */
    public static class info {
        private String PCID;
        /**
         * Mapped as a list even though it describes the playing video, so a reader must pick an
         * entry and handle an empty list.
         */
        private List<FlashNewsInfo> FlashNewsInfo;
        private List<newsList> newsList;

        public String getPCID() {
            return PCID;
        }

        public List<FlashNewsInfo> getFlashNewsInfo() {
            return FlashNewsInfo;
        }

        public List<newsList> getNewsList() {
            return newsList;
        }

        /**
         * The featured entry; only it carries shareImgUrl, and its newsId and readCount are int,
         * as in the list entries.
         */
        public static class FlashNewsInfo {
            private int newsId;
            private String title;
            private String introduction;
            /**
             * Returned undecoded; a reader must decode it before handing the HTML to a view.
             */
            private String newsVideo;
            private String newsUrl;
            private String shareImgUrl;
            private int readCount;
            private String releaseTime;
            private String source;
            private List<images> images;
            /**
             * Keywords are a list of objects that each hold one text, not a list of strings.
             */
            private List<keyWord> keyWord;
            private List<newsType> newsType;

            public int getNewsId() {
                return newsId;
            }

            public String getTitle() {
                return title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getNewsVideo() {
                return newsVideo;
            }

            public String getNewsUrl() {
                return newsUrl;
            }

            public String getShareImgUrl() {
                return shareImgUrl;
            }

            public int getReadCount() {
                return readCount;
            }

            public String getReleaseTime() {
                return releaseTime;
            }

            public String getSource() {
                return source;
            }

            public List<images> getImages() {
                return images;
            }

            public List<keyWord> getKeyWord() {
                return keyWord;
            }

            public List<newsType> getNewsType() {
                return newsType;
            }

            public static class images {
                private String smallImagePath;

                public String getSmallImagePath() {
                    return smallImagePath;
                }
            }

            public static class keyWord {
                private String text;

                public String getText() {
                    return text;
                }
            }

            /**
             * Only text and textColor are mapped here; the collection answers' tags also carry
             * background and border colours.
             */
            public static class newsType {
                private String text;
                private String textColor;

                public String getText() {
                    return text;
                }

                public String getTextColor() {
                    return textColor;
                }
            }
        }

        public static class newsList {
            /**
             * The key is the capitalised NewsInfo here, unlike the lower-case newsInfo in the
             * collection answers, so the field name must match exactly.
             */
            private List<NewsInfo> NewsInfo;

            public List<NewsInfo> getNewsInfo() {
                return NewsInfo;
            }

            /**
             * A listed video with the featured entry's fields except shareImgUrl.
             */
            public static class NewsInfo {
                private int newsId;
                private String title;
                private String introduction;
                /**
                 * Each listed entry also has its own newsVideo, left undecoded like the featured
                 * one's.
                 */
                private String newsVideo;
                private String newsUrl;
                private int readCount;
                private String releaseTime;
                private String source;
                private List<images> images;
                private List<keyWord> keyWord;
                private List<newsType> newsType;

                public int getNewsId() {
                    return newsId;
                }

                public String getTitle() {
                    return title;
                }

                public String getIntroduction() {
                    return introduction;
                }

                public String getNewsVideo() {
                    return newsVideo;
                }

                public String getNewsUrl() {
                    return newsUrl;
                }

                public int getReadCount() {
                    return readCount;
                }

                public String getReleaseTime() {
                    return releaseTime;
                }

                public String getSource() {
                    return source;
                }

                public List<images> getImages() {
                    return images;
                }

                public List<keyWord> getKeyWord() {
                    return keyWord;
                }

                public List<newsType> getNewsType() {
                    return newsType;
                }

                /**
                 * A separate copy of the featured entry's images class, with the single thumbnail
                 * path.
                 */
                public static class images {
                    private String smallImagePath;

                    public String getSmallImagePath() {
                        return smallImagePath;
                    }
                }

                public static class keyWord {
                    private String text;

                    public String getText() {
                        return text;
                    }
                }

                /**
                 * Has the same two fields as the featured entry's newsType but is a separate
                 * class, so the two types are not interchangeable.
                 */
                public static class newsType {
                    private String text;
                    private String textColor;

                    public String getText() {
                        return text;
                    }

                    public String getTextColor() {
                        return textColor;
                    }
                }
            }
        }
    }
}
