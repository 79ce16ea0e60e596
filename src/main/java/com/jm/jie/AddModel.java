/*
 * Form that collects a template's amount, annual rate, period and other cost, checks them locally,
 * and posts them with the saved phone and the 借条/欠条 choice. onCreate wires the back and confirm
 * buttons to onClick, which either finishes or runs addModel. The confirm button stays unclickable
 * from the post until either callback runs. A 200 reply sets RESULT_OK before finishing.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加模板：出借人为“借给ta模板”新增一条借条/欠条模板（金额、年利率、借款周期、其他费用），
 * 之后借款人在TemplateListActivity里看到并套用。成功后RESULT_OK返回JqtModelActivity。
 */
public class AddModel extends BaseActivity {
    TextView back;
    TextView title;
    EditText et_money;
    EditText et_lilv;
    EditText et_qixian;
    EditText et_other;
    RadioButton rb_jt;
    TextView sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.add_model);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        et_money = findViewById(R.id.et_money);
        et_lilv = findViewById(R.id.et_lilv);
        et_qixian = findViewById(R.id.et_qixian);
        et_other = findViewById(R.id.et_other);
        rb_jt = findViewById(R.id.rb_jt);
        sure = findViewById(R.id.sure);
        title.setText("添加模板");
        back.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sure:
                addModel();
                break;
        }
    }

    /**
     * 与发布借条相同的校验：金额为10的倍数且不低于10，年化率不超过24，周期至少1天。
     * type沿用TemplateList的取值：借条"1"，欠条"0"。
     */
    private void addModel() {
        String money = et_money.getText().toString().trim();
        String lilv = et_lilv.getText().toString().trim();
        String qixian = et_qixian.getText().toString().trim();
        String other = et_other.getText().toString().trim();
        if (money.equals("")) {
            ShortToast("请输入借款金额");
            return;
        }
        // Empty optional fields get defaults before the checks: rate -1, which is reported as
        // missing; period 0, which is rejected as under 1 day; and other cost 0, which is allowed.
        double amount;
        double rate;
        int days;
        double cost;
        try {
            // Any non-numeric text, such as "10元", lands in the catch below and stops the form.
            amount = Double.parseDouble(money);
            rate = lilv.equals("") ? -1 : Double.parseDouble(lilv);
            days = qixian.equals("") ? 0 : Integer.parseInt(qixian);
            cost = other.equals("") ? 0 : Double.parseDouble(other);
        } catch (NumberFormatException e) {
            ShortToast("请输入正确的数字");
            return;
        }
        // Example: 105 leaves a remainder of 5 and is rejected, 100 passes, and 5 fails the lower
        // bound.
        if (amount < 10 || amount % 10 != 0) {
            ShortToast("借款金额须为10的倍数且不低于10");
            return;
        }
        if (rate < 0) {
            ShortToast("请输入年化率");
            return;
        }
        if (rate > 24) {
            ShortToast("年化率超出最大可借利率");
            return;
        }
        if (days < 1) {
            ShortToast("请输入借款周期");
            return;
        }
        if (cost < 0) {
            ShortToast("请输入正确的其他费用");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Amount and rate are sent as typed, not as the parsed numbers, so "100.0" passes the
        // check and is sent as "100.0"; period is sent as the parsed int.
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        map.put("type", rb_jt.isChecked() ? "1" : "0");
        map.put("amount", money);
        map.put("yearRate", lilv);
        map.put("period", days + "");
        map.put("otherCost", other.equals("") ? "0" : other);
        // Blocks a second submit while this request is pending; both callbacks turn it back on.
        sure.setClickable(false);
        LoadingDialog.getInstance(this).showLoadDialog("");
        RequestSever.post(this, "https://www.lender.example:3688/Loan/AddTemplate", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                sure.setClickable(true);
                JSONObject jsonObject = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        UIHelper.showToast(AddModel.this, "添加成功");
                        setResult(RESULT_OK);
                        finish();
                        break;
                    // 4000: saved data is wiped, every registered activity is finished, and the
                    // login screen opens. The login screen survives the cleanup because it
                    // registers only in its own onCreate, after the list has been cleared.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(AddModel.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Other codes show the server's message only when it is non-empty.
                        if (StringUtils.isNotEmpty(jsonObject.getString("message"))) {
                            UIHelper.showToast(AddModel.this, jsonObject.getString("message"));
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a failed request only the dialog and the button are reset, and the form keeps
                // its input for a retry.
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
                sure.setClickable(true);
            }
        });
    }
}
