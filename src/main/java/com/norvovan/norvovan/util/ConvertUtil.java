package com.norvovan.norvovan.util;

import java.util.List;

/**
 * Text conversions: counts (1.2万), masked phone numbers, ID card checks, joined lists.
 */
public class ConvertUtil {

    /** 9999 stays as is; 12345 becomes 1.2万. */
    public static String quantityConversion(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1f万", count / 10000.0).replace(".0万", "万");
    }

    /** 13812345678 becomes 138****5678; anything that is not 11 characters stays as is. */
    public static String phoneFormat(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** An 18-character mainland ID card number whose last character is its check digit. */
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

    /** The items joined by the separator, e.g. [a, b] and "," give "a,b". */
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
}
