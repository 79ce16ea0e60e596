/*
 * Checks the typed amount and hands the payment to WebActivity, which is started for result with
 * request code 1002. The toolbar back button and the hardware back key both finish with RESULT_OK,
 * whatever happened in the web page.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jie.util.SharedPreferencesUtils;

/**
 * Recharge screen. It takes an amount of at least 10 and opens WebActivity with flag "3" and
 * a URL carrying the saved phone and the amount.
 */
public class ChongZhiActivity extends BaseActivity {
    ImageView back;
    TextView title;
    EditText money;
    TextView chongzhi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_chong_zhi);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title = findViewById(R.id.title);
        title.setText("充值");
        back = findViewById(R.id.back);
        money = findViewById(R.id.money);
        chongzhi = findViewById(R.id.chongzhi);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back key reports the same result.
                setResult(RESULT_OK);
                finish();
            }
        });
        chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the amount is checked and re-enabled on each branch before this
                // handler returns.
                chongzhi.setEnabled(false);
                double amount;
                try {
                    amount = Double.parseDouble(money.getText().toString());
                } catch (NumberFormatException e) {
                    // "" or text such as a lone "." is no amount and is asked for again.
                    amount = -1;
                }
                // Negative input such as "-5" parses but is treated like a missing amount.
                if (money.getText().toString().equals("") || amount < 0){
                    ShortToast("请输入充值金额");
                    chongzhi.setEnabled(true);
                }else if (amount<10){
                    ShortToast("充值最低10元");
                    chongzhi.setEnabled(true);
                }else {
                    // The amount goes into the URL as typed, not as the parsed double; for
                    // example, "10.50" becomes amt=10.50.
                    String url = "https://www.lending.example:9595/BM/app/app500002.c?zh="+SharedPreferencesUtils.getString("phone","")+
                            "&amt="+money.getText();
                    Intent intent = new Intent(ChongZhiActivity.this,WebActivity.class);
                    intent.putExtra("title","充值");
                    intent.putExtra("flag","3");
                    intent.putExtra("url",url);
                    chongzhi.setEnabled(true);
                    startActivityForResult(intent,1002);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is done with the WebActivity result.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
        }
        // Returns false for every key, including back after the screen has been finished.
        return false;
    }
}
