package com.jm.jie.Tools.extension;

/**
 * 欠条消息：欠条id和金额。data里的"type"为"qt"
 */
public class QtAttachment extends CardAttachment {

    public QtAttachment() {
        super(CustomAttachmentType.JDZ, "qt");
    }
}
