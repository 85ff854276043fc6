package com.norvovan.norvovan.util;

import java.util.List;

/**
 * Text conversions for lists and counters.
 */
public class ConvertUtil {

    /** The items joined with the separator, e.g. ["a", "b"] and "," give "a,b". */
    public static String listToStringFormat(List<?> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (Object item : list) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** A counter as shown: below 10000 as it is, else in units of ten thousand, e.g. 12345 gives "1.2w". */
    public static String quantityConversion(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.ROOT, "%.1fw", count / 10000f);
    }

    /** "13800000001" → "138****0001"; anything not 11 long is returned as it is. */
    public static String phoneFormat(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** An 18-character ID number: 17 digits, then the check digit (0-9 or X) they give. */
    public static boolean judgeIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
