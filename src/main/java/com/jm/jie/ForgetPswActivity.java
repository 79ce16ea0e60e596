/*
 * Collects a 6-digit payment password and posts it, together with identity details, to
 * ForgetPaymentPwd. The PasswordInputEdt listener copies each completed entry into pws, and the
 * confirm control sends only when pws holds exactly 6 characters. The status from Paser.getKey
 * decides the outcome. Status 200 shows success and closes, 4000 clears preferences, removes all
 * activities and opens LoginActivity, and any other status shows the server message.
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
 * Sets a new 6-digit payment password. The cardholder comes from stored preferences; ID number,
 * card number and both codes come from the launching Intent.
 */
public class ForgetPswActivity extends BaseActivity {

    ImageView back;
    TextView title,sure;

    PasswordInputEdt password;
    /**
     * Holds the value last reported by onInputOver. It stays "" until the widget reports a
     * finished entry, so tapping confirm before then shows the 6-digit prompt.
     */
    String pws="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_psw);

        back=findViewById(R.id.back);
        title=findViewById(R.id.title);
        password=findViewById(R.id.password);
        sure=findViewById(R.id.sure);
        title.setText("设置6位数支付密码");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        password.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String pwd) {
                pws=pwd;
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length test alone would also reject "". Any other length, such as "12345" (5
                // characters), gets the same prompt.
                if(pws.equals("")||(pws.length()!=6)){
                    ShortToast("请输入6位数字密码");
                }else{
                    updata();
                }

            }
        });
    }


    private void updata() {
        Map<String, Object> params = new HashMap<>();
        // The phone and cardholder name come from preferences and default to "" when nothing is
        // stored. The other identity fields are read from the launching Intent at send time and
        // are null if that extra was not supplied.
        params.put("phone",  SharedPreferencesUtils.getString("phone", ""));
        params.put("cardholder", SharedPreferencesUtils.getString("Name", ""));/// 持卡人姓名
        params.put("idNumber",  getIntent().getStringExtra("idNumber"));///身份证号码
        params.put("cardNumber", getIntent().getStringExtra("cardNumber"));///银行卡号
        params.put("smsCode", getIntent().getStringExtra("smsCode"));///短信验证码
        params.put("graphCode", getIntent().getStringExtra("graphCode"));///图形验证码
        params.put("paymentPwd", pws);////支付密码



        RequestSever.post(ForgetPswActivity.this, "https://api.loanapp.example:3688/Member/ForgetPaymentPwd", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Both the success and the error callbacks close the shared loading dialog before
                // doing anything else.
                LoadingDialog.closeLoadDialog();
                JSONObject object =JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        ShortToast( "设置成功");
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ForgetPswActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Unlike the other branches, this one shows the server message through
                        // UIHelper.showToast with this activity as the context.
                        UIHelper.showToast(ForgetPswActivity.this,  object.getString("message"));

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
