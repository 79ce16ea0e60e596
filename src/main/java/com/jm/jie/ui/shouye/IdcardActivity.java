/*
 * Runs the identity check screen. Tapping any of the three images starts a face and ID-card
 * capture through AuthBuilder; its JSON result fills the name, ID number and start_card text,
 * loads the three returned image URLs, stores name and card number in shared preferences, and
 * records result_auth and living_attack. The submit button goes ahead only when a name is showing
 * and those two values are "T" and "0". It then shows a loading dialog and calls IdentityAuth,
 * which posts the six collected values plus the stored phone and acts on the code in the reply. A
 * capture must therefore finish before submit, because the capture callback is what fills args and
 * both check fields.
 */
package com.jm.jie.ui.shouye;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.bumptech.glide.Glide;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.Xutils.HttpRequest;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IdcardActivity extends BaseActivity {

    private String authKey = "YOUR_AUTH_KEY";

    /**
     * Passed to AuthBuilder as its notify argument; nothing here assigns it, so it stays null.
     */
    private String urlNotify = null;
    /**
     * Overwritten only when a capture result has a non-empty result_auth, and submit requires it
     * to equal "T".
     */
    String result_auth;
    /**
     * Read from the capture result's risk_tag object, and submit requires it to equal "0".
     */
    String living_attack;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_tijiao)
    TextView tv_tijiao;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.iv_3)
    ImageView iv_3;
    /**
     * Six slots in a fixed order, read by index in IdentityAuth: 0 name, 1 ID number, 2 sex flag,
     * 3 front card URL, 4 back card URL, 5 live photo URL. Entries stay null until a capture
     * returns an id_no.
     */
    String[] args;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting both as empty strings makes the submit check fail until a capture result
        // supplies real values.
        result_auth="";
        living_attack="";
        fullScreen(this, false);
        setContentView(R.layout.idcard_activity);
        ButterKnife.bind(this);
        // The spacer view takes the status bar's height so the title is laid out below the status
        // bar.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("身份认证");
        args=new String[6];
    }

    @OnClick({R.id.ic_back, R.id.tv_tijiao})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.tv_tijiao:
                // tv_1 is set only by a capture result that has an id_no, so an empty name means
                // no capture has succeeded yet.
                if (StringUtil.isEmpty(tv_1.getText().toString())){
                    UIHelper.showToast(this,"请先进行身份认证");
                    return;
                }
                // For example, result_auth "T" with living_attack "0" submits, while "T" with "1",
                // or a result_auth never set (still ""), shows the failure toast.
                if("T".equals(result_auth)&&"0".equals(living_attack)){
                    // IdentityAuth's success and error callbacks both close this dialog.
                    LoadingDialog.getInstance(this).showLoadDialog("");
                    IdentityAuth(args);
                }else {
                    UIHelper.showToast(this, "身份认证相似度过低，认证失败！");
                }

                break;
        }
    }

    @OnClick({R.id.iv_1, R.id.iv_2, R.id.iv_3})
    public void Onclick() {
        // The order number is "demo_" plus the current epoch milliseconds, so two taps get
        // different numbers only if they fall in different milliseconds.
        String out_order_no = "demo_" + new Date().getTime();

        new AuthBuilder(out_order_no, authKey, urlNotify, new OnResultListener() {
            @Override
            public void onResult(String result) {
                L.e("result",result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null){
                    // A result without id_no counts as a failed capture, and its ret_msg is shown
                    // instead.
                    if (jsonObject.getString("id_no")!=null){
                        tv_1.setText(jsonObject.getString("id_name"));
                        tv_2.setText(jsonObject.getString("id_no"));
                        // start_card is only displayed; it is not put into args and is not sent to
                        // the server.
                        tv_3.setText(jsonObject.getString("start_card"));
                        args[0]=jsonObject.getString("id_name");
                        args[1]=jsonObject.getString("id_no");
                        args[2]=jsonObject.getString("flag_sex");
                        args[3]=jsonObject.getString("url_frontcard");
                        args[4]=jsonObject.getString("url_backcard");
                        args[5]=jsonObject.getString("url_photoliving");
                        Glide.with(IdcardActivity.this).load(args[3]).into(iv_1);
                        Glide.with(IdcardActivity.this).load(args[4]).into(iv_2);
                        Glide.with(IdcardActivity.this).load(args[5]).into(iv_3);
                        // Name and card number are saved here, before the server has accepted
                        // them.
                        SharedPreferencesUtils.commitString("CardNo",args[1]);
                        SharedPreferencesUtils.commitString("Name",args[0]);
                        // An empty result_auth leaves the earlier value in place, so a previous
                        // "T" survives a later capture that lacks one.
                        if (StringUtils.isNotEmpty(jsonObject.getString("result_auth"))){
                            result_auth=jsonObject.getString("result_auth");
                        }
                        JSONObject riskTag=jsonObject.getJSONObject("risk_tag");
                        // Unlike result_auth, living_attack is always replaced by the latest
                        // capture's value.
                        living_attack=riskTag.getString("living_attack");
                    }else {
                        ShortToast(jsonObject.getString("ret_msg"));
                    }
                }
            }
        }).faceAuth(this);

    }
    /**
     * Sends two requests. The first is a GET carrying the ID number and stored phone in its query
     * string. The second is a POST of all six args plus the phone, and only the POST's callbacks
     * close the dialog or change the screen.
     */
    private void IdentityAuth(String[] args) {
        HashMap params = new HashMap<>();
        HttpRequest.Get("https://api.lender.example:9595/udcredityhy/udcredityhy?id_number=" + args[1] + "&phoneNumber=" + SharedPreferencesUtils.getString("phone", ""), params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
            }
        });
        // The map keys follow the args order: name, cardNo, sex, cardFront, cardBack, livingPhoto.
        Map<String, Object> params4 = new HashMap<>();
        params4.put("phone", SharedPreferencesUtils.getString("phone", ""));
        params4.put("name", args[0]);
        params4.put("cardNo", args[1]);
        params4.put("sex", args[2]);
        params4.put("cardFront", args[3]);
        params4.put("cardBack", args[4]);
        params4.put("livingPhoto", args[5]);

        RequestSever.post(IdcardActivity.this, "https://api.lender.example:3688/Member/IdentityAuth", params4, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                super.onSuccess(jsonStr);
                LoadingDialog.closeLoadDialog();
                L.e(jsonStr);
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                // The switch acts on the status code that Paser extracts from the reply.
                int key = Paser.getKey(jsonStr);
                switch (key) {
                    case 200:
                        // Setting IsIdentityPass and returning RESULT_OK let other screens and a
                        // caller that started this one for a result see the pass.
                        SharedPreferencesUtils.commitBoolean("IsIdentityPass", true);
                        UIHelper.showToast(IdcardActivity.this, "认证成功");
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 4000:
                        // Session invalid: clear stored data and go back to login
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(IdcardActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:

                        // Any other code shows the reply's message field, and the screen stays
                        // open so the user can submit again.
                        UIHelper.showToast(IdcardActivity.this, jsonObject.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // After a network error only the dialog closes, so the user stays on the screen
                // with args intact and can retry.
                LoadingDialog.closeLoadDialog();
            }
        });


    }

}
