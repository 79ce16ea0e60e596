/*
 * An activity that shows a paged list of loan records fetched from a server, which the user can
 * filter, sort and search. Five tabs set type to "1" through "5", a sort dialog sets order to "0"
 * through "4", and the search box supplies the key. Each of these changes resets pageNum to 1 and
 * calls getList(1). Pull-to-refresh reloads page 1, while load-more raises pageNum and calls
 * getList(2). getList posts the current filters and hands the returned rows to refreshList, which
 * replaces or extends listmap, the one list that RecyclerViewAdapter reads and that every row's
 * buttons look up by position.
 */
package com.jm.jie;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.GetHeadImage;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.netease.nim.uikit.api.NimUIKit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The query state lives in pageNum, type and order plus the live search text, so every handler
 * below only changes these fields and then calls getList.
 */
public class JittianCenter extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.pulltorefresh)
    PullToRefreshLayout pulltorefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 空数据显示
     */
    @BindView(R.id.ll_empty)
    LinearLayout empty_layout;

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    /**
     * 搜索
     */
    @BindView(R.id.tv_sousuo)
    TextView search;
    @BindView(R.id.et_sousuo)
    EditText etSearch;

    @BindView(R.id.ll_tv)
    LinearLayout llTv;
    @BindView(R.id.ll_et)
    LinearLayout llEt;


    /**
     * This is the 1-based page that getList will ask for. Load-more raises it before the request,
     * and a failed or non-200 load-more lowers it again. For example, with page 3 shown, load-more
     * asks for 4, and on failure pageNum returns to 3.
     */
    int pageNum = 1;
    /**
     * The tab position plus one, from "1" to "5". It starts at "1" to match the first tab.
     */
    String type = "1";
    /**
     * The sort code sent to the server as it stands. The five rows of the sort dialog set it to
     * "0" through "4", and the dialog reads it back to place the check mark.
     */
    String order = "0";
    /**
     * It reads listmap directly, so any change to listmap must be followed by a notify call on it.
     */
    RecyclerViewAdapter recycleradapter;
    /**
     * Each row maps server field names such as TargetName, Amount and State to string values.
     * refreshList is the only place that fills or clears the list.
     */
    List<Map<String, String>> listmap = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(JittianCenter.this, false);
        setContentView(R.layout.jietiao_center);
        ButterKnife.bind(this);
        // The spacer view is given the status bar's height so that the title row sits below the
        // status bar after the fullScreen call.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("借条中心");

        // The right-hand title text opens the sort dialog, which is handled in Onclick.
        right.setText("排序");

        // Search starts collapsed, with only the llTv prompt shown. Tapping it swaps in the llEt
        // edit box.
        llTv.setVisibility(View.VISIBLE);
        llEt.setVisibility(View.GONE);



        //搜索 点击键盘发送
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Returning true consumes it,
                // and other actions return false so the keyboard handles them as usual. The query
                // keeps the current tab and order, and getList reads the typed key from etSearch.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 在这里写搜索的操作,一般都是网络请求数据
                    LoadingDialog.getInstance(JittianCenter.this).showLoadDialog("");
                    pageNum = 1;
                    getList(1);
                    return true;
                }
                return false;
            }
        });
        /**
         * tablayout
         */
        tablayout.addTab(tablayout.newTab().setText("谁欠我钱"));
        // Tab positions 0 to 4 become type "1" to "5" in the listener below.
        tablayout.addTab(tablayout.newTab().setText("我欠谁钱"));
        tablayout.addTab(tablayout.newTab().setText("待确认"));
        tablayout.addTab(tablayout.newTab().setText("已还清"));
        tablayout.addTab(tablayout.newTab().setText("已失效"));
        // The listener is added after the tabs are built, so building them starts no request.
        // onCreate loads the first list itself at its end.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Java evaluates this from left to right, so the int sum comes first and is then
                // turned into text. For example, the third tab has position 2, giving 2 + 1 = 3
                // and then "3".
                type = tab.getPosition() + 1 + "";
                pageNum = 1;
                getList(1);
            }

            // Leaving a tab needs no work, because the newly selected tab's handler reloads the
            // list.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab already selected does not reload the list; pull-to-refresh does
            // that.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        recycleradapter = new RecyclerViewAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);//这里用线性显示 类似于listview
        // The orientation is set after the manager is attached, before any rows exist, so the list
        // lays out vertically from its first data.
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setAdapter(recycleradapter);//这里加载适配器
        // The two callbacks pass mode 1 or 2 to getList. This decides whether refreshList replaces
        // the list or appends to it.
        pulltorefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 这里处理刷新操作
                pageNum = 1;
                getList(1);
            }

            @Override
            public void loadMore() {
                // 处理加载更多的操作
                pageNum++;
                getList(2);

            }
        });
        // The first load uses tab type "1", order "0" and an empty search key.
        pageNum = 1;
        getList(1);

    }


    @OnClick({R.id.goback, R.id.ll_tv, R.id.right, R.id.tv_sousuo})
    public void Onclick(View v) {
        // All four ids are bound to this method through ButterKnife's @OnClick.
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            /*
             * 搜索点击
             */
            case R.id.ll_tv:
                // Opening search clears old text and makes the box focusable before requesting
                // focus. Without focusability, requestFocus would not move focus to it.
                llTv.setVisibility(View.GONE);
                llEt.setVisibility(View.VISIBLE);
                etSearch.setText("");
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                break;
            /*
            取消
             */
            case R.id.tv_sousuo:
                // Cancelling hides the box and empties it but sends no request. The shown rows
                // stay as they are until the next query, which then sends an empty key.
                llTv.setVisibility(View.VISIBLE);
                llEt.setVisibility(View.GONE);
                etSearch.setText("");
                break;
            case R.id.right:
                // The sort dialog uses the order_item layout with gravity TOP. Its views are wired
                // in OnInitViewListener once the dialog builds them.
                DialogFactory.showAllDialog(JittianCenter.this, R.layout.order_item, R.style.CustomDialog, 0, Gravity.TOP, 0, 0,
                        new DialogFactory.DialogListener() {
                            @Override
                            public void OnInitViewListener(View v, final Dialog dialog) {
                                LinearLayout ll_1 = v.findViewById(R.id.ll_1);
                                LinearLayout ll_2 = v.findViewById(R.id.ll_2);
                                LinearLayout ll_3 = v.findViewById(R.id.ll_3);
                                LinearLayout ll_4 = v.findViewById(R.id.ll_4);
                                LinearLayout ll_5 = v.findViewById(R.id.ll_5);
                                ImageView iv_1 = v.findViewById(R.id.iv_1);
                                ImageView iv_2 = v.findViewById(R.id.iv_2);
                                ImageView iv_3 = v.findViewById(R.id.iv_3);
                                ImageView iv_4 = v.findViewById(R.id.iv_4);
                                ImageView iv_5 = v.findViewById(R.id.iv_5);

                                // Only the image matching the current order is made visible. For
                                // example, order "2" shows iv_3 and hides the other four. Any
                                // other value leaves the images as they are.
                                switch (order) {
                                    case "0":
                                        iv_1.setVisibility(View.VISIBLE);
                                        iv_2.setVisibility(View.GONE);
                                        iv_3.setVisibility(View.GONE);
                                        iv_4.setVisibility(View.GONE);
                                        iv_5.setVisibility(View.GONE);
                                        break;
                                    case "1":
                                        iv_1.setVisibility(View.GONE);
                                        iv_2.setVisibility(View.VISIBLE);
                                        iv_3.setVisibility(View.GONE);
                                        iv_4.setVisibility(View.GONE);
                                        iv_5.setVisibility(View.GONE);
                                        break;
                                    case "2":
                                        iv_1.setVisibility(View.GONE);
                                        iv_2.setVisibility(View.GONE);
                                        iv_3.setVisibility(View.VISIBLE);
                                        iv_4.setVisibility(View.GONE);
                                        iv_5.setVisibility(View.GONE);
                                        break;
                                    case "3":
                                        iv_1.setVisibility(View.GONE);
                                        iv_2.setVisibility(View.GONE);
                                        iv_3.setVisibility(View.GONE);
                                        iv_4.setVisibility(View.VISIBLE);
                                        iv_5.setVisibility(View.GONE);
                                        break;
                                    case "4":
                                        iv_1.setVisibility(View.GONE);
                                        iv_2.setVisibility(View.GONE);
                                        iv_3.setVisibility(View.GONE);
                                        iv_4.setVisibility(View.GONE);
                                        iv_5.setVisibility(View.VISIBLE);
                                        break;
                                }


                                // Each row sets its own index as the order (ll_1 is "0", up to
                                // ll_5 as "4"), reloads from page 1 and then closes the dialog.
                                ll_1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        order = "0";
                                        pageNum = 1;
                                        getList(1);
                                        dialog.dismiss();

                                    }
                                });
                                ll_2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        order = "1";
                                        pageNum = 1;
                                        getList(1);
                                        dialog.dismiss();
                                    }
                                });
                                ll_3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        order = "2";
                                        pageNum = 1;
                                        getList(1);
                                        dialog.dismiss();
                                    }
                                });
                                ll_4.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        order = "3";
                                        pageNum = 1;
                                        getList(1);
                                        dialog.dismiss();

                                    }
                                });
                                ll_5.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        order = "4";
                                        pageNum = 1;
                                        getList(1);
                                        dialog.dismiss();

                                    }
                                });

                                // Tapping the dialog's root view outside the five rows closes it
                                // without changing the order.
                                v.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });

                break;

        }
    }

    /**
     * state_pull is 1 for a first-page load that replaces the list and 2 for a load-more that
     * appends to it. The same value goes to refreshList and decides whether a failure rolls
     * pageNum back.
     */
    private void getList(final int state_pull) {
        Map<String, String> map = new HashMap<>();
        // The phone number stored in SharedPreferences is sent, with "" as the fallback when none
        // is stored.
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        map.put("pageIndex", pageNum + "");
        map.put("pageSize", "20");
        // The key is read at request time, so refresh, tab and sort requests also carry whatever
        // text is in the search box.
        map.put("key", etSearch.getText().toString());
        map.put("order", order);
        map.put("type", type);

        RequestSever.post(this, "https://www.loan-service.example:3688/Loan/LoanCenterList", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog is closed on every response, including requests that never
                // opened it, such as tab changes and pulls.
                LoadingDialog.closeLoadDialog();
                JSONObject json = JSON.parseObject(result);
                // The status code that Paser.getKey takes from the raw result picks the branch.
                // The message and data are read from the JSON parsed just above.
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:

                        // On success the rows sit under data.Rows and are parsed into a list of
                        // string maps before being passed on with the same mode.
                        JSONObject data = json.getJSONObject("data");
                        String infoList = data.getString("Rows");
                        /**
                         * 转成map
                         */
                        List<Map<String, String>> list = JSON.parseObject(infoList, new TypeReference<List<Map<String, String>>>() {
                        });
                        refreshList(state_pull, list);
                        break;
                    //过期
                    case 4000:
                        // On code 4000 the session is dropped: all stored preferences are removed,
                        // every collected activity is closed, the login screen is opened and this
                        // screen finishes. Spinners are not stopped here because the screen goes
                        // away.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(JittianCenter.this, LoginActivity.class));
                        finish();

                        break;
                    default:
                        // Any other code shows the server's message as a toast, and only if the
                        // message is not empty. The spinners stop and a load-more that got no page
                        // steps pageNum back, so the next pull asks for the same page again.
                        if (StringUtils.isNotEmpty(json.getString("message"))) {
                            UIHelper.showToast(JittianCenter.this, json.getString("message"));
                        }
                        if (state_pull == 2) {
                            pageNum--;
                        }
                        pulltorefresh.finishRefresh();
                        pulltorefresh.finishLoadMore();
                        break;

                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
                // As for an unknown code: the spinners stop and the failed page is asked again.
                if (state_pull == 2) {
                    pageNum--;
                }
                pulltorefresh.finishRefresh();
                pulltorefresh.finishLoadMore();
            }
        });

    }

    /**
     * Mode 1 clears listmap and stops the refresh spinner before looking at the rows. Mode 2 keeps
     * the current rows and stops the load-more spinner.
     */
    private void refreshList(int state_pull, List<Map<String, String>> list) {
        switch (state_pull) {
            case 1:
                listmap.clear();
                pulltorefresh.finishRefresh();
                // A null list and an empty list both count as no data.
                if (list != null && list.size() > 0) {
                    listmap.addAll(list);
                    empty_layout.setVisibility(View.GONE);
                    pulltorefresh.setVisibility(View.VISIBLE);
                    pulltorefresh.setCanLoadMore(true);
                    // Only this branch turns load-more back on.
                    recycleradapter.notifyDataSetChanged();
                } else {
                    empty_layout.setVisibility(View.VISIBLE);
                    pulltorefresh.setVisibility(View.GONE);
                    // An empty first page hides the list and shows the empty layout. It also turns
                    // off load-more until a first page with rows turns it on again.
                    pulltorefresh.setCanLoadMore(false);
                }
                break;
            case 2:
                // On load-more, a null page adds nothing. Any rows it returns are appended after
                // the existing ones.
                if (list != null) {
                    listmap.addAll(list);
                    recycleradapter.notifyDataSetChanged();
                }
                pulltorefresh.finishLoadMore();
                break;
        }
    }

    /**
     * Binds each map in listmap to an item_jieru row by its adapter position.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //设置自己的布局文件
            View view = LayoutInflater.from(JittianCenter.this)
                    .inflate(R.layout.item_jieru, parent, false);
            //把设置好的布局文件传给自定义的ViewHoler
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The row's avatar is loaded by TargetPhone. The amount and yearly rate are shown with
            // a unit suffix added here, so the server sends bare numbers.
            GetHeadImage.getHeadImage(listmap.get(position).get("TargetPhone"), holder.head);
            holder.name.setText(listmap.get(position).get("TargetName"));
            holder.money.setText(listmap.get(position).get("Amount") + "元");
            holder.lilv.setText(listmap.get(position).get("YearRate") + "%");
            holder.typename.setText(listmap.get(position).get("Mode"));
            // Mode is both shown as text and used to colour view1. The two listed values get
            // #4c7bfd and #E0FF6100, where E0 is the alpha.
            switch (listmap.get(position).get("Mode")) {
                case "借出":
                    holder.view1.setBackgroundColor(Color.parseColor("#4c7bfd"));
                    break;
                case "借入":
                    holder.view1.setBackgroundColor(Color.parseColor("#E0FF6100"));
                    break;
            }
            String state = "";
            // Maps the State code to a label and a left icon. Codes 5, 6 and 10 use gouxiao, and
            // the other listed codes use jietaok. A code not listed leaves the label empty.
            switch (listmap.get(position).get("State")) {
                case "1":
                    state = "待审核";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "2":
                    state = "初审通过";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "3":
                    state = "审核不通过";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "4":
                    state = "待放款";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "5":
                    state = "已生效";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    break;
                case "6":
                    state = "已还款";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    break;
                case "7":
                    state = "已逾期";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "8":
                    state = "未还清";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "9":
                    state = "已交催收";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "10":
                    state = "交催收已还";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    break;
                case "12":
                    state = "交催收未还清";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "13":
                    state = "申请展期中 ";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "15":
                    state = "已过期";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
            }

            holder.type.setText(state + "");
            // Type "1" or "2" sets the typejq tag text and its background shape. The same field
            // later picks the detail screen.
            if (listmap.get(position).get("Type") != null) {
                switch (listmap.get(position).get("Type")) {
                    case "1":
                        holder.typejq.setText("借条");
                        holder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_shape));
                        break;
                    case "2":
                        holder.typejq.setText("欠条");
                        holder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiechu_shape));
                        break;
                }
            }
            // Server dates follow dateFormat, with a literal T between the date and the time, and
            // are shown as date only through dateFormat1. A value that fails to parse prints its
            // stack trace and leaves the text as it was.
            if (listmap.get(position).get("RepaymentDate") != null) {
                try {
                    Date date = dateFormat.parse(listmap.get(position).get("RepaymentDate"));

                    holder.endtime.setText(dateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (listmap.get(position).get("LoanDate") != null) {
                try {
                    Date date = dateFormat.parse(listmap.get(position).get("LoanDate"));

                    holder.starttime.setText(dateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            // The detail button is looked up on each bind, and its listener reads listmap at the
            // bound position. Type "1" opens JieTiaoDetailActivity and "2" opens
            // QianTiaoDetailActivity, and both get the row's TargetName as name and Id as id.
            holder.itemView.findViewById(R.id.chakanxiangqing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listmap.get(position).get("Type") != null) {
                        switch (listmap.get(position).get("Type")) {
                            case "1":
                                startActivity(new Intent(JittianCenter.this, JieTiaoDetailActivity.class).putExtra("name", listmap.get(position).get("TargetName")).putExtra("id", listmap.get(position).get("Id")));
                                break;
                            case "2":
                                startActivity(new Intent(JittianCenter.this, QianTiaoDetailActivity.class).putExtra("name", listmap.get(position).get("TargetName")).putExtra("id", listmap.get(position).get("Id")));
                                break;
                        }
                    }
                }
            });

            // Starts a one-to-one NimUIKit chat with the account in the row's Accid field.
            holder.itemView.findViewById(R.id.dianjiliaotian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NimUIKit.startP2PSession(JittianCenter.this, listmap.get(position).get("Accid"));
                }
            });


        }

        @Override
        public int getItemCount() {
            // The count follows listmap, which is why refreshList calls notifyDataSetChanged after
            // every change to it.
            return listmap.size();
        }

        /**
         * Holds the item_jieru child views, found once per holder, so binds do not search the
         * layout again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView head;
            TextView typename, name, type, typejq, money, starttime, lilv, endtime;
            View view1;

            public MyViewHolder(View view) {
                super(view);
                view1 = view.findViewById(R.id.view1);
                head = view.findViewById(R.id.head);
                typename = view.findViewById(R.id.typename);
                name = view.findViewById(R.id.name);
                type = view.findViewById(R.id.type);
                money = view.findViewById(R.id.money);
                starttime = view.findViewById(R.id.starttime);
                lilv = view.findViewById(R.id.lilv);
                endtime = view.findViewById(R.id.endtime);
                typejq = view.findViewById(R.id.typejq);
            }
        }
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so both formats
     * are ready for the first bind even though they are declared last. dateFormat parses the
     * server's timestamps and dateFormat1 formats the day that is shown.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");


}
