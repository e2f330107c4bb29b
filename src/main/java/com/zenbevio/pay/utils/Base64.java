package com.zenbevio.pay.utils;

/**
 * Base64 text of bytes (the platform's encoder, no line breaks).
 */
public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
