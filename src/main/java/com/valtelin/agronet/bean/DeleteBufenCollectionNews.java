package com.valtelin.agronet.bean;

/**
 * Answer of the older API's collect/uncollect and share calls: one info with its result message
 * ("收藏成功", "取消收藏成功", ...). Field names are the JSON keys.
 */
public class DeleteBufenCollectionNews {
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

    public static class info {
        private String resultMessage;

        public String getResultMessage() {
            return resultMessage;
        }
    }
}
