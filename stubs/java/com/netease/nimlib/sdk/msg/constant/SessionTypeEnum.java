// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg.constant;

/** Kind of conversation. The in-memory IM delivers P2P sessions only; it keeps no teams. */
public enum SessionTypeEnum {
    /**
     * The SDK also has System and ChatRoom.
     */
    P2P(0),
    Team(1);

    private final int value;

    SessionTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
