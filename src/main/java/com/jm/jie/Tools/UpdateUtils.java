package com.jm.jie.Tools;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jm.jie.dialog.UpdateVersionDialog;

/**
 * 版本更新：弹出更新说明，确认后下载新版apk。强制更新时不能取消，只能退出
 */
public class UpdateUtils {

    /** 由应用自己下载（否则交给浏览器） */
    public static final int DOWNLOAD_BY_APP = 1003;

    private final Activity activity;
    private String apkPath;
    private String updateInfo;
    private boolean showNotification;
    private int downloadBy;
    private boolean force;

    private UpdateUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateUtils from(Activity activity) {
        return new UpdateUtils(activity);
    }

    /** 检测方式：版本号由服务器比对，这里不再检查 */
    public UpdateUtils checkBy(int checkBy) {
        return this;
    }

    public UpdateUtils apkPath(String apkPath) {
        this.apkPath = apkPath;
        return this;
    }

    public UpdateUtils updateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
        return this;
    }

    /** 用DownloadManager下载，不需要FileProvider适配 */
    public UpdateUtils needFitAndroidN(boolean needFitAndroidN) {
        return this;
    }

    public UpdateUtils showNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public UpdateUtils downloadBy(int downloadBy) {
        this.downloadBy = downloadBy;
        return this;
    }

    public UpdateUtils isForce(boolean force) {
        this.force = force;
        return this;
    }

    public void update() {
        new UpdateVersionDialog(activity).builder()
                .setTitle(force ? "发现新版本（必须更新）" : "发现新版本")
                .setContent(updateInfo)
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                        if (!force) {
                            dialog.dismiss();
                        }
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (force) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    private void download() {
        if (downloadBy != DOWNLOAD_BY_APP) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkPath)));
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkPath));
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED : DownloadManager.Request.VISIBILITY_HIDDEN);
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
