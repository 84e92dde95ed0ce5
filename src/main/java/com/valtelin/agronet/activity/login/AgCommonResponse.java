package com.valtelin.agronet.activity.login;

import java.util.List;

/**
 * The account API's usual answer: code, message and info[0] with the result code and message (and the
 * user's id where there is one). Field names are the JSON keys.
 */
public class AgCommonResponse {
    private String code;
    private String message;
    private List<CodeInfo> info;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<CodeInfo> getInfo() {
        return info;
    }

    public static class CodeInfo {
        private String result_code;
        private String result_message;
        private String userID;

        public String getResult_code() {
            return result_code;
        }

        public String getResult_message() {
            return result_message;
        }

        public String getUserID() {
            return userID;
        }
    }
}
