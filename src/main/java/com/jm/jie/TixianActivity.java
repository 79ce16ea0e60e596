/*
 * Lets the user withdraw part of an available balance. The balance arrives as the "money" extra
 * and is kept as the string yue1, which the all shortcut copies into the amount field and which
 * Onclick checks the amount against. A valid amount triggers CheckCanTiXian; when the server
 * allows it, a WebActivity opens with the account and amount under request code 1002. When that
 * screen returns RESULT_OK, balanceAction queries the current balance and replaces yue1. Leaving
 * by the back button or the back key finishes with RESULT_OK.
 */
package com.jm.jie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.api.VideoParameter;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TixianActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_money)
    EditText et_money;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_all)
    TextView tv_all;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.chongzhi)
    TextView chongzhi;
    /**
     * Kept as a string so it can be shown and copied into the input unchanged; it is parsed only
     * when an amount is checked.
     */
    String yue1="0.00";
    /**
     * Formats the current date as eight digits, year then month then day, for the jyrq parameter
     * in balanceAction.
     */
    SimpleDateFormat format=new SimpleDateFormat("yyyyMMdd");
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_tixian);ButterKnife.bind(this);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("提现");
        // The intent's "money" extra is the limit used by tv_all and by the upper-bound check
        // until balanceAction reloads it.
        yue1=getIntent().getStringExtra("money");
        tv_money.setText("可提现金额 "+yue1);
        // The estimated arrival shown is the current time plus two hours, formatted as
        // year-month-day hour:minute; nothing here reads it from the server.
        Calendar calendar=Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY,2);
        tv_time.setText("预计到账时间  "+ UIHelper.formatTime(new SimpleDateFormat("yyyy-MM-dd HH:mm"),calendar.getTimeInMillis()));
    }
    /**
     * Handles back, the all shortcut and the withdraw button; the binding class routes clicks on
     * all three ids here.
     */
    @OnClick({R.id.back, R.id.chongzhi,R.id.tv_all})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.tv_all:
                et_money.setText(yue1);
                break;
            case R.id.chongzhi:
                // The button is disabled while the input is checked and re-enabled on every exit
                // path, including the passing one, before the network check starts.
                chongzhi.setEnabled(false);
                if(! StringUtils.isNotEmpty(et_money.getText().toString())){
                    UIHelper.showToast(TixianActivity.this,"请输入金额");
                    chongzhi.setEnabled(true);
                    return;
                }
                // Checks run in order: empty, not a number, above the balance, below 10. An amount
                // equal to the balance or to 10 passes.
                double amount;
                try {
                    amount = Double.parseDouble(et_money.getText().toString());
                } catch (NumberFormatException e) {
                    UIHelper.showToast(TixianActivity.this,"请输入金额");
                    chongzhi.setEnabled(true);
                    return;
                }
                // yue1 must parse as a number here. With yue1 "50.00", an input of "60" is
                // rejected as above the balance, "8" as below 10, and "50" goes on to
                // CheckCanTiXian.
                if(amount>Double.parseDouble(yue1)){
                    UIHelper.showToast(TixianActivity.this,"输入金额不能大于总余额");
                    chongzhi.setEnabled(true);
                    return;
                }
                if(amount<Double.parseDouble("10.00")){
                    UIHelper.showToast(TixianActivity.this,"输入金额不能小于10元");
                    chongzhi.setEnabled(true);
                    return;
                }
                chongzhi.setEnabled(true);
                CheckCanTiXian();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A balance reload happens only when the withdrawal page started with code 1002 ends with
        // RESULT_OK; other results are ignored.
        if(RESULT_OK==resultCode&&requestCode==1002){
            LoadingDialog.getInstance(this).showLoadDialog("");
            balanceAction();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button so the caller sees RESULT_OK either way. false is returned for
        // every key, back included.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
        }
        return false;
    }
    /**
     * Asks the server whether the stored account may withdraw. On "0000" it builds the withdrawal
     * page URL from the stored phone and the raw field text, not the parsed amount, and opens it
     * for a result. Any other code shows resp_desc. The loading dialog is closed on success and on
     * error.
     */
    private void CheckCanTiXian(){
        Map<String, Object> map=new HashMap<>();
        map.put("zh", SharedPreferencesUtils.getString("phone",""));
        RequestSever.post(this, "https://www.lender.example:9595/BM/app/app500003_check.c", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject jsonObject= JSON.parseObject(result);
                // resp_code must be present, because a switch on a null string throws
                // NullPointerException.
                switch (jsonObject.getString("resp_code")){
                    case "0000":
                        String url="https://www.lender.example:9595/BM/app/app500003.c?zh="+SharedPreferencesUtils.getString("phone","")+"&amt="+et_money.getText().toString();
                        Intent intent = new Intent(TixianActivity.this, WebActivity.class);
                        intent.putExtra("title", "提现");
                        intent.putExtra("url", url);
                        chongzhi.setEnabled(true);
                        startActivityForResult(intent,1002);
                        break;
                    default:
                        String respDesc=jsonObject.getString("resp_desc");
                        Toast.makeText(TixianActivity.this, respDesc, Toast.LENGTH_SHORT).show();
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
     * Runs face verification with the given bitmap as the reference image. The listener accepts
     * only ret_code "000000" with result_auth "T" and risk_tag.living_attack "0". It then opens
     * the same withdrawal page as CheckCanTiXian under code 1002. Other outcomes show a toast. A
     * "000000" response must carry a risk_tag object before living_attack can be read.
     */
    private void faceAuth(Bitmap customBitmap) {

        // Appending the current time in milliseconds makes userId differ on each call.
        String userId = "demo_" + new Date().getTime();//请替换成商家自己的userId
        String appId = "YOUR_APP_ID";//请替换成商家自己的appId

        AuthBuilder authBuilder = new AuthBuilder(userId, appId, null, new OnResultListener() {
            @Override
            public void onResult(String msg) {

                JSONObject jsStr = JSON.parseObject(msg);

                // A response that fails to parse, or that lacks ret_code, shows no toast at all.
                if (jsStr != null && jsStr.getString("ret_code") != null) {
                    String retCode = jsStr.getString("ret_code");
                    if ("000000".equals(retCode)) {
                        final String resultAuth = jsStr.getString("result_auth");
                        JSONObject riskTag = jsStr.getJSONObject("risk_tag");
                        String living_attack = riskTag.getString("living_attack");

                        if ("T".equals(resultAuth) && "0".equals(living_attack)) {

                            UIHelper.showToast(TixianActivity.this, "认证成功");
                            String url="https://www.lender.example:9595/BM/app/app500003.c?zh="+SharedPreferencesUtils.getString("phone","")+"&amt="+et_money.getText().toString();
                            Intent intent = new Intent(TixianActivity.this, WebActivity.class);
                            intent.putExtra("title", "提现");
                            intent.putExtra("url", url);
                            chongzhi.setEnabled(true);
                            startActivityForResult(intent,1002);
                        } else {

                            UIHelper.showToast(TixianActivity.this, "认证失败");
                        }
                    } else {
                        //SDK验证失败
                        String retMsg = jsStr.getString("ret_msg");//错误描述
                        UIHelper.showToast(TixianActivity.this, retMsg);
                    }
                }
            }
        });

        VideoParameter param = VideoParameter.getInstance(); // 初始化视频认证对象
        param.setCustomerBitmap(customBitmap);//用于核对本人信息

        authBuilder.faceIdentify(this, param);//人脸识别

        //是否启用录音
        authBuilder.setVoiceEnable(true);
    }
    /**
     * Reloads the balance for the stored account and the current date. Only the first entry of
     * results is read, and only when it has ca_balance; a missing or empty list leaves yue1 and
     * tv_money unchanged. "4000" clears preferences, calls ActivityCollector.removeAllActivity and
     * opens login.
     */
    private void balanceAction(){
        Map<String, Object> map=new HashMap<>();
        map.put("zh", SharedPreferencesUtils.getString("phone",""));
        map.put("jyrq", format.format(new Date()));
        RequestSever.post(this, "https://www.lender.example:9595/BM/query/balanceAction.c", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject jsonObject= JSON.parseObject(result);
                switch (jsonObject.getString("resp_code")){
                    case "0000":
                        ArrayList<Map<String, String>> response = JSON.parseObject(jsonObject.getString("results"),
                                new TypeReference<ArrayList<Map<String, String>>>() {
                                });
                        // yue1 takes the reloaded balance, so tv_all and the upper-bound check use
                        // it too. Codes other than "0000" and "4000" are ignored.
                        if(response!=null&&response.size()!=0&&response.get(0).get("ca_balance")!=null){
                            yue1=response.get(0).get("ca_balance");
                            tv_money.setText("可提现金额 "+yue1);
                        }
                        break;
                    case "4000":
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(TixianActivity.this,LoginActivity.class));
                        TixianActivity.this.finish();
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
