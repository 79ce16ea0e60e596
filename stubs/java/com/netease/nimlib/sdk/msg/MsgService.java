// Stand-in for the NetEase IM SDK, written for this project (an in-memory IM inside this process).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
    /** Sends from the logged-in account to the message's session id. */
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Unread messages over all conversations of the logged-in account. */
    int getTotalUnreadCount();

    /** All conversations of the logged-in account, latest first (empty when none is logged in). */
    InvocationFuture<List<RecentContact>> queryRecentContacts();

    /** The parser that reads the attachments of received custom messages. */
    void registerCustomAttachmentParser(MsgAttachmentParser parser);
}
