/*
 * Lookup screen that posts a name, ID number or phone keyword, with the saved phone, to
 * Member/ShixinQuery and lists the records returned. The activity and its ShixinAdapter share one
 * list object: results replace its contents in place, and notifyDataSetChanged redraws the
 * ListView. A search starts from the tv_sousuo button or the keyboard's search action. The loading
 * dialog it opens is closed by either callback.
 */
package com.jm.jie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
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
 * Defaulter lookup (失信查询): a name, ID number or phone is looked up on the server, which
 * answers the overdue notes of the members it matches; an empty answer shows "未查询到失信记录".
 */
public class ShixinActivity extends BaseActivity implements TextView.OnEditorActionListener {
    ImageView back;
    TextView title;
    EditText et_sousuo;
    TextView tv_sousuo;
    ListView listview;
    TextView nodata;
    /**
     * Owned by the activity and read by the adapter; it must be changed in place, because
     * reassigning it would leave the adapter on the old list.
     */
    List<Map<String, String>> list = new ArrayList<>();
    ShixinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_shixin);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        et_sousuo = findViewById(R.id.et_sousuo);
        tv_sousuo = findViewById(R.id.tv_sousuo);
        listview = findViewById(R.id.listview);
        nodata = findViewById(R.id.nodata);
        title.setText("失信查询");
        // Attached while the list is still empty, so no row shows before the first search.
        adapter = new ShixinAdapter(this, list);
        listview.setAdapter(adapter);
        back.setOnClickListener(this);
        tv_sousuo.setOnClickListener(this);
        et_sousuo.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_sousuo:
                search();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled and consumed; returning false leaves every other
        // action to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search();
            return true;
        }
        return false;
    }

    private void search() {
        String keyword = et_sousuo.getText().toString().trim();
        // A keyword of only spaces trims to empty and is rejected before any request.
        if (!StringUtils.isNotEmpty(keyword)) {
            ShortToast("请输入姓名、身份证号或手机号");
            return;
        }
        LoadingDialog.getInstance(this).showLoadDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        params.put("keyword", keyword);
        RequestSever.post(this, getString(R.string.Host_Addr) + "Member/ShixinQuery", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject jsons = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        List<Map<String, String>> maps = JSON.parseObject(jsons.getString("data"), new TypeReference<ArrayList<Map<String, String>>>() {
                        });
                        // Old results are dropped first, so a search with no match empties the
                        // list rather than keeping the previous hits.
                        list.clear();
                        // A missing or null data field counts as no records.
                        if (maps != null) {
                            list.addAll(maps);
                        }
                        adapter.notifyDataSetChanged();
                        // nodata shows exactly when the refreshed list is empty.
                        nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                        break;
                    case 4000:
                        // Same session-end handling as the other screens: stored data cleared, all
                        // activities finished, login screen opened.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ShixinActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(ShixinActivity.this, jsons.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request keeps the previous results on screen.
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * One overdue note: the defaulter's name, masked phone and ID number, what is still owed and
     * since when.
     */
    class ShixinAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<Map<String, String>> list;

        /**
         * Keeps the caller's list reference, not a copy, which is what lets the activity's
         * in-place updates reach it.
         */
        ShixinAdapter(Context context, List<Map<String, String>> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the adapter reads no id from the records.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; a recycled row brings its
            // ViewHolder in its tag, which saves the four lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_shixin, parent, false);
                holder = new ViewHolder();
                holder.tv_name = convertView.findViewById(R.id.tv_name);
                holder.tv_money = convertView.findViewById(R.id.tv_money);
                holder.tv_idcard = convertView.findViewById(R.id.tv_idcard);
                holder.tv_time = convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Values are concatenated as they come, so a key missing from a record prints as
            // "null"; for example, an absent OverdueDay gives "已逾期null天".
            Map<String, String> map = list.get(position);
            // Name and phone share one line, separated by two spaces.
            holder.tv_name.setText(map.get("Name") + "  " + map.get("Phone"));
            holder.tv_money.setText("欠款" + map.get("RepaymentAmount") + "元");
            holder.tv_idcard.setText("身份证号：" + map.get("CardNo"));
            holder.tv_time.setText("到期日 " + map.get("ExpireDate") + "，已逾期" + map.get("OverdueDay") + "天");
            return convertView;
        }

        class ViewHolder {
            TextView tv_name;
            TextView tv_money;
            TextView tv_idcard;
            TextView tv_time;
        }
    }
}
