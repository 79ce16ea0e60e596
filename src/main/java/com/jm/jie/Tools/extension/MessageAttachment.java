package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统消息卡片(服务端发来)：图片、标题、内容；type "1"借条、"2"欠条、"3"活动，id为对应的借条id或活动地址
 */
public class MessageAttachment extends CardAttachment {
    private static final String KEY_IMG = "img";
    private static final String KEY_CONTENT = "content";

    private String img;
    private String content;

    public MessageAttachment() {
        super(CustomAttachmentType.Message, null);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        img = data.getString(KEY_IMG);
        content = data.getString(KEY_CONTENT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = super.packData();
        data.put(KEY_IMG, img);
        data.put(KEY_CONTENT, content);
        return data;
    }

    public String getImg() {
        return img;
    }

    public String getContent() {
        return content;
    }
}
