/*
 * Screen that collects a six-digit payment password through PasswordInputEdt and moves through a
 * small state machine in next(). Whether a password already exists is read once in onCreate from
 * the IsSetPaymentPwd preference, which picks the texts and the branch next() takes. Only a
 * completed six-digit entry reaches pws. A 200 reply from Member/UpdatePaymentPwd records
 * IsSetPaymentPwd as true before finishing.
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

/**
 * Sets the 6-digit payment password: typed twice, then posted with an empty old password. The
 * gateway checks payments against the same password. When one is already set (IsSetPaymentPwd),
 * the old password is asked for and ChangePassWordActivity takes over with it.
 */
public class SetPassWordActivity extends BaseActivity {
    ImageView back;
    TextView title;
    TextView text;
    TextView sure;
    PasswordInputEdt password;
    /**
     * The current input, updated when the sixth digit is typed and cleared at each step.
     */
    String pws = "";
    /**
     * The first entry of the new password, compared with the second.
     */
    String first = "";
    /**
     * Read once in onCreate; when true, next() forwards the first entry instead of asking for it
     * twice.
     */
    boolean isSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_set_pass_word);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        text = findViewById(R.id.text);
        sure = findViewById(R.id.sure);
        password = findViewById(R.id.password);
        isSet = SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false);
        if (isSet) {
            title.setText("修改6位数支付密码");
            text.setText("请输入原6位数支付密码");
        } else {
            title.setText("设置6位数支付密码");
            text.setText("请设置6位数支付密码");
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // pws changes only here and in clearInput, so a partly typed entry leaves the previous
        // value, or the empty string, for next() to check.
        password.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String str) {
                pws = str;
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    /**
     * Each press moves one step. Example with no saved password: 123456 is stored in first and the
     * field is cleared. A second 123456 posts it. A second 654321 instead clears first and starts
     * over with the 下一步 label.
     */
    private void next() {
        // Rejects anything but exactly six digits, including the empty string after a reset.
        if (!pws.matches("\\d{6}")) {
            ShortToast("请输入6位数字密码");
        } else if (isSet) {
            // The typed digits go as the "old" extra, and this screen closes so Back does not
            // return to it.
            startActivity(new Intent(this, ChangePassWordActivity.class).putExtra("old", pws));
            finish();
        } else if (first.equals("")) {
            first = pws;
            clearInput();
            text.setText("请再次输入6位数支付密码");
            sure.setText("确定");
        } else if (!first.equals(pws)) {
            ShortToast("两次输入的密码不一致，请重新设置");
            first = "";
            clearInput();
            text.setText("请设置6位数支付密码");
            sure.setText("下一步");
        } else {
            SetPassWord();
        }
    }

    private void clearInput() {
        // Resetting pws as well keeps the cleared entry from being accepted as the next one.
        password.setText("");
        pws = "";
    }

    private void SetPassWord() {
        LoadingDialog.getInstance(this).showLoadDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        // No password is set yet, and the server accepts an empty old one then.
        params.put("oldPaymentPwd", "");
        params.put("newPaymentPwd", pws);
        RequestSever.post(this, getString(R.string.Host_Addr) + "Member/UpdatePaymentPwd", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject object = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        // Stored so that reopening this screen starts in the change-password
                        // branch.
                        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", true);
                        UIHelper.showToast(SetPassWordActivity.this, "设置成功");
                        finish();
                        break;
                    case 4000:
                        // Session ended: prefs are wiped, all activities finished, and the login
                        // screen opened.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(SetPassWordActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(SetPassWordActivity.this, object.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure only the dialog closes; first and pws keep their values, so pressing
                // 确定 again retries the same password.
                LoadingDialog.closeLoadDialog();
            }
        });
    }
}
