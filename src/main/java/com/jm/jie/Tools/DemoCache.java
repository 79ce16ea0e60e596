/*
 * Static holders for chat-wide values. MyApplication sets the context at startup, and sets the
 * account when saved IM credentials exist. Each getter returns whatever was last set, or null
 * before that, and the notification config stays null until setNotificationConfig is called.
 */
package com.jm.jie.Tools;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 聊天相关的全局缓存：应用Context(Application启动时设置)、当前云信账号、默认的通知栏配置
 */
public class DemoCache {

    private static Context context;

    private static String account;

    private static StatusBarNotificationConfig notificationConfig;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context;
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        DemoCache.notificationConfig = notificationConfig;
    }
}
