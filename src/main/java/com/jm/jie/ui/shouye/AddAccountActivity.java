/*
 * Collects identity, bank and area details to bind a bank card, checks them and posts them to a
 * server, or shows an existing binding read-only. onCreate fills three option pickers: an ID-type
 * picker and a bank picker from fixed lists, and a two-level province/city picker built from the
 * city1.json asset. Confirming a choice in any picker writes both its label and the code fields
 * that account() later sends. onClick opens the pickers and, for the add button, checks the fields
 * in screen order before it shows a loading dialog and calls account(). On a zero resp_code,
 * account() stores that a payment password is set and closes the screen.
 */
package com.jm.jie.ui.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.jm.jie.BaseActivity;
import com.jm.jie.R;
import com.jm.jie.Tools.ToolUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddAccountActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_name)
    TextView et_name;
    @BindView(R.id.tv_idcard)
    TextView tv_idcard;
    @BindView(R.id.et_idcard)
    TextView et_idcard;
    @BindView(R.id.et_card)
    EditText et_card;
    @BindView(R.id.tv_bank)
    TextView tv_bank;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.paypas)
    EditText paypas;


    @BindView(R.id.add)
    Button btnAdd;

    /**
     * Built in onCreate by initPicker1, initPicker2 and initPicker3; onClick checks each one for
     * null before showing it.
     */
    OptionsPickerView optionsPickerView1;
    OptionsPickerView optionsPickerView2;
    OptionsPickerView optionsPickerView3;
    /**
     * Bank name from the bank picker, sent as zhmc; stays empty until a bank is confirmed.
     */
    String zhmc = "";
    List<String> listIdcard = new ArrayList<>();
    /**
     * Order matters: the bank picker's switch maps each index of this list to a code, so inserting
     * or removing a bank shifts every later code.
     */
    List<String> listBankcard = new ArrayList<>();
    /**
     * Province names from city1.json, index-aligned with cityList3 (province codes), cityList1
     * (each province's city names) and cityList2 (those cities' codes).
     */
    List<String> cityList = new ArrayList<>();
    List<List<String>> cityList1 = new ArrayList<>();
    List<String> cityList3 = new ArrayList<>();
    List<List<String>> cityList2 = new ArrayList<>();
    /**
     * Sent as zjlx; the default "0" matches the first ID-type entry, and the ID-type picker
     * switches it between "0" and "7".
     */
    String idType = "0";
    /**
     * Bank code set by the bank picker and sent as khh; empty if no bank was confirmed.
     */
    String hangbie = "";
    /**
     * City name and, in address1, city code from the area picker; only address1 is sent, as khhdm.
     */
    String address = "";
    String address1 = "";

    /**
     * Optional map passed in the launching intent under "map"; when its id_type is "2", the screen
     * shows an existing binding and cannot submit.
     */
    Map<String, String> message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_add_account);
        ButterKnife.bind(this);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("绑定银行卡");
        // Null when the intent carries no "map" extra; the code checks for that before use further
        // down.
        message = (Map<String, String>) getIntent().getSerializableExtra("map");
        // Index 0 must stay "身份证号", because the ID-type picker compares the chosen text with it to
        // set idType.
        listIdcard.add("身份证号");
        listIdcard.add("其他");
        initPicker1("");
        // Prefills name and ID number from stored preferences; both default to empty.
        et_name.setText(SharedPreferencesUtils.getString("Name", ""));
        et_idcard.setText(SharedPreferencesUtils.getString("CardNo", ""));
        listBankcard.add("中国工商银行");
        listBankcard.add("中国农业银行");
        listBankcard.add("中国银行");
        listBankcard.add("中国建设银行");
        listBankcard.add("交通银行");
        listBankcard.add("中信银行");
        listBankcard.add("中国光大银行");
        listBankcard.add("华夏银行");
        listBankcard.add("中国民生银行");
        listBankcard.add("广东发展银行");
        listBankcard.add("平安银行股份有限公司");
        listBankcard.add("招商银行");
        listBankcard.add("兴业银行");
        listBankcard.add("上海浦东发展银行");
        listBankcard.add("中国邮政储蓄银行");
        initPicker2("");
        try {
            // Reads the whole asset as UTF-8 and parses it as an array of provinces, each with
            // name, code and a cityList array of name/code objects.
            JSONArray jsonArray = JSON.parseArray(ToolUtils.toString(getAssets().open("city1.json"), "utf-8"));
            for (int i = 0; i < jsonArray.size(); i++) {
                cityList.add(jsonArray.getJSONObject(i)
                        .getString("name"));
                cityList3.add(jsonArray.getJSONObject(i)
                        .getString("code"));
                List<String> list = new ArrayList<>();
                List<String> list1 = new ArrayList<>();
                // Collects each city's name and code in the same order, so list and list1 match
                // position by position.
                for (int i1 = 0; i1 < jsonArray.getJSONObject(i)
                        .getJSONArray("cityList").size(); i1++) {
                    list.add(jsonArray.getJSONObject(i)
                            .getJSONArray("cityList").getJSONObject(i1).getString("name"));
                    list1.add(jsonArray.getJSONObject(i)
                            .getJSONArray("cityList").getJSONObject(i1).getString("code"));
                }
                // Appending both inner lists in the same step keeps cityList1 and cityList2
                // aligned with cityList by province index, which the area picker relies on.
                cityList1.add(list);
                cityList2.add(list1);

            }
            // Built only after parsing succeeds; if the asset can't be read, optionsPickerView3
            // stays null and a tap on the area label does nothing.
            initPicker3("");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (message != null) {
            if (message.get("id_type") != null) {
                switch (message.get("id_type")) {
                    // An existing binding stops focus on the inputs, removes the bank and area
                    // click listeners and fills in the saved values. It also hides the add button,
                    // so nothing can be submitted.
                    case "2":
                        et_name.setFocusable(false);
                        et_idcard.setFocusable(false);
                        et_card.setFocusable(false);
                        et_phone.setFocusable(false);
                        tv_bank.setOnClickListener(null);
                        tv_area.setOnClickListener(null);
                        et_name.setText(message.get("real_name"));
                        et_idcard.setText(message.get("id_code"));
                        // Only the part of the card number held in card_code is shown, after a
                        // fixed run of asterisks.
                        et_card.setText("**************" + message.get("card_code"));
                        et_phone.setText(message.get("telephone"));
                        tv_area.setText(message.get("city_name"));
                        tv_bank.setText(message.get("bank_pic"));
                        btnAdd.setVisibility(View.GONE);


                        break;
                    // Any id_type other than "2" leaves the form editable and empty apart from the
                    // prefilled name and ID number.
                    case "1":
                        break;
                }
            }
        }
    }

    /**
     * Each picker tap first hides the keyboard for et_card and et_phone, then shows the picker if
     * it was built.
     */
    @Override
    @OnClick({R.id.back, R.id.tv_idcard, R.id.tv_bank, R.id.tv_area, R.id.add})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_idcard:
                ToolUtils.hideKeyboard(this, et_card, et_phone);
                if (optionsPickerView1 != null) {
                    optionsPickerView1.show();
                }
                break;
            case R.id.tv_bank:
                ToolUtils.hideKeyboard(this, et_card, et_phone);
                if (optionsPickerView2 != null) {
                    optionsPickerView2.show();
                }
                break;
            case R.id.tv_area:
                ToolUtils.hideKeyboard(this, et_card, et_phone);
                if (optionsPickerView3 != null) {
                    optionsPickerView3.show();
                }
                break;
            case R.id.add:
                ToolUtils.hideKeyboard(this, et_card, et_phone);
                // Checks stop at the first failure and show a toast. The bank and area labels
                // count as unset while they still show their placeholder text.
                if (!StringUtils.isNotEmpty(et_name.getText().toString())) {
                    UIHelper.showToast(this, "请输入姓名!");
                    return;
                } else if (!StringUtils.isNotEmpty(et_idcard.getText().toString())) {
                    UIHelper.showToast(this, "请输入证件号!");
                    return;
                } else if ("请选择银行".equals(tv_bank.getText().toString())) {
                    UIHelper.showToast(this, "请选择银行!");
                    return;
                } else if (!StringUtils.isNotEmpty(et_card.getText().toString())) {
                    UIHelper.showToast(this, "请输入银行卡号!");
                    return;
                } else if ("请选择开户地区".equals(tv_area.getText().toString())) {
                    UIHelper.showToast(this, "请选择开户地区!");
                    return;
                } else if (!StringUtils.isNotEmpty(et_phone.getText().toString())) {
                    UIHelper.showToast(this, "请输入预留手机号!");
                    return;
                } else if (!StringUtils.isNotEmpty(paypas.getText().toString())) {
                    UIHelper.showToast(this, "请输入支付密码!");
                    return;
                } else if (paypas.getText().toString().length() != 6) {
                    UIHelper.showToast(this, "请输入有效6位支付密码!");
                    return;
                }
                // The loading dialog is closed again in both account() callbacks.
                LoadingDialog.getInstance(this).showLoadDialog("");
                account();
                break;
        }
    }

    /**
     * Builds the single-level ID-type picker over listIdcard with the custom pickerview1 layout;
     * msg fills its tv_message label and is empty from onCreate.
     */
    private void initPicker1(String msg) {
        optionsPickerView1 = new OptionsPickerView
                .Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                tv_idcard.setText(listIdcard.get(options1));
                // The choice is made by comparing text: "身份证号" sets idType "0", and any other
                // entry sets "7".
                if (listIdcard.get(options1).equals("身份证号")) {
                    idType = "0";
                } else {
                    idType = "7";
                }
            }
        })
                .setLayoutRes(R.layout.pickerview1, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(R.id.quxiao);
                        TextView tvSubmit = v.findViewById(R.id.sure);
                        TextView tv_message = v.findViewById(R.id.tv_message);
                        tv_message.setText(msg);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView1.dismiss();
                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData passes the current wheel position to onOptionsSelect.
                                // Cancel only dismisses, so the label and idType keep their
                                // earlier values.
                                optionsPickerView1.returnData();
                                optionsPickerView1.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setLineSpacingMultiplier(5.0f)
                .build();
        optionsPickerView1.setPicker(listIdcard);//一级选择器
    }

    /**
     * Builds the single-level bank picker. On confirm, the label and zhmc get the bank name and
     * hangbie gets the code for that position.
     */
    private void initPicker2(final String msg) {
        //选项选择器
        optionsPickerView2 = new OptionsPickerView
                .Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {

                tv_bank.setText(listBankcard.get(options1));
                zhmc = listBankcard.get(options1);
                // Codes follow the position in listBankcard: index 0 gives "0102", index 4 gives
                // "0301" and index 14 gives "0403". An index outside 0 to 14 leaves hangbie
                // unchanged.
                switch (options1) {
                    case 0:
                        hangbie = "0102";
                        break;
                    case 1:
                        hangbie = "0103";
                        break;
                    case 2:
                        hangbie = "0104";
                        break;
                    case 3:
                        hangbie = "0105";
                        break;
                    case 4:
                        hangbie = "0301";
                        break;
                    case 5:
                        hangbie = "0302";
                        break;
                    case 6:
                        hangbie = "0303";
                        break;
                    case 7:
                        hangbie = "0304";
                        break;
                    case 8:
                        hangbie = "0305";
                        break;
                    case 9:
                        hangbie = "0306";
                        break;
                    case 10:
                        hangbie = "0307";
                        break;
                    case 11:
                        hangbie = "0308";
                        break;
                    case 12:
                        hangbie = "0309";
                        break;
                    case 13:
                        hangbie = "0310";
                        break;
                    case 14:
                        hangbie = "0403";
                        break;
                }
            }
        })
                .setLayoutRes(R.layout.pickerview1, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(R.id.quxiao);
                        TextView tvSubmit = v.findViewById(R.id.sure);
                        TextView tv_message = v.findViewById(R.id.tv_message);
                        tv_message.setText(msg);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView2.dismiss();
                            }
                        });

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirm applies the selection through onOptionsSelect before
                                // closing; cancel keeps the previous bank.
                                optionsPickerView2.returnData();
                                optionsPickerView2.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(18)
                .setLineSpacingMultiplier(5.0f)
                .build();
        optionsPickerView2.setPicker(listBankcard);//一级选择器
    }


    /**
     * Builds the province/city picker; it needs cityList and cityList1 to be filled first, which
     * is why onCreate calls it after parsing.
     */
    private void initPicker3(final String msg) {
        //选项选择器
        optionsPickerView3 = new OptionsPickerView
                .Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The label joins province and city names with no separator. address and address1
                // take the city name and code at the same two indices, e.g. options1 2 and option2
                // 0 read cityList1.get(2).get(0) and cityList2.get(2).get(0).
                tv_area.setText((cityList.get(options1)) + cityList1.get(options1).get(option2));
                address = cityList1.get(options1).get(option2);
                address1 = cityList2.get(options1).get(option2);
                L.e(address1);
            }

        })
                .setLayoutRes(R.layout.pickerview1, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvCancel = v.findViewById(R.id.quxiao);
                        TextView tvSubmit = v.findViewById(R.id.sure);
                        TextView tv_message = v.findViewById(R.id.tv_message);
                        tv_message.setText(msg);
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView3.dismiss();
                            }
                        });

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView3.returnData();
                                optionsPickerView3.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(18)
                .setLineSpacingMultiplier(5.0f)
                .build();
        // Only two levels are set, so options3 in the listener is never read.
        optionsPickerView3.setPicker(cityList, cityList1);//二级选择器：省、市
    }


    /**
     * Sends the form as a POST. Name, ID number, phone, card number and password come straight
     * from the views, userPhone comes from stored preferences, and idType, hangbie, address1 and
     * zhmc come from the last confirmed picker choices.
     */
    private void account() {
        Map<String, Object> params = new HashMap<>();
        params.put("xm", et_name.getText().toString());
        params.put("zjlx", idType);
        params.put("sfz", et_idcard.getText().toString());
        params.put("sj", et_phone.getText().toString());
        // Validation checks only the area label, so this is the city code from the last area
        // confirmation.
        params.put("khhdm", address1);
        params.put("khh", hangbie);
        params.put("zh", et_card.getText().toString());
        params.put("userPhone", SharedPreferencesUtils.getString("phone", ""));
        params.put("pwd", paypas.getText().toString());
        params.put("zhmc", zhmc);
        RequestSever.post(this, "https://www.app.example:9595/BM/account/reg.c", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                JSONObject object = JSON.parseObject(result);
                // Any non-zero resp_code counts as failure. resp_desc is shown either way, and
                // only the zero case changes state.
                if (object.getInteger("resp_code") != 0) {
                    UIHelper.showToast(AddAccountActivity.this, object.getString("resp_desc"));
                } else {
                    UIHelper.showToast(AddAccountActivity.this, object.getString("resp_desc"));
                    // Marks in preferences that a payment password now exists, before the screen
                    // closes.
                    SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", true);
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On error the dialog closes and the screen stays open with the entered values, so
                // the user can submit again.
                LoadingDialog.closeLoadDialog();
            }
        });
    }
}
