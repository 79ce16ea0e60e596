// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/** Content of a custom message; toJson is what travels, and a MsgAttachmentParser reads it back. */
public interface MsgAttachment extends Serializable {
    /** send is true for the form sent to the peer, false for the form kept locally. */
    String toJson(boolean send);
}
