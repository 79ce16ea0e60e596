package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 名片消息：好友的account(id)、名字(title)，头像地址放在money里(调用方如此写)。data里的"type"为"mp"
 */
public class MpAttachment extends CustomAttachment {
    private static final String KEY_ID = "id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MONEY = "money";
    private static final String KEY_TITLE = "title";

    private String id;
    private String types = "mp";
    private String money;
    private String title;

    public MpAttachment() {
        super(CustomAttachmentType.JDZ);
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
