package com.jm.jie.Tools.extension;

/**
 * 借条消息：借条id和金额。data里的"type"为"jt"
 */
public class JtAttachment extends CardAttachment {

    public JtAttachment() {
        super(CustomAttachmentType.JDZ, "jt");
    }
}
