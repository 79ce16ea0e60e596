package com.jm.jie;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Tools.Tools;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.vip)
    ImageView vip;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.nameid)
    TextView nameid;
    @BindView(R.id.head)
    ImageView head;

    @BindView(R.id.jiekuan)
    TextView jiekuan;
    @BindView(R.id.enter)
    TextView enter;
    @BindView(R.id.leadrenzhen)
    RelativeLayout leadrenzhen;

    /**
     * IM account of the profile shown. Comparing it with the stored "imAccount" decides
     * own-profile mode throughout this class.
     */
    String account = "";

    ImageView caozuo;
    String phone12 = "";

    String name12 = "";
    String target = "";

    @BindView(R.id.woheta)
    LinearLayout woheta;
    @BindView(R.id.all)
    LinearLayout all;

    ScrollView zhuye;
    ScrollView jiaoyi;
    TextView tv1, tv2;
    View v1, v2;

    boolean isMyFriend = false;
    String url = "";
    String jieName = "";
    String jieName1 = "";
    String jieId = "";

    String type1 = "";
    String targetPhone = "";
    String phone = "";
    String amount= "";
    /**
     * Every screen launched from giveMoney uses this one request code, so a returned result does
     * not say which screen sent it.
     */
    int requestCodejt = 1234;

    /**
     * Fetches two accounts in a fixed order: index 0 is the profile being viewed and index 1 is
     * the logged-in user from "imAccount". The callback reads them by position, so the order of
     * these two adds must stay as it is.
     */
    private void getUser_2() {
        List<String> sessionList = new ArrayList<>();
        sessionList.add(account);
        sessionList.add(SharedPreferencesUtils.getString("imAccount", ""));
        NIMClient.getService(UserService.class).fetchUserInfo(sessionList)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> t) {
                        if (t != null && t.size() > 0) {
                            if (t.get(0).getName() != null && !t.get(0).getName().equals("")) {
                                name.setText(t.get(0).getName() + "");
                                name12 = t.get(0).getName() + "";
                                jieName1 = t.get(0).getName();
                            } else {
                                jieName1 = t.get(0).getAccount();
                                // Masks the account for display: it keeps all but the last 8
                                // characters, inserts "****", then appends the last 4. For
                                // example, "12345678901" becomes "123****8901". An account of 8
                                // characters or fewer shows only "****" plus its last 4.
                                if (t.get(0).getAccount().length() > 8) {
                                    name.setText(t.get(0).getAccount().substring(0, t.get(0).getAccount().length() - 8) +
                                            "****" + t.get(0).getAccount().substring(t.get(0).getAccount().length() - 4, t.get(0).getAccount().length()));
                                    name12 = t.get(0).getAccount().substring(0, t.get(0).getAccount().length() - 8) +
                                            "****" + t.get(0).getAccount().substring(t.get(0).getAccount().length() - 4, t.get(0).getAccount().length());
                                } else {
                                    name.setText("****" + t.get(0).getAccount().substring(t.get(0).getAccount().length() - 4, t.get(0).getAccount().length()));
                                    name12 = "****" + t.get(0).getAccount().substring(t.get(0).getAccount().length() - 4, t.get(0).getAccount().length());
                                }
                            }
                            // Concatenating with "" turns a missing "userid" extension into the
                            // text "null" rather than null. target and targetPhone get the viewed
                            // user's id, while phone gets the logged-in user's id from index 1.
                            // These are the two ids giveMoney sends.
                            target = t.get(0).getExtensionMap().get("userid") + "";

                            targetPhone = t.get(0).getExtensionMap().get("userid") + "";
                            phone = t.get(1).getExtensionMap().get("userid") + "";
                            url = t.get(0).getAvatar();
                            ImagexUtils.setHead(head, t.get(0).getAvatar());
                            String type = t.get(0).getExtensionMap().get("type") + "";
                            type1 = t.get(0).getExtensionMap().get("type") + "";

                            if (type != null) {
                                // Type "0" shows the vip badge and "1" hides it. Any other value
                                // leaves the badge as the layout set it. The same field, kept in
                                // type1, later picks the loan screen and the friend-add mode.
                                if (type.trim().equals("0")) {
                                    vip.setVisibility(View.VISIBLE);
                                } else if (type.trim().equals("1")) {
                                    vip.setVisibility(View.GONE);
                                }
                            }
                            // Viewing your own profile hides chat, loan and more-actions, and
                            // shows the full userid. Any other profile shows the masked account
                            // instead of the userid, and loads that user's data through
                            // getOtherInfo.
                            if (account.equals(SharedPreferencesUtils.getString("imAccount", ""))) {
                                caozuo.setVisibility(View.GONE);
                                enter.setVisibility(View.GONE);
                                jiekuan.setVisibility(View.GONE);
                                all.setVisibility(View.VISIBLE);
                                woheta.setVisibility(View.GONE);
                                nameid.setText("借条ID：" + t.get(0).getExtensionMap().get("userid"));
                                getUserMyInfo();
                            } else {
                                String phone1 = t.get(0).getExtensionMap().get("userid") + "";
                                String account1 = t.get(0).getAccount();
                                phone12 = phone1;
                                // Uses >= 8 where the name masking uses > 8. At exactly 8
                                // characters both give "****" plus the last 4, because the leading
                                // substring is empty.
                                if (account1.length() >= 8) {
                                    String substring = account1.substring(0, account1.length() - 8) + "****" + account1.substring(account1.length() - 4, account1.length());
                                    nameid.setText("借条ID：" + substring);
                                } else {
                                    nameid.setText("借条ID：" + "****" + account1.substring(account1.length() - 4, account1.length()));
                                }
                                caozuo.setVisibility(View.VISIBLE);
                                enter.setVisibility(View.VISIBLE);
                                jiekuan.setVisibility(View.VISIBLE);
                                all.setVisibility(View.GONE);
                                woheta.setVisibility(View.VISIBLE);
                                getOtherInfo();
                            }
                            // Captured from the displayed text, so jieId includes the "借条ID："
                            // prefix and jieName may be the masked form. Both are passed on
                            // unchanged when sharing at the ll_share action.
                            jieId = nameid.getText().toString();
                            jieName = name.getText().toString();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    @OnClick({R.id.enter, R.id.jiekuan})
    public void Onclick1(View v) {
        switch (v.getId()) {
            case R.id.enter:
                NimUIKit.startP2PSession(this, account);
                break;
            case R.id.jiekuan:
                // A tap that Tools.isFastClick flags returns before the loading dialog and request
                // start, so no dialog is left open.
                if (Tools.isFastClick()) {
                    ShortToast("您操作的太快了");
                    return;
                }
                // This dialog is closed in both onSuccess and onError of giveMoney. Any new exit
                // path there must close it too.
                LoadingDialog.getInstance(UserInfoActivity.this).showLoadDialog("");
                giveMoney();
                break;
        }
    }

    // 借钱前判断是否可借
    private void giveMoney() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "1");
        map.put("targetPhone", targetPhone);
        RequestSever.psot(this, "https://www.loanapp.example:3688/Loan/IsLoanToTarget", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialog.closeLoadDialog();
                L.e(s);
                JSONObject json = JSON.parseObject(s);
                int key = Paser.getKey(s);
                switch (key) {
                    case 200:
                        // The server's data.amount is forwarded as-is to the next screen.
                        amount = json.getJSONObject("data").getString("amount");
                        // Type "0" opens the template list keyed by the viewed user's id. Type "1"
                        // opens the loan note screen keyed by the IM account. Any other type opens
                        // nothing, even on code 200.
                        if (type1.trim().equals("0")){
                            startActivityForResult(new Intent(UserInfoActivity.this, TemplateListActivity.class)
                                    .putExtra("amount", amount)
                                    .putExtra("simple", "1")
                                    .putExtra("title", "1")
                                    .putExtra("account", targetPhone), requestCodejt);
                        }else if (type1.trim().equals("1")){
                            startActivityForResult(new Intent(UserInfoActivity.this, JietiaoActivity.class)
                                    .putExtra("amount", amount)
                                    .putExtra("simple", "1")
                                    .putExtra("title", "1")
                                    .putExtra("account", account), requestCodejt);
                        }
                        break;
                    // 301 only shows the server message. Codes 310 to 316 open the screen the user
                    // must complete first, then show the message.
                    case 301:
                        UIHelper.showToast(UserInfoActivity.this,json.getString("message"));
                        break;
                    case 310:
                        startActivityForResult(new Intent(UserInfoActivity.this,AddAccountActivity.class),requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 311:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 312:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 313:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 314:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 315:
                        startActivityForResult(new Intent(UserInfoActivity.this, ReportdDetailActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 316:
                        startActivityForResult(new Intent(UserInfoActivity.this, CreditReportActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    // 4000 clears all stored preferences, closes every tracked activity and
                    // returns to login. delF1 handles 4000 the same way.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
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

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Only your own profile opens the credit screen; a tap on someone else's does nothing.
            case R.id.leadrenzhen:
                if (account.equals(SharedPreferencesUtils.getString("imAccount", ""))) {
                    startActivity(new Intent(this, ShouxinActivity.class));
                }

                break;
            // The two tabs are exclusive: one shows zhuye and marks its label and underline blue,
            // the other shows jiaoyi.
            case R.id.tab_home:
                tv1.setTextColor(getResources().getColor(R.color.blue));
                v1.setBackgroundColor(getResources().getColor(R.color.blue));

                tv2.setTextColor(getResources().getColor(R.color.text1));
                v2.setBackgroundColor(getResources().getColor(R.color.white));
                zhuye.setVisibility(View.VISIBLE);
                jiaoyi.setVisibility(View.GONE);
                break;
            case R.id.tab_friend:
                tv2.setTextColor(getResources().getColor(R.color.blue));
                v2.setBackgroundColor(getResources().getColor(R.color.blue));
                tv1.setTextColor(getResources().getColor(R.color.text1));
                v1.setBackgroundColor(getResources().getColor(R.color.white));
                zhuye.setVisibility(View.GONE);
                jiaoyi.setVisibility(View.VISIBLE);
                break;
            case R.id.more:
                DialogFactory.showAllDialog(this, R.layout.caozuo_item,
                        R.style.CustomDialog, 0, 48, 0.7f, 0f,
                        new DialogFactory.DialogListener() {
                            @Override
                            public void OnInitViewListener(View dialogRoot, Dialog dialog) {
                                LinearLayout inblack = (LinearLayout) dialogRoot.findViewById(R.id.ll_black);
                                LinearLayout lldel = (LinearLayout) dialogRoot.findViewById(R.id.ll_del);
                                LinearLayout lljj = (LinearLayout) dialogRoot.findViewById(R.id.ll_share);
                                LinearLayout lltousu = (LinearLayout) dialogRoot.findViewById(R.id.ll_tousu);
                                LinearLayout lladd = (LinearLayout) dialogRoot.findViewById(R.id.ll_add);

                                // These locals shadow the tab fields v1 and v2, so hiding them
                                // here does not affect the tab underlines.
                                View v1 = dialogRoot.findViewById(R.id.view_1);
                                View v2 = dialogRoot.findViewById(R.id.view_2);
                                View v3 = dialogRoot.findViewById(R.id.view_3);
                                View v4 = dialogRoot.findViewById(R.id.view_4);

                                // A friend sees every action except add. A non-friend sees only
                                // add, with all dividers hidden.
                                if (isMyFriend) {
                                    lladd.setVisibility(View.GONE);
                                    v4.setVisibility(View.GONE);
                                } else {
                                    inblack.setVisibility(View.GONE);
                                    lldel.setVisibility(View.GONE);
                                    lljj.setVisibility(View.GONE);
                                    lltousu.setVisibility(View.GONE);
                                    v1.setVisibility(View.GONE);
                                    v2.setVisibility(View.GONE);
                                    v3.setVisibility(View.GONE);
                                    v4.setVisibility(View.GONE);
                                }

                                lladd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Type "0" adds the friend directly with no verification.
                                        // Any other type sends a request the other side must
                                        // approve.
                                        if (type1.trim().equals("0")){
                                            addfriendaccount1();
                                        }else {
                                        addfriendaccount();

                                        }
                                        dialog.dismiss();
                                    }
                                });

                                lldel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Removes the friendship on the app server and in the IM
                                        // service as two independent calls. Neither waits for the
                                        // other, and delF leaves this screen on success whatever
                                        // delF1 returns.
                                        delF1();
                                        delF();
                                        dialog.dismiss();
                                    }
                                });

                                inblack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        inblack();
                                        dialog.dismiss();
                                    }
                                });

                                lljj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Request code 2001 marks a share result, separate from
                                        // requestCodejt.
                                        startActivityForResult(new Intent(UserInfoActivity.this, SelectFriend1Activity.class)
                                                        .putExtra("name", jieName).
                                                        putExtra("name1", jieName1)
                                                        .putExtra("account", account)
                                                        .putExtra("url", url)
                                                        .putExtra("id", jieId)
                                                ,
                                                2001);
                                        dialog.dismiss();
                                    }
                                });

                                lltousu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(UserInfoActivity.this, TousuActivity.class)
                                                .putExtra("flag", "1")
                                                .putExtra("phone2", phone12)
                                                .putExtra("name2", name12)
                                        );
                                        dialog.dismiss();
                                    }
                                });

                                // A tap anywhere on the dialog root outside the action rows
                                // dismisses it.
                                dialogRoot.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        });
                break;
        }
    }

    private void inblack() {
        NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ShortToast("加入成功");
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    private void delF() {
        NIMClient.getService(FriendService.class).deleteFriend(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Besides clearing isMyFriend, success sends the user to MainActivity with flag
                // "2" and closes this profile.
                ShortToast("删除成功");
                isMyFriend = false;
                Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
                intent.putExtra("flag", "2");
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Only 4000 has an effect here; 200, 301 and any other code are ignored silently.
     */
    private void delF1() {
        Map<String, Object> map = new HashMap<>();
        map.put("accid", SharedPreferencesUtils.getString("imAccount", ""));
        map.put("faccid", account);
        RequestSever.psot(this, "https://www.loanapp.example:3688/Common/DeleteFriend_IM", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject json = JSON.parseObject(s);
                int key = Paser.getKey(s);
                switch (key) {
                    case 200:
                        break;
                    case 301:
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void addfriendaccount() {
        AddFriendData addFriendData = new AddFriendData(account, VerifyType.VERIFY_REQUEST, "申请添加为好友");
        NIMClient.getService(FriendService.class).addFriend(addFriendData).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ShortToast("申请成功,待对方验证");
            }

            @Override
            public void onFailed(int code) {
                ShortToast("好友请求失败");
            }

            @Override
            public void onException(Throwable exception) {
                ShortToast("好友请求失败");
            }
        });
    }

    private void addfriendaccount1() {
        // DIRECT_ADD skips verification, so on success a tip message is written into the chat to
        // open the conversation.
        AddFriendData addFriendData = new AddFriendData(account, VerifyType.DIRECT_ADD, "申请添加为好友");
        NIMClient.getService(FriendService.class).addFriend(addFriendData).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ShortToast("添加成功");

                Map<String, Object> content = new HashMap<>(1);
                content.put("content", "你已经添加了好友，现在可以开始聊天了");
                IMMessage message = MessageBuilder.createTipMessage(account, SessionTypeEnum.P2P);
                message.setRemoteExtension(content);
                // Disabling the unread count keeps this system tip from adding to the unread
                // badge. The status is set to success before sending.
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableUnreadCount = false;
                message.setConfig(config);
                message.setStatus(MsgStatusEnum.success);
                NIMClient.getService(MsgService.class).sendMessage(message, false);

            }

            @Override
            public void onFailed(int code) {
                ShortToast("好友请求失败");
            }

            @Override
            public void onException(Throwable exception) {
                ShortToast("好友请求失败");
            }
        });
    }

    /**
     * Sends one custom loan-note message per entry in "list". Each carries that entry's "Id" and
     * the same "money" extra, with history enabled. An empty list sends nothing.
     */
    private void sendRpMessage(Intent d) {
        ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) d.getExtras().getSerializable("list");
        for (int i = 0; i < data.size(); i++) {
            JtAttachment attachment = new JtAttachment();
            attachment.setId(data.get(i).get("Id"));
            attachment.setTypes("jt");
            attachment.setMoney(d.getStringExtra("money"));

            CustomMessageConfig config = new CustomMessageConfig();
            config.enableHistory = true;
            IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "发来了一个借条", attachment, config);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
    }

}
