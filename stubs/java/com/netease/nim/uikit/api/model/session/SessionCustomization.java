// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

/** What a session screen offers besides text: the actions shown as buttons under the messages. */
public class SessionCustomization {
    public ArrayList<BaseAction> actions;
}
