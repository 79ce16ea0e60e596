/*
 * Shows an arbitration request for one loan. The loan id, the name and the avatar come from Intent
 * extras and fill the header. getLoanArbiDetail then posts the token and id and fills the loan
 * fields, the fee amt and three document URLs from the reply. The confirm row opens a bottom
 * dialog with a grid password view. When every cell is filled, shenqingzhongcai posts the loan id,
 * phone, password and amt. On success it opens ZhongCaiActivity. amt and the URLs are shared
 * state: the detail reply writes them and later clicks read them, so clicks made before a code 200
 * reply see "" or null.
 */
package com.jm.jie;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.jungly.gridpasswordview.GridPasswordView;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every view and the click handlers are set up in onCreate. Network results come back through
 * MyStringCallback and update these fields afterwards.
 */
public class WeiTuoZhongCaiActivity extends BaseActivity {

    TextView title,titledetail,name,yuqijine,chujielilv,yuqitianshu,xieyibianhao,shoufei;
    RelativeLayout shenqingshu,tishi,jifeibiaozhun;
    LinearLayout queren;
    ImageView back,head;
    View yuanquan1,yuanquan2;
    /**
     * Only amt gets an initial value. id, name1 and avatar stay null until onCreate reads the
     * extras, and amt stays "" until a detail reply with code 200 arrives.
     */
    String id,name1,avatar,amt ="";
    /**
     * Holds the "data" object of the last detail reply whose code was 200. It is null before that.
     */
    JSONObject loanArbiDetail;
    /**
     * These three URLs are set only by a code 200 detail reply. The three link rows pass them as
     * the "url" extra, so an early tap passes null.
     */
    String applicationUrl,costTipUrl,riskTipUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        id = getIntent().getStringExtra("id");
        name1 = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        setContentView(R.layout.activity_weituo_zhongcai);
        // Sizes the placeholder view to the status bar height from BaseActivity, so the layout
        // below it starts under the bar.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title = (TextView) findViewById(R.id.title);
        titledetail = (TextView) findViewById(R.id.titledetail);
        name = (TextView) findViewById(R.id.name);
        yuqijine = (TextView) findViewById(R.id.yuqijine);
        chujielilv = (TextView) findViewById(R.id.chujielilv);
        yuqitianshu = (TextView) findViewById(R.id.yuqitianshu);
        xieyibianhao = (TextView) findViewById(R.id.xieyibianhao);
        shoufei = (TextView) findViewById(R.id.shoufei);
        shenqingshu = (RelativeLayout) findViewById(R.id.shenqingshu);
        tishi = (RelativeLayout) findViewById(R.id.tishi);
        jifeibiaozhun = (RelativeLayout) findViewById(R.id.jifeibiaozhun);
        queren = (LinearLayout) findViewById(R.id.queren);
        back = (ImageView) findViewById(R.id.back);
        head = (ImageView) findViewById(R.id.head);
        yuanquan1 = findViewById(R.id.yuanquan1);
        yuanquan2 = findViewById(R.id.yuanquan2);
        // bringToFront moves each circle to the top of its parent's drawing order, so it draws
        // over any sibling that overlaps it.
        yuanquan1.bringToFront();
        yuanquan2.bringToFront();
        title.setText("委托仲裁");
        titledetail.setText("选择对"+name1+"进行委托仲裁");
        name.setText(name1);
        // The name and avatar come straight from the extras. They are not taken from the detail
        // reply.
        ImagexUtils.setHead(head,avatar);

