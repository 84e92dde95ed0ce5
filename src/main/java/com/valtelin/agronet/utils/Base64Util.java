package com.valtelin.agronet.utils;

import com.valtelin.agronet.lib.common.utils.Base64UtilKt;

import java.nio.charset.StandardCharsets;

/**
 * The older screens' names for the app's Base64 helpers (lib/common/utils/Base64Util.kt: UTF-8,
 * one line with no newline; null or malformed text decodes to "").
 */
public class Base64Util {

    /** Base64 of the bytes, taken as UTF-8 text. */
    public static String encodeToString(byte[] bytes) {
        return Base64UtilKt.encodeBase64(bytes == null ? null : new String(bytes, StandardCharsets.UTF_8));
    }

    /**
     * The text the Base64 stands for. flags are android.util.Base64 flags; the callers pass
     * DEFAULT, NO_PADDING or NO_WRAP, which decode alike.
     */
    public static String decodeStringToString(String base64, int flags) {
        return Base64UtilKt.decodeBase64(base64);
    }
}
