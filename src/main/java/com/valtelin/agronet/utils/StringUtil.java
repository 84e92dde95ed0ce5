package com.valtelin.agronet.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers.
 */
public class StringUtil {

    /** The entries that are neither null nor blank, in order. */
    public static String[] removeBlankStrInStrs(String[] strs) {
        if (strs == null) {
            return new String[0];
        }
        List<String> kept = new ArrayList<>();
        for (String s : strs) {
            if (s != null && s.trim().length() > 0) {
                kept.add(s);
            }
        }
        return kept.toArray(new String[0]);
    }
}
