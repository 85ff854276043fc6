/*
 * Decodes Base64 text into a UTF-8 string. Null becomes "", and text the decoder rejects is handed
 * back unchanged so it can still be shown.
 */
package com.ralravan.ming.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Post content is stored Base64-encoded (UTF-8) by the server.
 */
public class Base64Utils {
    public static String decodeString(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return encoded;
        }
    }
}
