/*
 * Builds the content preview of a recent conversation row from the type of its last message, and
 * gives one-to-one sessions an online-state line when the UI kit has online state turned on.
 */
package com.jm.jie.adapter;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

public class CommonRecentViewHolder extends RecentViewHolder {

    CommonRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getContent(RecentContact recent) {
        return descOfMsg(recent);
    }

    @Override
    protected String getOnlineStateContent(RecentContact recent) {
        // Only P2P sessions with online state enabled use the provider's short display for the
        // contact; all others use the base class's result.
        if (recent.getSessionType() == SessionTypeEnum.P2P && NimUIKitImpl.enableOnlineState()) {
            return NimUIKitImpl.getOnlineStateContentProvider().getSimpleDisplay(recent.getContactId());
        }
        return super.getOnlineStateContent(recent);
    }

    /**
     * Text messages show their own content. Tip messages, and other messages that carry an
     * attachment, first ask the callback for a digest and use the kit's default digest when there
     * is no callback or it returns null. Anything else shows "[未知]".
     */
    String descOfMsg(RecentContact recentContact) {
        if (recentContact.getMsgType() == MsgTypeEnum.text) {
            return recentContact.getContent();
        }
        else if (recentContact.getMsgType() == MsgTypeEnum.tip) {
            String tip = null;
            if (getCallback() != null) {
                tip = getCallback().getDigestOfTipMsg(recentContact);
            }

            return tip != null ? tip : NimUIKitImpl.getRecentCustomization().getDefaultDigest(recentContact);
        }
        else if (recentContact.getAttachment() != null) {
            String attachment = null;
            if (getCallback() != null) {
                attachment = getCallback().getDigestOfAttachment(recentContact, recentContact.getAttachment());
            }

            return attachment != null ? attachment : NimUIKitImpl.getRecentCustomization().getDefaultDigest(recentContact);
        }

        return "[未知]";
    }
}
