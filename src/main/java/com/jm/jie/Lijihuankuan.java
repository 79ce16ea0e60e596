/*
 * Handles an immediate repayment. It reads the amount, the two phone numbers and an id from the
 * starting Intent, and the isall switch fills in the full amount. Pressing up loads the stored
 * live photo with Glide, turns it into a bitmap and starts the authreal face check. When the check
 * passes and a payment password exists, a bottom dialog collects the password, and HuanKuan posts
 * the transfer. After the server replies, the screen shows the server's message, returns RESULT_OK
 * and closes. The Intent values stored in onCreate are the ones HuanKuan sends later.
 */
package com.jm.jie;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.api.VideoParameter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.util.ImageUtil;
import com.jm.jie.util.ServerLogger;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.jungly.gridpasswordview.GridPasswordView;

import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Lijihuankuan extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.allmoney)
    TextView allmoney;
    @BindView(R.id.money)
    EditText money;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.isall)
    Switch isall;
    @BindView(R.id.up)
    TextView up;
    /**
     * Filled from Intent extras in onCreate; each is null if the caller did not supply that extra.
     */
    String money1 = "";
    String BorrowPhone = "";
    String LendPhone = "";
    String id = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.lijihk_activity);
        ButterKnife.bind(this);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("立即还款");
        money1 = getIntent().getStringExtra("money");
        BorrowPhone = getIntent().getStringExtra("BorrowPhone");
        LendPhone = getIntent().getStringExtra("LendPhone");
        id = getIntent().getStringExtra("id");
        allmoney.setText(money1);
        // Switching on copies the full amount into the editable field, and switching off clears
        // it; the user can still edit the field freely either way.
        isall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Reads the extra again instead of using money1; both hold the same value.
                    money.setText(getIntent().getStringExtra("money"));
                } else {
                    money.setText("");
                }
            }
        });
    }

    @OnClick({R.id.back, R.id.up})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.up:
                // The face check starts only after Glide has decoded the image, which happens
                // asynchronously; if the load fails, only a toast appears.
                Glide.with(Lijihuankuan.this).load(SharedPreferencesUtils.getString("livingPhoto", "")).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                        // If the conversion gives null, nothing further happens and no message is
                        // shown.
                        if (bitmap != null)
                            faceAuth(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        UIHelper.showToast(Lijihuankuan.this, getString(R.string.fail_info));
                    }
                });
                break;
        }
    }

    /**
     * Waits 100 ms so the dialog's view is in place before UIHelper.setObjectFunction acts on it;
     * reflection exceptions are printed and then ignored.
     */
    public void showKeyboard1(final GridPasswordView et) {
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    UIHelper.setObjectFunction(et);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }, 100L);

    }


    /**
     * 调用人脸识别
     */
    private void faceAuth(Bitmap mHeadIconBmp) {
        // Builds the order id by appending the current time in milliseconds to the stored phone
        // value (or the fallback literal). For example, stored value u1 at time 1234 ms gives
        // u11234.
        String orderId = SharedPreferencesUtils.getString("phone", "Linjinhuankuan") + new Date().getTime();
        // Logs the order id before the check starts, so the request can be matched with the result
        // logged later.
        ServerLogger.Companion.SendFaceAuthLog(Lijihuankuan.this, orderId, 200);
        AuthBuilder authBuilder = new AuthBuilder(orderId, "YOUR_AUTH_KEY", null,
                new OnResultListener() {
                    @Override
                    public void onResult(String result) {
                        // The callback ignores a reply that parses to null or has no ret_code, so
                        // the user sees nothing in that case.
                        JSONObject responseObj = JSON.parseObject(result);
                        if (responseObj != null) {
                            ServerLogger.Companion.SendFaceAuthLog(Lijihuankuan.this, result, 200);
                            if (responseObj.getString("ret_code") != null) {
                                // Any other ret_code shows the server's ret_msg as the toast.
                                if ("000000".equals(responseObj.getString("ret_code"))) {
                                    String result_auth = responseObj.getString("result_auth");
                                    String living_attack = responseObj.getJSONObject("risk_tag").getString("living_attack");
                                    // The check counts as passed only when both result_auth and
                                    // the living_attack tag under risk_tag equal these literals.
                                    if ("T".equals(result_auth) && "0".equals(living_attack)) {
                                        UIHelper.showToast(Lijihuankuan.this, "认证成功");
                                        // Without a payment password no transfer is made; the user
                                        // is sent to SetPassWordActivity instead.
                                        if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                                            // The password dialog is anchored to the bottom of the
                                            // screen, and the repayment starts only from inside
                                            // it.
                                            DialogFactory.ButtonDialog(Lijihuankuan.this, R.layout.pay_password_layout, R.style.CustomDialog, 0, Gravity.BOTTOM, 0.7f, 0.0f, new DialogFactory.DialogListener() {
                                                @Override
                                                public void OnInitViewListener(final View view, final Dialog dialog) {
                                                    GridPasswordView passwordView = (GridPasswordView) view.findViewById(R.id.password);
                                                    ImageView close = (ImageView) view.findViewById(R.id.close);
                                                    TextView forget = (TextView) view.findViewById(R.id.forget);
                                                    showKeyboard1(passwordView);
                                                    passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                                        @Override
                                                        public void onTextChanged(String psw) {

                                                        }

                                                        @Override
                                                        public void onInputFinish(String psw) {
                                                            HuanKuan(psw);
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    close.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    forget.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View view) {
                                                            // This branch is reached only when a password is
                                                            // already set, so the first target is the one
                                                            // normally opened.
                                                            if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                                                                startActivity(new Intent(Lijihuankuan.this, IdentityActivity.class));
                                                            } else {
                                                                startActivity(new Intent(Lijihuankuan.this, SetPassWordActivity.class));
                                                            }
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                }

                                            });
                                        } else {
                                            startActivity(new Intent(Lijihuankuan.this, SetPassWordActivity.class));
                                        }
                                    } else {
                                        UIHelper.showToast(Lijihuankuan.this, "认证失败");
                                    }
                                } else {
                                    String ret_msg = responseObj.getString("ret_msg");
                                    UIHelper.showToast(Lijihuankuan.this, ret_msg);
                                }
                            }
                        }
                    }
                });
        // VideoParameter is a shared instance, so the bitmap must be set on it before faceIdentify
        // is called.
        VideoParameter param = VideoParameter.getInstance();
        param.setCustomerBitmap(mHeadIconBmp);
        authBuilder.faceIdentify(Lijihuankuan.this, param);
        authBuilder.setVoiceEnable(true);
    }

    /**
     * Sends the payer and payee phones from the Intent, the amount exactly as typed in the money
     * field, a fixed tranType of 1, the password and the id; this method does not check the
     * amount.
     */
    private void HuanKuan(String psw) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("czzh", BorrowPhone);
        paramMap.put("rzzh", LendPhone);
        paramMap.put("je", money.getText().toString());
        paramMap.put("tranType", "1");
        paramMap.put("ppwd", psw);
        paramMap.put("lid", id);
        // When the reply arrives, resp_desc is shown if present, otherwise msg. In both cases the
        // screen returns RESULT_OK and closes.
        RequestSever.post(this, "https://www.lender-app.example:9595/BM/account/transferBu_ppwd.c", paramMap, new MyStringCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject dataJson = JSONObject.parseObject(result);
                if (dataJson.getString("resp_desc") != null) {
                    UIHelper.showToast(Lijihuankuan.this, dataJson.getString("resp_desc"));

                } else {
                    UIHelper.showToast(Lijihuankuan.this, dataJson.getString("msg"));

                }
                setResult(RESULT_OK);
                finish();
            }

            // On error the request only defers to the base callback; the screen stays open and no
            // result is set.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
