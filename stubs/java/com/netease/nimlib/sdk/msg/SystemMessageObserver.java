// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

public interface SystemMessageObserver {
    /** Told the logged-in account's count of unread system messages (friend requests) when it changes. */
    void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
