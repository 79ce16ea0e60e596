/*
 * Shows the signed-in user's borrowed-loan list for one of five status tabs, with the total amount
 * and paid interest shown at the top. onCreate wires the views, the pull-to-refresh listener and
 * the eye button. onResume and tab clicks set type, reset pageNum to 1 and call getList, which
 * posts the phone, page index, page size 20 and type, then hands the parsed rows to refreshList.
 * refreshList replaces listmap on a refresh (tag 1) or appends to it on load more (tag 2), and the
 * inner adapter reads listmap directly to draw each row. yantype, all and in are shared between
 * the network callback and the eye button, so the totals can be masked or restored without a new
 * request.
 */
package com.jm.jie.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.JieTiaoDetailActivity;
import com.jm.jie.JittianCenter;
import com.jm.jie.LoginActivity;
import com.jm.jie.QianTiaoDetailActivity;
import com.jm.jie.R;
import com.jm.jie.Xutils.GetHeadImage;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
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
 * Screen state lives in fields shared by the callbacks: type and pageNum feed each request,
 * listmap backs the adapter, and textArr holds the five tab labels in tab order.
 */
public class JieRuActivity extends BaseActivity {
    ImageView back,right, checkyan;
    TextView allmoney, inmoney;
    LinearLayout empty_layout;
    RecyclerView recyclerView;
    RecyclerViewAdapter recycleradapter;
    @BindView(R.id.dangqian0)
    TextView tv1;
    @BindView(R.id.dangqian1)
    TextView tv2;
    @BindView(R.id.dangqian2)
    TextView tv3;
    @BindView(R.id.dangqian3)
    TextView tv4;
    @BindView(R.id.dangqian4)
    TextView tv5;
    PullToRefreshLayout pulltorefresh;
    /**
     * Page index sent to the server, starting at 1. Refresh and tab changes set it to 1, and load
     * more increments it before the request. The failure paths decrement it again, so a failed
     * load more of page 3 leaves it at 2.
     */
    int pageNum = 1;
    /**
     * Tab value sent as the request's type field. The tab clicks set it to "1" through "5",
     * matching the index one lower that they pass to changeNavBg.
     */
    String type = "1";
    /**
     * Rows of the current list, each a map of string fields such as Amount, State and Type. The
     * adapter reads it by position, so every change here must be followed by a notify call on
     * recycleradapter.
     */
    List<Map<String, String>> listmap = new ArrayList<>();
    /**
     * getList checks this on each success, so totals from a new response stay masked while it is
     * "2".
     */
    String yantype = "1"; //1 可见 2 不可见
    TextView[] textArr;

    /**
     * Tab to load on resume, as a 1-based string. onCreate fills it from the intent extra or
     * defaults it to "1", and tab clicks overwrite it, so returning from a detail screen reloads
     * the same tab.
     */
    String toDangqian = "";

    /**
     * Raw totals from the last successful response, kept so the eye button can restore them after
     * masking.
     */
    String all="";
    String in="";

