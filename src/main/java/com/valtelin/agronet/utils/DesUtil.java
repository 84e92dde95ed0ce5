package com.valtelin.agronet.utils;

import com.valtelin.agronet.lib.common.utils.DesUtilKt;

/**
 * The older screens' name for the app's DES helper (lib/common/utils/DesUtil.kt: DES/ECB/PKCS5,
 * Base64 without newline), which makes the keyid parameter of the older API.
 */
public class DesUtil {

    /** DES of data with the 8-byte key, as Base64; "" for blank data. */
    public static String encryptDES(String data, String key) throws Exception {
        return DesUtilKt.encodeDES(data, key);
    }
}
