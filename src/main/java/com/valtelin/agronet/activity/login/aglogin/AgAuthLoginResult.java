package com.valtelin.agronet.activity.login.aglogin;

import java.util.List;

/**
 * Answer of the third-party login: code "0" when answered; info[0].result_code "0" or "1" signed in
 * ("1" with a phone still to check), "9" open id unknown (the phone is to be bound). Field names are the
 * JSON keys.
 */
public class AgAuthLoginResult {
    private String code;
    private String message;
    private List<ResultInfo> info;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<ResultInfo> getInfo() {
        return info;
    }

    public static class ResultInfo {
        private String result_code;
        private String result_message;
        private String UserID;
        private String LoginID;
        private String Address;
        private String Email;
        private String HeadImage;
        private String Intro;
        private String Mobile;

        public String getResult_code() {
            return result_code;
        }

        public String getResult_message() {
            return result_message;
        }

        public String getUserID() {
            return UserID;
        }

        public String getLoginID() {
            return LoginID;
        }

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

        public String getMobile() {
            return Mobile;
        }
    }
}