    /**
     * Parses the server's date-time text, which has a literal T between date and time; dateFormat1
     * then formats the parsed Date as year-month-day for the item views.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_jie_ru);
        ButterKnife.bind(this);
        // Sizes the status-bar placeholder view to the height reported by getStatusBarHeight.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        // Order matters here: changeNavBg uses the array index, so tv1 through tv5 must stay in
        // tab order 0 to 4.
        textArr = new TextView[]{tv1, tv2, tv3,tv4,tv5};


        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieRuActivity.this.finish();
            }
        });

        allmoney = findViewById(R.id.allmoney);
        inmoney = findViewById(R.id.inmoney);
        empty_layout=findViewById(R.id.empty_layout);
        recyclerView = findViewById(R.id.recyclerView);
        pulltorefresh = findViewById(R.id.pulltorefresh);

        right = findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JieRuActivity.this.startActivity(new Intent(JieRuActivity.this, JittianCenter.class));
            }
        });

        checkyan = findViewById(R.id.checkyan);
        recycleradapter = new RecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this); // 创建一个布局管理器
        recyclerView.setLayoutManager(layoutManager); // 设置布局管理器
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setAdapter(recycleradapter);

        // Refresh restarts at page 1 and load more asks for the next page. The tag passed to
        // getList tells refreshList whether to replace or append, and tells the callbacks whether
        // to roll pageNum back.
        pulltorefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNum=1;
                getList(1);
            }

            @Override
            public void loadMore() {
                // Incremented before the request so getList sends the new page; onError and
                // non-200 replies undo it.
                pageNum++;
                getList(2);
            }
        });

        checkyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "1" masks both totals and switches to "2"; "2" restores the saved all and in
                // strings and switches back to "1". Any other value does nothing.
                switch (yantype) {
                    case "1":
                        allmoney.setText("****");
                        inmoney.setText("已付利息  ****元");
                        yantype = "2";
                        checkyan.setImageDrawable(getResources().getDrawable(R.mipmap.zhenyanopen));
                        break;

                    case "2":
                        allmoney.setText(all);
                        inmoney.setText("已付利息  " + in + "元");
                        yantype = "1";
                        checkyan.setImageDrawable(getResources().getDrawable(R.mipmap.yanjing));

                        break;
                }

            }
        });
        // A missing or empty extra falls back to the first tab.
        toDangqian = getIntent().getStringExtra("toDangqian");
        if (toDangqian == null || toDangqian.isEmpty()) {
            toDangqian = "1";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 of the current tab on every resume, including the first one after
        // onCreate. parseInt throws on a non-numeric extra, and values below 1 skip the load.
        if (null != toDangqian && !toDangqian.isEmpty()) {
            if (Integer.parseInt(toDangqian) >= 1) {
                type = toDangqian;
                pageNum = 1;
                getList(1);
                // Tab strings start at 1 and nav indexes at 0, so "3" highlights textArr[2].
                changeNavBg(Integer.parseInt(toDangqian) - 1);
            }
        }
    }

    /**
     * Each tab sets type and toDangqian to the same 1-based value, resets paging, reloads and
     * highlights its label. changeNavBg also makes the current tab unclickable, so tapping it
     * again sends no request.
     */
    @OnClick({R.id.dangqian0, R.id.dangqian1, R.id.dangqian2, R.id.dangqian3,R.id.dangqian4})
    public void Onclick(View v) {
        switch (v.getId()) {
            case R.id.dangqian0:
                type = "1";
                pageNum = 1;
                toDangqian = "1";
                getList(1);
                changeNavBg(0);
                break;

            case R.id.dangqian1:
                type = "2";
                pageNum = 1;
                toDangqian = "2";
                getList(1);
                changeNavBg(1);
                break;

            case R.id.dangqian2:
                type = "3";
                pageNum = 1;
                toDangqian = "3";
                getList(1);
                changeNavBg(2);
                break;

            case R.id.dangqian3:
                type = "4";
                pageNum = 1;
                toDangqian = "4";
                getList(1);
                changeNavBg(3);
                break;

            case R.id.dangqian4:
                type = "5";
                pageNum = 1;
                toDangqian = "5";
                getList(1);
                changeNavBg(4);
                break;
        }
    }

