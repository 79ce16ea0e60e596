/*
 * Sets up the history article list. A PaperAdapter over mapList backs myListView, and the
 * pull-to-refresh callbacks move pageNum: refresh resets it to 1, and load more advances it by
 * one. After setup, the loading, progress and empty views are hidden and the list is shown.
 */
package com.jm.jie;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jm.jie.adapter.PaperAdapter;
import com.jm.jie.weight.MyListView;
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryPager extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.myListView)
    MyListView myListView;
    @BindView(R.id.nodata)
    LinearLayout nodata;
    @BindView(R.id.pb)
    ProgressView pb;

    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;

    /**
     * The same list object is handed to PaperAdapter below, and it starts out empty.
     */
    List<Map<String,String>> mapList= new ArrayList<>();

    @BindView(R.id.loading)
    LinearLayout loadingLayout;
    /**
     * Page numbering starts at 1. For example, two load-more pulls take it to 3, and a refresh
     * sets it back to 1.
     */
    int pageNum=1;
    PaperAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.history_paper);
        ButterKnife.bind(this);
        View view_state_bar = findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height =getStatusBarHeight();


        title.setText("历史文章");


        adapter=new PaperAdapter(this,mapList);
        myListView.setAdapter(adapter);

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNum=1;

            }

            @Override
            public void loadMore() {
                pageNum++;

            }

        });
        // Visibility is set only once here, so the list stays visible and the empty view stays
        // hidden even while mapList has no entries.
        loadingLayout.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
        myListView.setVisibility(View.VISIBLE);

    }

    @OnClick({R.id.back})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
