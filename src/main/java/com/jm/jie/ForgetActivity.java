/*
 * Lets a user reset their login password with an SMS code. Tapping regist_getcode posts the phone
 * number with type "2" to SendSMS and starts a countdown on that control. Tapping login_go checks
 * the fields in a fixed order, then posts the phone, new password and code to FindPassword. Both
 * responses go through Paser.getKey. Status 200 reports success, 4000 clears stored preferences,
 * removes all activities and opens LoginActivity, and any other status shows the server's
 * "message" field.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Tools.TimeCount;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class ForgetActivity extends BaseActivity {

    ImageView back;
    Button login_go;
    EditText tel,code,password_again,password;
    TextView regist_getcode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.activity_forget);

        View view_state_bar = findViewById(R.id.view_state_bar);
        // Sizes the placeholder view at the top of the layout to the height that
        // getStatusBarHeight returns.
        view_state_bar.getLayoutParams().height =getStatusBarHeight();



        back=findViewById(R.id.back);
        login_go=findViewById(R.id.login_go);
        tel=findViewById(R.id.tel);
        regist_getcode=findViewById(R.id.regist_getcode);
        code=findViewById(R.id.code);
        password=findViewById(R.id.password);
        password_again=findViewById(R.id.password_again);

        // The activity itself is the listener, so all three clicks arrive in onClick and are told
        // apart by view id.
        back.setOnClickListener(this);
        login_go.setOnClickListener(this);
        regist_getcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.regist_getcode://获取验证码
                if(tel.getText().toString().equals("")){
                    ShortToast("请输入帐号");
                }else{
                    // The countdown starts as soon as the request is sent, without waiting for a
                    // response, so a send that fails or is rejected still starts it: 60000 ms in
                    // total, ticking every 1000 ms.
                    getCode();
                    TimeCount timeCount=new TimeCount(regist_getcode,60000,1000);
                    timeCount.start();
                }


                break;
            case R.id.login_go:
                // The checks run in order and only the first failure is shown. For example, a code
                // plus password "abc12" fails the length check (5 < 6) and never reaches confimPwd
                // or the match check.
                if(tel.getText().toString().equals("")){
                    ShortToast("请输入帐号");
                }else if(code.getText().toString().equals("")){
                    ShortToast("请输入验证码");
                }else if(password.getText().toString().equals("")){
                    ShortToast("请输入密码");
                }else if(password.getText().toString().length()<6 ){
                    ShortToast("密码不能低于6位");
                }else if (!UIHelper.confimPwd(password.getText().toString())){
                    ShortToast("密码格式为含字母与数字6 -20位");
                }else if(!password_again.getText().toString().equals(password.getText().toString())){
                    ShortToast("两次密码输入不一致");
                }else{
                    forget();
                }
                break;
        }
    }

    private void getCode(){
        Map<String, Object> params =  new HashMap<>();
        params.put("phone",tel.getText().toString());
        params.put("type", "2");


        RequestSever.post(ForgetActivity.this, "https://api.loanapp.example:3688/Member/SendSMS", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The body is parsed once here so its "message" field is available, and
                // Paser.getKey reads the status from the same string.
                JSONObject object =JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        ShortToast( "获取成功");
                        break;
                    case 4000:
                        // Status 4000 wipes all stored preferences and asks ActivityCollector to
                        // remove all activities before LoginActivity is started, so the user
                        // begins again from login.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ForgetActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Any status other than 200 or 4000 shows whatever text the server put in
                        // "message".
                        ShortToast( object.getString("message"));

                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are left to the base callback, and the entered form stays as it is.
                super.onError(ex, isOnCallback);

            }
        });

    }

    private void forget(){
        Map<String, Object> params =  new HashMap<>();
        params.put("phone",tel.getText().toString());
        params.put("password",password.getText().toString());
        params.put("verificationCode", code.getText().toString());


        RequestSever.post(ForgetActivity.this, "https://api.loanapp.example:3688/Member/FindPassword", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object =JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // On success the server's own message is shown and the screen closes,
                        // returning to whatever opened it.
                        ShortToast( object.getString("message"));
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ForgetActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ShortToast( object.getString("message"));
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });

    }
}
