package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包消息(类型5)：应用不发红包，收到时原样保存data，再发出时内容不变
 */
public class RedPacketAttachment extends CustomAttachment {

    private String content;

    public RedPacketAttachment() {
        super(CustomAttachmentType.RedPacket);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        return content == null ? null : JSONObject.parseObject(content);
    }
}
