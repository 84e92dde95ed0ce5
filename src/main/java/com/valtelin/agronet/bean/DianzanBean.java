package com.valtelin.agronet.bean;

import java.util.List;

/**
 * Answer of the older API's like/unlike: last_operation "1" liked, "2" like taken back. Field names are
 * the JSON keys.
 */
public class DianzanBean {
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
        private String last_operation;

        public String getResult_code() {
            return result_code;
        }

        public String getResult_message() {
            return result_message;
        }

        public String getLast_operation() {
            return last_operation;
        }
    }
}
