package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统消息卡片(服务端发来)：图片、标题、内容；type "1"借条、"2"欠条、"3"活动，id为对应的借条id或活动地址
 */
public class MessageAttachment extends CustomAttachment {
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_IMG = "img";
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    private String id;
    private String types;
    private String img;
    private String title;
    private String content;

    public MessageAttachment() {
        super(CustomAttachmentType.Message);
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString(KEY_ID);
        types = data.getString(KEY_TYPE);
        img = data.getString(KEY_IMG);
        title = data.getString(KEY_TITLE);
        content = data.getString(KEY_CONTENT);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, id);
        data.put(KEY_TYPE, types);
        data.put(KEY_IMG, img);
        data.put(KEY_TITLE, title);
        data.put(KEY_CONTENT, content);
        return data;
    }

    public String getId() {
        return id;
    }

    public String getTypes() {
        return types;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
