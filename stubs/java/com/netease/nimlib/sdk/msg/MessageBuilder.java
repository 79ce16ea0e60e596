// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.ImMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Builds messages; the sender and the time are set when the message is sent. */
public class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        ImMessage message = new ImMessage(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
        message.setConfig(config);
        return message;
    }

    /** A tip has no text of its own; its words usually travel in the remote extension "content". */
    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new ImMessage(sessionId, sessionType, MsgTypeEnum.tip, null, null);
    }
}
