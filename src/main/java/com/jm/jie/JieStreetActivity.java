/*
 * Shows a pull-to-refresh list through a StreetAdapter backed by mapList. onCreate binds the
 * annotated fields with ButterKnife after setContentView and sizes the status bar spacer. It then
 * hides the loading, progress and empty views so that only the list is visible. Refresh resets
 * pageNum to 1 and load-more advances it; the listener changes nothing else.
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

import com.jm.jie.adapter.StreetAdapter;
import com.jm.jie.weight.MyListView;
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JieStreetActivity extends BaseActivity {

    @BindView(R.id.view_state_bar)
    View stateBarView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.loading)
    LinearLayout loadingLayout;
    @BindView(R.id.pb)
    ProgressView pb;
    @BindView(R.id.pullToRefreshLayout)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.my_listView)
    MyListView myListView;
    @BindView(R.id.nodata)
    LinearLayout nodata;
    StreetAdapter adapter;
    /**
     * Passed to StreetAdapter in onCreate; it starts empty.
     */
    List<Map<String, String>> mapList = new ArrayList<>();
    /**
     * Page counter starting at 1; only the refresh listener changes it.
     */
    int pageNum = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.jie_street);
        // Binding must come after setContentView, because the annotated views are looked up in the
        // content just set.
        ButterKnife.bind(this);

        stateBarView.getLayoutParams().height = getStatusBarHeight();
        title.setText("借条街");

        adapter = new StreetAdapter(this,mapList);
        myListView.setAdapter(adapter);

        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                pageNum = 1;
            }

            @Override
            public void loadMore() {
                pageNum += 1;
            }
        });

        loadingLayout.setVisibility(View.GONE);
        pb.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
        myListView.setVisibility(View.VISIBLE);

    }

    /**
     * ButterKnife wires this to the back view, and the switch handles only that id.
     */
    @OnClick(R.id.back)
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
        }
    }
}
