package com.ralravan.ming.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved login state (token, imToken, meMemberId, phone). A missing key reads as "".
 */
public class SharedPreUtils {
    private static final String NAME = "norvovan";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
