/*
 * Gson model for the subscription list response: a result code and message, plus an info list
 * whose first element carries the three lists the activity loads. Gson fills the fields by
 * matching their names to the JSON keys, so renaming a field breaks that mapping.
 */
package com.valtelin.agronet.activity.subscribe;

import java.util.ArrayList;

public class SubscriptionBean {
    /**
     * {"code":"0","message":"成功",
     * "info":[{"subscribedList":[],"noSubscribedList":[],"userID":"000000000","loginID":"demo_user"}]}
     */

    public String code;
    public String message;
    /**
     * getData reads only the first element and does not check code or message.
     */
    public ArrayList<SubContent> info;

    public class SubContent {
        /**
         * subscribedList : []
         * noSubscribedList : []
         * userID : 000000000
         * loginID : demo_user
         */

        private String userID;
        private String loginID;
        /**
         * Entries already subscribed, which fill the draggable grid.
         */
        private ArrayList<SubInfo> subscribedList;
        private ArrayList<SubInfo> noSubscribedList;
        /**
         * This key is absent from the sample payload above. When it is missing, Gson leaves the
         * field null, and addData on a null list throws inside getData's try block.
         */
        private ArrayList<SubInfo> hotList;

        public String getUserID() {
            return userID;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public String getLoginID() {
            return loginID;
        }

        public void setLoginID(String loginID) {
            this.loginID = loginID;
        }

        public ArrayList<SubInfo> getSubscribedList() {
            return subscribedList;
        }

        public void setSubscribedList(ArrayList<SubInfo> subscribedList) {
            this.subscribedList = subscribedList;
        }

        public ArrayList<SubInfo> getNoSubscribedList() {
            return noSubscribedList;
        }

        public void setNoSubscribedList(ArrayList<SubInfo> noSubscribedList) {
            this.noSubscribedList = noSubscribedList;
        }

        public ArrayList<SubInfo> getHotList() {
            return hotList;
        }

        public void setHotList(ArrayList<SubInfo> hotList) {
            this.hotList = hotList;
        }
    }
}
