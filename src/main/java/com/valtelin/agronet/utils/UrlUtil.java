package com.valtelin.agronet.utils;

/**
 * Query strings of the older API's URLs.
 */
public class UrlUtil {

    /**
     * The "key=value" pair of the URL's query whose key matches (ignoring case), as written in the
     * URL; "" when there is none.
     */
    public static String GetQueryStr(String url, String key) {
        if (url == null || key == null) {
            return "";
        }
        int start = url.indexOf('?');
        String query = start < 0 ? url : url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (name.equalsIgnoreCase(key)) {
                return pair;
            }
        }
        return "";
    }

    /** Adds a query ("a=1&b=2") to the URL with "?" or, when it already has one, "&". */
    public static String addQueryString(String url, String query) {
        if (query == null || query.length() == 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
