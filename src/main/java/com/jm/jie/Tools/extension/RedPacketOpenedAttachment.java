package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 红包已领取消息(类型6)：收到时原样保存data，再发出时内容不变
 */
public class RedPacketOpenedAttachment extends CustomAttachment {

    private String content;

    public RedPacketOpenedAttachment() {
        super(CustomAttachmentType.OpenedRedPacket);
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
