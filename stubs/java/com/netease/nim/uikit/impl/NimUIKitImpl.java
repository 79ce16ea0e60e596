// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What NimUIKit was given: the context, the message view holders and the session customization. */
public final class NimUIKitImpl {

    private static Context context;
    private static final UIKitOptions options = new UIKitOptions();
    private static final RecentCustomization recentCustomization = new RecentCustomization();
    private static final Map<Class<? extends MsgAttachment>, Class<? extends MsgViewHolderBase>> viewHolders =
            new LinkedHashMap<>();
    private static SessionCustomization commonP2PSessionCustomization;

    /** In this process an account is online while it is the logged-in one. */
    private static final OnlineStateContentProvider onlineStateContentProvider = new OnlineStateContentProvider() {
        @Override
        public String getSimpleDisplay(String account) {
            return account != null && account.equals(InMemoryIm.currentAccount()) ? "在线" : "离线";
        }
    };

    private NimUIKitImpl() {
    }

    public static void init(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    /** The online state is not shown in the lists: no presence is subscribed to. */
    public static boolean enableOnlineState() {
        return false;
    }

    /**
     * Unlike the UIKit, which returns the provider the app registered, this provider is fixed and
     * no other can be set.
     */
    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static RecentCustomization getRecentCustomization() {
        return recentCustomization;
    }

    public static synchronized void registerMsgItemViewHolder(Class<? extends MsgAttachment> attachment,
                                                              Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attachment, viewHolder);
    }

    /** The distinct registered view holder classes, in the order of registration. */
    public static synchronized List<Class<? extends MsgViewHolderBase>> getMsgItemViewHolders() {
        List<Class<? extends MsgViewHolderBase>> result = new ArrayList<>();
        for (Class<? extends MsgViewHolderBase> holder : viewHolders.values()) {
            if (!result.contains(holder)) {
                result.add(holder);
            }
        }
        return result;
    }

    /** The view holder registered for this attachment class or its nearest superclass, or null. */
    public static synchronized Class<? extends MsgViewHolderBase> getMsgItemViewHolder(Class<?> attachment) {
        for (Class<?> c = attachment; c != null; c = c.getSuperclass()) {
            Class<? extends MsgViewHolderBase> holder = viewHolders.get(c);
            if (holder != null) {
                return holder;
            }
        }
        return null;
    }

    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        commonP2PSessionCustomization = customization;
    }

    public static SessionCustomization getCommonP2PSessionCustomization() {
        return commonP2PSessionCustomization;
    }
}
