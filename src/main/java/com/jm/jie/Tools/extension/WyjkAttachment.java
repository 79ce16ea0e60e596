package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * "wyjk"消息(消息类型8)：应用里没有发送它的地方，收到时原样保存data，再发出时内容不变
 */
public class WyjkAttachment extends CustomAttachment {

    private String content;

    public WyjkAttachment() {
        super(CustomAttachmentType.JDZ);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = content == null ? new JSONObject() : JSONObject.parseObject(content);
        // 解析时靠这个"type"选出本类
        data.put("type", "wyjk");
        return data;
    }
}
