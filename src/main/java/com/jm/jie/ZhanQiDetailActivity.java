/*
 * Shows the details of one extension request and lets the user answer it. onCreate binds the views
 * and calls getInfo, which fetches the details by the "id" extra. It then chooses the buttons from
 * the "operation" extra: "借入" shows yzhanqi and nzhanqi, "借出" shows only queren, and any other
 * value keeps the layout's own visibility. Pressing yzhanqi or nzhanqi calls ZhanQi, which posts
 * state "1" or "2" to ConfirmDelay, and the screen closes when the reply arrives. A 4000 code from
 * DelayDetail clears the stored preferences and the tracked activities, then opens LoginActivity.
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
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class ZhanQiDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.activity_zhan_qi_detail);
        View viewById = findViewById(R.id.view_state_bar);
        // Sizes the spacer view at the top to the status bar's height, read at runtime.
        viewById.getLayoutParams().height= this.getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        time = findViewById(R.id.time);
        lilv = findViewById(R.id.lilv);
        yzhanqi = findViewById(R.id.yzhanqi);
        nzhanqi = findViewById(R.id.nzhanqi);
        queren = findViewById(R.id.queren);
        title.setText("展期状态");
        yzhanqi.setOnClickListener(this);
        nzhanqi.setOnClickListener(this);
        queren.setOnClickListener(this);
        back.setOnClickListener(this);
        getInfo();
        // The extra is read after getInfo has started. Because the request is asynchronous, its
        // callback still runs after the button visibility below is set.
        operation = getIntent().getStringExtra("operation");
        if (operation != null &&  operation != ""){
            switch (operation){
                case "借入":
                    yzhanqi.setVisibility(View.VISIBLE);
                    nzhanqi.setVisibility(View.VISIBLE);
                    queren.setVisibility(View.GONE);
                    break;
                case "借出":
                    yzhanqi.setVisibility(View.GONE);
                    nzhanqi.setVisibility(View.GONE);
                    queren.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }
    ImageView back;
    TextView title;
    TextView text1;
    TextView text2;
    TextView text3;
    TextView time;
    TextView lilv;
    TextView yzhanqi;
    TextView nzhanqi;
    TextView queren;
    /**
     * Starts as "" but is replaced by the extra in onCreate, which may be null when the caller
     * sends no "operation".
     */
    String operation = "";
    private void getInfo(){
        Map<String, Object> params = new HashMap<>();
        params.put("id",getIntent().getStringExtra("id"));
        RequestSever.post(this, "https://api.lending.example:3688/Loan/DelayDetail", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                // The data object is read as a map of strings, so numbers such as YearRate are
                // shown exactly as the server sends them.
                Map<String, String> maps = JSON.parseObject(jsonObject.getString("data"), new TypeReference<Map<String, String>>() {});
                int key = jsonObject.getInteger("code");
                switch (key){
                    case 200:
                        // The three text views together hold one sentence: the amount, the
                        // extended date, then the yearly rate. YearRate also fills lilv on its own
                        // line.
                        text1.setText("您的"+maps.get("AmountReturned")+"元待还款可展期到");
                        text2.setText(maps.get("DelayDate")+",生效后将按展期年利率");
                        text3.setText(maps.get("YearRate")+"%计算利息");
                        time.setText(maps.get("CreateTime"));
                        lilv.setText(maps.get("YearRate")+"%");
                        break;
                    case 4000://未登录
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ZhanQiDetailActivity.this,LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Any other code only shows the server's message and leaves the views with
                        // their layout text.
                        UIHelper.showToast(ZhanQiDetailActivity.this,jsonObject.getString("message"));
                        break;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }

        });
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.yzhanqi:
                // Disabling the pressed button stops a second tap from sending another
                // ConfirmDelay while one is pending. Only a network error turns the buttons back
                // on, because a reply closes the screen.
                yzhanqi.setEnabled(false);
                ZhanQi("1");
                break;
            case R.id.nzhanqi:
                nzhanqi.setEnabled(false);
                ZhanQi("2");
                break;
            // queren sends nothing to the server; it only closes the screen.
            case R.id.queren:
                finish();
                break;
        }
    }
    private void ZhanQi(String state){
        Map<String, Object> params = new HashMap<>();
        params.put("id",getIntent().getStringExtra("id"));
        params.put("state",state);
        RequestSever.post(this, "https://api.lending.example:3688/Loan/ConfirmDelay", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                // Every reply, whatever its code, shows the message and closes the screen.
                UIHelper.showToast(ZhanQiDetailActivity.this,jsonObject.getString("message"));
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Both buttons are re-enabled, not just the one that was pressed, so the user can
                // choose again.
                nzhanqi.setEnabled(true);
                yzhanqi.setEnabled(true);
            }

        });
    }

}
