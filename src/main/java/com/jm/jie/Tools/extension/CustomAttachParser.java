/*
 * Turns the JSON string of a custom message attachment into an attachment object, and builds that
 * same envelope for sending. parse reads the integer "type" to pick a class, then hands the "data"
 * object to that object's fromJson. packData writes the matching {"type", "data"} shape, and both
 * CustomAttachment.toJson and SnapChatAttachment.toJson call it, so reading and writing share the
 * two keys. An exception thrown before a class is chosen makes parse return null; one thrown
 * inside fromJson still returns the object already created.
 */
package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Tools.extension.SnapChatAttachment.StickerAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Envelope keys; parse and packData must use the same pair, or sent messages cannot be read
     * back.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing "type" unboxes a null Integer and throws, which the catch below turns into
            // a null result.
            int type = object.getInteger(KEY_TYPE);
            // May be null when the envelope has no "data"; fromJson then skips parsing, so most
            // classes keep their default fields.
            JSONObject data = object.getJSONObject(KEY_DATA);
            switch (type) {
                case CustomAttachmentType.Message:
                    attachment = new MessageAttachment();
                    break;
                case CustomAttachmentType.SnapChat:
                    // SnapChat is built from data and returned at once, skipping fromJson, because
                    // it extends FileAttachment rather than CustomAttachment; null data throws in
                    // its load and parse returns null.
                    return new SnapChatAttachment(data);
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.RTS:
                    attachment = new RTSAttachment();
                    break;
                case CustomAttachmentType.RedPacket:
                    attachment = new RedPacketAttachment();
                    break;
                case CustomAttachmentType.OpenedRedPacket:
                    attachment = new RedPacketOpenedAttachment();
                    break;
                case CustomAttachmentType.Zhuanzhuang:
                    attachment = new ZzAttachment();
                    break;
                // The class is chosen by the string "type"
                // inside data. An unknown subtype gives null, and missing data throws, which also
                // gives null.
                case CustomAttachmentType.JDZ:
                    switch (data.getString("type")) {
                        case "jt":
                            attachment = new JtAttachment();
                            break;
                        case "qt":
                            attachment = new QtAttachment();
                            break;
                        case "xybg":
                            attachment = new XybgAttachment();
                            break;
                        case "mp":
                            attachment = new MpAttachment();
                            break;
                        case "wyjk":
                            attachment = new WyjkAttachment();
                            break;
                        default:
                            attachment = null;
                            break;
                    }
                    break;

                // Codes with no case here, such as 1, 9 and 10 from CustomAttachmentType or any
                // unlisted number, fall back to DefaultCustomAttachment, which keeps the raw data.
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }

            // Needed because the JDZ branch can leave attachment null for an unknown subtype.
            if (attachment != null) {
                attachment.fromJson(data);
            }
        } catch (Exception e) {
        }

        return attachment;
    }

    /**
     * Example: packData(3, {"catalog":"a","chartlet":"b"}) gives
     * {"type":3,"data":{"catalog":"a","chartlet":"b"}}; with null data the "data" key is left out,
     * so parse later sees null data.
     */
    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
