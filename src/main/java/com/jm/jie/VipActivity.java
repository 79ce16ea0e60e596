package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The paid VIP membership offer. "flag" "1" (from the lender lists and the rank row) opens it as
 * the offer to become a lender. Opening asks the server (Member/OpenVip), which activates only a
 * paid membership; otherwise its refusal is shown and nothing changes.
 */
public class VipActivity extends BaseActivity {
    ImageView back;
    TextView title;
    TextView tv_tijiao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_vip);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tv_tijiao = findViewById(R.id.tv_tijiao);
        if ("1".equals(getIntent().getStringExtra("flag"))) {
            title.setText("开通会员");
        } else {
            title.setText("VIP会员");
        }
        back.setOnClickListener(this);
        tv_tijiao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_tijiao:
                LoadingDialog.getInstance(this).showLoadDialog("");
                OpenVip();
                break;
        }
    }

    private void OpenVip() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, getString(R.string.Host_Addr) + "Member/OpenVip", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject object = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        UIHelper.showToast(VipActivity.this, object.getString("message"));
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(VipActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(VipActivity.this, object.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }
}