    /**
     * tag 1 means refresh and tag 2 means load more; the callbacks use it to decide whether rows
     * are replaced and whether pageNum is rolled back.
     */
    private void getList(int tag) {
        // The phone comes from shared preferences and defaults to empty when absent; page size is
        // fixed at 20.
        Map<String, String> map = new HashMap();
        map.put("userPhone", SharedPreferencesUtils.getString("phone", ""));
        map.put("pageIndex", pageNum + "");
        map.put("pageSize", "20");
        map.put("type", type);

        // The reply is parsed once as a JSON object, and the branch is chosen by the key
        // Paser.getKey reads from the same text.
        RequestSever.post(this, "https://loans.example:3688/Loan/BorrowList_New", map, new MyStringCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject object = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    // On 200, data holds TotalAmount, TotalInterest and a Rows array. The totals
                    // are saved before display so the eye button can restore them later.
                    case 200:
                        JSONObject jso = object.getJSONObject("data");
                        all=jso.getString("TotalAmount");
                        in=jso.getString("TotalInterest");
                        // Follows the current mask state, so a refresh does not reveal masked
                        // totals.
                        if (yantype.equals("1")) {
                            allmoney.setText(jso.getString("TotalAmount"));
                            inmoney.setText("已付利息  " + jso.getString("TotalInterest") + "元");
                        } else {
                            allmoney.setText("****");
                            inmoney.setText("已付利息  ****元");
                        }
                        // Rows is read back as JSON text and parsed into string maps, so every
                        // field value reaches the adapter as a string.
                        List<Map<String, String>> list = com.alibaba.fastjson.JSON.parseObject(jso.getString("Rows"), new TypeReference<List<Map<String, String>>>() {
                        });
                        refreshList(tag, list);
                        break;

                    // 4000 clears stored preferences, closes the tracked activities and sends the
                    // user to the login screen.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        JieRuActivity.this.startActivity(new Intent(JieRuActivity.this, LoginActivity.class));
                        JieRuActivity.this.finish();
                        break;

                    default:
                        // Shows a toast only when the server sent a non-empty message. Otherwise
                        // nothing is shown. The pull ends as onError ends it.
                        if (!StringUtils.isNotEmpty(object.getString("message"))) {
                        } else {
                            UIHelper.showToast(JieRuActivity.this, object.getString("message"));
                        }
                        // Undoes the increment made by loadMore, since no page arrived.
                        if (tag == 2) {
                            pageNum--;
                        }
                        pulltorefresh.finishRefresh();
                        pulltorefresh.finishLoadMore();
                        break;
                }
            }

            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                // The spinners stop and a load-more that got no page steps pageNum back, so the
                // next pull asks for the same page again.
                if (tag == 2) {
                    pageNum--;
                }
                pulltorefresh.finishRefresh();
                pulltorefresh.finishLoadMore();
            }
        });
    }

    /**
     * On a refresh the old rows are cleared first. A null or empty first page shows the empty
     * layout, hides the list and turns off load more; a first page with rows turns it on again.
     */
    private void refreshList(int tag, List<Map<String, String>> list) {
        switch (tag) {
            case 1:     //刷新
                // Cleared before the emptiness check, so an empty first page also drops the rows
                // loaded for an earlier tab.
                listmap.clear();
                pulltorefresh.finishRefresh();
                if (list != null && list.size() > 0) {
                    listmap.addAll(list);
                    empty_layout.setVisibility(View.GONE);
                    pulltorefresh.setVisibility(View.VISIBLE);
                    pulltorefresh.setCanLoadMore(true);
                    recycleradapter.notifyDataSetChanged();
                } else {
                    empty_layout.setVisibility(View.VISIBLE);
                    pulltorefresh.setVisibility(View.GONE);
                    pulltorefresh.setCanLoadMore(false);
                }
                break;

            // Load more appends whatever arrived, even an empty list, and leaves load more
            // enabled. A null list changes nothing but still ends the spinner.
            case 2:
                if (list != null) {
                    listmap.addAll(list);
                    recycleradapter.notifyDataSetChanged();
                }
                pulltorefresh.finishLoadMore();
                break;
        }
    }

    /**
     * Has no cases, so clicks routed here do nothing; the screen's handlers are the anonymous
     * listeners and Onclick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Draws listmap directly, so its item count and rows change only when the activity mutates
     * listmap and calls notifyDataSetChanged.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(JieRuActivity.this).inflate(R.layout.item_jieru, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {

            // Each row field is read from the map by key, and Amount and YearRate get their unit
            // suffix by string concatenation.
            GetHeadImage.getHeadImage(listmap.get(i).get("TargetPhone"), myViewHolder.head);
            myViewHolder.name.setText(listmap.get(i).get("TargetName"));
            myViewHolder.money.setText(listmap.get(i).get("Amount") + "元");
            myViewHolder.lilv.setText(listmap.get(i).get("YearRate") + "%");
            String resultString = "";
            // Maps the State code to an icon and a label. A code with no case leaves the label
            // empty and keeps whatever icon the recycled holder last had.
            switch (listmap.get(i).get("State")) {
                case "10": //交催收已还
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    resultString = "交催收已还";
                    break;
                case "4":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "待放款";
                    break;
                case "2":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "初审通过";
                    break;
                case "3":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "审核不通过";
                    break;
                case "13": //申请展期中
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "申请展期中 ";
                    break;
                case "1":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "待审核";
                    break;

                case "5":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    resultString = "已生效";
                    break;

                case "6":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    resultString = "已还款";
                    break;

                case "9":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "已交催收";
                    break;
                case "7":  //已逾期
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "已逾期";
                    break;
                case "8":
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "未还清";
                    break;
                case "12":   //交催收未还清
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "交催收未还清";
                    break;

                case "15":  //已过期
                    myViewHolder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    resultString = "已过期";
                    break;
            }
            myViewHolder.type.setText(resultString);

//            1 借条 2 欠条
            if (listmap.get(i).get("Type") != null) {
                switch (listmap.get(i).get("Type")) {
                    case "1":
                        myViewHolder.typejq.setText("借条");
                        myViewHolder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_shape));
                        break;

                    case "2":
                        myViewHolder.typejq.setText("欠条");
                        myViewHolder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiechu_shape));
                        break;
                }
            }

            // Both dates go through dateFormat and then dateFormat1. Text that fails to parse is
            // logged, and the field keeps its previous text.
            if (listmap.get(i).get("RepaymentDate") != null) {
                try {
                    Date date = dateFormat.parse(listmap.get(i).get("RepaymentDate"));
                    myViewHolder.endtime.setText(dateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            if (listmap.get(i).get("LoanDate") != null) {
                try {
                    Date date = dateFormat.parse(listmap.get(i).get("LoanDate"));
                    myViewHolder.starttime.setText(dateFormat1.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


            // Listeners are set again on every bind and capture the bind-time position i. The
            // detail screen is chosen by Type and receives the row's TargetName and Id; on return,
            // onResume reloads page 1 of the current tab.
            myViewHolder.itemView.findViewById(R.id.chakanxiangqing).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listmap.get(i).get("Type") != null) {
                        switch (listmap.get(i).get("Type")) {
                            case "1":
                                startActivityForResult(new Intent(JieRuActivity.this, JieTiaoDetailActivity.class).putExtra("name", listmap.get(i).get("TargetName")).putExtra("id", listmap.get(i).get("Id")), 1001);
                                break;

                            case "2":
                                startActivityForResult(new Intent(JieRuActivity.this, QianTiaoDetailActivity.class).putExtra("name", listmap.get(i).get("TargetName")).putExtra("id", listmap.get(i).get("Id")), 1001);
                                break;
                        }
                    }
                }
            });

            // Opens a one-to-one chat through NimUIKit, using the row's Accid as the peer account.
            myViewHolder.itemView.findViewById(R.id.dianjiliaotian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 单聊
                    NimUIKit.startP2PSession(JieRuActivity.this, listmap.get(i).get("Accid"));

                }
            });
        }

        @Override
        public int getItemCount() {
            return listmap.size();
        }

        /**
         * Looks up the item's child views once per holder, so binds do not search the layout
         * again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView head;
            TextView name,typename, type, money, starttime, lilv, endtime,typejq;

            public MyViewHolder(View itemView) {  //自定义的Item视图类
                super(itemView);
                head = itemView.findViewById(R.id.head);
                typename=itemView.findViewById(R.id.typename);
                name = itemView.findViewById(R.id.name);
                type = itemView.findViewById(R.id.type);
                money = itemView.findViewById(R.id.money);
                starttime = itemView.findViewById(R.id.starttime);
                lilv = itemView.findViewById(R.id.lilv);
                endtime = itemView.findViewById(R.id.endtime);
                typejq=itemView.findViewById(R.id.typejq);

            }
        }
    }

    /**
     * 改变导航栏字体颜色与可点击状态
     * Change navigation bar font color and clickable state
     */
    private void changeNavBg(int index) {
        // Exactly one tab is highlighted and disabled; an index outside 0 to 4 leaves all five
        // grey and clickable.
        for (int i = 0; i < 5; i++) {
            if (index == i) {
                textArr[i].setTextColor(Color.parseColor("#ff8381"));
                textArr[i].setClickable(false);
            } else {
                textArr[i].setTextColor(Color.parseColor("#333333"));
                textArr[i].setClickable(true);
            }
        }
    }


}
