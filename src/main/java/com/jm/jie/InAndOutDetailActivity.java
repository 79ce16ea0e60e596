/*
 * Shows the details of one transaction whose id arrives as the Intent extra id. onCreate binds the
 * views and the back button, then getInfo posts the stored phone with that id and fills the screen
 * from the returned data object. Status 4000 clears stored preferences and all activities and
 * opens LoginActivity. Any other non-200 status is ignored, leaving the layout's default text in
 * place.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class InAndOutDetailActivity extends BaseActivity {

    TextView title, money, type, name, payway, text, time, jiaoyiren;
    LinearLayout   ll_jiaoyi;
    ImageView back;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd hh:mm");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_in_and_out_detail);
        // The spacer takes the status bar height so the title sits below the bar in full-screen
        // mode.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();

        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        money = findViewById(R.id.money);
        type = findViewById(R.id.type);
        name = findViewById(R.id.name);
        payway = findViewById(R.id.payway);
        text = findViewById(R.id.text);
        time = findViewById(R.id.time);
        ll_jiaoyi = findViewById(R.id.ll_1);
        jiaoyiren = findViewById(R.id.jiaoyiren);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getInfo();
    }

    private void getInfo() {
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("phone", SharedPreferencesUtils.getString("phone", ""));
        // If the extra is missing, getStringExtra returns null and that null goes into the request
        // map.
        stringObjectMap.put("id", getIntent().getStringExtra("id"));
        RequestSever.post(this, "https://www.loanapp.example:3688/Member/TransferDetail", stringObjectMap, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsons = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // The data object is parsed into a flat string map, so every value is read
                        // as text; a null result leaves every view as it was.
                        Map<String, String> dataMap = JSON.parseObject(jsons.getString("data"), new TypeReference<HashMap<String, String>>() {
                        });
                        if (dataMap != null) {
                            money.setText(dataMap.get("amount"));
                            name.setText(dataMap.get("tranTypeName"));
                            text.setText(dataMap.get("remark"));
                            time.setText(dataMap.get("balance"));
                            // Both headings come from tranTypeName: a value X gives type X成功 and
                            // title X详情.
                            type.setText(dataMap.get("tranTypeName") + "成功");
                            title.setText(dataMap.get("tranTypeName") + "详情");
                            payway.setText(dataMap.get("transferTime"));
                            // The counterpart row is shown only when the response carries a
                            // transferName; records without one hide the row entirely.
                            if (dataMap.get("transferName") != null) {
                                ll_jiaoyi.setVisibility(View.VISIBLE);
                                jiaoyiren.setText(dataMap.get("transferName"));
                            } else {
                                ll_jiaoyi.setVisibility(View.GONE);
                            }
                        }
                        break;
                    // There is no default branch, so error statuses other than 200 and 4000
                    // produce no message at all.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(InAndOutDetailActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            // Errors go only to the base callback, and nothing on screen changes.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
