package com.norvovan.norvovan.util;

import java.util.List;

/**
 * Text conversions for lists and counters.
 */
public class ConvertUtil {

    /** The items joined with the separator, e.g. ["a", "b"] and "," give "a,b". */
    public static String listToStringFormat(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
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
}
