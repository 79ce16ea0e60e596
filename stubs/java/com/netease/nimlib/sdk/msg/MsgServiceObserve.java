// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgServiceObserve {
    /** Told, with all conversations of the logged-in account (latest first), whenever one changes. */
    void observeRecentContact(Observer<List<RecentContact>> observer, boolean register);
}
