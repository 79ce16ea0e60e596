// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.api.model.recent;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/** How a conversation's last message is summed up in the list of recent contacts. */
public class RecentCustomization {

    /** Text shows itself; a tip or a custom message shows its text, or a label when it has none. */
    public String getDefaultDigest(RecentContact recent) {
        String content = recent.getContent();
        if (recent.getMsgType() == MsgTypeEnum.text) {
            return content == null ? "" : content;
        }
        if (!TextUtils.isEmpty(content)) {
            return content;
        }
        return recent.getMsgType() == MsgTypeEnum.tip ? "[提醒]" : "[自定义消息]";
    }
}
