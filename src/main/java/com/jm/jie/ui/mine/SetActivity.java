/*
 * Settings screen that sizes a status-bar spacer, shows the isshow row only when the stored
 * IsSetPaymentPwd flag is true, and dispatches row taps to other screens. Logging out first ends
 * the NIM AuthService session, shows a loading dialog and posts the stored phone to a logout
 * endpoint. Whatever the server answers, and on a request error too, it calls
 * SharedPreferencesUtils.removeAll and ActivityCollector.removeAllActivity, then starts
 * LoginActivity and finishes this activity.
 */
package com.jm.jie.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.BlackLisyActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.ObjectionActivity;
import com.jm.jie.PayManagementActivity;
import com.jm.jie.R;
import com.jm.jie.WebActivity;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.HashMap;
import java.util.Map;

public class SetActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    /** 黑名单 **/
    @BindView(R.id.ll_hei)
    LinearLayout ll_hei;
    @BindView(R.id.isshow)
    LinearLayout isshow;
    @BindView(R.id.setpay)
    LinearLayout setpay;
    @BindView(R.id.setpaypass)
    LinearLayout setpaypass;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.set_activity);
        ButterKnife.bind(this);
        View view_state_bar = findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        title.setText("设置");
        // The flag defaults to false, so the row stays hidden when no value was ever stored.
        if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)){
            isshow.setVisibility(View.VISIBLE);
        }else{
            isshow.setVisibility(View.GONE);
        }
    }
    /**
     * One handler serves all seven ids and branches on the tapped view's id.
     */
    @OnClick({R.id.ll_about,R.id.ll_hei,R.id.setpay,R.id.setpaypass,R.id.onclick,R.id.ll_yijian,R.id.ll_quit})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.ll_about:
                //关于我们
                startActivity(new Intent(SetActivity.this, Liaojiewomen.class));
                break;
            case R.id.ll_hei:
                //黑名单
                startActivity(new Intent(SetActivity.this,BlackLisyActivity.class));
                break;
            case R.id.setpay:
                //支付管理
                startActivity(new Intent(SetActivity.this,PayManagementActivity.class));
                break;
            // The reset page opens in WebActivity, and its address ends with the stored phone,
            // which is an empty string if none was saved.
            case R.id.setpaypass:
                //提现密码重置
                startActivity(new Intent(SetActivity.this,WebActivity.class)
                        .putExtra("title","提现密码重置")
                        .putExtra("url","https://app.example:9595/BM/app/appResetPassWord.c?busi_tp=3&zh="+SharedPreferencesUtils.getString("phone","")));
                break;
            case R.id.onclick:
                finish();
                break;
            case R.id.ll_yijian:
                //意见反馈
                startActivity(new Intent(SetActivity.this, ObjectionActivity.class));
                break;
            // The IM logout is issued before the server request, so it does not depend on that
            // request succeeding.
            case R.id.ll_quit:
                //退出登录
                NIMClient.getService(AuthService.class).logout();
                LoadingDialog.getInstance(this).showLoadDialog("");
                UserLogout();
                break;
        }
    }
    /**
     * Both callbacks close the loading dialog opened by the caller before doing anything else.
     */
    private void UserLogout() {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("phone", SharedPreferencesUtils.getString("phone", ""));
        String mUrl = "https://app.example:3688/Member/UserLogout";
        RequestSever.post(this, mUrl, param, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialog.closeLoadDialog();
                L.e(s);
                JSON.parseObject(s);
                // Only code 200 shows a success toast. Codes 4001 and 4005 fall through to 4000
                // and, like any other code, run the same cleanup with no message; for example, a
                // reply coded 4005 ends exactly as one coded 4000.
                switch (Paser.getKey(s)) {
                    case 200:
                        UIHelper.showToast(SetActivity.this, "成功退出登录！");
                        // Every branch keeps the same order: clear preferences, call
                        // removeAllActivity, start LoginActivity, then finish this activity.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(SetActivity.this, LoginActivity.class));
                        finish();
                        break;
                    case 4001:

                    case 4005:


                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(SetActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(SetActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                LoadingDialog.closeLoadDialog();
                SharedPreferencesUtils.removeAll();
                ActivityCollector.removeAllActivity();
                startActivity(new Intent(SetActivity.this, LoginActivity.class));
                finish();
            }
        });
    }
}
