/*
 * Shows the collection progress of one loan, identified by the id and avatar passed in the
 * launching Intent. getCuiShouJinDu posts that id together with the stored token and phone. On
 * success it fills the header fields and keeps the returned Accid in account, then hands the
 * progress entries to refreshList, which fills the shared listmap for RecyclerViewAdapter.
 * Pull-to-refresh repeats the same request; loading more is turned off. The chat row opens a P2P
 * session with the account from the last successful load.
 */
package com.jm.jie;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.ImagexUtils;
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

public class CuiShouJinDuActivity extends BaseActivity {
    ImageView back, head;
    RecyclerView recyclerView;
    RecyclerViewAdapter recycleradapter;
    PullToRefreshLayout pulltorefresh;
    /**
     * Loan identifier from the Intent, sent with every progress request.
     */
    String id;
    int pageNum = 1;
    TextView name, type, typename, cuishoujine, dashanbili, daoqishijian;
    View view1;
    List<Map<String, String>> listmap = new ArrayList<>();
    LinearLayout dianjiliaotian;
    /**
     * Chat account, set from the Accid field of the last successful response; it stays null until
     * then.
     */
    String account;
    String avatar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //使用特定全屏属性
        fullScreen(this, false);
        setContentView(R.layout.activity_cuishou_jinzhan);
        View view_state_bar = (View) findViewById(R.id.view_state_bar);
        // The spacer view gets the status-bar height, so the header starts below the status bar
        // area.
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        back = (ImageView) findViewById(R.id.back);
        head = (ImageView) findViewById(R.id.head);
        dianjiliaotian = (LinearLayout) findViewById(R.id.dianjiliaotian);
        type = (TextView) findViewById(R.id.type);
        typename = (TextView) findViewById(R.id.typename);
        name = (TextView) findViewById(R.id.name);
        cuishoujine = (TextView) findViewById(R.id.cuishoujine);
        dashanbili = (TextView) findViewById(R.id.dashanbili);
        daoqishijian = (TextView) findViewById(R.id.daoqishijian);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        view1 = (View) findViewById(R.id.view1);
        pulltorefresh = (PullToRefreshLayout) findViewById(R.id.pulltorefresh);
        id = getIntent().getStringExtra("id");
        avatar= getIntent().getStringExtra("avatar");
        ImagexUtils.setHead(head,avatar);
        // Only pull-to-refresh is supported; loadMore is left empty because loading more is
        // disabled.
        pulltorefresh.setCanLoadMore(false);
        pulltorefresh.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                getCuiShouJinDu(id);
            }

            @Override
            public void loadMore() {

            }
        });
        getCuiShouJinDu(id);
        // This activity is the click listener for both the chat row and the back button,
        // dispatched in onClick.
        dianjiliaotian.setOnClickListener(this);
        back.setOnClickListener(this);
        recycleradapter = new RecyclerViewAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setAdapter(recycleradapter);
    }

    /**
     * Routes clicks by view id: the chat row starts a NimUIKit P2P session with account, and back
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dianjiliaotian:
                NimUIKit.startP2PSession(CuiShouJinDuActivity.this, account);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Requests the progress for one loan and fills the header and timeline. Every path ends the
     * refresh spinner, either in refreshList, in the default branch or in onError.
     */
    private void getCuiShouJinDu(String id){
        Map<String, Object> map = new HashMap<>();
        map.put("token", SharedPreferencesUtils.getString("token", ""));
        map.put("id", id);
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, getString(R.string.Host_Addr) + getString(R.string.LoanCollectionProgress), map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                int key = Paser.getKey(result);
                // Every field below is read from the response's data object.
                JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
                switch (key) {
                    case 200:
                        String CollectionProgress = jsonObject.getString("CollectionProgress");
                        List<Map<String, String>> listmaps = JSON.parseObject(CollectionProgress, new TypeReference<List<Map<String, String>>>() {
                        });
                        // These entries are added here, and refreshList clears listmap and adds
                        // the same list again.
                        if (listmaps != null && !listmaps.isEmpty() && listmaps.size() > 0) {
                            listmap.addAll(listmaps);
                        }
                        typename.setText(jsonObject.getString("Operation"));
                        // The Operation value picks the colour of view1: "借出" and "借入" each have
                        // their own colour, and any other value leaves the colour unchanged.
                        switch (jsonObject.getString("Operation")) {
                            case "借出":
                                view1.setBackgroundColor(Color.parseColor("#4c7bfd"));
                                break;
                            case "借入":
                                view1.setBackgroundColor(Color.parseColor("#E0FF6100"));
                                break;
                        }
                        // Amount gets a 元 suffix and Scale a % suffix, so Scale "30" is shown as
                        // "30%".
                        cuishoujine.setText(jsonObject.getString("Amount") + "元");
                        dashanbili.setText(jsonObject.getString("Scale") + "%");
                        // ExpireDate arrives as yyyy-MM-dd and is displayed as yyyy/MM/dd; a
                        // missing or unreadable one shows nothing.
                        SimpleDateFormat formatTimeStr = new SimpleDateFormat("yyyy/MM/dd");
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        try {
                            date = fmt.parse(jsonObject.getString("ExpireDate"));
                        } catch (ParseException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        type.setText(jsonObject.getString("StateName"));
                        name.setText(jsonObject.getString("TargetName"));
                        daoqishijian.setText(date == null ? "" : formatTimeStr.format(date));
                        // Stored for the chat button in onClick.
                        account=jsonObject.getString("Accid");
                        refreshList(listmaps);
                        break;
                    // On a non-200 status, a non-empty message is shown as a toast.
                    default:
                        pulltorefresh.finishRefresh();
                        if (StringUtils.isNotEmpty(jsonObject.getString("message"))) {
                            UIHelper.showToast(CuiShouJinDuActivity.this, jsonObject.getString("message"));
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                super.onError(e, isOnCallback);
                pulltorefresh.finishRefresh();
            }
        });
    }

    /**
     * Replaces listmap with listmaps and ends the refresh. A null or empty list hides the whole
     * pull-to-refresh area instead of showing an empty timeline.
     */
    private void refreshList(List<Map<String, String>> listmaps) {
        listmap.clear();
        pulltorefresh.finishRefresh();
        if (listmaps != null && listmaps.size() > 0) {
            listmap.addAll(listmaps);
            pulltorefresh.setVisibility(View.VISIBLE);
            recycleradapter.notifyDataSetChanged();
        } else {
            pulltorefresh.setVisibility(View.GONE);
            pulltorefresh.setCanLoadMore(false);
        }
    }

    /**
     * Timeline adapter over listmap; each entry supplies CreateTime, TypeName and Remark.
     */
    class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(CuiShouJinDuActivity.this).inflate(R.layout.item_cuishou_jindu, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int i) {
            // The first entry shows the shixinyuan marker and every later one shows kongxinyuan.
            // Both markers are set on each bind, so recycled holders never keep the wrong one.
            if (i == 0) {
                holder.kongxinyuan.setVisibility(View.GONE);
                holder.shixinyuan.setVisibility(View.VISIBLE);
            } else {
                holder.kongxinyuan.setVisibility(View.VISIBLE);
                holder.shixinyuan.setVisibility(View.GONE);
            }
            holder.creatTime.setText(listmap.get(i).get("CreateTime"));
            holder.typeName.setText(listmap.get(i).get("TypeName"));
            holder.remark.setText(listmap.get(i).get("Remark"));
        }

        @Override
        public int getItemCount() {
            return listmap.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            LinearLayout shixinyuan, kongxinyuan;
            TextView creatTime, pingtai, typeName, remark;

            public MyViewHolder(View itemView) {
                super(itemView);
                shixinyuan = (LinearLayout) itemView.findViewById(R.id.shixinyuan);
                kongxinyuan = (LinearLayout) itemView.findViewById(R.id.kongxinyuan);
                creatTime = (TextView) itemView.findViewById(R.id.creatTime);
                pingtai = (TextView) itemView.findViewById(R.id.pingtai);
                typeName = (TextView) itemView.findViewById(R.id.typeName);
                remark = (TextView) itemView.findViewById(R.id.remark);
            }
        }
    }
}
