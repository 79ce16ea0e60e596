/*
 * Lets the user pick an image through PickImageAction and sends it as a custom snap-chat message
 * whose attachment holds the file's path and byte length rather than the image itself.
 */
package com.jm.jie.Tools.action;

import com.jm.jie.R;
import com.jm.jie.Tools.extension.SnapChatAttachment;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class SnapChatAction extends PickImageAction {
    public SnapChatAction() {
        super(R.drawable.message_plus_snapchat_selector, R.string.input_panel_snapchat, false);
    }

    @Override
    protected void onPicked(File file) {
        SnapChatAttachment attachment = new SnapChatAttachment();
        attachment.setPath(file.getPath());
        attachment.setSize(file.length());

        // Keeps the message in local history but turns off roaming and self-sync for it.
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        config.enableRoaming = false;
        config.enableSelfSync = false;
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "阅后即焚消息", attachment, config);
        sendMessage(message);
    }
}
