/*
 * Screen where a signed-in user confirms identity by entering an ID number, a bank card number and
 * an SMS code. On start it shows the stored name, loads an image code for the stored phone, and
 * fetches the bank card list to display the first card. The send-code view requests an SMS. The
 * confirm view validates three inputs, posts them with the stored phone and name, and on success
 * opens ForgetPswActivity carrying the entered values. Each request treats status 200 as success,
 * handles 4000 by clearing stored preferences and all activities and returning to LoginActivity,
 * and toasts the server message for other statuses.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Tools.TimeCount;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.adapter.BankAdapter;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.CodeUtils;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IdentityActivity extends BaseActivity {

    ImageView back, bankimg;

    /**
     * code receives the ID number and phonecode the SMS code, matching the prompts UpSure shows
     * when they are empty.
     */
    EditText code, phonecode,
            /**
             * 银行卡号
             */
            bankcode, img_code;

    /**
     * Container into which ImgCode inserts the image-code picture; tapping it loads a fresh
     * picture.
     */
    LinearLayout imgcode;

    TextView title, sendcode, sure, account, name;
    CodeUtils mCodeUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_identity);
        // Sizes the spacer view to the status bar height so the content starts below the bar after
        // fullScreen.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();

        mCodeUtils = CodeUtils.getInstance();

        back = findViewById(R.id.back);
        bankimg = findViewById(R.id.bankimg);
        title = findViewById(R.id.title);
        sendcode = findViewById(R.id.sendcode);
        sure = findViewById(R.id.sure);
        account = findViewById(R.id.account);
        name = findViewById(R.id.name);
        code = findViewById(R.id.code);
        bankcode = findViewById(R.id.bankcode);
        phonecode = findViewById(R.id.phonecode);
        img_code = findViewById(R.id.img_code);
        imgcode = findViewById(R.id.imgcode);

        // The name is read from preferences under key Name, and UpSure sends the same value as
        // cardholder.
        name.setText(SharedPreferencesUtils.getString("Name", ""));

        title.setText("身份验证");
        // The activity itself is the listener, so all four clicks arrive in onClick, which
        // dispatches by view id.
        imgcode.setOnClickListener(this);
        back.setOnClickListener(this);
        sendcode.setOnClickListener(this);
        sure.setOnClickListener(this);
        // ImgCode uses imgcode, so it must run after the lookups above.
        ImgCode();

        getBankList();
    }

    /**
     * Fetches the user's cards and shows only the first one; an empty or missing list leaves the
     * account text and bank icon unchanged.
     */
    private void getBankList() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, "https://www.loanapp.example:3688/Member/BankCardList", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog is closed on both the success and the error path of this
                // request.
                LoadingDialog.closeLoadDialog();
                JSONObject jsons = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        List<Map<String, String>> maps = JSON.parseObject(jsons.getString("data"), new TypeReference<ArrayList<Map<String, String>>>() {
                        });
                        if (maps == null || maps.size() == 0) {
                            return;
                        } else {
                            // Shows the bank name plus the last four characters of the card
                            // number, e.g. BankName A with BankCard 6222000011112222 gives
                            // A(2222).
                            account.setText(maps.get(0).get("BankName") + "(" + maps.get(0).get("BankCard").substring(maps.get(0).get("BankCard").length() - 4, maps.get(0).get("BankCard").length()) + ")");
                            BankAdapter.Bbank(maps.get(0).get("BankName"), bankimg);
                        }
                        break;
                    case 4000:
                        // Status 4000 wipes all stored preferences, closes every tracked activity
                        // and starts LoginActivity; finish also ends this screen.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(IdentityActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(IdentityActivity.this, jsons.getString("message"));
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

    /**
     * Clearing the container first keeps repeated taps from stacking images, and a fresh ImageView
     * stretched with FIT_XY fills it; the picture request carries the stored phone as a query
     * parameter.
     */
    private void ImgCode() {
        imgcode.removeAllViews();
        String imgurl = "https://www.loanapp.example:3688/Member/GrapheCode?phone=" + SharedPreferencesUtils.getString("phone", "");
        LinearLayout.LayoutParams Image_Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        ImageView iv = new ImageView(this);

        iv.setScaleType(ImageView.ScaleType.FIT_XY);

        ImagexUtils.setImg(iv, imgurl);

        imgcode.addView(iv, Image_Params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.imgcode:
                ImgCode();
                break;
            case R.id.sendcode:
                getCode();
                break;
            case R.id.sure:
                UpSure();
                break;
        }
    }

    /**
     * Checks the ID number, then the card number, then the SMS code, and stops at the first empty
     * one; getText() + "" turns each Editable into a String for the comparison.
     */
    private void UpSure() {

        if ((code.getText() + "").equals("")) {
            ShortToast("请输入身份证!");
            return;
        } else if ((bankcode.getText() + "").equals("")) {
            ShortToast("请输入账户银行卡号!");
            return;
        } else if ((phonecode.getText() + "").equals("")) {
            ShortToast("请输入验证码!");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        params.put("cardholder", SharedPreferencesUtils.getString("Name", ""));
        params.put("idNumber", code.getText() + "");
        params.put("cardNumber", bankcode.getText() + "");
        params.put("smsCode", phonecode.getText() + "");
        // This screen always sends paymentPwd as an empty string.
        params.put("paymentPwd", "");

        RequestSever.post(this, "https://www.loanapp.example:3688/Member/ForgetPaymentPwd", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject jsons = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // Success reads the inputs again, so ForgetPswActivity receives their
                        // current text, including img_code, which is neither checked nor sent in
                        // the request above.
                        startActivity(new Intent(IdentityActivity.this, ForgetPswActivity.class)
                                .putExtra("idNumber",code.getText() + "")
                                .putExtra("cardNumber",bankcode.getText() + "")
                                .putExtra("smsCode",phonecode.getText() + "")
                                .putExtra("graphCode",img_code.getText() + ""));
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(IdentityActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(IdentityActivity.this, jsons.getString("message"));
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

    /**
     * Requests an SMS code for the stored phone; unlike the other two requests, this one never
     * closes the loading dialog.
     */
    private void getCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        params.put("type", "3");
        RequestSever.post(this, "https://www.loanapp.example:3688/Member/SendSMS", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsons = JSON.parseObject(result);

                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        ShortToast("获取成功");
                        // Only a successful send starts TimeCount on the send-code view, with
                        // 60000 ms and 1000 ms as its arguments; a failed send leaves the view
                        // untouched.
                        new TimeCount(sendcode, 60000, 1000).start();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(IdentityActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ShortToast(jsons.getString("message"));
                        break;
                }
            }

            // Errors are only passed to the base callback, and nothing is shown here.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
