/*
 * Payment-password menu. A stored flag records whether a payment password exists: if it does, the
 * menu offers to change it and shows the forgot-password row; if not, it offers to set one and
 * hides that row.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.jie.util.SharedPreferencesUtils;

public class PayManagementActivity extends BaseActivity {


    TextView title;
    ImageView back;
    TextView setp;
    LinearLayout setpay,forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_pay_management);

        View stateBarView = findViewById(R.id.view_state_bar);
        ViewGroup.LayoutParams layoutParams = stateBarView.getLayoutParams();
        layoutParams.height = getStatusBarHeight();


        back = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.title);
        setp = (TextView) findViewById(R.id.setp);
        title.setText("6位数支付密码");
        setpay = (LinearLayout) findViewById(R.id.setpay);
        forget = (LinearLayout) findViewById(R.id.forget);
        // The flag is read once here, so the label and the forgot row stay the same after
        // returning from another screen until this activity is created again.
        if(SharedPreferencesUtils.getBoolean("IsSetPaymentPwd",false)){
            setp.setText("修改6位数支付密码");
            forget.setVisibility(View.VISIBLE);
        }else{
            setp.setText("设置6位数支付密码");
            forget.setVisibility(View.GONE);
        }



        setpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The set and change cases open the same password screen; only the label differs.
                startActivity(new Intent(PayManagementActivity.this,SetPassWordActivity.class));
            }
        });
        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forgot-password goes through the identity screen. It is reachable only when a
                // password is set, since the row is hidden otherwise.
                startActivity(new Intent(PayManagementActivity.this,IdentityActivity.class));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }


}
