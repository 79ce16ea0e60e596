// Stands in for Umeng share (com.umeng.socialize): a small stand-in written for this project.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * open() shows a share board (a dialog listing the platforms set with setDisplayList). Picking one
 * records the share in an in-memory list (readable with shares()) and shows "分享成功"; nothing is
 * sent anywhere. Closing the board records nothing.
 */
public class ShareAction {

    /** One share made: the platform and the web page shared. */
    public static final class Share {
        public final SHARE_MEDIA platform;
        public final UMWeb web;

        Share(SHARE_MEDIA platform, UMWeb web) {
            this.platform = platform;
            this.web = web;
        }
    }

    private static final List<Share> SHARES = new ArrayList<>();

    private final Activity activity;
    private final List<SHARE_MEDIA> displayList = new ArrayList<>();
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList.clear();
        displayList.addAll(Arrays.asList(platforms));
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void open() {
        final SHARE_MEDIA[] platforms = displayList.toArray(new SHARE_MEDIA[0]);
        String[] labels = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            labels[i] = label(platforms[i]);
        }
        // A plain list dialog with a cancel button shows the platforms, where Umeng opens its own
        // share board with platform icons.
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        synchronized (SHARES) {
                            SHARES.add(new Share(platforms[which], web));
                        }
                        // The success toast shows as soon as a platform is picked; Umeng would
                        // launch the chosen app and report the outcome to a share callback
                        // instead.
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static String label(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "朋友圈";
            default:
                return platform.name();
        }
    }

    /** Every share made so far, oldest first (for tests). */
    public static List<Share> shares() {
        synchronized (SHARES) {
            return Collections.unmodifiableList(new ArrayList<>(SHARES));
        }
    }

    /** Forgets the shares made so far (for tests). */
    public static void clearShares() {
        synchronized (SHARES) {
            SHARES.clear();
        }
    }
}
