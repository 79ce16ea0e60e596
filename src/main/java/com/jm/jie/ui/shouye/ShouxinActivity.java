package com.jm.jie.ui.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.mine.AddLianxi;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 授信: which of the identity, emergency-contact, operator, zhima and bank-card checks are passed,
 * from the stored IsXxxPass values, the optional flag1..flag4 extras and, on every return,
 * Member/CurrentStep. Identity, contacts and bank card rows open their screens; the operator and
 * zhima checks have none here and only show their state. Its callers share their request codes
 * with the loan-note screens, so it answers no result: they ask the server again on the next try.
 */
public class ShouxinActivity extends BaseActivity {
    ImageView back;
    TextView title;
    TextView tv_1, tv_2, tv_3, tv_4, tv_5;
    boolean isIdentityPass, isContactPass, isPhonePass, isZhiMaPass, isBankCardPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_shouxin);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        title.setText("授信认证");
        isIdentityPass = getIntent().getBooleanExtra("flag1", SharedPreferencesUtils.getBoolean("IsIdentityPass", false));
        isContactPass = getIntent().getBooleanExtra("flag2", SharedPreferencesUtils.getBoolean("IsContactPass", false));
        isZhiMaPass = getIntent().getBooleanExtra("flag3", SharedPreferencesUtils.getBoolean("IsZhiMaPass", false));
        isPhonePass = getIntent().getBooleanExtra("flag4", SharedPreferencesUtils.getBoolean("IsPhonePass", false));
        isBankCardPass = SharedPreferencesUtils.getBoolean("IsBankCardPass", false);
        showState();
        back.setOnClickListener(this);
        findViewById(R.id.ll_1).setOnClickListener(this);
        findViewById(R.id.ll_2).setOnClickListener(this);
        findViewById(R.id.ll_5).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CurrentStep();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.ll_1:
                if (isIdentityPass) {
                    ShortToast("已完成身份认证");
                } else {
                    startActivity(new Intent(this, IdcardActivity.class));
                }
                break;
            case R.id.ll_2:
                if (isContactPass) {
                    ShortToast("已添加紧急联系人");
                } else {
                    startActivity(new Intent(this, AddLianxi.class));
                }
                break;
            case R.id.ll_5:
                if (isBankCardPass) {
                    ShortToast("已绑定银行卡");
                } else {
                    startActivity(new Intent(this, AddAccountActivity.class));
                }
                break;
        }
    }

    private void showState() {
        tv_1.setText(isIdentityPass ? "已认证" : "未认证");
        tv_2.setText(isContactPass ? "已添加" : "未添加");
        tv_3.setText(isPhonePass ? "已认证" : "未认证");
        tv_4.setText(isZhiMaPass ? "已认证" : "未认证");
        tv_5.setText(isBankCardPass ? "已绑定" : "未绑定");
    }

    private void CurrentStep() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, getString(R.string.Host_Addr) + "Member/CurrentStep", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Also closes the loading dialog MineFragment opened before starting this screen.
                LoadingDialog.closeLoadDialog();
                JSONObject object = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            isIdentityPass = data.getBooleanValue("IsIdentityPass");
                            isContactPass = data.getBooleanValue("IsContactPass");
                            isPhonePass = data.getBooleanValue("IsPhonePass");
                            isZhiMaPass = data.getBooleanValue("IsZhiMaPass");
                            isBankCardPass = data.getBooleanValue("IsBankCardPass");
                            SharedPreferencesUtils.commitBoolean("IsIdentityPass", isIdentityPass);
                            SharedPreferencesUtils.commitBoolean("IsContactPass", isContactPass);
                            SharedPreferencesUtils.commitBoolean("IsPhonePass", isPhonePass);
                            SharedPreferencesUtils.commitBoolean("IsZhiMaPass", isZhiMaPass);
                            SharedPreferencesUtils.commitBoolean("IsBankCardPass", isBankCardPass);
                            showState();
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ShouxinActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(ShouxinActivity.this, object.getString("message"));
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
