/*
 * Base for custom attachments: a subclass fixes its type code in the constructor, fills its fields
 * from the envelope's data in parseData, and rebuilds that data in packData, which toJson wraps
 * through CustomAttachParser.packData.
 */
package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Null data skips parseData, so subclasses may assume a non-null object there.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    /**
     * 解析附件内容
     *
     */
    protected abstract void parseData(JSONObject data);

    /**
     * 打包附件内容
     *
     */
    protected abstract JSONObject packData();


    /**
     * 获取附件类型
     */
    public int getType() {
        return type;
    }
}
