// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg.constant;

/** Delivery state of a message. */
public enum MsgStatusEnum {
    /**
     * The SDK also has draft, read and unread.
     */
    sending,
    success,
    fail
}
