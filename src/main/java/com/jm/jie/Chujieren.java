/*
 * Shows a list of lenders fetched from the server, lets the user pick one, checks with the server
 * whether borrowing from that lender is allowed, and steers the user to the next screen.
 * LendMemberList fills mapList and mapListNoHoliday, which back the two adapters created in
 * onCreate. A row tap reads the user's IM profile to set phone and then calls giveMoney with the
 * row's phone. Every follow-up screen is started with requestCodejt, so onActivityResult can later
 * reuse amount, taskId and accound to send a loan-note message or to continue to JietiaoActivity.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Tools.Tools;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.adapter.ChujieAdapter;
import com.jm.jie.adapter.ChujieNoHolidayAdapter;
import com.jm.jie.beans.ChujierenBean;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.jm.jie.weight.MyListView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//出借人
public class Chujieren extends BaseActivity {

    /**
     * Holds the no-holiday rows; this code never toggles its own visibility, only that of
     * newYearLayout.
     */
    @BindView(R.id.listviewNewYear)
    MyListView myListViewNoHoliday;
    /**
     * Empty-state view, made visible only when a 200 reply has both lists null or empty.
     */
    @BindView(R.id.nodata)
    LinearLayout nodata;
    /**
     * Pull-to-refresh wrapper; load-more is switched off, so a pull only reloads both lists from
     * the first page.
     */
    @BindView(R.id.refresh_view)
    PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.listview)
    MyListView myListView;
    /**
     * Shows the server's t1 text and opens VipActivity when tapped.
     */
    @BindView(R.id.tv_view)
    TextView tv_view;
    ChujieAdapter adapter;
    ChujieNoHolidayAdapter adapterNoHoliday;
    /**
     * Backing list for adapter; it is cleared and refilled in place, so the adapter keeps the same
     * list reference across loads.
     */
    List<ChujierenBean.DataBean.ListBean> mapList = new ArrayList<>();
    List<ChujierenBean.DataBean.NoHolidayListBean> mapListNoHoliday = new ArrayList<>();
    @BindView(R.id.new_year_layout)
    LinearLayout newYearLayout;
    @BindView(R.id.title)
    TextView title;
    /**
     * Filled from the IM profile's "userid" extension on each tap, not from the "phone" preference
     * that LendMemberList sends; giveMoney posts it as "phone".
     */
    String phone = "";//登录账号
    /**
     * Set from data.amount in a 200 reply of giveMoney and forwarded to TemplateListActivity and
     * later to JietiaoActivity.
     */
    String amount = "";
    /**
     * Target phone of the last check that returned 200, forwarded later as the "account" extra.
     */
    String accound = "";
    /**
     * Task id of the most recently tapped row, forwarded to JietiaoActivity.
     */
    String taskId = "";
    /**
     * Request code for every activity started for a result here; onActivityResult ignores any
     * other code.
     */
    int requestCodejt = 2000;
    /**
     * "0" selects the plain lender list; any other value, including null when the extra is absent,
     * selects the active-lender title and request type "1".
     */
    String type = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreen(this, false);
        setContentView(R.layout.chujie_activity);
        ButterKnife.bind(this);
        // The status-bar placeholder is sized to the real status bar height so the content clears
        // it after fullScreen.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();

        type = getIntent().getStringExtra("type");

        if ("0".equals(type)) {
            title.setText("出借人");
        } else {
            title.setText("活跃出借人");
        }

        // Only refresh is used; loadMore below is empty.
        pullToRefreshLayout.setCanLoadMore(false);
        adapter = new ChujieAdapter(this, mapList);
        adapterNoHoliday = new ChujieNoHolidayAdapter(this, mapListNoHoliday);
        myListView.setAdapter(adapter);
        myListViewNoHoliday.setAdapter(adapterNoHoliday);
        // The main list, the no-holiday section and the empty view all start hidden; the first
        // reply decides which of them to show.
        myListView.setVisibility(View.GONE);
        newYearLayout.setVisibility(View.GONE);
        nodata.setVisibility(View.GONE);
        // The dialog is opened here and again inside LendMemberList; the request callbacks are
        // what close it.
        LoadingDialog.getInstance(this).showLoadDialog("");
        LendMemberList();

        // A pull reloads both lists; finishRefresh in the callbacks stops the spinner.
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                LendMemberList();
            }

            @Override
            public void loadMore() {
            }
        });
        setClickEvent();
    }

    /**
     * Both adapters get the same tap flow, which differs only in which list the row is read from.
     */
    private void setClickEvent() {
        adapter.setMyOnClickListener(new ChujieAdapter.MyOnClickListener() {
            @Override
            public void doItem(final int position) {
                // When Tools.isFastClick reports a repeated tap, only a toast is shown and no
                // request is made.
                if (Tools.isFastClick()) {
                    ShortToast("您操作的太快了");
                    return;
                }

                // The tapped row is taken now, so a refresh before the reply cannot change it.
                final ChujierenBean.DataBean.ListBean item = mapList.get(position);
                List<String> accounds = new ArrayList<String>();
                // Looks up the logged-in user's IM account saved under "imAccount", with an empty
                // string when it is absent.
                accounds.add(SharedPreferencesUtils.getString("imAccount", ""));
                NIMClient.getService(UserService.class).fetchUserInfo(accounds)
                        .setCallback(new RequestCallback<List<NimUserInfo>>() {
                            @Override
                            public void onSuccess(List<NimUserInfo> nimUserInfos) {
                                // Only the first returned profile is used, and it must carry an
                                // extension map; otherwise the account is reported as wrong.
                                if (nimUserInfos != null && nimUserInfos.size() > 0) {
                                    if (nimUserInfos.get(0).getExtensionMap() != null) {
                                        // Concatenating with "" turns a missing "userid" key into
                                        // the text "null" rather than a null value.
                                        phone = nimUserInfos.get(0).getExtensionMap().get("userid") + "";
                                        taskId = item.getTaskId();
                                        // The row's own phone becomes targetPhone, and the field
                                        // phone set just above becomes the requester.
                                        giveMoney(item.getUserPhone());
                                    } else {
                                        Toast.makeText(Chujieren.this, "账号有误", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Chujieren.this, "账号有误", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed(int i) {
                                // A failure code and an exception give the same toast, and nothing
                                // is retried.
                                Toast.makeText(Chujieren.this, "服务不可用,请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                Toast.makeText(Chujieren.this, "服务不可用,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        adapterNoHoliday.setMyOnClickListener(new ChujieNoHolidayAdapter.MyOnClickListener() {
            @Override
            public void doItem(final int position) {
                if (Tools.isFastClick()) {
                    ShortToast("您操作的太快了");
                    return;
                }

                // Read at tap time, like the main list, so a refresh before the reply cannot
                // change the row.
                final ChujierenBean.DataBean.NoHolidayListBean item = mapListNoHoliday.get(position);
                List<String> accounds = new ArrayList<String>();
                accounds.add(SharedPreferencesUtils.getString("imAccount", ""));
                NIMClient.getService(UserService.class).fetchUserInfo(accounds)
                        .setCallback(new RequestCallback<List<NimUserInfo>>() {
                            @Override
                            public void onSuccess(List<NimUserInfo> nimUserInfos) {
                                if (nimUserInfos != null && nimUserInfos.size() > 0) {
                                    if (nimUserInfos.get(0).getExtensionMap() != null) {
                                        phone = nimUserInfos.get(0).getExtensionMap().get("userid") + "";
                                        taskId = item.getTaskId();
                                        giveMoney(item.getUserPhone());
                                    } else {
                                        Toast.makeText(Chujieren.this, "账号有误", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(Chujieren.this, "账号有误", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailed(int i) {
                                Toast.makeText(Chujieren.this, "服务不可用,请稍后再试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onException(Throwable throwable) {
                                Toast.makeText(Chujieren.this, "服务不可用,请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * Asks the server whether the user may take a loan from targetPhone and opens a different
     * screen for each result code from Paser.getKey.
     */
    private void giveMoney(final String targetPhone) {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phone);
        param.put("type", "1");
        param.put("targetPhone", targetPhone);
        RequestSever.post(this, "https://api.lending-app.example:3688/Loan/IsLoanToTarget", param,
                new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Closes any open loading dialog; this method does not open one itself.
                LoadingDialog.closeLoadDialog();
                L.e(result);
                // The whole reply is parsed once so any branch can read "message" or "data".
                JSONObject jsonObject = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    // Allowed: the amount and target are kept in fields, since onActivityResult
                    // needs them after TemplateListActivity returns.
                    case 200:
                        amount = jsonObject.getJSONObject("data").getString("amount");
                        accound = targetPhone;
                        startActivityForResult(
                                new Intent(Chujieren.this, TemplateListActivity.class).putExtra("amount", amount)
                                        .putExtra("flag", "1").putExtra("simple", "1").putExtra("title", "1")
                                        .putExtra("account", targetPhone), requestCodejt);
                        break;
                    // 310 opens AddAccountActivity and shows the server's message.
                    case 310:
                        startActivityForResult(new Intent(Chujieren.this, AddAccountActivity.class),
                                requestCodejt);
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    // Codes 311 to 314 all lead to ShouxinActivity with the server's message.
                    case 311://授信
                        startActivityForResult(new Intent(Chujieren.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    case 312:
                        startActivityForResult(new Intent(Chujieren.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    case 313:
                        startActivityForResult(new Intent(Chujieren.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    case 314:
                        startActivityForResult(new Intent(Chujieren.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    // 315 opens ReportdDetailActivity; 316 opens CreditReportActivity.
                    case 315:
                        startActivityForResult(new Intent(Chujieren.this, ReportdDetailActivity.class),
                                requestCodejt);
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    case 316://征信
                        startActivityForResult(new Intent(Chujieren.this, CreditReportActivity.class),
                                requestCodejt);
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    // 4000 wipes saved preferences, closes every tracked activity and returns to
                    // login.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(Chujieren.this, LoginActivity.class));
                        Chujieren.this.finish();
                        break;
                    // 301 and any unlisted code only show the server's message.
                    case 301:
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                    default:
                        UIHelper.showToast(Chujieren.this, jsonObject.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    @OnClick(R.id.back_image)
    public void Onclick() {
        finish();
    }

    @OnClick(R.id.tv_view)
    public void Onclick1() {
        startActivity(new Intent(this, VipActivity.class).putExtra("flag", "1"));
    }

    /**
     * Posts the saved login phone and a type of "0" or "1", matching the title chosen in onCreate.
     */
    private void LendMemberList() {
        Map<String, Object> param = new HashMap<>();
        param.put("phone", SharedPreferencesUtils.getString("phone", ""));
        if ("0".equals(type)) {
            param.put("type", "0");
        } else {
            param.put("type", "1");
        }
        // The dialog is shown on every call, including a pull to refresh.
        LoadingDialog.getInstance(this).showLoadDialog("");
        RequestSever.post(this, "https://api.lending-app.example:3688/Member/LendMemberList", param,
                new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                // The refresh spinner is stopped on both success and error, so a pull never stays
                // stuck.
                pullToRefreshLayout.finishRefresh();
                ChujierenBean chujierenBean = ChujierenBean.JSONStrToJavaBeanObj(result);
                int code = chujierenBean.getCode();
                switch (code) {
                    case 200:
                        ChujierenBean.DataBean data = chujierenBean.getData();
                        List<ChujierenBean.DataBean.ListBean> list = data.getList();
                        List<ChujierenBean.DataBean.NoHolidayListBean> noHolidayList = data.getNoHolidayList();
                        // t1 is shown in tv_view, and t2 is stored under the preference key "t2".
                        String t1 = data.getT1();
                        tv_view.setText(t1);

                        SharedPreferencesUtils.commitString("t2", data.getT2());

                        // A list is refilled only when the reply holds rows; nodata is hidden
                        // whenever either list has rows.
                        if (list == null || list.isEmpty()) {
                            myListView.setVisibility(View.GONE);
                        } else {
                            myListView.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            mapList.clear();
                            mapList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }

                        if (noHolidayList == null || noHolidayList.isEmpty()) {
                            newYearLayout.setVisibility(View.GONE);
                        } else {
                            newYearLayout.setVisibility(View.VISIBLE);
                            nodata.setVisibility(View.GONE);
                            mapListNoHoliday.clear();
                            mapListNoHoliday.addAll(noHolidayList);
                            adapterNoHoliday.notifyDataSetChanged();
                        }

                        // When both lists are empty, the whole refresh layout is hidden in favour
                        // of nodata.
                        if ((list == null || list.isEmpty()) && (noHolidayList == null || noHolidayList.isEmpty())) {
                            pullToRefreshLayout.setVisibility(View.GONE);
                            nodata.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(Chujieren.this, LoginActivity.class));
                        Chujieren.this.finish();
                        break;
                    // Any other code changes nothing apart from closing the dialog and stopping
                    // the refresh.
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
                pullToRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Only results for requestCodejt with RESULT_OK are handled. No "type" extra means a loan note
     * came back and is sent; "1" continues to JietiaoActivity; other values are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodejt && resultCode == RESULT_OK) {
            if (data.getStringExtra("type") == null) {
                sendRpMessage(data);
            } else if ("1".equals(data.getStringExtra("type"))) {
                // The "map" extra is put into a fresh Bundle and passed on to JietiaoActivity
                // unchanged.
                HashMap<String, Object> map =
                        (HashMap<String, Object>) data.getExtras().getSerializable("map");
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", map);
                // "from" falls back to "" so the next screen always gets a non-null value.
                String from = data.getStringExtra("from");
                if (from == null) {
                    from = "";
                }
                // The same request code is used, so JietiaoActivity's result comes back through
                // this method.
                startActivityForResult(
                        new Intent(this, JietiaoActivity.class).putExtra("amount", amount)
                                .putExtra("simple", "3").putExtra("taskId", taskId).putExtras(bundle)
                                .putExtra("title", "1").putExtra("from", from).putExtra("account", accound),
                        requestCodejt);
            }
        }
    }

    /**
     * Reads the "data" extra as JSON, expecting "Id" and "accid", and the "money" extra, and wraps
     * them in a JtAttachment of type "jt".
     */
    private void sendRpMessage(Intent data) {
        JSONObject object = JSON.parseObject(data.getStringExtra("data"));
        final JtAttachment attachment = new JtAttachment();
        attachment.setId(object.getString("Id"));
        attachment.setTypes("jt");
        attachment.setMoney(data.getStringExtra("money"));

        // 保存消息历史
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;

        // 自定义消息体
        IMMessage message = MessageBuilder
                .createCustomMessage(object.getString("accid"), SessionTypeEnum.P2P, "发来了一个借条",
                        attachment, config);
        // 发送给对方
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // After sending, a one-to-one chat with accid is opened and this screen closes.
        NimUIKit.startP2PSession(this, object.getString("accid"), message);
        this.finish();
    }
}
