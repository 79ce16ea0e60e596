/*
 * Persists chat-notification settings in their own private SharedPreferences file. It stores a
 * boolean on/off switch and a StatusBarNotificationConfig flattened to a JSON string.
 * setStatusConfig writes the listed fields by name and getStatusConfig rebuilds a fresh config
 * from the same names, so the two key lists must match. Every write uses commit, which completes
 * before the method returns.
 */
package com.jm.jie.config.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Tools.DemoCache;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 聊天消息提醒的设置：是否提醒、通知栏配置。单独保存，退出登录清空"config"时不受影响
 */
public class UserPreferences {

    private static final String PREFERENCES_NAME = "nim_user_preferences";

    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    /**
     * @return 是否打开消息提醒，默认打开
     */
    public static boolean getNotificationToggle() {
        return getPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        getPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).commit();
    }

    /**
     * @return 保存过的通知栏配置，第一次运行(没保存过)时为null
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String text = getPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Only the fields listed below survive a round trip; any other config field comes back as
        // a newly constructed instance has it.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        try {
            JSONObject object = JSON.parseObject(text);
            // fastjson's getBooleanValue and getIntValue return false and 0 for an absent key, so
            // JSON saved without some field restores it as false or 0 instead of failing.
            config.ring = object.getBooleanValue("ring");
            config.vibrate = object.getBooleanValue("vibrate");
            config.notificationFolded = object.getBooleanValue("notificationFolded");
            config.showBadge = object.getBooleanValue("showBadge");
            config.notificationSound = object.getString("notificationSound");
            config.ledARGB = object.getIntValue("ledARGB");
            config.ledOnMs = object.getIntValue("ledOnMs");
            config.ledOffMs = object.getIntValue("ledOffMs");
            config.notificationSmallIconId = object.getIntValue("notificationSmallIconId");
            config.notificationColor = object.getIntValue("notificationColor");
            String entrance = object.getString("notificationEntrance");
            if (!TextUtils.isEmpty(entrance)) {
                // The entry activity is stored by class name and resolved by reflection. A class
                // that no longer exists, or is not an Activity, throws, and the catch turns that
                // into a null result.
                config.notificationEntrance = Class.forName(entrance).asSubclass(Activity.class);
            }
        } catch (Exception e) {
            // 保存的内容坏了，当作没保存过
            return null;
        }
        return config;
    }

    /**
     * 保存通知栏配置，null清除保存的配置
     */
    public static void setStatusConfig(StatusBarNotificationConfig config) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // A null config removes the key, after which getStatusConfig returns null again.
        if (config == null) {
            editor.remove(KEY_STATUS_BAR_NOTIFICATION_CONFIG).commit();
            return;
        }
        JSONObject object = new JSONObject();
        object.put("ring", config.ring);
        object.put("vibrate", config.vibrate);
        object.put("notificationFolded", config.notificationFolded);
        object.put("showBadge", config.showBadge);
        object.put("notificationSound", config.notificationSound);
        object.put("ledARGB", config.ledARGB);
        object.put("ledOnMs", config.ledOnMs);
        object.put("ledOffMs", config.ledOffMs);
        object.put("notificationSmallIconId", config.notificationSmallIconId);
        object.put("notificationColor", config.notificationColor);
        // notificationEntrance is written only when set, which matches the empty check when it is
        // read back.
        if (config.notificationEntrance != null) {
            object.put("notificationEntrance", config.notificationEntrance.getName());
        }
        editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, object.toJSONString()).commit();
    }

    private static SharedPreferences getPreferences() {
        // The preferences file is opened through DemoCache's context on every call instead of
        // being cached here.
        return DemoCache.getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
