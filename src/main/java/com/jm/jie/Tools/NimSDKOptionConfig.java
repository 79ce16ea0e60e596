/*
 * Builds the SDKOptions used to start the NIM messaging SDK. getSDKOptions fills in the
 * notification settings first, then the storage root, thumbnail, read-receipt and startup flags,
 * and last any private-server overrides. The notification step merges built-in defaults with the
 * user's saved preferences and writes the result back to UserPreferences. The defaults are also
 * published to DemoCache.
 */
package com.jm.jie.Tools;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.jm.jie.MainActivity;
import com.jm.jie.R;
import com.jm.jie.config.preference.UserPreferences;
import com.netease.nim.uikit.api.wrapper.NimUserInfoProvider;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.IOException;

public class NimSDKOptionConfig {

    /**
     * One shared customizer instance is kept statically and set on every options object that
     * getSDKOptions builds.
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            // 返回 null 使用 SDK 默认的通知栏提醒文字
            return null;
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            // 返回 null 使用 SDK 默认的通知栏提示文字
            return null;
        }
    };

    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();

        // 配置通知栏消息提醒
        initStatusBarNotificationConfig(options);

        // 配置 APP 保存图片/语音/文件/log等数据的目录
        // 这里示例用SD卡的应用扩展存储目录
        String sdkPath = getAppCacheDir(context) + "/nim";
        // For example, with an external cache directory of /sdcard/Android/data/pkg/cache, the SDK
        // stores its data under /sdcard/Android/data/pkg/cache/nim.
        options.sdkStorageRootPath = sdkPath;

        options.databaseEncryptKey = "DATABASE_ENCRYPT_KEY"; // 配置数据库加密秘钥

        /**
         * 配置是否需要预下载附件缩略图
         */
        options.preloadAttach = true;

        /**
         * 配置附件缩略图的尺寸大小。
         */
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();

        // 用户信息提供者
        options.userInfoProvider = new NimUserInfoProvider(DemoCache.getContext());

        // 定制通知栏提醒文案
        options.messageNotifierCustomization = messageNotifierCustomization;


        // 启用消息已读未读标记
        options.sessionReadAck = true;

        // 动图缩略图支持
        options.animatedImageThumbnailEnabled = true;

        options.asyncInitSDK = true;

        options.reducedIM = false;

        options.checkManifestConfig = false;

        // This runs last so that non-empty private-server values replace any appKey or server
        // settings made earlier.
        configServerAddress(options); // 配置私有云服务器地址

        return options;
    }

    /**
     * Returns the canonical path of the app's external cache directory. If that directory is null,
     * or resolving it throws IOException, the method falls back to the external storage root
     * followed by "/" and the package name.
     */
    static String getAppCacheDir(Context context) {
        String storageRootPath = null;

        try {
            // SD卡应用扩展存储区(APP卸载后，该目录下被清除，用户也可以在设置界面中手动清除)
            if (context.getExternalCacheDir() != null) {
                storageRootPath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return (TextUtils.isEmpty(storageRootPath)) ? Environment.getExternalStorageDirectory() + "/"
                + DemoCache.getContext().getPackageName() : storageRootPath;
    }

    private static void configServerAddress(final SDKOptions options) {
        // 私有化配置：PrivatizationConfig 返回空代表不覆盖默认配置
        String appKey = PrivatizationConfig.getAppKey();
        // Empty or null values from PrivatizationConfig leave the SDK's default appKey and servers
        // in place.
        if (!TextUtils.isEmpty(appKey)) {
            options.appKey = appKey;
        }
        ServerAddresses serverAddresses = PrivatizationConfig.getServerAddresses();
        if (serverAddresses != null) {
            options.serverConfig = serverAddresses;
        }
    }

    /**
     * 配置 APP 消息提醒
     */
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // load 用户的 StatusBarNotificationConfig 设置项
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        // The user's saved config keeps its own values except for entrance, folding and color,
        // which the code-defined defaults overwrite. As a result, changing those three in
        // loadStatusBarNotificationConfig takes effect even for users with saved settings.
        StatusBarNotificationConfig userConfig = UserPreferences.getStatusConfig();
        if (userConfig != null) {
        	 userConfig.notificationEntrance = config.notificationEntrance; 
            userConfig.notificationFolded = config.notificationFolded;
            userConfig.notificationColor = config.notificationColor;
            config = userConfig;
        }

        // 持久化用户的StatusBarNotificationConfig设置项
        UserPreferences.setStatusConfig(config);
        options.statusBarNotificationConfig = config;
    }


    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {

        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        //点击通知栏后打开的界面
        config.notificationEntrance = MainActivity.class;
        // 通知栏小图标
        config.notificationSmallIconId = R.mipmap.touxiangxiao;
        // getColor(int) on Resources is the older single-argument form, which resolves the color
        // without a theme.
        config.notificationColor=DemoCache.getContext().getResources().getColor(R.color.color_blue_3a9efb);
        //响铃
        config.ring = true;
        //震动
        config.vibrate = true;
        // Builds an android.resource URI from the package name and the raw resource id, so the SDK
        // plays the bundled msg sound.
        config.notificationSound ="android.resource://" + DemoCache.getContext().getPackageName() + "/" + R.raw.msg;
        //通知栏消息折叠
        config.notificationFolded = true;
        //闪灯颜色
        config.ledARGB = Color.GREEN;
        //闪灯亮起时间
        config.ledOnMs = 1000;
        //闪灯熄灭时间
        config.ledOffMs = 1500;
        config.showBadge = true;

        // DemoCache receives the unmerged defaults, not the config that
        // initStatusBarNotificationConfig later merges with user preferences.
        DemoCache.setNotificationConfig(config);
        return config;
    }
}
