/*
 * Read-only detail screen for one transfer. It posts the user's phone and the transfer id from the
 * Intent to the detail endpoint, then fills amount, name, remark and time from the returned data
 * object. Paser.getKey picks the branch: 200 fills the labels, 4000 clears stored preferences and
 * sends the user back to login, and anything else is ignored.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class ZzDetailActivity extends BaseActivity {
     TextView title;
    TextView money,type,name,payway,text,time;
    ImageView back;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd hh:mm");
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_zz_detail);

        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        title.setText("转账详情");
        money = (TextView) findViewById(R.id.money);
        type = (TextView) findViewById(R.id.type);
        name = (TextView) findViewById(R.id.name);
        payway = (TextView) findViewById(R.id.payway);
        text = (TextView) findViewById(R.id.text);
        time = (TextView) findViewById(R.id.time);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        getInfo();

    }

    private void getInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        // The caller must pass the transfer's "id" extra, which selects the record to show.
        map.put("id", getIntent().getStringExtra("id"));
        RequestSever.post(this, "https://www.payments.example:3688/Member/TransferDetail", map, new MyStringCallback<String>() {

            @Override public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject json = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        // The data is parsed as a flat string map. A key missing from it sets that
                        // label to null, which a TextView shows as empty text.
                        Map<String, String> datamap = JSON.parseObject(
                                json.getString("data"),
                                new TypeReference<HashMap<String, String>>() {
                                });
                        money.setText(datamap.get("amount"));
                        name.setText(datamap.get("transferName"));
                        text.setText(datamap.get("remark"));
                        // transferTime is shown exactly as the server returns it, with no
                        // reformatting.
                        time.setText(datamap.get("transferTime"));
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ZzDetailActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        break;
                }
            }

            // Errors are handled only by the base callback, so the labels keep their layout
            // defaults.
            @Override public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }
}
