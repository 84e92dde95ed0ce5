/*
 * Models a result made of a numeric code, a message and one comment record holding id, nickname,
 * insert time, content and comment count.
 */
package com.valtelin.agronet.bean;

public class NewsCommendResult {

    /**
     * Capitalized names are the JSON keys a default Gson mapping would need: Code, Message and
     * CommendInfo as written.
     */
    private int Code;
    private String Message;
    private CommendInfoBean CommendInfo;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public CommendInfoBean getCommendInfo() {
        return CommendInfo;
    }

    public void setCommendInfo(CommendInfoBean CommendInfo) {
        this.CommendInfo = CommendInfo;
    }

    /**
     * Static nested class, so it can be created without a NewsCommendResult instance.
     */
    public static class CommendInfoBean {

        private String CommentID;
        private String NickName;
        /**
         * Time is kept as text; no parsing or format is applied here.
         */
        private String InsertTime;
        private String Content;
        /**
         * The count is a String too, so callers must convert it before doing arithmetic.
         */
        private String CommentCount;

        public String getCommentID() {
            return CommentID;
        }

        public void setCommentID(String CommentID) {
            this.CommentID = CommentID;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getInsertTime() {
            return InsertTime;
        }

        public void setInsertTime(String InsertTime) {
            this.InsertTime = InsertTime;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getCommentCount() {
            return CommentCount;
        }

        public void setCommentCount(String CommentCount) {
            this.CommentCount = CommentCount;
        }
    }
}
