// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.io.Serializable;
import java.util.Map;

/** A chat message (built by MessageBuilder, sent with MsgService.sendMessage). */
public interface IMMessage extends Serializable {
    MsgAttachment getAttachment();

    void setRemoteExtension(Map<String, Object> remoteExtension);

    void setConfig(CustomMessageConfig config);

    void setStatus(MsgStatusEnum status);
}
