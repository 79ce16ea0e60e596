/*
 * Shows a template list screen: it inflates jgt_model, binds its views with ButterKnife and
 * attaches a JgtModelAdapter built on mapList to the list view. A click on back closes the screen,
 * and a click on enter opens AddModel.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jm.jie.adapter.JgtModelAdapter;
import com.jm.jie.weight.MyListView;
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JqtModelActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.loading)
    LinearLayout loadingLayout; // 加载数据时的布局
    @BindView(R.id.pb)
    ProgressView pb;
    @BindView(R.id.pulltorefresh)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.mylistview)
    MyListView myListView;
    @BindView(R.id.nodata)
    LinearLayout nodata;
    @BindView(R.id.enter)
    TextView enter;
    @BindView(R.id.jiekuan)
    TextView jiekuan;
    /**
     * Starts empty and is handed to the adapter in onCreate as its data source.
     */
    List<Map<String,String>> mapList = new ArrayList<>();
    JgtModelAdapter adapter;
    int pageNum = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.jgt_model);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // Sets the spacer view to the status bar's height, so the content below it starts under
        // the bar.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("借给ta模板");
        adapter = new JgtModelAdapter(this,mapList);
        myListView.setAdapter(adapter);
    }

    /**
     * The generated binding routes all three ids here; the switch chooses the action by the
     * clicked view's id.
     */
    @OnClick({R.id.back,R.id.enter,R.id.jiekuan})
    public void Onclick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.enter:
                startActivity(new Intent(JqtModelActivity.this,AddModel.class));
                break;
        }
    }
}
