/*
 * Returns true only for a non-null string that still has characters after trim(), so "  " counts
 * as empty.
 */
package com.jm.jie.util;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.trim().length() > 0;
    }
}
