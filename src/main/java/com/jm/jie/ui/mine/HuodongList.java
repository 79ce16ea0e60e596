/*
 * Shows a paged list of activities fetched from the server and opens a detail screen for a tapped
 * row. onCreate binds the views, sets the title from the flag extra, wires the adapter over
 * mapList and the pull-to-refresh callbacks, then loads page 1. getList posts pageIndex and
 * pageSize and carries its tag into the callback: tag 1 replaces mapList through refreshList, tag
 * 2 appends to it, and failures go to finishPull. pageNum is shared state: refresh resets it,
 * load-more advances it before the request, and finishPull steps it back when a load-more page
 * fails.
 */
package com.jm.jie.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.authreal.R;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.adapter.HuodongAdapter;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuodongList extends BaseActivity {

    @BindView(com.jm.jie.R.id.title)
    TextView title;
    @BindView(com.jm.jie.R.id.pb)
    ProgressView pb;
    @BindView(R.id.loading)
    LinearLayout loadingLayout;
    @BindView(com.jm.jie.R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(com.jm.jie.R.id.myListView)
    ListView myListView;
    @BindView(com.jm.jie.R.id.empty_layout)
    LinearLayout nodata;
    /**
     * The adapter reads this list directly, so rows are changed in place and notifyDataSetChanged
     * follows each change; the item click reads the same list by position.
     */
    List<Map<String, String>> mapList = new ArrayList<>();
    HuodongAdapter adapter;
    /**
     * Page index sent with the next request; starts at 1.
     */
    int pageNum = 1;
    String flag = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(com.jm.jie.R.layout.huodong_list);

        ButterKnife.bind(this);
        View view_bar = findViewById(com.jm.jie.R.id.view_state_bar);
        // Sizes the placeholder bar to the status bar height so content sits below it in the
        // full-screen window.
        view_bar.getLayoutParams().height = getStatusBarHeight();
        flag=getIntent().getStringExtra("flag");

        // Only the exact string "1" picks the first title; a missing extra (null) or any other
        // value gives the second.
        if("1".equals(flag)){
            title.setText("历史文章");
        }else{
            title.setText("精选活动");
        }
        adapter=new HuodongAdapter(HuodongList.this,mapList);
        myListView.setAdapter(adapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转详情
                Intent intent = new Intent(HuodongList.this, HuodongDetail.class);
                // Each row is a map taken from the server's JSON; its "Title" and "Src" values go
                // to HuodongDetail as the title and url extras, and a missing key gives a null
                // extra.
                intent.putExtra("title", mapList.get(position).get("Title"));
                intent.putExtra("url", mapList.get(position).get("Src"));
                startActivity(intent);
            }
        });
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // 下拉刷新操作
                pageNum=1;
                // Restarts paging at the first page; tag 1 tells the reply to replace mapList.
                getList(1);
            }

            @Override
            public void loadMore() {
                // 加载更多操作
                pageNum++;
                // pageNum is advanced above before this request, so after page 1 this asks for
                // pageIndex 2 with 20 rows; if that fails, finishPull sets it back to 1.
                getList(2);
            }
        });
        // These loading views are hidden again in both onSuccess and onError.
        loadingLayout.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        getList(1);
    }
    @OnClick(com.jm.jie.R.id.back)
    public void Onclick(View view){
        // Only the back id is handled, and it closes this screen.
        switch (view.getId()){
            case com.jm.jie.R.id.back:
                finish();
                break;
        }
    }

    private void getList(int tag){
        Map<String,String> params=new HashMap<String,String>();
        // pageNum is read when the request is built, so a change after this call affects only
        // later requests.
        params.put("pageIndex",""+pageNum);
        params.put("pageSize","20");
        RequestSever.post(HuodongList.this, "https://api.lending.example:3688/Member/GetActivityList", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingLayout.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                // The result is read twice: here into an object for the data, and by Paser.getKey
                // for the code switched on below.
                JSONObject jsonObject = JSON.parseObject(result);
                int key= Paser.getKey(result);
                // Codes other than 200 and 4000 leave the list as it is and only end the pull
                // (finishPull).
                switch (key){
                    case 200:
                        JSONObject jsonObject1=jsonObject.getJSONObject("data");
                        // refreshList, which ends the refresh or load-more indicator, runs only
                        // when a data object is present; without one the pull just ends.
                        if(jsonObject1!=null) {
                            // rows is parsed from its string form into a list of string-to-string
                            // maps, the shape the adapter and the item click read.
                            List<Map<String, String>> mapList1 = JSON.parseObject(jsonObject1.getString("rows"), new TypeReference<List<Map<String, String>>>() {
                            });

                            refreshList(tag,mapList1);
                        } else {
                            finishPull(tag);
                        }
                        break;
                    case 4000:
                        // On 4000 the stored preferences and the activities in ActivityCollector
                        // are cleared before LoginActivity starts; finish also closes this screen.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(HuodongList.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        finishPull(tag);
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request hides the loading views just as a success does, and ends the
                // pull without touching mapList.
                loadingLayout.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                finishPull(tag);
            }
        });
    }

    /**
     * A page that did not come: ends the pull indicator, and a load-more (tag 2) takes its page
     * back so the next one asks for it again.
     */
    private void finishPull(int tag){
        if(tag==2){
            pageNum--;
            pullToRefreshLayout.finishLoadMore();
        }else{
            pullToRefreshLayout.finishRefresh();
        }
    }
    private void refreshList(int tag,List<Map<String,String>> list){
        // Tag 1 is a refresh that replaces the list, tag 2 a load-more that appends to it; any
        // other tag does nothing.
        switch (tag){
            case 1:
                // The list is cleared before the empty check, so an empty first page leaves no old
                // rows behind.
                mapList.clear();
                pullToRefreshLayout.finishRefresh();
                if(list != null&&list.size()>0){
                    mapList.addAll(list);
                    nodata.setVisibility(View.GONE);
                    myListView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                }else {
                    // With no rows, the empty layout takes the list's place, the pull layout is
                    // hidden and load-more is turned off.
                    nodata.setVisibility(View.VISIBLE);
                    myListView.setVisibility(View.GONE);
                    pullToRefreshLayout.setVisibility(View.GONE);
                    pullToRefreshLayout.setCanLoadMore(false);
                    return;
                }
                break;
            case 2:
                // A null page appends nothing, but the load-more indicator still ends and pageNum
                // keeps its advanced value; an empty list is appended as it is.
                if(list!=null) {
                    mapList.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                pullToRefreshLayout.finishLoadMore();
                break;
        }
    }
}
