/*
 * Lists lending products and turns a chosen one into a loan note sent over chat. getList posts the
 * user's phone and refills mapList; a row's apply button calls giveMoney, which stores the
 * lendable amount on success and calls startJietiao, or routes other codes to verification
 * screens. startJietiao copies the row into product, adds the computed fee and total, and launches
 * JietiaoActivity for a result. onActivityResult then hands the returned data to sendRpMessage,
 * which messages the lender and opens the chat.
 */
package com.jm.jie.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.CreditReportActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.ReportdDetailActivity;
import com.jm.jie.Tools.Tools;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷超（LendMemberType为"2"时代替出借人列表）：列出出借人发布的借款产品（出借人+借条模板，带TaskId），
 * 选一个先查能否向该出借人借款，再用这个产品打开JietiaoActivity发布超市借条(simple "3")，
 * 发布成功后把借条消息发给出借人并打开聊天，和Chujieren相同。
 */
public class DaimakerActivity extends BaseActivity {
    TextView back;
    TextView title;
    PullToRefreshLayout pullToRefreshLayout;
    ListView listview;
    TextView nodata;
    /**
     * Backing list for ProductAdapter; getList clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    List<Map<String, String>> mapList = new ArrayList<>();
    ProductAdapter adapter = new ProductAdapter();
    /**
     * 选中的产品和IsLoanToTarget给的可借金额，回到onActivityResult之前一直保留
     */
    HashMap<String, String> product;
    String amount = "";
    /**
     * One request code is used for every screen started for a result here, so the result handler
     * cannot tell them apart by code alone.
     */
    int requestCodejt = 2000;
    /**
     * One decimal place for the fee and total; DecimalFormat's default half-even rounding applies.
     */
    DecimalFormat myformat = new DecimalFormat("0.0");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.daimaker_activity);
        // A spacer view is given the status bar's height so the header sits below it.
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        pullToRefreshLayout = findViewById(R.id.pulltorefresh);
        listview = findViewById(R.id.listview);
        nodata = findViewById(R.id.nodata);
        title.setText("贷超");
        back.setOnClickListener(this);
        listview.setAdapter(adapter);
        // 服务器一次返回全部产品，只有下拉刷新
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                getList();
            }

            @Override
            public void loadMore() {
            }
        });
        // The blocking loader appears only for the first load; pull-to-refresh calls getList
        // without it, and both success and error close it anyway.
        LoadingDialog.getInstance(this).showLoadDialog("");
        getList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Fetches the product list for the stored phone number. On status 200 the data array replaces
     * mapList, and the empty view shows when nothing came back.
     */
    private void getList() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, "https://www.lender.example:3688/Loan/SupermarketList", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loader and refresh indicator stop before the status is examined, so they end
                // for every status code.
                LoadingDialog.closeLoadDialog();
                pullToRefreshLayout.finishRefresh();
                JSONObject jsonObject = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        List<Map<String, String>> list = JSON.parseObject(jsonObject.getString("data"),
                                new TypeReference<List<Map<String, String>>>() {
                                });
                        mapList.clear();
                        // When the parse yields null, mapList stays cleared, so nodata shows
                        // instead of stale rows.
                        if (list != null) {
                            mapList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        nodata.setVisibility(mapList.isEmpty() ? View.VISIBLE : View.GONE);
                        break;
                    case 4000:
                        // Status 4000 clears all stored preferences, closes every tracked activity
                        // and restarts at login.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(DaimakerActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Other statuses show the server's message only when it is non-empty.
                        if (StringUtils.isNotEmpty(jsonObject.getString("message"))) {
                            UIHelper.showToast(DaimakerActivity.this, jsonObject.getString("message"));
                        }
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
                // A network failure keeps the current rows and only stops the indicators.
                pullToRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 能否向该出借人借款；200带可借金额，其余码先去补齐对应的认证（同Chujieren）
     */
    private void giveMoney(final Map<String, String> row) {
        Map<String, Object> param = new HashMap<>();
        // The check carries the user's phone, the fixed type "1", and the row's UserPhone as
        // targetPhone.
        param.put("phone", SharedPreferencesUtils.getString("phone", ""));
        param.put("type", "1");
        param.put("targetPhone", row.get("UserPhone"));
        LoadingDialog.getInstance(this).showLoadDialog("");
        RequestSever.post(this, "https://www.lender.example:3688/Loan/IsLoanToTarget", param, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                JSONObject jsonObject = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        // The amount is kept in a field because startJietiao reads it when
                        // building the intent.
                        amount = jsonObject.getJSONObject("data").getString("amount");
                        startJietiao(row);
                        break;
                    case 310:
                        // Each verification screen is started for a result with the shared request
                        // code. It returns without a "data" extra, so onActivityResult ignores it,
                        // and a new check needs another tap on apply.
                        startActivityForResult(new Intent(DaimakerActivity.this, AddAccountActivity.class), requestCodejt);
                        UIHelper.showToast(DaimakerActivity.this, jsonObject.getString("message"));
                        break;
                    case 311:
                    // Codes 311 to 314 all lead to the same ShouxinActivity screen.
                    case 312:
                    case 313:
                    case 314:
                        startActivityForResult(new Intent(DaimakerActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(DaimakerActivity.this, jsonObject.getString("message"));
                        break;
                    case 315:
                        startActivityForResult(new Intent(DaimakerActivity.this, ReportdDetailActivity.class), requestCodejt);
                        UIHelper.showToast(DaimakerActivity.this, jsonObject.getString("message"));
                        break;
                    case 316:
                        startActivityForResult(new Intent(DaimakerActivity.this, CreditReportActivity.class), requestCodejt);
                        UIHelper.showToast(DaimakerActivity.this, jsonObject.getString("message"));
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(DaimakerActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        // Any other status, including unlisted ones, shows the message as given.
                        UIHelper.showToast(DaimakerActivity.this, jsonObject.getString("message"));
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

    /**
     * 产品当模板用：和TemplateListActivity一样补上利息fee和到期应还all，from "moban"锁定日期
     */
    private void startJietiao(Map<String, String> row) {
        // The row is copied so the added fee and all keys leave the mapList entry untouched. The
        // copy is a HashMap because putSerializable needs a Serializable.
        product = new HashMap<>(row);
        double money = Double.parseDouble(row.get("Amount"));
        // Simple daily interest: fee = Amount × YearRate / 100 / 365 × Period. Example: 1000 at 10
        // for 30 days gives 8.219…, stored as "8.2", and all becomes "1008.2". Amount, YearRate
        // and Period must parse as numbers, since parseDouble throws otherwise and nothing here
        // catches it.
        double fee = money * Double.parseDouble(row.get("YearRate")) / 100 / 365 * Double.parseDouble(row.get("Period"));
        product.put("fee", myformat.format(fee));
        product.put("all", myformat.format(money + fee));
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", product);
        // The lendable amount from IsLoanToTarget, the product's TaskId and the lender's UserPhone
        // as account travel with the enriched map under "map".
        startActivityForResult(new Intent(this, JietiaoActivity.class).putExtra("amount", amount)
                .putExtra("simple", "3").putExtra("taskId", row.get("TaskId")).putExtras(bundle)
                .putExtra("title", "1").putExtra("from", "moban").putExtra("account", row.get("UserPhone")), requestCodejt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只有JietiaoActivity带回"data"（{Id, accid, LendPhone}）；认证页回来不处理
        if (requestCode == requestCodejt && resultCode == RESULT_OK && data != null && data.getStringExtra("data") != null) {
            sendRpMessage(data);
        }
    }

    /**
     * 把借条作为自定义消息发给出借人，并打开与他的聊天
     */
    private void sendRpMessage(Intent data) {
        // The "data" extra is JSON holding the note's Id and the lender's accid; the amount placed
        // on the attachment comes from a separate "money" extra.
        JSONObject object = JSON.parseObject(data.getStringExtra("data"));
        JtAttachment attachment = new JtAttachment();
        attachment.setId(object.getString("Id"));
        attachment.setTypes("jt");
        attachment.setMoney(data.getStringExtra("money"));
        CustomMessageConfig config = new CustomMessageConfig();
        // enableHistory keeps the custom message in the session's history.
        config.enableHistory = true;
        IMMessage message = MessageBuilder.createCustomMessage(object.getString("accid"), SessionTypeEnum.P2P, "发来了一个借条",
                attachment, config);
        // The message is sent as a new one (resend false), and the same message is then passed to
        // startP2PSession for the chat with accid. Finishing this screen means back leaves the
        // chat instead of returning to the list.
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        NimUIKit.startP2PSession(this, object.getString("accid"), message);
        finish();
    }

    /**
     * Reads mapList directly from the enclosing activity, so a notifyDataSetChanged after getList
     * refills it is all that is needed.
     */
    class ProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(DaimakerActivity.this).inflate(R.layout.item_daimaker, null);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.money = convertView.findViewById(R.id.money);
                viewHolder.lilv = convertView.findViewById(R.id.lilv);
                viewHolder.keep = convertView.findViewById(R.id.keep);
                viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
                viewHolder.apply = convertView.findViewById(R.id.apply);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // row is captured as final and the apply listener is replaced on every bind, so a
            // recycled view always applies for the product it shows.
            final Map<String, String> row = mapList.get(position);
            viewHolder.name.setText(row.get("Name"));
            viewHolder.money.setText("￥" + row.get("Amount"));
            viewHolder.lilv.setText("年利率: " + row.get("YearRate") + "%");
            viewHolder.keep.setText("借款周期: " + row.get("Period") + "天");
            // Quantity alone has a fallback, and a missing count shows as 0.
            viewHolder.tv_num.setText("已出借" + (row.get("Quantity") == null ? "0" : row.get("Quantity")) + "笔");
            viewHolder.apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Tools.isFastClick reports a repeat tap, a toast is shown and no check
                    // request is sent.
                    if (Tools.isFastClick()) {
                        ShortToast("您操作的太快了");
                        return;
                    }
                    giveMoney(row);
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        TextView name;
        TextView money;
        TextView lilv;
        TextView keep;
        TextView tv_num;
        TextView apply;
    }
}
