package com.ralravan.ming.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers: the installed version name and the mainland mobile number check.
 */
public class Utils {
    public static String createVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 11 digits starting with 1 and a second digit from 3 to 9. */
    public static boolean isMobilePhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
