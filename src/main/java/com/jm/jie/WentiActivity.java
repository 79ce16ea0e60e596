/*
 * Supplies WebActivity's page title from the intent's "type" extra: each of "1" to "4" picks one
 * fixed title, and a missing or any other value falls through to a null return.
 */
package com.jm.jie;

/**
 * FAQ, guarantee and agreement pages: a WebActivity whose title comes from the "type" extra
 * ("1" FAQ, "2" collection guarantee, "3" loan agreement, "4" registration agreement).
 */
public class WentiActivity extends WebActivity {

    @Override
    protected String pageTitle() {
        String type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            return "常见问题";
        } else if ("2".equals(type)) {
            return "催收保障";
        } else if ("3".equals(type)) {
            return "借款协议";
        } else if ("4".equals(type)) {
            return "注册协议";
        }
        return null;
    }
}
