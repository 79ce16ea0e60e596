// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.ImMessage;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** The UIKit's entry points: start-up, login, registrations, and opening a chat. */
public final class NimUIKit {

    private NimUIKit() {
    }

    public static void init(Context context) {
        NimUIKitImpl.init(context);
    }

    /** Logs in to the in-memory IM: onSuccess for an account and token it holds, else onFailed(302). */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = InMemoryIm.login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    /** The logged-in account, or null. */
    public static String getAccount() {
        return InMemoryIm.currentAccount();
    }

    /** Custom messages whose attachment is of this class are shown by this view holder. */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        NimUIKitImpl.registerMsgItemViewHolder(attachment, viewHolder);
    }

    /** The actions every P2P session screen shows. */
    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        NimUIKitImpl.setCommonP2PSessionCustomization(customization);
    }

    public static void startP2PSession(Context context, String account) {
        startP2PSession(context, account, null);
    }

    /** Opens the chat with account; anchor, when given, is the message to scroll to. */
    public static void startP2PSession(Context context, String account, IMMessage anchor) {
        Context from = context != null ? context : NimUIKitImpl.getContext();
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, P2PMessageActivity.class);
        intent.putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account);
        if (anchor instanceof ImMessage) {
            intent.putExtra(P2PMessageActivity.EXTRA_ANCHOR, ((ImMessage) anchor).getUuid());
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
