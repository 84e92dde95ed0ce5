/*
 * Holds the decoded binding answer: a ReturnInfo list whose first entry carries the result code,
 * the message and, in InfoBean, the bound user's profile. Fields have only getters and keep the
 * JSON's capitalised keys, so renaming one breaks the mapping.
 */
package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Answer of the older API's third-party account binding: ReturnInfo[0].code "0" bound, "11" no such
 * account. Field names are the JSON keys.
 */
public class AuthLoginResult {
    /**
     * Kept as a list with the result in its first entry, so an empty list carries no result.
     */
    private List<ReturnInfoBean> ReturnInfo;

    public List<ReturnInfoBean> getReturnInfo() {
        return ReturnInfo;
    }

    public static class ReturnInfoBean {
        private String code;
        private String message;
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

        /**
         * Profile of the bound account; every field is a String, including UserID and Mobile.
         */
        public static class InfoBean {
            private String Address;
            private String Email;
            private String HeadImage;
            private String Intro;
            private String LoginID;
            private String UserID;
            private String Mobile;

            public String getAddress() {
                return Address;
            }

            public String getEmail() {
                return Email;
            }

            public String getHeadImage() {
                return HeadImage;
            }

            public String getIntro() {
                return Intro;
            }

            public String getLoginID() {
                return LoginID;
            }

            public String getUserID() {
                return UserID;
            }

            public String getMobile() {
                return Mobile;
            }
        }
    }
}
