package com.jm.jie.Tools.extension;

/**
 * 信用报告消息：报告所属的account(id)和标题。data里的"type"为"xybg"
 */
public class XybgAttachment extends CardAttachment {

    public XybgAttachment() {
        super(CustomAttachmentType.JDZ, "xybg");
    }
}
