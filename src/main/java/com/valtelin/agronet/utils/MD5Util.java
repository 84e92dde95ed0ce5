/*
 * Hashes the text with MD5 and writes each of the 16 digest bytes as two hex digits, high half
 * first, so the result has 32 characters; a null text is hashed as the empty string.
 */
package com.valtelin.agronet.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text's UTF-8 bytes as 32 lower-case hex digits (passwords and the request signature).
 */
public class MD5Util {

    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Java bytes are signed, so each half is masked with 0xF: byte -85 gives (b >> 4)
                // & 0xF = 10 and b & 0xF = 11, written "ab".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
