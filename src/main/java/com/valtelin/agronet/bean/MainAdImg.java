/*
 * Holds a list of ad entries, each with an image name and URL plus a news title, URL and content
 * page type. Both classes implement Serializable so the whole object can go through Java
 * serialization.
 */
package com.valtelin.agronet.bean;

import java.io.Serializable;
import java.util.List;

public class MainAdImg implements Serializable{

    /**
     * Capitalized field name; under Gson's default naming the JSON key must be ReturnInfo exactly.
     */
    private List<ReturnInfoBean> ReturnInfo;

    public List<ReturnInfoBean> getReturnInfo() {
        return ReturnInfo;
    }

    public void setReturnInfo(List<ReturnInfoBean> ReturnInfo) {
        this.ReturnInfo = ReturnInfo;
    }

    /**
     * Must stay Serializable too: serializing the outer object writes every list element, and a
     * non-serializable element would throw NotSerializableException.
     */
    public static class ReturnInfoBean implements Serializable {

        private String adImageName;
        private String adImageUrl;
        private String adNewsList_Title;
        private String adNewsList_Url;
        /**
         * Kept as a string; nothing here interprets its value.
         */
        private String adNewsList_contentPageType;

        public String getAdNewsList_contentPageType() {
            return adNewsList_contentPageType;
        }

        public void setAdNewsList_contentPageType(String adNewsList_contentPageType) {
            this.adNewsList_contentPageType = adNewsList_contentPageType;
        }

        public String getAdImageUrl() {
            return adImageUrl;
        }

        public void setAdImageUrl(String adImageUrl) {
            this.adImageUrl = adImageUrl;
        }



        public String getAdImageName() {
            return adImageName;
        }

        public void setAdImageName(String adImageName) {
            this.adImageName = adImageName;
        }

        public String getAdNewsList_Url() {
            return adNewsList_Url;
        }

        public void setAdNewsList_Url(String adNewsList_Url) {
            this.adNewsList_Url = adNewsList_Url;
        }

        public String getAdNewsList_Title() {
            return adNewsList_Title;
        }

        public void setAdNewsList_Title(String adNewsList_Title) {
            this.adNewsList_Title = adNewsList_Title;
        }
    }
}
