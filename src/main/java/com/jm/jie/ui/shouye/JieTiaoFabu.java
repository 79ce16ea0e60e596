/*
 * Shows a titled screen whose only action is a back button that finishes the activity. The layout
 * is set before ButterKnife binds the title and the back click, and the status-bar spacer is sized
 * after binding.
 */
package com.jm.jie.ui.shouye;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jm.jie.BaseActivity;
import com.jm.jie.R;

public class JieTiaoFabu extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.jietiaofabu);
        ButterKnife.bind(this);
        // The spacer view takes the status bar's height so the title is laid out below the status
        // bar.
        findViewById(R.id.view_state_bar).getLayoutParams().height=getStatusBarHeight();
        title.setText("借条发布期");
    }

    @OnClick(R.id.ic_back)
    public void Onclick(View v){
        switch (v.getId()){
            case R.id.ic_back:
                finish();
                break;
        }
    }
}
