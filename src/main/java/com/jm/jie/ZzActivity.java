/*
 * Screen for sending money to another user. It shows the recipient's name and avatar and the
 * sender's available balance. A transfer needs a face check and then a payment password. Tapping
 * the transfer button loads the stored living photo with Glide and hands the bitmap to faceAuth,
 * which runs the face-identification SDK. On a passing result, a bottom dialog collects the
 * payment password and submitTransfer posts the request. The recipient's user id is fetched
 * asynchronously by getAccount and held in rzzh, which submitTransfer reads when it builds the
 * request. On success, the amount and serial number go back to the caller through setResult.
 */
package com.jm.jie;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.api.VideoParameter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalong.marqueeview.MarqueeView;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.ImageUtil;
import com.jm.jie.util.L;
import com.jm.jie.util.ServerLogger;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.jungly.gridpasswordview.GridPasswordView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All view fields are bound once in onCreate, and the callbacks of the asynchronous lookups write
 * into them later.
 */
public class ZzActivity extends BaseActivity {
    MarqueeView mMarqueeView;
    TextView title, right, zhuangzhang, name, keyong;
    ImageView head, back;
    EditText money, text;
    /**
     * Recipient user id taken from the "userid" extension of the recipient's IM profile. It stays
     * empty until getAccount's callback fills it, and submitTransfer sends whatever value it holds
     * at that moment.
     */
    String rzzh = "";
    /**
     * Formats today as an eight-digit year-month-day string for the jyrq field of the balance
     * query.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_zz);
        // Gives the status-bar spacer the real status bar height so the content starts below it.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        mMarqueeView = (MarqueeView) findViewById(R.id.mMarqueeView);
        // Scrolling warning text telling users never to repay by transfer through any channel, to
        // avoid being scammed.
        mMarqueeView.setText(
                "还款,切记不要通过转账(或其他渠道转账)还款,谨防上当受骗");
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        zhuangzhang = (TextView) findViewById(R.id.zhuangzhang);
        name = (TextView) findViewById(R.id.name);
        keyong = (TextView) findViewById(R.id.keyong);
        head = (ImageView) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);
        money = (EditText) findViewById(R.id.money);
        text = (EditText) findViewById(R.id.text);
        title.setText("转账");
        right.setText("转账记录");
        // The Intent must carry the recipient's "account" extra, which both getInfo and getAccount
        // read.
        getInfo();
        mMarqueeView.startScroll();
        zhuangzhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here. Parsing and the 10-unit minimum are
                // checked later in submitTransfer, after the face check and password entry.
                if (money.getText().toString().equals("")) {
                    ShortToast("请输入金额");
                } else {
                    // The face check starts only once the image stored under "livingPhoto" loads
                    // and converts to a bitmap. A failed load shows a toast instead, and a null
                    // bitmap silently does nothing.
                    Glide.with(ZzActivity.this)
                            .load(SharedPreferencesUtils.getString("livingPhoto", ""))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                                    Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                    if (bitmap != null) {
                                        faceAuth(bitmap);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    UIHelper.showToast(ZzActivity.this,
                                            getString(R.string.fail_info));
                                }
                            });
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZzActivity.this, ZhuanZhangListActivity.class));
            }
        });
        // Both calls finish asynchronously, so rzzh and the balance label are filled only when
        // their callbacks return.
        getAccount();
        balanceAction();
    }

    /**
     * Runs face identification with the given bitmap set as the customer image in the SDK
     * parameters. The JSON result arrives in onResult and decides whether the password dialog
     * opens.
     */
    private void faceAuth(Bitmap bitmap) {
        // Request number is the stored phone, or the text "Login" when none is stored, followed by
        // the epoch milliseconds. For example, phone "555" at 1000 ms gives "5551000".
        String requestNo = SharedPreferencesUtils.getString("phone", "Login") + new java.util.Date().getTime();
        // Logs the attempt under its request number before the SDK starts; the raw result is
        // logged again in onResult.
        ServerLogger.Companion.SendFaceAuthLog(this, requestNo, 200);
        AuthBuilder builder = new AuthBuilder(requestNo, "YOUR_AUTH_PUB_KEY", null, new OnResultListener() {
            @Override
            public void onResult(String result) {
                L.e("result",result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    ServerLogger.Companion.SendFaceAuthLog(ZzActivity.this, result, 200);
                    // A non-null ret_code other than "000000" shows ret_msg. A null ret_code, or a
                    // result that parses to null, shows nothing at all.
                    String is_pass = jsonObject.getString("ret_code");
                    if (is_pass != null) {
                        if ("000000".equals(is_pass)) {
                            String result_auth = jsonObject.getString("result_auth");
                            JSONObject riskTag = jsonObject.getJSONObject("risk_tag");
                            String ret = riskTag.getString("living_attack");

                            // Passes only when result_auth is "T" and the living_attack risk tag
                            // is "0"; any other combination shows the failure toast.
                            if ("T".equals(result_auth) && "0".equals(ret)) {
                                UIHelper.showToast(ZzActivity.this, "认证成功");
                                // Bottom-anchored password dialog. The listener wires its close,
                                // forgot-password and input-finished actions once the view is
                                // inflated.
                                DialogFactory.ButtonDialog(ZzActivity.this,
                                        R.layout.pay_password_layout, R.style.CustomDialog,
                                        0, Gravity.BOTTOM, 0.7f, 0.0f
                                        , new DialogFactory.DialogListener() {
                                            @Override
                                            public void OnInitViewListener(View view,
                                                    final Dialog dialog) {
                                                GridPasswordView et = (GridPasswordView) view.findViewById(
                                                        R.id.password);
                                                ImageView close = (ImageView) view.findViewById(
                                                        R.id.close);
                                                TextView forget = (TextView) view.findViewById(
                                                        R.id.forget);
                                                // Focuses the password grid after a short post
                                                // delay, once the dialog is on screen.
                                                showKeyboard1(et);
                                                close.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                forget.setOnClickListener(
                                                        new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // With a payment password already set, forgetting it
                                                                // leads to identity verification; otherwise it leads
                                                                // to setting one. Either way the dialog closes.
                                                                if (SharedPreferencesUtils.getBoolean(
                                                                        "IsSetPaymentPwd", false)) {
                                                                    startActivity(new Intent(
                                                                            ZzActivity.this,
                                                                            IdentityActivity.class));
                                                                } else {
                                                                    startActivity(new Intent(
                                                                            ZzActivity.this,
                                                                            SetPassWordActivity.class));
                                                                }
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                et.setOnPasswordChangedListener(
                                                        new GridPasswordView.OnPasswordChangedListener() {
                                                            @Override
                                                            public void onTextChanged(
                                                                    String psw) {
                                                            }

                                                            @Override
                                                            public void onInputFinish(
                                                                    String psw) {
                                                                // Submits as soon as the grid reports the input is
                                                                // finished. The dialog closes at once, before the
                                                                // server replies, so the outcome is only shown by
                                                                // the toast in submitTransfer.
                                                                submitTransfer(psw);
                                                                dialog.dismiss();
                                                            }
                                                        });
                                            }
                                        });
                            } else {
                                UIHelper.showToast(ZzActivity.this, "认证失败");
                            }
                        } else {
                            String errorMessage = jsonObject.getString("ret_msg");
                            UIHelper.showToast(ZzActivity.this, errorMessage);
                        }
                    }
                }
            }
        });
        // Takes the SDK's default configuration instance and replaces only the reference image.
        VideoParameter parameter = VideoParameter.getInstance();//获取默认配置
        parameter.setCustomerBitmap(bitmap);
        builder.faceIdentify(this, parameter);
        //其他配置不变，打开语音指令
        builder.setVoiceEnable(true);
    }

    /**
     * Same lookup as getInfo, but keeps only the "userid" extension, and only when exactly one
     * profile comes back. Failures and exceptions leave rzzh unchanged.
     */
    private void getAccount() {
        List<String> accounts = new ArrayList<>();
        accounts.add(getIntent().getStringExtra("account"));
        NIMClient.getService(UserService.class)
                .fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param.size() == 1) {
                            rzzh = param.get(0).getExtensionMap().get("userid").toString();
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }

    /**
     * Opens the soft keyboard on the grid after 300 ms, scheduled on a Timer thread.
     */
    public void showKeyboard(final GridPasswordView et) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                et.setFocusable(true);
                et.setFocusableInTouchMode(true);
                et.requestFocus();
                InputMethodManager m = (InputMethodManager) et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // 获取InputMethodManager，并显示软键盘
                m.showSoftInput(et, 0);
            }
        }, 300);
    }

    /**
     * Waits 100 ms on the view's own message queue, then hands the grid to
     * UIHelper.setObjectFunction. Any reflection exceptions it throws are only printed.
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
        }, 100);
    }

    /**
     * Queries the sender's balance for today by phone and date. A resp_code of "0000" shows the
     * first result's ca_balance. A code of "4000" clears stored preferences, closes all activities
     * and returns to login. Any other code is ignored.
     */
    private void balanceAction() {
        Map<String, Object> map = new HashMap<>();
        map.put("zh", SharedPreferencesUtils.getString("phone", ""));
        map.put("jyrq", format.format(new Date()));
        RequestSever.post(this, "https://www.payments.example:9595/BM/query/balanceAction.c", map, new MyStringCallback<String>() {

            @Override public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject json = JSON.parseObject(result);
                switch (json.getString("resp_code")) {
                    case "0000":
                        ArrayList<Map<String, String>> maps = JSON.parseObject(
                                json.getString("results"),
                                new TypeReference<ArrayList<Map<String, String>>>() {
                                });
                        // An empty or missing results list leaves the balance label unchanged.
                        if (maps != null && maps.size() != 0) {
                            keyong.setText("可用余额: " + maps.get(0).get("ca_balance"));
                        }
                        break;
                    case "4000":
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ZzActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 转账提交
     */
    private void submitTransfer(String psw) {
        double amount;
        try {
            // Non-numeric input becomes -1, so it gets the same prompt as an empty field. For
            // example, "abc" gives -1 and is rejected, while "9.5" passes the first check but
            // fails the 10 minimum.
            amount = Double.parseDouble("" + money.getText());
        } catch (NumberFormatException e) {
            amount = -1;
        }
        if(("" + money.getText()).equals("") || amount < 0) {
            ShortToast("请输入金额");
            return ;
        }else if(amount < 10){
            ShortToast("最低转账10元");
            return ;
        }

        Map<String, Object> mapParam = new HashMap<>();
        /**
         * 转出账号
         */
        mapParam.put("czzh", SharedPreferencesUtils.getString("phone", ""));
        /**
         * 转入账号
         */
        mapParam.put("rzzh", rzzh);
        /**
         * 金额(转账金额最低10元)
         */
        mapParam.put("je", "" + money.getText());
        /**
         * 备注信息(可空)
         */
        if(!text.getText().toString().equals(""))
            mapParam.put("rem", "" + text.getText());
        /**
         * 转账类型
         */
        mapParam.put("tranType", "6");
        mapParam.put("ppwd", psw);
        // The amount is sent as the typed text, not the parsed double, so "10.50" goes out exactly
        // as typed.
        RequestSever.post(this,
                "https://www.payments.example:9595/BM/account/transferBu_ppwd.c", mapParam, new MyStringCallback<String>() {

                    @Override public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The loading dialog is closed whether the request succeeds or fails.
                        LoadingDialog.closeLoadDialog();
                        JSONObject json = JSON.parseObject(result);
                        // Shows resp_desc, or msg when resp_desc is absent.
                        if(json.getString("resp_desc") != null){
                            UIHelper.showToast(ZzActivity.this, json.getString("resp_desc"));
                        } else{
                            UIHelper.showToast(ZzActivity.this, json.getString("msg"));
                        }
                        // On "0000", the amount text and mchnt_txn_ssn go back to the starting
                        // activity and the screen closes. Other codes keep the screen open so the
                        // user can retry.
                        if(json.getString("resp_code").equals("0000")){
                            Intent intent = new Intent();
                            intent.putExtra("money","" + money.getText());
                            intent.putExtra("id",json.getString("mchnt_txn_ssn"));
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    }

                    @Override public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        LoadingDialog.closeLoadDialog();
                    }
                });
    }

    /**
     * The marquee scrolls only while the screen is visible; onStart restarts what onStop stopped.
     */
    @Override protected void onStart() {
        super.onStart();
        mMarqueeView.startScroll();
    }

    @Override protected void onStop() {
        super.onStop();
        mMarqueeView.stopScroll();
    }

    /**
     * Shows the recipient's display name and avatar when a non-empty name exists, otherwise the
     * raw account with no avatar. Failures leave the labels as laid out.
     */
    private void getInfo() {
        List<String> accounts = new ArrayList<>();
        accounts.add(getIntent().getStringExtra("account"));
        NIMClient.getService(UserService.class)
                .fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param.size() > 0) {
                            if (param.get(0).getName() != null && !param.get(0).getName()
                                    .equals("")) {
                                name.setText("" + param.get(0).getName());
                                ImagexUtils.setImg(head, param.get(0).getAvatar());
                            } else {
                                name.setText(param.get(0).getAccount());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
    }
}
