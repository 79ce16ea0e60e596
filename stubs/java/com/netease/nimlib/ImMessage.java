// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A message of the in-memory IM. The sender keeps the object it sent; the receiver gets its own
 * copy whose session id is the sender and whose attachment is read back from the sent JSON by the
 * registered MsgAttachmentParser, as a message that crossed the network would be.
 */
public class ImMessage implements IMMessage {

    private final String uuid;
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final MsgTypeEnum msgType;
    private final String content;
    private MsgAttachment attachment;
    /** The attachment as it travelled; a received copy parses it on first use. */
    private String attachJson;
    private boolean received;
    private String fromAccount;
    private long time;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private CustomMessageConfig config;
    private Map<String, Object> remoteExtension;

    public ImMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType, String content,
                     MsgAttachment attachment) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, msgType, content, attachment);
    }

    private ImMessage(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType,
                      String content, MsgAttachment attachment) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
    }

    /** Stamps a message that is being sent and packs its attachment for the trip. */
    void sent(String from, long at) {
        fromAccount = from;
        time = at;
        status = MsgStatusEnum.success;
        attachJson = attachment == null ? null : attachment.toJson(false);
    }

    /** The copy the receiver of this sent message holds. */
    ImMessage receivedCopy() {
        ImMessage copy = new ImMessage(uuid, fromAccount, sessionType, msgType, content, null);
        copy.attachJson = attachJson;
        copy.received = true;
        copy.fromAccount = fromAccount;
        copy.time = time;
        copy.status = MsgStatusEnum.success;
        copy.config = config;
        copy.remoteExtension = remoteExtension == null ? null : new HashMap<>(remoteExtension);
        return copy;
    }

    @Override
    public synchronized MsgAttachment getAttachment() {
        if (attachment == null && received && attachJson != null) {
            MsgAttachmentParser parser = InMemoryIm.parser();
            if (parser != null) {
                attachment = parser.parse(attachJson);
            }
        }
        return attachment;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public void setStatus(MsgStatusEnum status) {
        this.status = status;
    }

    public String getUuid() {
        return uuid;
    }

    /** The other side of the conversation, seen from the holder of this copy. */
    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    /** True for the receiver's copy. */
    public boolean isReceived() {
        return received;
    }

    public long getTime() {
        return time;
    }

    public CustomMessageConfig getConfig() {
        return config;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }
}
