package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Answer of the older API's Logon: ReturnInfo[0] with code ("100" signed in, "93" locked, "94" wrong
 * password), message and the user's UserID. Field names are the JSON keys.
 */
public class LoginBean {
    private List<ReturnInfo> ReturnInfo;

    public List<ReturnInfo> getReturnInfo() {
        return ReturnInfo;
    }

    public static class ReturnInfo {
        private String code;
        private String message;
        private String UserID;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public String getUserID() {
            return UserID;
        }
    }
}
