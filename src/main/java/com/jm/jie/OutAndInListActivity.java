/*
 * Paged list of the user's income and spending records, with pull to refresh and load-more.
 * getList posts the page number, a fixed page size of 20 and a lastTime marker. Its callback
 * stores the page count and a marker taken from the last row, then hands the rows to refreshList.
 * refreshList either replaces (type 1) or appends to (type 2) listmap and switches load-more on or
 * off. pageNum, allPageNumber and lasttime are shared across these calls and must stay in step:
 * refresh resets the page and the marker. MoneyListAdapter draws listmap rows and opens a detail
 * screen on tap.
 */
package com.jm.jie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutAndInListActivity extends BaseActivity {

    /**
     * Found by id in onCreate; only the two loading views are bound.
     */
    TextView title;
    ImageView back;
    PullToRefreshLayout pulltorefresh;
    MyListView listview;
    LinearLayout nodata;
    TextView nomore;

    /**
     * 网络加载loading
     */
    @BindView(R.id.loading)
    LinearLayout loadingLayout;
    @BindView(R.id.pb)
    ProgressView pb;

    MoneyListAdapter moneyListAdapter;
    /**
     * Rows shown by the adapter, each a map from field name to string value as sent by the server.
     * refreshList is the only method that changes it.
     */
    List<Map<String, String>> listmap = new ArrayList<>();
    int pageNum = 1;
    /**
     * The page count worked out from TotalRows (a row count, 20 rows a page) in the response.
     * Load-more stays enabled while pageNum is below it.
     */
    int allPageNumber = 0;
    /**
     * Year-month marker of the last row loaded, sent as lastTime. It is empty on the first load
     * and after a pull-to-refresh.
     */
    String lasttime = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("MM-dd hh:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_out_and_in_list);
        ButterKnife.bind(this);

        View stateBarView = findViewById(R.id.view_state_bar);

        ViewGroup.LayoutParams layoutParams = stateBarView.getLayoutParams();

        layoutParams.height = getStatusBarHeight();

        moneyListAdapter = new MoneyListAdapter();
        pulltorefresh = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
        listview = (MyListView) findViewById(R.id.listview);
        nodata = (LinearLayout) findViewById(R.id.nodata);
        nomore = (TextView) findViewById(R.id.nomore);

        title = (TextView) findViewById(R.id.title);
        title.setText("收支明细");
        back = (ImageView) findViewById(R.id.iv_back);

        listview.setAdapter(moneyListAdapter);

        pulltorefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // A refresh starts over from page one with no marker, and type 1 makes refreshList
                // replace the rows.
                lasttime = "";
                pageNum = 1;
                getList(1);
            }

            @Override
            public void loadMore() {
                // The page is advanced before the request; type 2 makes refreshList append. A
                // load-more that fails steps the page back, so the next one asks again.
                pageNum++;
                getList(2);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                finish();
            }
        });

        // Initial state for the first load: page one and no known page count. The full-screen
        // loader shows until the first response or error hides it.
        pageNum = 1;

        allPageNumber = 0;

        loadingLayout.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        getList(1);

    }

    /**
     * Applies one page of rows. Type 1 clears the list first; for an empty page it shows the
     * no-data view, turns load-more off and returns before the page check. Type 2 appends any
     * non-null list. Any other type changes no rows but still runs the page check.
     */
    private void refreshList(int type, List<Map<String, String>> list) {
        switch (type) {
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
                    // The early return skips the page check below, so the no-more text keeps
                    // whatever visibility it had.
                    pulltorefresh.setCanLoadMore(false);
                    return;
                }
                break;
            case 2:
                if (list != null) {
                    listmap.addAll(list);

                    moneyListAdapter.notifyDataSetChanged();
                }
                pulltorefresh.finishLoadMore();
                break;
            default:
                break;
        }
        // For example, pageNum 1 against 3 pages (41 to 60 rows) keeps load-more on, while
        // pageNum 3 turns it off and shows the no-more text.
        if (pageNum < allPageNumber) {
            pulltorefresh.setCanLoadMore(true);
            nomore.setVisibility(View.GONE);//没有更多数据 默认
        } else {
            pulltorefresh.setCanLoadMore(false);
            nomore.setVisibility(View.VISIBLE);//没有更多数据 默认
        }
    }

    /**
     * Posts the stored phone along with the paging fields. type only decides replace or append in
     * refreshList, and whether a failure undoes a load-more's page step.
     */
    private void getList(final int type) {
        Map<String, String> maps = new HashMap<>();
        maps.put("phone", SharedPreferencesUtils.getString("phone", ""));
        maps.put("pageCurrent", pageNum + "");
        maps.put("pageSize", "20");
        maps.put("lastTime", lasttime);
        RequestSever.post(OutAndInListActivity.this, "https://www.loan-app.example:3688/Member/TransferALL", maps, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Every spinner stops before the key is read, so each outcome below leaves the
                // screen idle.
                LoadingDialog.closeLoadDialog();
                loadingLayout.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                pulltorefresh.finishRefresh();
                pulltorefresh.finishLoadMore();
                JSONObject object = JSON.parseObject(response);
                int key = Paser.getKey(response);
                switch (key) {
                    case 200:
                        JSONObject jsonObject = object.getJSONObject("data");
                        // If data is missing, the page count, marker and rows all stay unchanged.
                        if (jsonObject != null) {
                            // Ceiling division of the row count by 20: 41 rows give (41+19)/20 = 3
                            // pages, 40 give 2 and 0 give 0.
                            allPageNumber = (jsonObject.getInteger("TotalRows") + 19) / 20;
                            // Rows arrive as a JSON string inside data and are parsed into string
                            // maps. A null or empty list still reaches refreshList.
                            List<Map<String, String>> list = JSON.parseObject(jsonObject.getString("Rows"), new TypeReference<List<Map<String, String>>>() {
                            });
                            if (list != null && list.size() > 0) {
                                //记录最后一条json时间/毫秒/最后一条
                                //返回数据转换时间
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                                try {
                                    // Reads the last row's transferTime as epoch milliseconds, as
                                    // the rows do. If parsing fails, lasttime keeps its previous value.
                                    java.util.Date sDate = new Date(Long.parseLong(list.get(list.size() - 1).get("transferTime")));
                                    // The marker keeps only the year and month of the last row's
                                    // time.
                                    lasttime = sdf.format(sDate);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            refreshList(type, list);
                        }
                        break;
                    case 4000:                               //token过期需要登录
                        SharedPreferencesUtils.removeAll();                          //清空本地存储,进入登陆界面.
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(OutAndInListActivity.this, LoginActivity.class));
                        finish();
                        break;
                    // Any other key counts as an error: a load-more steps pageNum back, and the
                    // server's message, if there is one, is toasted.
                    default:
                        if (type == 2) {
                            pageNum--;
                        }
                        if (StringUtils.isNotEmpty(object.getString("message"))) {
                            UIHelper.showToast(OutAndInListActivity.this, object.getString("message"));
                        }
                        break;
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The spinners stop and a failed load-more steps the page back; the loaded rows
                // stay on screen.
                super.onError(ex, isOnCallback);
                if (type == 2) {
                    pageNum--;
                }
                LoadingDialog.closeLoadDialog();
                loadingLayout.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                pulltorefresh.finishRefresh();
                pulltorefresh.finishLoadMore();

            }
        });
    }

    /**
     * Adapter over listmap. getItem returns the position itself and getItemId always returns 0, so
     * neither gives access to the row data.
     */
    class MoneyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listmap.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            // Inflates a row only when there is no view to recycle, and stores its five text views
            // in a ViewHolder tag. Reused rows skip these lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(OutAndInListActivity.this);
                convertView = inflater.inflate(R.layout.moneylistadapter_item, null);
                viewHolder.lastmoney = (TextView) convertView.findViewById(R.id.lastmoney);
                viewHolder.type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.money = (TextView) convertView.findViewById(R.id.money);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (listmap.get(position).get("tranTypeName") != null) {
                viewHolder.type.setText(listmap.get(position).get("tranTypeName"));
            }

            // A row with month acts as a header and shows that text. A row with transferTime hides
            // the header and shows the time as month-day, 24-hour clock and weekday name.
            if (listmap.get(position).get("month") != null) {
                viewHolder.tv_time.setVisibility(View.VISIBLE);
                viewHolder.tv_time.setText(listmap.get(position).get("month"));
            }

            if (listmap.get(position).get("transferTime") != null) {
                viewHolder.tv_time.setVisibility(View.GONE);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm EEEE");
                viewHolder.time.setText(sdf.format(new Date(Long.parseLong(listmap.get(position).get("transferTime")))));//time
            }
            if (listmap.get(position).get("amount") != null) {
                // Positive amounts show green with a plus, so 50 shows +50. Zero and negative
                // amounts show red exactly as sent, for example -20.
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

            // Balance after the record, shown after the balance label; blank when the field is
            // absent.
            if (listmap.get(position).get("balance_new") != null) {
                viewHolder.lastmoney.setText("余额: " + listmap.get(position).get("balance_new"));
            } else {
                viewHolder.lastmoney.setText("");
            }
            // The listener is set again on every bind, so a recycled view opens the row now at
            // this position and passes that row's oid to the detail screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(OutAndInListActivity.this, InAndOutDetailActivity.class).putExtra("id", listmap.get(position).get("oid")));
                }
            });


            return convertView;

        }
    }

    /**
     * Cached child views of one list row.
     */
    class ViewHolder {
        TextView lastmoney, type, money, time, tv_time;
    }

}
