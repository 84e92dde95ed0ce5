/*
 * Response shape with code, message and a list of Result entries, each holding result, resultCode
 * and resultMessage strings.
 */
package com.valtelin.agronet.activity.subscribe;

import java.util.ArrayList;

class SubResultBean {

    public String code;
    public String message;
    public ArrayList<Result> info;


    public class Result {
        public String result;
        public String resultCode;
        public String resultMessage;
    }
}
