package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 转账消息：转账id和金额，消息类型Zhuanzhuang(7)，data里的"type"为"zz"
 */
public class ZzAttachment extends CustomAttachment {
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MONEY = "money";

    private String id;
    private String types = "zz";
    private String money;

    public ZzAttachment() {
        super(CustomAttachmentType.Zhuanzhuang);
    }

    @Override
    protected void parseData(JSONObject data) {
        id = data.getString(KEY_ID);
        types = data.getString(KEY_TYPE);
        money = data.getString(KEY_MONEY);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_ID, id);
        data.put(KEY_TYPE, types);
        data.put(KEY_MONEY, money);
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
}
