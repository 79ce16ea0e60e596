// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.HashSet;
import java.util.Set;

/** The session screen an action works in: the activity, the peer account and the session type. */
public class Container {
    public final Activity activity;
    public final String account;
    public final SessionTypeEnum sessionType;
    /** Request codes the actions made in this screen; only their results go back to the actions. */
    public final Set<Integer> requestCodes = new HashSet<>();

    public Container(Activity activity, String account, SessionTypeEnum sessionType) {
        this.activity = activity;
        this.account = account;
        this.sessionType = sessionType;
    }
}
