/*
 * Lets the user write off part or all of a loan. The full amount arrives as the "money" extra and
 * is shown. A switch copies it into the amount field or clears it. A picker maps three reasons to
 * codes "1" to "3". The submit button checks the amount and then posts phone, id, amount and
 * reason. A reply code of 200 finishes the screen. Code 4000 clears stored preferences, closes
 * every activity and opens LoginActivity. Any other code shows the server message.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiaoHuActivity extends BaseActivity{

    TextView title,selectreason,up,allmoney;
    ImageView back;
    EditText money;
    /**
     * The list order sets the picker index. Index 0, 1 and 2 map to reason codes "1", "2" and "3"
     * in onOptionsSelect.
     */
    List<String> listreason = new ArrayList<>();
    /**
     * This code is sent if no reason is picked. Meanwhile selectreason keeps its layout text, so
     * the label may not show this reason.
     */
    String reason = "2";
    Switch isall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.activity_xiao_hu);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        allmoney =  (TextView) findViewById(R.id.allmoney);
        title = findViewById(R.id.title);
        title.setText("销帐");
        listreason.add("不要");
        listreason.add("其它方式付款");
        listreason.add("其它原因");
        up = (TextView) findViewById(R.id.up);
        selectreason = (TextView) findViewById(R.id.selectreason);
        money = (EditText) findViewById(R.id.money);
        isall = (Switch) findViewById(R.id.isall);
        back = findViewById(R.id.back);
        allmoney.setText(getIntent().getStringExtra("money"));
        // Turning the switch on fills the field with the full "money" extra, and turning it off
        // empties it. Typing in the field does not move the switch.
        isall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    money.setText(getIntent().getStringExtra("money"));
                }else{
                    money.setText("");
                }
            }
        });
        // All three views share onClick below, which branches on the view id.
        back.setOnClickListener(this);
        selectreason.setOnClickListener(this);
        up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.up:
                xiaozhang();
                break;
            case R.id.selectreason:
                // options1 is the picked row. For example, row 1 sets reason "2" and shows its
                // label. An index outside 0 to 2 changes nothing.
                OptionsPickerView  typePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        switch (options1){
                            case 0:
                                reason = "1";
                                selectreason.setText("不要");
                                break;
                            case 1:
                                reason = "2";
                                selectreason.setText("其它方式付款");
                                break;
                            case 2:
                                reason = "3";
                                selectreason.setText("其它原因");
                                break;
                        }
                    }
                }).build();
                // A single list with null second and third levels gives a one-column picker.
                typePicker.setPicker(listreason,null,null);
                typePicker.show();
                break;
        }
    }

    private void xiaozhang(){
        // An empty field stops here with a toast, before the numeric check.
        if(money.getText().toString().equals("")){
            ShortToast("请输入销帐金额");
            return;
        }
        // Amounts below 10 are refused: 9.99 fails, 10 passes. Text that is no number, such as
        // ".", is refused the same way.
        try {
            if(Double.parseDouble(money.getText().toString())<10){
                ShortToast("请输入正确销帐金额");
                return;
            }
        } catch (NumberFormatException e) {
            ShortToast("请输入正确销帐金额");
            return;
        }
        Map<String, Object> map= new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString("phone",""));
        map.put("id", getIntent().getStringExtra("id"));
        // The amount is sent as the typed text, for example "10.50", not as the parsed double.
        map.put("amount",""+money.getText());
        map.put("reason",reason);
        RequestSever.post(XiaoHuActivity.this, "https://www.lender.example:3688/Loan/CancelAccount", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JSONObject obj=JSON.parseObject(response);
                // Code 4000 is treated as an ended session. Stored preferences are wiped and the
                // whole activity stack is replaced by the login screen.
                int code=obj.getInteger("code");
                switch (code){
                    case 200:
                        ShortToast("销帐成功!");
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(XiaoHuActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(XiaoHuActivity.this,obj.getString("message"));
                        break;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the base handling runs. This class shows no toast of its own for a failed
                // request.
                super.onError(ex, isOnCallback);
            }
        });
    }
}
