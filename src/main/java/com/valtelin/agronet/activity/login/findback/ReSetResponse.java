/*
 * Gson target for the password-change reply; the activity reads only the first info entry's
 * result_code, result_message and loginID.
 */
package com.valtelin.agronet.activity.login.findback;

import java.util.ArrayList;

public class ReSetResponse {

    class Code {
        public String result_code;
        public String result_message;
        public String loginID;
        public String userID;
        public String result;
    }

    //修改密码结果
    public ArrayList<Code> info;
    public String code;
    //错误信息
    public String message;
}
