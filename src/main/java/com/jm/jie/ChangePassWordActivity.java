/*
 * Changes the payment password. The six-digit field reports its finished input into pws, and the
 * confirm button posts the saved phone, the old password from the "old" extra, and pws to the
 * server. The reply code from Paser.getKey decides the outcome. Code 200 closes the screen with a
 * success toast. Code 4000 wipes saved data, closes every collected activity and opens login. Any
 * other code shows the server's message.
 */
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

import lsp.com.lib.PasswordInputEdt;

public class ChangePassWordActivity extends BaseActivity {
    ImageView back;
    TextView title;
    TextView text;
    TextView sure;
    PasswordInputEdt password;
    /**
     * Stays "" until the input view reports a complete entry, so pressing confirm early hits the
     * length check.
     */
    String pws = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_change_pass_word);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        sure = findViewById(R.id.sure);
        password = findViewById(R.id.password);
        title.setText("修改数支付密码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        password.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String str) {
                pws = str;
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePassWord();
            }
        });
    }

    private void ChangePassWord() {
        // Exactly six characters are required; for example, "12345" is rejected with the toast and
        // nothing is sent.
        if (pws.equals("") || pws.length()!=6){
            ShortToast("请输入6位数字密码");
        }else {
            Map<String, Object> params = new HashMap<>();
            params.put("phone", SharedPreferencesUtils.getString("phone", ""));
            // Supplied by the screen that opened this one and sent as given.
            params.put("oldPaymentPwd", getIntent().getStringExtra("old"));
            params.put("newPaymentPwd", pws);
            RequestSever.post(this, "https://www.lending.example:3688/Member/UpdatePaymentPwd", params, new MyStringCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    LoadingDialog.closeLoadDialog();
                    // Parsed up front only for the message field that the default case shows.
                    JSONObject object = JSON.parseObject(result);
                    int flag = Paser.getKey(result);
                    switch (flag) {
                        case 200:
                            finish();
                            UIHelper.showToast(ChangePassWordActivity.this,"修改成功");
                            break;
                        // Code 4000 is treated as an ended login: stored values and the activity
                        // stack are cleared before login opens.
                        case 4000:
                            SharedPreferencesUtils.removeAll();
                            ActivityCollector.removeAllActivity();
                            startActivity(new Intent(ChangePassWordActivity.this, LoginActivity.class));
                            finish();
                            break;
                        default:
                            UIHelper.showToast(ChangePassWordActivity.this, object.getString("message"));
                            break;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // An error only closes the loading dialog; no toast is shown here.
                    LoadingDialog.closeLoadDialog();
                }
            });
        }
    }
}
