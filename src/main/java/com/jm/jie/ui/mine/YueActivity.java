/*
 * Balance screen. The intent extras yue1 and yue2 fill the balance texts, and the title bar gets
 * fixed texts. The year-month label is taken from the current date when the screen is created.
 * ButterKnife binds the fields after setContentView. ShouzhiAdapter serves list, which starts
 * empty, to the ListView. Onclick acts only on back, closing the screen.
 */
package com.jm.jie.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jm.jie.BaseActivity;
import com.jm.jie.R;
import com.jm.jie.adapter.ShouzhiAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class YueActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.tv_yue1)
    TextView tv_yue1;
    @BindView(R.id.tv_yue2)
    TextView tv_yue2;
    @BindView(R.id.tv_year)
    TextView tv_year;
    String yue1="";
    String yue2="";
    /**
     * Writes the four-digit year followed by 年 and the two-digit month followed by 月.
     */
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月");
    List<Map<String,String>> list=new ArrayList<>();
    @BindView(R.id.listView)
    ListView listView;
    ShouzhiAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yue_activity);
        fullScreen(this,false);
        // Binding must follow setContentView, because the views are looked up in the layout that
        // call installs.
        ButterKnife.bind(this);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title.setText("账户余额");
        right.setText("收支明细");
        yue1=getIntent().getStringExtra("yue1");
        yue2=getIntent().getStringExtra("yue2");
        tv_yue1.setText(yue1);
        // For example, a yue2 of "3.5" shows as "不可用余额3.5元".
        tv_yue2.setText("不可用余额"+yue2+"元");
        tv_year.setText(dateFormat.format(new Date()));
        adapter=new ShouzhiAdapter(this,list);
        listView.setAdapter(adapter);
    }

    /**
     * Clicks on both right and back reach this method, but only back leads to an action.
     */
    @OnClick({R.id.back, R.id.right})
    public void Onclick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
