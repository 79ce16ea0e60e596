/*
 * Runs once at process start to set up xUtils, the preference store, and the NetEase IM SDK with
 * its UI kit. The saved IM credentials decide whether the SDK logs in on its own. After that it
 * registers the custom attachment parser, the view holder for each attachment class, and the
 * action buttons of every one-to-one chat.
 */
package com.jm.jie;

import android.app.Application;
import android.text.TextUtils;

import com.jm.jie.Tools.DemoCache;
import com.jm.jie.Tools.MessageHolder;
import com.jm.jie.Tools.NimSDKOptionConfig;
import com.jm.jie.Tools.action.AVChatAction;
import com.jm.jie.Tools.action.JiegeiAction;
import com.jm.jie.Tools.action.JtAction;
import com.jm.jie.Tools.action.MpAction;
import com.jm.jie.Tools.action.QtAction;
import com.jm.jie.Tools.action.SnapChatAction;
import com.jm.jie.Tools.action.XybgAction;
import com.jm.jie.Tools.action.ZzAction;
import com.jm.jie.Tools.extension.CustomAttachParser;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Tools.extension.Jtviewholder;
import com.jm.jie.Tools.extension.MessageAttachment;
import com.jm.jie.Tools.extension.MpAttachment;
import com.jm.jie.Tools.extension.Mpviewholder;
import com.jm.jie.Tools.extension.QtAttachment;
import com.jm.jie.Tools.extension.Qtviewholder;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.msg.MsgService;

import org.xutils.x;

import java.util.ArrayList;

/**
 * 应用启动时初始化：xUtils、本地保存、云信(自定义消息的解析和显示、聊天界面的操作按钮)
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Must come before getLoginInfo, which reads the saved IM account and token from this
        // store.
        SharedPreferencesUtils.init(this);

        DemoCache.setContext(this);
        // 上次登录保存的云信账号，有就自动登录
        NIMClient.init(this, getLoginInfo(), NimSDKOptionConfig.getSDKOptions(this));
        NimUIKit.init(this);

        // 自定义消息：解析，以及每种消息用哪个view holder显示
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
        // Each attachment class that CustomAttachParser decodes is paired with the holder that
        // draws it in the message list.
        NimUIKit.registerMsgItemViewHolder(JtAttachment.class, Jtviewholder.class);
        NimUIKit.registerMsgItemViewHolder(QtAttachment.class, Qtviewholder.class);
        NimUIKit.registerMsgItemViewHolder(MpAttachment.class, Mpviewholder.class);
        NimUIKit.registerMsgItemViewHolder(MessageAttachment.class, MessageHolder.class);

        // 单聊界面的操作按钮
        SessionCustomization customization = new SessionCustomization();
        // Actions are handed to the chat screen in this list order; the last one adds a video
        // call.
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new JtAction());
        actions.add(new QtAction());
        actions.add(new ZzAction());
        actions.add(new MpAction());
        actions.add(new JiegeiAction());
        actions.add(new XybgAction());
        actions.add(new SnapChatAction());
        actions.add(new AVChatAction(AVChatType.VIDEO));
        customization.actions = actions;
        // Applies to all one-to-one sessions opened through the UI kit.
        NimUIKit.setCommonP2PSessionCustomization(customization);
    }

    /**
     * @return 保存的imAccount/imToken，没有时为null(不自动登录)
     */
    private LoginInfo getLoginInfo() {
        // Both values must be non-empty; if either is missing, null is returned and the DemoCache
        // account is left unset.
        String account = SharedPreferencesUtils.getString("imAccount", "");
        String token = SharedPreferencesUtils.getString("imToken", "");
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            // Side effect: the account is cached for the chat code before the SDK starts.
            DemoCache.setAccount(account);
            return new LoginInfo(account, token);
        }
        return null;
    }
}
