/*
 * Shows the assistant help screen and routes clicks on its four controls. The "flag" extra read in
 * onCreate decides what enter does. If it is "1", enter just closes the screen. For anything else,
 * including a missing extra, it opens a NIM peer-to-peer chat with the assistant account stored in
 * preferences and then closes.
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

import com.jm.jie.ui.mine.HuodongList;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.api.NimUIKit;

public class HelperActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.enter)
    TextView enter;
    @BindView(R.id.ll_vip)
    LinearLayout ll_vip;
    @BindView(R.id.ll_pager)
    LinearLayout ll_pager;
    /**
     * onCreate replaces this with the Intent extra, which is null when the extra is absent.
     * Writing the constant first in equals means null simply fails the comparison.
     */
    String flag = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.help_activity);
        ButterKnife.bind(this);
        View view_state_bar = findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height =getStatusBarHeight();

        flag = getIntent().getStringExtra("flag");
        title.setText("借条大师助手");

    }

    @OnClick({R.id.back, R.id.enter, R.id.ll_vip, R.id.ll_pager})
    public void Onclick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.enter:
                if ("1".equals(flag)){
                    finish();
                } else {
                    // Uses "99999999" as the account id when no Nim_AssistantId is stored, and
                    // this screen closes right after the chat opens.
                    NimUIKit.startP2PSession(this, SharedPreferencesUtils.getString("Nim_AssistantId","99999999"));
                    finish();
                }
                break;
            case R.id.ll_vip:
                Intent i = new Intent(HelperActivity.this,VipActivity.class);
                startActivity(i);

                break;
            case R.id.ll_pager:
                // Opens HuodongList with flag "1" and leaves this screen open underneath, as the
                // VIP branch also does.
                startActivity(new Intent(this, HuodongList.class).putExtra("flag", "1"));
                break;
        }
    }
}
