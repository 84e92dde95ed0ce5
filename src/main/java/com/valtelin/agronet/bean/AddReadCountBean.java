package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Answer of the older API's read-count call: result_code "1" when counted. Field names are the JSON keys.
 */
public class AddReadCountBean {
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
        private String result_code;
        private String result_message;

        public String getResult_code() {
            return result_code;
        }

        public String getResult_message() {
            return result_message;
        }
    }
}
