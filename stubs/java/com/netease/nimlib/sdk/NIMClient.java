// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Entry point: start-up and access to the services of the in-memory IM. */
public class NIMClient {

    private static Context context;
    private static SDKOptions options;
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig notificationConfig;

    private NIMClient() {
    }

    /**
     * Keeps the application context and the options, and logs in with loginInfo when it names an
     * account and token the IM holds (a stored login from an earlier run); null means no login.
     */
    public static void init(Context ctx, LoginInfo loginInfo, SDKOptions sdkOptions) {
        context = ctx == null ? null : ctx.getApplicationContext();
        options = sdkOptions == null ? new SDKOptions() : sdkOptions;
        if (options.statusBarNotificationConfig != null) {
            notificationConfig = options.statusBarNotificationConfig;
        }
        if (loginInfo != null) {
            InMemoryIm.login(loginInfo);
        }
    }

    /** The working implementation of a service interface (AuthService, MsgService, ...). */
    public static <T> T getService(Class<T> clazz) {
        return InMemoryIm.service(clazz);
    }

    /**
     * Only stores the flag, which nothing here reads; the SDK switches status-bar notifications on
     * or off.
     */
    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    /**
     * Only stores the config, unlike the SDK, which applies it.
     */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }
}
