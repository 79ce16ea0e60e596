// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.common.util.string;

/** String helpers. */
public class StringUtil {

    /** True for null and for text that is only white space. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
