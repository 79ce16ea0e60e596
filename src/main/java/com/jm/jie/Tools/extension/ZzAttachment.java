package com.jm.jie.Tools.extension;

/**
 * 转账消息：转账id和金额，消息类型Zhuanzhuang(7)，data里的"type"为"zz"
 */
public class ZzAttachment extends CardAttachment {

    public ZzAttachment() {
        super(CustomAttachmentType.Zhuanzhuang, "zz");
    }
}
