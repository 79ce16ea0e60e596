/*
 * Shows a paged list of loans the user has lent out, with five status tabs, two totals that can be
 * masked, and pull-to-refresh and load-more. A tab click, onResume or onActivityResult sets type
 * and pageNum and then calls getList, which posts them with the stored phone. The reply is checked
 * against the tab that was current when it was sent, and the rows go through refreshList into
 * listmap. The adapter reads listmap directly. type, pageNum, toDangqian, yantype and the cached
 * totals are shared state read by the callbacks, so each must be set before the request that
 * depends on it.
 */
package com.jm.jie.ui.mine;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class JieChuActivity extends BaseActivity {
    ImageView back, right;
    RecyclerView recyclerView;
    RecyclerViewAdapter recycleradapter;
    PullToRefreshLayout pulltorefresh;
    LinearLayout empty_layout;
    /**
     * Page index sent as pageIndex, starting at 1. It is reset to 1 on refresh and on a tab
     * switch, raised before a load-more, and stepped back when that load-more fails.
     */
    int pageNum = 1;
    /**
     * The current tab, "1" to "5", is sent as the request type. Each reply is compared with the
     * value captured when its request was built, so that replies for a tab the user has left can
     * be dropped.
     */
    String type = "1";
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.tv_5)
    TextView tv_5;
    /**
     * Tab views in display order: index i is tab i+1. changeNavBg relies on this order.
     */
    TextView[] textArr;
    /**
     * Rows that back the adapter. Each row is a string map read by key (TargetName, Amount, State,
     * Type, Id and others). A tag 1 reply replaces it and a tag 2 reply appends to it.
     */
    List<Map<String, String>> listmap = new ArrayList();
    ImageView checkyan;
    /**
     * "1" shows the totals and "2" masks them. It persists across reloads, so a reply that arrives
     * while the totals are masked still writes stars.
     */
    String yantype = "1";
    /**
     * The tab to restore in onResume and onActivityResult. Tab clicks keep it equal to type.
     */
    String toDangqian = "";
    @BindView(R.id.allmoney)
    TextView allmoney;
    @BindView(R.id.inmoney)
    TextView inmoney;
    /**
     * Latest unmasked totals from the server, kept so that unmasking can restore them without a
     * new request.
     */
    String all = "";
    String in = "";

    /**
     * Server timestamps in the form date, a literal T, then time are parsed with dateFormat and
     * shown as date only through dateFormat1.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(JieChuActivity.this,false);
        setContentView(R.layout.jiechu_activity);
        // Must run after setContentView so that the @BindView fields resolve. textArr below is
        // built from them and would hold nulls if built earlier.
        ButterKnife.bind(this);
        // status bar placeholder takes the status bar's height
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        textArr = new TextView[]{tv_1, tv_2, tv_3, tv_4, tv_5};
        title.setText("借出");
        checkyan = (ImageView) findViewById(R.id.checkyan);
        empty_layout = (LinearLayout) findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        pulltorefresh = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
        right = (ImageView)findViewById(R.id.right);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JieChuActivity.this, JittianCenter.class));
            }
        });
        // The adapter has no list of its own. It reads listmap, so every change to listmap must be
        // followed by notifyDataSetChanged before the list shows it.
        recycleradapter = new RecyclerViewAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(recycleradapter);
        // Both callbacks change pageNum before calling getList, because getList reads it when it
        // builds the request. For example, a load-more after page 2 sends pageIndex 3.
        pulltorefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNum = 1;
                getList(1);
            }

            @Override
            public void loadMore() {
                pageNum++;
                getList(2);
            }
        });
        // First load, always for tab "1", since toDangqian is read only after this call.
        getList(1);
        // Toggles masking. Unmasking restores all and in from the last successful reply, not from
        // the views.
        checkyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (yantype) {
                    case "1":
                        allmoney.setText("****");
                        inmoney.setText("已付利息  " + "****" + "元");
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
        // A missing or empty extra falls back to tab "1".
        toDangqian = getIntent().getStringExtra("toDangqian");
        if (toDangqian == null || toDangqian.isEmpty()) {
            toDangqian = "1";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onCreate, so opening the
        // screen sends two page-1 requests. Both use tag 1, so the list is cleared each time
        // rather than doubled, and the first one's reply is dropped when the starting tab is not
        // "1". toDangqian holds the tab number "1" to "5", and changeNavBg takes
        // the 0-based index. A non-numeric extra makes parseInt throw here.
        if (toDangqian != null && !(toDangqian.isEmpty()) && Integer.parseInt(toDangqian) >= 1) {
            type = toDangqian;
            pageNum = 1;
            getList(1);
            changeNavBg(Integer.parseInt(toDangqian) - 1);
        }
    }


    /**
     * tag 1 replaces the list and tag 2 appends to it. pageNum and type are read when the request
     * is built, so callers must set them before calling. A reply for a tab that is no longer the
     * current one (onCreate asks for tab "1" before onResume picks the starting tab) is dropped.
     */
    private void getList(final int tag) {
        // Captures the tab at send time. onSuccess compares it with type, which may have changed
        // by the time the reply arrives.
        final String tabType = type;
        Map<String, String> params = new HashMap<>();
        // An empty string is sent when no phone is stored.
        params.put("lendPhone", SharedPreferencesUtils.getString("phone", ""));
        params.put("pageIndex", pageNum + "");
        // Fixed page size, so page n covers rows 20(n-1)+1 to 20n. For example, page 3 is rows 41
        // to 60.
        params.put("pageSize", "20");
        params.put("type", type + "");
        RequestSever.post(JieChuActivity.this, "https://www.lender.example:3688/Loan/LendList_New", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A stale reply only stops the load-more spinner. Its data and totals are not
                // applied.
                if (!tabType.equals(type)) {
                    pulltorefresh.finishLoadMore();
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                // 200 is success. 4000 clears every stored preference, closes all activities and
                // opens login. Any other code shows the server message, when there is one, and
                // ends the pull as onError does.
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // data carries TotalAmount, TotalInterest and Rows.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // Cached before the masking check, so that a later unmask shows these new
                        // values even if the totals were masked when the reply arrived.
                        all = jsonObject1.getString("TotalAmount");
                        in = jsonObject1.getString("TotalInterest");
                        if (yantype.equals("1")) {
                            allmoney.setText(jsonObject1.getString("TotalAmount"));
                            inmoney.setText("已付利息  " + jsonObject1.getString("TotalInterest") + "元");
                        } else {
                            allmoney.setText("****");
                            inmoney.setText("已付利息  " + "****" + "元");
                        }
                        // Rows is read as a JSON string and then parsed again with fastjson into a
                        // list of string maps. If Rows is absent, the list may be null, which
                        // refreshList accepts.
                        List<Map<String, String>> mapList = JSON.parseObject(jsonObject1.getString("Rows"), new TypeReference<List<Map<String, String>>>() {
                        });
                        refreshList(tag, mapList);
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(JieChuActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        if (StringUtils.isNotEmpty(jsonObject.getString("message")))
                            UIHelper.showToast(JieChuActivity.this, jsonObject.getString("message"));
                        // Mirrors onError, so that a refused load-more is retried with the same
                        // page.
                        if (tag == 2) {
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
     * On the first page, an empty or null result shows the empty layout, hides the list and turns
     * off load-more; a first page with rows turns it on again. On a later page, a null result
     * leaves the list as it is, but the load-more spinner is still stopped.
     */
    private void refreshList(int tag, List<Map<String, String>> list) {
        // Only tags 1 and 2 do anything. Any other tag leaves the list and the spinners untouched.
        switch (tag) {
            case 1:
                listmap.clear();
                pulltorefresh.finishRefresh();
                // On an empty first page the whole pull layout is hidden. It becomes visible again
                // only when a later tag 1 reply brings rows.
                if (list == null || list.size() <= 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                    pulltorefresh.setVisibility(View.GONE);
                    pulltorefresh.setCanLoadMore(false);
                } else {
                    listmap.addAll(list);
                    empty_layout.setVisibility(View.GONE);
                    pulltorefresh.setVisibility(View.VISIBLE);
                    pulltorefresh.setCanLoadMore(true);
                    recycleradapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // An empty page appends nothing, but load-more stays enabled, so each further pull
                // asks for the next page number again.
                if (null != list) {
                    listmap.addAll(list);
                    recycleradapter.notifyDataSetChanged();
                }
                pulltorefresh.finishLoadMore();
                break;
        }
    }


    /**
     * Each case sets type and pageNum before getList, because the request reads them. toDangqian
     * is set too, so that returning to this screen reloads the same tab. The selected tab is made
     * unclickable by changeNavBg, so tapping it again does nothing.
     */
    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5})
    public void Onclick1(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                type = "1";
                pageNum = 1;
                toDangqian = "1";
                getList(1);
                changeNavBg(0);
                break;
            case R.id.tv_2:
                type = "2";
                pageNum = 1;
                toDangqian = "2";
                getList(1);
                changeNavBg(1);
                break;
            case R.id.tv_3:
                type = "3";
                pageNum = 1;
                toDangqian = "3";
                getList(1);
                changeNavBg(2);
                break;
            case R.id.tv_4:
                type = "4";
                pageNum = 1;
                toDangqian = "4";
                getList(1);
                changeNavBg(3);
                break;
            case R.id.tv_5:
                type = "5";
                pageNum = 1;
                toDangqian = "5";
                getList(1);
                changeNavBg(4);
                break;
        }
    }

    /**
     * Highlights tab index (0 to 4) and makes it unclickable, and resets the other tabs. An index
     * outside that range highlights no tab. For example, toDangqian "6" gives index 5, all five
     * tabs are grey and clickable, and type "6" is still sent.
     */
    private void changeNavBg(int index) {
        for (int i = 0; i < 5; i++) {
            if (index == i) {
                textArr[i].setTextColor(Color.parseColor("#4c7bfd"));
                textArr[i].setClickable(false);
            } else {
                textArr[i].setTextColor(Color.parseColor("#333333"));
                textArr[i].setClickable(true);
            }
        }
    }


    /**
     * Binds each listmap row to an item view: avatar, names, amount, rate, status, badge and
     * dates. It also wires the detail and chat buttons.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with false gives the item the parent's layout params without
            // attaching it, which the RecyclerView does itself.
            View inflate = LayoutInflater.from(JieChuActivity.this).inflate(R.layout.item_jiechu, parent, false);
            //生成一个ViewHolder，将view作为参数传进去
            MyViewHolder myViewHolder = new MyViewHolder(inflate);
            return myViewHolder;
        }


        /**
         * Looks up the item's views once per holder, so binding does no findViewById for these
         * fields.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            public MyViewHolder(View view) {
                super(view);
                head = (ImageView) view.findViewById(R.id.head);
                typename = (TextView) view.findViewById(R.id.typename);
                name = (TextView) view.findViewById(R.id.name);
                type = (TextView) view.findViewById(R.id.type);
                money = (TextView) view.findViewById(R.id.money);
                starttime = (TextView) view.findViewById(R.id.starttime);
                lilv = (TextView) view.findViewById(R.id.lilv);
                endtime = (TextView) view.findViewById(R.id.endtime);
                typejq = (TextView) view.findViewById(R.id.typejq);
            }

            ImageView head;
            TextView typename;
            TextView name;
            TextView type;
            TextView money;
            TextView starttime;
            TextView lilv;
            TextView endtime;
            TextView typejq;
        }


        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // The avatar is looked up from the counterpart's phone number.
            GetHeadImage.getHeadImage(listmap.get(position).get("TargetPhone"),holder.head);
            holder.name.setText(listmap.get(position).get("TargetName"));
            holder.money.setText(listmap.get(position).get("Amount") + "元");
            holder.lilv.setText(listmap.get(position).get("YearRate") + "%");
            String typestr = "";
            // Each row is expected to carry State, since a switch on a null String throws
            // NullPointerException. Codes that are not listed, such as 11 or 14, leave the status
            // text empty.
            switch (listmap.get(position).get("State")) {
                case "1":
                    typestr = "待审核";
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    break;
                case "2":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "初审通过";
                    break;
                case "3":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "审核不通过";
                    break;
                case "4":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "待放款";
                    break;
                case "5":
                    // States 5, 6 and 10 get the gouxiao icon. Every other listed state gets
                    // jietaok.
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    typestr = "已放款";
                    break;
                case "6":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    typestr = "已还款";
                    break;
                case "7":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "已逾期";
                    break;
                case "8":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "未还清";
                    break;
                case "9":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "已交催收";
                    break;
                case "10":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                    typestr = "交催收已还";
                    break;
                case "12":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "交催收未还清";
                    break;
                case "13":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "申请展期中 ";
                    break;
                case "15":
                    holder.type.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                    typestr = "已过期";
                    break;

            }
            holder.type.setText(typestr);
            // Type "1" gives a 借条 badge and "2" gives a 欠条 badge. A null or other value leaves the
            // badge as the recycled holder last had it.
            if (listmap.get(position).get("Type") != null) {
                switch (listmap.get(position).get("Type")) {
                    case "2":
                        holder.typejq.setText("欠条");
                        holder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiechu_shape));
                        break;
                    case "1":
                        holder.typejq.setText("借条");
                        holder.typejq.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_shape));
                        break;
                }
            }
            // A missing date or one that cannot be parsed leaves the text from the holder's
            // previous binding. A parse failure is only logged.
            if (listmap.get(position).get("RepaymentDate") != null) {
                try {
                    Date startdate = dateFormat.parse(listmap.get(position).get("RepaymentDate"));
                    holder.endtime.setText(dateFormat1.format(startdate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (listmap.get(position).get("LoanDate") != null) {
                try {
                    Date startdate = dateFormat.parse(listmap.get(position).get("LoanDate"));
                    holder.starttime.setText(dateFormat1.format(startdate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Replaced on every bind, so each holder has one listener that uses the position
            // captured at bind time. A null or unknown Type makes the click do nothing.
            holder.itemView.findViewById(R.id.chakanxiangqing).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listmap.get(position).get("Type") != null) {
                        switch (listmap.get(position).get("Type")) {
                            case "2":
                                // Started for a result so that onActivityResult reloads the tab
                                // when the user comes back from the detail screen.
                                startActivityForResult(new Intent(JieChuActivity.this, QianTiaoDetailActivity.class)
                                        .putExtra("name", listmap.get(position).get("TargetName"))
                                        .putExtra("id", listmap.get(position).get("Id")), 1001);
                                break;
                            case "1":
                                startActivityForResult(new Intent(JieChuActivity.this, JieTiaoDetailActivity.class)
                                        .putExtra("name", listmap.get(position).get("TargetName"))
                                        .putExtra("id", listmap.get(position).get("Id")), 1001);
                                break;
                        }
                    }
                }
            });
            holder.itemView.findViewById(R.id.dianjiliaotian).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a one-to-one NIM chat with the counterpart, using the row's Accid as
                    // the account.
                    NimUIKit.startP2PSession(JieChuActivity.this, listmap.get(position).get("Accid"));
                }
            });
        }

        /**
         * The count follows listmap, which is why refreshList notifies after changing it.
         */
        @Override
        public int getItemCount() {
            //RecyclerView的数量
            return listmap.size();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request and result code. Because onResume also runs on return, coming back
        // from a detail screen sends two page-1 requests for the same tab. Both use tag 1, so the
        // list is replaced rather than doubled.
        if (toDangqian != null && !(toDangqian.isEmpty()) && Integer.parseInt(toDangqian) >= 1) {
            type = toDangqian;
            pageNum = 1;
            getList(1);
            changeNavBg(Integer.parseInt(toDangqian) - 1);
        }
    }

    /**
     * The middle header button closes this screen.
     */
    @OnClick(R.id.middleBtn)
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.middleBtn:
                finish();
                break;
        }
    }
}
