package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 卡片消息（借条、欠条、转账、名片、信用报告）共用的内容：id、"type"、金额money、标题title。
 * data里的"type"决定CustomAttachParser选哪个子类
 */
public abstract class CardAttachment extends CustomAttachment {
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MONEY = "money";
    private static final String KEY_TITLE = "title";

    private String id;
    private String types;
    private String money;
    private String title;

    CardAttachment(int type, String types) {
        super(type);
        this.types = types;
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString(KEY_ID);
        types = data.getString(KEY_TYPE);
        money = data.getString(KEY_MONEY);
        title = data.getString(KEY_TITLE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, id);
        data.put(KEY_TYPE, types);
        data.put(KEY_MONEY, money);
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

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
