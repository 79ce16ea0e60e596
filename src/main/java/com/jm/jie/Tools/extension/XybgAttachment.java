package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 信用报告消息：报告所属的account(id)和标题。data里的"type"为"xybg"
 */
public class XybgAttachment extends CustomAttachment {
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TITLE = "title";

    private String id;
    private String types = "xybg";
    private String title;

    public XybgAttachment() {
        super(CustomAttachmentType.JDZ);
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString(KEY_ID);
        types = data.getString(KEY_TYPE);
        title = data.getString(KEY_TITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, id);
        data.put(KEY_TYPE, types);
        data.put(KEY_TITLE, title);
        return data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
