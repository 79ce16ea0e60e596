/*
 * Activity that shows a fixed page under a title bar. It sizes a spacer view to the status bar
 * height and finishes when the view with id onclick is tapped.
 */
package com.jm.jie.ui.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jm.jie.BaseActivity;
import com.jm.jie.R;

public class Liaojiewomen extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.view_state_bar)
    View stateBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.liaojie_women);
        ButterKnife.bind(this);
        // The height is written into the existing layout params before the first layout pass, so
        // it applies when the view is first measured.
        stateBarView.getLayoutParams().height = getStatusBarHeight();
        title.setText("了解我们");
    }

    @OnClick(R.id.onclick)
    public void Onclick() {
        finish();
    }
}
