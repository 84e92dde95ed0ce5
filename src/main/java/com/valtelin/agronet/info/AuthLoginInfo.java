/*
 * Maps a third-party login platform key to a numeric type code string; an unknown key, a different
 * letter case or null gives null.
 */
package com.valtelin.agronet.info;

import java.util.HashMap;
import java.util.Map;

public class AuthLoginInfo {
    private static final Map<String, String> Index = new HashMap<String, String>();

    static {
        Index.put("qq", "1");
        Index.put("weibo", "2");
        Index.put("weixin", "3");
    }

    public static String getTypeIndex(String type) {
        return Index.get(type);
    }
}
