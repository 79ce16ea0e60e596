// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk;

import android.app.Activity;

/** Status-bar notification settings. */
public class StatusBarNotificationConfig {
    public boolean ring;
    public boolean vibrate;
    public boolean notificationFolded;
    public boolean showBadge;
    public String notificationSound;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public int notificationSmallIconId;
    public int notificationColor;
    public Class<? extends Activity> notificationEntrance;

    public StatusBarNotificationConfig() {
    }
}
