/*
 * Shows the member's bound bank cards. Every onResume opens the loading dialog and posts the saved
 * phone to Member/BankCardList, so coming back from AddAccountActivity reloads the list; either
 * callback closes the dialog. A 200 reply switches between the list and the nodata view, 4000 ends
 * the session, and any other code shows the server message.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.adapter.BankAdapter;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The member's bank cards (Member/BankCardList) shown with BankAdapter; "添加" binds another one
 * in AddAccountActivity. The list is reloaded each time the screen comes back.
 */
public class BankList extends BaseActivity {
    ImageView back;
    TextView title;
    TextView add;
    ListView listview;
    TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_bank_list);
        // The view_state_bar spacer is sized to the status bar, because fullScreen lets the layout
        // extend under it.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        add = findViewById(R.id.add);
        listview = findViewById(R.id.listview);
        nodata = findViewById(R.id.nodata);
        title.setText("我的银行卡");
        back.setOnClickListener(this);
        add.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoadingDialog.getInstance(this).showLoadDialog("");
        getBankList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.add:
                // No result is awaited here; the card added there appears through the reload in
                // onResume.
                startActivity(new Intent(this, AddAccountActivity.class));
                break;
        }
    }

    private void getBankList() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, getString(R.string.Host_Addr) + "Member/BankCardList", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject jsons = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        // The data field is parsed as a list of string maps, one per card, and
                        // handed to BankAdapter as it is.
                        List<Map<String, String>> maps = JSON.parseObject(jsons.getString("data"), new TypeReference<ArrayList<Map<String, String>>>() {
                        });
                        // BankAdapter always shows one row, so it is set only when a card exists.
                        if (maps == null || maps.size() == 0) {
                            // When there are no cards, any earlier adapter stays set but is
                            // hidden.
                            listview.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        } else {
                            // A new adapter is built on each load rather than refreshing the
                            // previous one.
                            listview.setAdapter(new BankAdapter(BankList.this, maps));
                            listview.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                        }
                        break;
                    case 4000:
                        // Session ended: prefs are wiped and all activities finished, then
                        // LoginActivity opens; it registers only after the clear, so it stays
                        // open.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(BankList.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(BankList.this, jsons.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves whatever list or empty view was shown before.
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }
}
