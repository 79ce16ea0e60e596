package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 白板消息(类型4)：应用不做白板，收到时原样保存data，再发出时内容不变
 */
public class RTSAttachment extends CustomAttachment {

    private String content;

    public RTSAttachment() {
        super(CustomAttachmentType.RTS);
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
