package com.jm.jie.Tools.extension;

/**
 * 名片消息：好友的account(id)、名字(title)，头像地址放在money里(调用方如此写)。data里的"type"为"mp"
 */
public class MpAttachment extends CardAttachment {

    public MpAttachment() {
        super(CustomAttachmentType.JDZ, "mp");
    }
}
