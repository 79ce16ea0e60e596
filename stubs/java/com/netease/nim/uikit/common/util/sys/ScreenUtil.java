// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

/** Screen helpers. */
public class ScreenUtil {

    /** dp to pixels on this screen, rounded. */
    public static int dip2px(float dipValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dipValue * density + 0.5f);
    }
}
