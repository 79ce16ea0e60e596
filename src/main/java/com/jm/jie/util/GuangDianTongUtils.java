/*
 * Reports a user action such as registration by logging the app's package name and the action type
 * through L.
 */
package com.jm.jie.util;

import android.content.Context;

/**
 * 广点通转化上报（注册等行为）。广告平台的SDK不在本项目里：这里是它的简单替身，只记日志。
 */
public class GuangDianTongUtils {

    public static void guangDianTong(Context context, String actionType) {
        L.e("GuangDianTong", context.getPackageName() + " " + actionType);
    }
}
