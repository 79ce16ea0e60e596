// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg.constant;

/** Kind of message. */
public enum MsgTypeEnum {
    /**
     * Fewer kinds than the SDK's, which include image and audio.
     */
    text,
    tip,
    custom
}
