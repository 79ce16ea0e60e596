/*
 * Collects two emergency contacts, each a name, an 11-digit mobile number and a relation from a
 * fixed list, and sends them to the server. Names and numbers are typed or come from the system
 * contact picker, whose result returns through onActivityResult keyed by row. The relation comes
 * from one shared picker, whose target row is stored in selTarget before it is shown. submit
 * validates every field, shows a loading dialog and calls AddContact, whose callback closes the
 * dialog and acts on the reply code.
 */
package com.jm.jie.ui.mine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two emergency contacts (name, phone, relation), typed or picked from the phone's contacts, posted
 * to Member/AddContact; the server then counts the contact check as passed.
 */
public class AddLianxi extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; before that call these fields are null.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.et_1)
    EditText et_1;
    @BindView(R.id.et_2)
    EditText et_2;
    /**
     * Despite the tv_ prefix these are EditTexts holding the phone numbers; et_1 and et_2 hold the
     * names.
     */
    @BindView(R.id.tv_1)
    EditText tv_1;
    @BindView(R.id.tv_2)
    EditText tv_2;
    @BindView(R.id.tv_sel1)
    TextView tv_sel1;
    @BindView(R.id.tv_sel2)
    TextView tv_sel2;
    @BindView(R.id.iv_1)
    ImageView iv_1;
    @BindView(R.id.iv_2)
    ImageView iv_2;
    @BindView(R.id.tv_add)
    TextView tv_add;

    OptionsPickerView optionsPickerView;
    /**
     * Relation options; the picker's first-column index maps straight into this list, so its order
     * is the order shown.
     */
    List<String> listRelation = new ArrayList<>();
    /**
     * The relation text the picker fills: tv_sel1 or tv_sel2, by the row that opened it.
     */
    TextView selTarget;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_add_lianxi);
        // Must run before title.setText below, which uses a bound view.
        ButterKnife.bind(this);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("紧急联系人");
        listRelation.add("父母");
        listRelation.add("配偶");
        listRelation.add("子女");
        listRelation.add("兄弟姐妹");
        listRelation.add("朋友");
        listRelation.add("同事");
        // Called after listRelation is filled so the picker is given all six options.
        initPicker();
    }

    @OnClick({R.id.back, R.id.iv_1, R.id.iv_2, R.id.ll_sel1, R.id.ll_sel2, R.id.tv_add})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_1:
                pickContact(1);
                break;
            case R.id.iv_2:
                pickContact(2);
                break;
            case R.id.ll_sel1:
                // The target must be set before show(), because onOptionsSelect writes to whatever
                // selTarget holds.
                selTarget = tv_sel1;
                optionsPickerView.show();
                break;
            case R.id.ll_sel2:
                selTarget = tv_sel2;
                optionsPickerView.show();
                break;
            case R.id.tv_add:
                submit();
                break;
        }
    }

    private void initPicker() {
        optionsPickerView = new OptionsPickerView
                .Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes listRelation; for example, 0 writes 父母 into the row that opened
                // the picker.
                selTarget.setText(listRelation.get(options1));
            }
        })
                .setLayoutRes(R.layout.pickerview1, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvCancel = v.findViewById(R.id.quxiao);
                        TextView tvSubmit = v.findViewById(R.id.sure);
                        TextView tv_message = v.findViewById(R.id.tv_message);
                        tv_message.setText("与联系人的关系");
                        // Cancel closes without returnData, so the row keeps its previous relation
                        // text.
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                optionsPickerView.dismiss();
                            }
                        });
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData passes the selected position to onOptionsSelect
                                // above, which is what writes the relation; dismiss alone would
                                // not.
                                optionsPickerView.returnData();
                                optionsPickerView.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setLineSpacingMultiplier(5.0f)
                .build();
        optionsPickerView.setPicker(listRelation);
    }

    /**
     * Opens the phone's contact list; the picked entry comes back to onActivityResult under the
     * row number as request code.
     */
    private void pickContact(int row) {
        try {
            // If no app can handle the pick, the exception is caught and manual entry is suggested
            // instead.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), row);
        } catch (ActivityNotFoundException e) {
            ShortToast("无法打开通讯录，请手动输入");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data URI, leaves both rows untouched.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            // Only the first row is read; the picked URI points at a single phone entry.
            if (cursor.moveToFirst()) {
                String name = cursor.getString(0);
                // Keeps the digits only, without a leading country code 86.
                String number = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9]", "");
                // For example, '+86 138-1234-5678' becomes '8613812345678' and then '13812345678';
                // a null number becomes an empty string, which submit later rejects.
                if (number.length() == 13 && number.startsWith("86")) {
                    number = number.substring(2);
                }
                // Any other request code is ignored, so the query result is discarded for it.
                if (requestCode == 1) {
                    et_1.setText(name);
                    tv_1.setText(number);
                } else if (requestCode == 2) {
                    et_2.setText(name);
                    tv_2.setText(number);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void submit() {
        String name1 = et_1.getText().toString().trim();
        String name2 = et_2.getText().toString().trim();
        String phone1 = tv_1.getText().toString().trim();
        String phone2 = tv_2.getText().toString().trim();
        // Checks run in order and only the first failure is shown: relation chosen (text no longer
        // the placeholder), both names non-empty, both numbers 11 digits starting with 1, numbers
        // different, and neither equal to the number stored under 'phone' in preferences.
        if ("请选择关系".equals(tv_sel1.getText().toString()) || "请选择关系".equals(tv_sel2.getText().toString())) {
            UIHelper.showToast(this, "请选择与联系人的关系");
        } else if (!StringUtils.isNotEmpty(name1) || !StringUtils.isNotEmpty(name2)) {
            UIHelper.showToast(this, "请输入联系人姓名");
        } else if (!phone1.matches("1\\d{10}") || !phone2.matches("1\\d{10}")) {
            UIHelper.showToast(this, "请输入正确的联系人手机号");
        } else if (phone1.equals(phone2)) {
            UIHelper.showToast(this, "两位紧急联系人不能相同");
        } else if (phone1.equals(SharedPreferencesUtils.getString("phone", ""))
                || phone2.equals(SharedPreferencesUtils.getString("phone", ""))) {
            UIHelper.showToast(this, "紧急联系人不能是本人");
        } else {
            List<ContactsBean> contacts = new ArrayList<>();
            contacts.add(contact(name1, phone1, tv_sel1.getText().toString()));
            contacts.add(contact(name2, phone2, tv_sel2.getText().toString()));
            // The dialog is shown before the request and closed in both onSuccess and onError.
            LoadingDialog.getInstance(this).showLoadDialog("");
            AddContact(contacts);
        }
    }

    private ContactsBean contact(String name, String phone, String relationship) {
        ContactsBean bean = new ContactsBean();
        bean.setContactName(name);
        bean.setContactPhone(phone);
        bean.setRelationship(relationship);
        return bean;
    }

    private void AddContact(List<ContactsBean> contacts) {
        Map<String, Object> params = new HashMap<>();
        // The same stored phone that submit compared the contacts against; it tells the server
        // whose contacts these are.
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        // [{contactName, contactPhone, relationship}, ...]
        params.put("contacts", JSON.toJSONString(contacts));
        RequestSever.post(this, getString(R.string.Host_Addr) + "Member/AddContact", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject object = JSON.parseObject(result);
                // Paser.getKey reads the reply code from the same text; the toast on 200 and on
                // other codes shows its 'message' field.
                switch (Paser.getKey(result)) {
                    case 200:
                        // Only a 200 reply sets IsContactPass; other codes and errors leave it as
                        // it was.
                        SharedPreferencesUtils.commitBoolean("IsContactPass", true);
                        UIHelper.showToast(AddLianxi.this, object.getString("message"));
                        finish();
                        break;
                    case 4000:
                        // For 4000 all preferences, including the stored phone, are cleared and
                        // every tracked activity is closed before LoginActivity opens, so the user
                        // must sign in again.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(AddLianxi.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(AddLianxi.this, object.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error only the dialog closes here; the screen stays open with its
                // input for another try.
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }
}
