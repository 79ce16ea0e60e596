package com.jm.jie.Tools.avchat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.jie.BaseActivity;
import com.jm.jie.R;
import com.jm.jie.Xutils.ImagexUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.Collections;
import java.util.List;

/**
 * 音视频通话界面：显示对方、通话类型(语音/视频)和状态，挂断关闭界面。
 * 通话本身是简单的替身：这里只有界面，不建立音视频连接
 */
public class AVChatActivity extends BaseActivity {

    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_CALL_TYPE = "callType";
    public static final String EXTRA_SOURCE = "source";

    private ImageView img_head;
    private TextView tv_name;
    private TextView tv_account;
    private TextView tv_type;
    private TextView tv_state;

    /**
     * @param callType AVChatType的值(1语音，2视频)
     * @param source   来源(AVChatAction传1：自己发起)
     */
    public static void launch(Context context, String account, int callType, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.avchat_activity);
        View view_state_bar = findViewById(R.id.view_state_bar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view_state_bar.getLayoutParams();
        params.height = getStatusBarHeight();
        view_state_bar.setLayoutParams(params);

        img_head = (ImageView) findViewById(R.id.img_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_account = (TextView) findViewById(R.id.tv_account);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_state = (TextView) findViewById(R.id.tv_state);
        findViewById(R.id.hangup).setOnClickListener(this);

        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        int callType = getIntent().getIntExtra(EXTRA_CALL_TYPE, AVChatType.AUDIO.getValue());

        NimUserInfo userInfo = getUserInfo(account);
        // 对方的昵称和头像，没有资料时显示账号和默认头像
        tv_name.setText(userInfo != null && !TextUtils.isEmpty(userInfo.getName()) ? userInfo.getName() : account);
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
            ImagexUtils.setHead(img_head, userInfo.getAvatar());
        }
        tv_account.setText(account);
        tv_type.setText(callType == AVChatType.VIDEO.getValue() ? "视频通话" : "语音通话");
        tv_state.setText("正在等待对方接听...");
    }

    private NimUserInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        List<NimUserInfo> infos = NIMClient.getService(UserService.class).getUserInfoList(Collections.singletonList(account));
        return infos == null || infos.isEmpty() ? null : infos.get(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hangup:
                finish();
                break;
        }
    }
}
