// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/** Per-message switches. enableHistory false keeps the message out of the stored history;
 *  enableUnreadCount false adds nothing to the receiver's unread count. */
public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enableUnreadCount = true;

    public CustomMessageConfig() {
    }
}
