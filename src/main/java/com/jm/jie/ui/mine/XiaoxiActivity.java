package com.jm.jie.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.NoticeActivity;
import com.jm.jie.R;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息中心（我的 → 消息）：通知消息(NoticeActivity)、系统消息(SystemList)、精选活动(HuodongList)。
 * 每行显示比上次查看多出的条数；进入某一类时把当前总数记为已看过：
 * 消息总数存"maxNoticeNumber"，活动总数存"maxActivityNumber"，
 * MineFragment把两者之和作为maxNumber发给PersonalCenter来算未读角标。
 */
public class XiaoxiActivity extends BaseActivity {
    TextView back;
    TextView title;
    LinearLayout ll_tongzhi;
    LinearLayout ll_xitong;
    LinearLayout ll_huodong;
    TextView tv_tongzhi_num;
    TextView tv_xitong_num;
    TextView tv_huodong_num;
    /**
     * 服务器返回的总数，-1表示还没取到（取不到时进入列表不改存的值）
     */
    int noticeTotal = -1;
    int activityTotal = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.xiaoxi_activity);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        ll_tongzhi = findViewById(R.id.ll_tongzhi);
        ll_xitong = findViewById(R.id.ll_xitong);
        ll_huodong = findViewById(R.id.ll_huodong);
        tv_tongzhi_num = findViewById(R.id.tv_tongzhi_num);
        tv_xitong_num = findViewById(R.id.tv_xitong_num);
        tv_huodong_num = findViewById(R.id.tv_huodong_num);
        title.setText("消息中心");
        back.setOnClickListener(this);
        ll_tongzhi.setOnClickListener(this);
        ll_xitong.setOnClickListener(this);
        ll_huodong.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从列表返回时重新计算
        getNoticeCount();
        getActivityCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_tongzhi:
                seenNotice();
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case R.id.ll_xitong:
                seenNotice();
                startActivity(new Intent(this, SystemList.class));
                break;
            case R.id.ll_huodong:
                if (activityTotal >= 0) {
                    SharedPreferencesUtils.commitString("maxActivityNumber", activityTotal + "");
                }
                startActivity(new Intent(this, HuodongList.class));
                break;
        }
    }

    /**
     * 通知消息和系统消息是同一个收件箱(GetInform)，进入任一个都算看过
     */
    private void seenNotice() {
        if (noticeTotal >= 0) {
            SharedPreferencesUtils.commitString("maxNoticeNumber", noticeTotal + "");
        }
    }

    private void getNoticeCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        map.put("pageIndex", "1");
        map.put("pageSize", "1");
        RequestSever.post(this, "https://www.lender.example:3688/Member/GetInform", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data != null && data.getInteger("total") != null) {
                            noticeTotal = data.getInteger("total");
                            int news = newCount(noticeTotal, "maxNoticeNumber");
                            tv_tongzhi_num.setText(news > 0 ? news + "条新消息" : "");
                            tv_xitong_num.setText(news > 0 ? news + "条新消息" : "");
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(XiaoxiActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void getActivityCount() {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", "1");
        map.put("pageSize", "1");
        RequestSever.post(this, "https://www.lender.example:3688/Member/GetActivityList", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (Paser.getKey(result) == 200) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null && data.getInteger("total") != null) {
                        activityTotal = data.getInteger("total");
                        int news = newCount(activityTotal, "maxActivityNumber");
                        tv_huodong_num.setText(news > 0 ? news + "个新活动" : "");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 总数减去上次看过的数；存的值不是数字时按0算
     */
    private int newCount(int total, String key) {
        int seen;
        try {
            seen = Integer.parseInt(SharedPreferencesUtils.getString(key, "0"));
        } catch (NumberFormatException e) {
            seen = 0;
        }
        return Math.max(0, total - seen);
    }
}