        // The request is asynchronous. The listeners below are attached at once, while the loan
        // fields keep their layout text until the reply lands.
        getLoanArbiDetail();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The password dialog opens on every tap, whether or not the detail reply has arrived, so
        // amt may still be "".
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //输入交易密码
                DialogFactory.ButtonDialog(WeiTuoZhongCaiActivity.this, R.layout.pay_password_layout, R.style.CustomDialog, 0, Gravity.BOTTOM,
                        0.7f, 0f, new DialogFactory.DialogListener() {
                            @Override
                            public void OnInitViewListener(View view, final Dialog dialog) {
                                GridPasswordView password = view.findViewById(R.id.password);
                                ImageView close = view.findViewById(R.id.close);
                                TextView forget = view.findViewById(R.id.forget);
                                // Called through showKeyboard1, so the password view is handled
                                // 100 ms after the dialog's views are set up.
                                showKeyboard1(password);
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                forget.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The stored "IsSetPaymentPwd" flag picks the route. If a
                                        // payment password exists, "forget" goes to
                                        // IdentityActivity; otherwise it goes to
                                        // SetPassWordActivity. The dialog closes either way.
                                        if(SharedPreferencesUtils.getBoolean("IsSetPaymentPwd",false)){
                                            startActivity(new Intent(WeiTuoZhongCaiActivity.this,IdentityActivity.class));
                                        }else{
                                            startActivity(new Intent(WeiTuoZhongCaiActivity.this,SetPassWordActivity.class));
                                        }
                                        dialog.dismiss();
                                    }
                                });
                                password.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                    @Override
                                    public void onTextChanged(String text) {

                                    }
                                    @Override
                                    public void onInputFinish(String psw) {
                                        LoadingDialog.getInstance(WeiTuoZhongCaiActivity.this).showLoadDialog("加载中...");
                                        shenqingzhongcai(psw);


                                     // The dialog closes as soon as the request is sent. Success
                                     // or failure is reported only by the toasts in
                                     // shenqingzhongcai.
                                     dialog.dismiss();
                                    }
                                });
                            }
                        });

            }
        });
        shenqingshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three link rows opens WebActivity with a fixed title and one of the
                // URLs from the detail reply.
                Intent intent = new Intent(WeiTuoZhongCaiActivity.this, WebActivity.class);
                intent.putExtra("title", "仲裁申请书");
                intent.putExtra("url",applicationUrl);
                startActivity(intent);
            }
        });
        tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeiTuoZhongCaiActivity.this, WebActivity.class);
                intent.putExtra("title", "仲裁风险提示");
                intent.putExtra("url",riskTipUrl);
                startActivity(intent);
            }
        });
        jifeibiaozhun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WeiTuoZhongCaiActivity.this, WebActivity.class);
                intent.putExtra("title", "仲裁计费标准");
                intent.putExtra("url",costTipUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the stored token (or "" if none) and the loan id to the host address joined with the
     * detail path, both read from string resources.
     */
    public void getLoanArbiDetail(){
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getString("token",""));
        map.put("id",id);
        RequestSever.post(this, getString(R.string.Host_Addr)+getString(R.string.LoanArbiDetail), map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // A null or empty reply is ignored with no message, and the screen keeps its
                // layout text.
                if(response!=null&& !response.isEmpty()){
                    JSONObject obj=JSON.parseObject(response);
                    // Only code 200 fills the fields. Any other code shows the server's "message"
                    // text and leaves the fields and URLs as they were.
                    if(obj.getIntValue("code") == 200){
                        loanArbiDetail = obj.getJSONObject("data");
                        yuqijine.setText(loanArbiDetail.getString("Amount"));
                        chujielilv.setText("出借利率"+loanArbiDetail.getString("YearRate")+"%");
                        yuqitianshu.setText("逾期天数 "+loanArbiDetail.getString("OverdueDay")+"天");
                        xieyibianhao.setText("协议编号  "+loanArbiDetail.getString("ContractNo"));
                        // amt is both shown with the yuan suffix and sent later by
                        // shenqingzhongcai as the fee. The two always show the same string.
                        amt = loanArbiDetail.getString("ArbitrateAmount");
                        shoufei.setText(amt+"元");
                        applicationUrl = loanArbiDetail.getString("ApplicationUrl");
                        costTipUrl = loanArbiDetail.getString("CostTipUrl");
                        riskTipUrl = loanArbiDetail.getString("RiskTipUrl");
                    }else{
                        UIHelper.showToast(WeiTuoZhongCaiActivity.this,obj.getString("message"));
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UIHelper.showToast(WeiTuoZhongCaiActivity.this,"申请出错，请稍候再试");
                finish();
            }
        });
    }

    /**
     * Defers the call by 100 ms on the password view's own message queue, so it runs on the UI
     * thread after the current layout pass. Any of the three reflection exceptions is printed and
     * dropped, leaving the dialog usable.
     */
    public void showKeyboard1(final GridPasswordView passwordView) {
        passwordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    UIHelper.setObjectFunction(passwordView);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        },100);
    }
    /**
     * 申请仲裁
     */
    public void shenqingzhongcai(String ppwd){
        Map<String, Object> map = new HashMap<>();
        // The loan id is read from the Intent again. It is the same value onCreate stored in id.
        map.put("lid", getIntent().getStringExtra("id"));//借贷id
        // uid and phone both carry the stored phone number, or "" if none is stored.
        map.put("uid", SharedPreferencesUtils.getString("phone",""));//用户手机号
        map.put("ppwd",ppwd);//支付密码
        map.put("phone", SharedPreferencesUtils.getString("phone",""));//手机号
        // This is the fee from the detail reply. It is "" if no code 200 reply has arrived yet.
        map.put("amt",amt);//仲裁费用
        // The apply address is one string resource on its own, without the Host_Addr prefix that
        // the detail request uses.
        RequestSever.post(WeiTuoZhongCaiActivity.this, getString(R.string.ZhongCaiApplyUrl), map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject obj = JSON.parseObject(response);
                    String resp_code = obj.getString("resp_code");
                    // "0000" means success, and any other code shows resp_desc. If resp_code is
                    // missing, switching on the null string throws NullPointerException, which the
                    // catch below turns into the generic error toast. The same happens when the
                    // reply is not JSON.
                    switch (resp_code) {
                        case "0000":
                            LoadingDialog.closeLoadDialog();
                            Toast.makeText(WeiTuoZhongCaiActivity.this, "申请成功", Toast.LENGTH_LONG).show();
                            // Opens ZhongCaiActivity on top of this screen without finishing it,
                            // so Back returns here.
                            startActivity(new Intent(WeiTuoZhongCaiActivity.this,ZhongCaiActivity.class));
                            break;
                        default:
                            LoadingDialog.closeLoadDialog();
                            Toast.makeText(WeiTuoZhongCaiActivity.this, obj.getString("resp_desc"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    LoadingDialog.closeLoadDialog();
                    Toast.makeText(WeiTuoZhongCaiActivity.this, "申请出错，请稍候再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The loading dialog is closed before the toast, so it never stays up after a
                // failed request.
                LoadingDialog.closeLoadDialog();
                Toast.makeText(WeiTuoZhongCaiActivity.this, "申请出错，请稍候再试", Toast.LENGTH_SHORT).show();
                super.onError(ex, isOnCallback);
            }
        });
    }
}
