/*
 * Gson target for the region response: a status code, a message, and the list of provinces.
 */
package com.valtelin.agronet.activity.area;

import java.util.ArrayList;

public class BindRe {

    public int code;
    public String message;
    public Info info;

     static class Info{
        ArrayList<BindProvince> provinceList;

    }
}
