/*
 * Shows the account's available and unavailable balance and a paged list of this month's
 * transfers, with buttons that open withdrawal, top-up and statement screens. The balances first
 * come from the starting intent, and balanceAction requests them again only when a screen started
 * with request code 1001 returns RESULT_OK. getList posts the current pageNum and hands the parsed
 * rows to refreshList, the one place that fills listmap and switches load-more and the footer. The
 * pull-to-refresh listener and onCreate both drive getList. pageNum and allPageNumber are the
 * paging state shared by the request, its callbacks and refreshList.
 */
package com.jm.jie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jm.jie.weight.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAccountActivity extends BaseActivity {

    /**
     * Reads listmap directly, so every change to listmap must be followed by notifyDataSetChanged,
     * as refreshList does.
     */
    MoneyListAdapter moneyListAdapter = new MoneyListAdapter();
    /**
     * Available balance as text. It is shown in the money view, passed to the withdrawal screen
     * and subtracted from the total to get yue2. Its first value is the "yue1" intent extra.
     */
    String yue1 = "";
    String yue2 = "";
    /**
     * Total balance. It starts at "0.00" and is replaced by ct_balance when a balance response
     * carries it.
     */
    String allmoney1 = "0.00";
    TextView money;
    TextView right;
    MyListView listview;
    LinearLayout nodata;
    /**
     * Rows of the transfer list, each a string map keyed by the response's field names. Rows are
     * replaced on refresh and appended on load-more.
     */
    List<Map<String, String>> listmap = new ArrayList<>();
    TextView nomore;
    PullToRefreshLayout pulltorefresh;
    /**
     * pageNum is the 1-based page sent as "pageCurrent". allPageNumber is the page count worked out
     * from the response's "TotalRows" (a row count, 20 rows a page). Load-more stays enabled only
     * while pageNum < allPageNumber.
     */
    int pageNum = 1;
    int allPageNumber = 0;
    TextView noacount;
    ImageView back;
    TextView title;
    Button tixian;
    Button chongzhi;
    /**
     * Formats today's date as an eight-digit year, month and day for the "jyrq" field of the
     * balance request.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd hh:mm");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_my_account);
        View viewById = findViewById(R.id.view_state_bar);
        // Sizes the view_state_bar placeholder to getStatusBarHeight() by editing its existing
        // LayoutParams object in place.
        ViewGroup.LayoutParams params = viewById.getLayoutParams();
        params.height = getStatusBarHeight();
        pulltorefresh = findViewById(R.id.pulltorefresh);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        title.setText("账户余额");


        right = findViewById(R.id.right);
        right.setText("收支明细");

        // Balances are taken as passed in, and no balance request is made on start.
        yue1 = getIntent().getStringExtra("yue1");
        yue2 = getIntent().getStringExtra("yue2");
        money = findViewById(R.id.money);
        listview = findViewById(R.id.listview);
        nodata = findViewById(R.id.nodata);
        nomore = findViewById(R.id.nomore);
        money.setText(yue1);
        noacount = findViewById(R.id.noacount);
        noacount.setText("不可用余额" + yue2 + "元");

        tixian = findViewById(R.id.tixian);
        chongzhi = findViewById(R.id.chongzhi);


        pulltorefresh = findViewById(R.id.pulltorefresh);
        listview = findViewById(R.id.listview);
        nomore = findViewById(R.id.nomore);
        // The adapter is attached before the first request, so rows appear as soon as refreshList
        // notifies it.
        listview.setAdapter(moneyListAdapter);

        // refresh resets paging and replaces the rows (what = 1). loadMore increments pageNum
        // before the request, so the request asks for the next page, and the result is appended
        // (what = 2). A load-more that fails steps pageNum back, so the next one asks again.
        pulltorefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNum = 1;
                allPageNumber = 0;
                getList(1);
            }

            @Override
            public void loadMore() {
                pageNum++;
                getList(2);
            }
        });


        back.setOnClickListener(this);
        right.setOnClickListener(this);
        tixian.setOnClickListener(this);
        chongzhi.setOnClickListener(this);

        // The first load runs as a refresh (what = 1), with the same paging reset the pull-down
        // does.
        pageNum = 1;
        allPageNumber = 0;
        getList(1);
    }

    @Override
    public void onClick(View v) {
        // The three screens started here all use request code 1001, so onActivityResult handles a
        // return from any of them alike.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                startActivityForResult(new Intent(MyAccountActivity.this, OutAndInListActivity.class), 1001);
                break;
            case R.id.tixian:
                // The withdrawal screen receives the current available-balance text as its "money"
                // extra.
                startActivityForResult(new Intent(MyAccountActivity.this, TixianActivity.class).putExtra("money", yue1), 1001);
                break;
            case R.id.chongzhi:
                startActivityForResult(new Intent(MyAccountActivity.this, ChongZhiActivity.class), 1001);
                break;
        }
    }

    class MoneyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listmap.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A row view is inflated and its four TextViews cached in a
            // ViewHolder tag only when convertView is null; otherwise the cached holder is reused.
            // Any view not set below keeps the text of the row it showed before.
            MyAccountActivity.ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new MyAccountActivity.ViewHolder();
                convertView = LayoutInflater.from(MyAccountActivity.this).inflate(R.layout.moneylistadapter_item, null);
                viewHolder.lastmoney = convertView.findViewById(R.id.lastmoney);
                viewHolder.type = convertView.findViewById(R.id.type);
                viewHolder.money = convertView.findViewById(R.id.money);
                viewHolder.time = convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyAccountActivity.ViewHolder) convertView.getTag();
            }
            if (null != listmap.get(position).get("tranTypeName")) {
                viewHolder.type.setText(listmap.get(position).get("tranTypeName"));
            }
            if (null != listmap.get(position).get("transferTime")) {
                // "HH" is the 24-hour clock and "EEEE" the full weekday name in the default
                // locale. Long.parseLong throws NumberFormatException on non-numeric text.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm EEEE");
                // transferTime is read as milliseconds since the epoch, the unit Date(long) takes.
                viewHolder.time.setText(format.format(new Date(Long.parseLong(listmap.get(position).get("transferTime")))));
            }

            if (null != listmap.get(position).get("amount")) {
                // Positive amounts are shown green with a plus sign, and zero or negative ones red
                // as given. For example, "12.50" becomes "+12.50", while "-3.00" and "0" stay
                // unchanged. A non-numeric amount makes parseDouble throw NumberFormatException.
                if (Double.parseDouble(listmap.get(position).get("amount")) > 0) {
                    viewHolder.money.setTextColor(Color.parseColor("#32d17a"));
                    viewHolder.money.setText("+" + listmap.get(position).get("amount"));
                } else {
                    viewHolder.money.setTextColor(Color.parseColor("#f04c62"));
                    viewHolder.money.setText(listmap.get(position).get("amount"));
                }

            } else {
                viewHolder.money.setText("");
            }


            if (null != listmap.get(position).get("balance_new")) {
                viewHolder.lastmoney.setText("余额: " + listmap.get(position).get("balance_new"));
            } else {
                viewHolder.lastmoney.setText("");
            }

            // The listener is set again on every call so a recycled view opens its current row.
            // The listener passes the row's "oid" to the detail screen as "id"; position is final
            // so the anonymous class can read it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyAccountActivity.this, InAndOutDetailActivity.class).putExtra("id", listmap.get(position).get("oid")));
                }
            });
            return convertView;
        }
    }


    /**
     * Holds a row's four TextViews as the row view's tag, so findViewById runs only when a row is
     * inflated.
     */
    class ViewHolder {
        TextView type;
        TextView money;
        TextView time;
        TextView lastmoney;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload the balance after returning from any of the started screens
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            balanceAction();
        }
    }

    private void balanceAction() {
        Map<String, Object> map = new HashMap<>();
        // The account is identified by the phone number stored in preferences, or empty text when
        // none is stored, and the request is dated with today.
        map.put("zh", SharedPreferencesUtils.getString("phone", ""));
        map.put("jyrq", format.format(new Date()));
        RequestSever.post(this, "https://www.lender.example:9595/BM/query/balanceAction.c", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject jsonObject = JSON.parseObject(result);
                switch (jsonObject.getString("resp_code")) {
                    case "0000":
                        // Only the first element of "results" is read. Each balance is taken and
                        // saved to preferences only when present, so a missing one keeps its
                        // previous value.
                        List<Map<String, String>> listcount = JSON.parseObject(jsonObject.getString("results"), new TypeReference<ArrayList<Map<String, String>>>() {
                        });
                        if (null != listcount && listcount.size() != 0) {
                            if (null != listcount.get(0).get("ct_balance")) {
                                allmoney1 = listcount.get(0).get("ct_balance");
                                SharedPreferencesUtils.commitString("allmoney", listcount.get(0).get("ct_balance"));
                            }
                            if (null != listcount.get(0).get("ca_balance")) {
                                yue1 = listcount.get(0).get("ca_balance");
                                SharedPreferencesUtils.commitString("yue1", listcount.get(0).get("ca_balance"));
                            }
                            // Unavailable balance is the total minus the available part
                            yue2 = new BigDecimal(allmoney1).subtract(new BigDecimal(yue1)).toPlainString();
                            money.setText(yue1);
                            noacount.setText("不可用余额" + yue2 + "元");
                        }
                        break;
                    // Code "4000" calls SharedPreferencesUtils.removeAll and
                    // ActivityCollector.removeAllActivity, then opens LoginActivity and finishes
                    // this screen. Any other code changes nothing here.
                    case "4000":
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MyAccountActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }


    /**
     * Called only from getList's success path, with the list parsed from "Rows" and the what value
     * of that request.
     */
    private void refreshList(int what, List<Map<String, String>> list) {
        switch (what) {
            case 1:
                listmap.clear();
                pulltorefresh.finishRefresh();
                if (list != null && list.size() > 0) {
                    listmap.addAll(list);
                    nodata.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    moneyListAdapter.notifyDataSetChanged();
                } else {
                    nodata.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    pulltorefresh.setCanLoadMore(false);
                    return;
                }
                break;
            case 2:
                // A null page appends nothing, but the load-more is still ended and the paging
                // check below still runs.
                if (list != null) {
                    listmap.addAll(list);
                    moneyListAdapter.notifyDataSetChanged();
                }
                pulltorefresh.finishLoadMore();
                break;

        }
        // Example: pageNum 1 and allPageNumber 3 (41 to 60 rows) keep load-more enabled. Once
        // pageNum reaches allPageNumber, the "nomore" footer appears.
        if (pageNum < allPageNumber) {
            pulltorefresh.setCanLoadMore(true);
            nomore.setVisibility(View.GONE);
        } else {
            pulltorefresh.setCanLoadMore(false);
            nomore.setVisibility(View.VISIBLE);
        }
    }

    private void getList(final int what) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        map.put("pageCurrent", pageNum + "");
        map.put("pageSize", 20 + "");
        RequestSever.post(this, "https://www.lender.example:3688/Member/ThisMonthTransferALL", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                // Both indicators are ended before the code is checked, so a rejected answer also
                // stops the spinner.
                pulltorefresh.finishRefresh();
                pulltorefresh.finishLoadMore();
                JSONObject jsonObject = JSON.parseObject(result);
                // Branches on the int Paser.getKey returns for the raw response. 200 carries the
                // page, and 4000 sends the user to login as in balanceAction.
                switch (Paser.getKey(result)) {
                    case 200:
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // A 200 answer without a "data" object changes neither the rows nor
                        // pageNum.
                        if (null != jsonObject1) {
                            // getInteger returns an Integer. Unboxing throws NullPointerException
                            // when "TotalRows" is absent. 45 rows make 3 pages of 20.
                            allPageNumber = (jsonObject1.getInteger("TotalRows") + 19) / 20;
                            List<Map<String, String>> list = JSON.parseObject(jsonObject1.getString("Rows"), new TypeReference<List<Map<String, String>>>() {
                            });
                            refreshList(what, list);
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MyAccountActivity.this, LoginActivity.class));
                        finish();
                        break;
                    // Any other code undoes the load-more step, as onError does, and shows the
                    // server's "message" as a toast when it is not empty.
                    default:
                        if (what == 2) {
                            pageNum--;
                        }
                        if (StringUtils.isNotEmpty(jsonObject.getString("message"))) {
                            UIHelper.showToast(MyAccountActivity.this, jsonObject.getString("message"));
                        }
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Stepping back keeps pageNum on the last page that arrived. For example, a failed
                // load of page 3 leaves pageNum at 2.
                if (what == 2) {
                    pageNum--;
                }
                LoadingDialog.closeLoadDialog();
                pulltorefresh.finishRefresh();
                pulltorefresh.finishLoadMore();
            }
        });
    }

}
