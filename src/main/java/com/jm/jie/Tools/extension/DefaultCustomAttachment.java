/*
 * Fallback for unrecognized type codes: keeps the data object as a JSON string and parses it back
 * when packing.
 */
package com.jm.jie.Tools.extension;

import com.alibaba.fastjson.JSONObject;

public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        // toJson therefore writes type 0, whatever code the message arrived with.
        super(0); //默认类型0
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            object = JSONObject.parseObject(content);
        } catch (Exception e) {
            // do nothing
        }
        return object;
    }

    public String getContent() {
        return content;
    }
}
