/*
 * Hosts the app's main screen: a four-tab bottom bar that swaps fragments in one container, plus a
 * central button that asks the server whether the user may borrow and then opens the matching
 * screen. onCreate wires the views, picks the starting tab from the "flag" extra, starts several
 * server requests, logs into the IM SDK with the stored account and token, and registers three IM
 * observers that onDestroy unregisters. Unread counts reach the first tab's badge in two ways:
 * from the SDK total after login, and from recent-contact events through the handler. Every server
 * callback treats code 4000 the same way: it clears stored preferences, closes all activities and
 * opens LoginActivity.
 */
package com.jm.jie;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jm.jie.Tools.DemoCache;
import com.jm.jie.Tools.ReminderItem;
import com.jm.jie.Tools.ReminderManager;
import com.jm.jie.Tools.SystemMessageUnreadManager;
import com.jm.jie.Tools.Tools;
import com.jm.jie.Tools.UpdateUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.config.preference.UserPreferences;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.dialog.MessageDialog;
import com.jm.jie.fargment.FindFragment;
import com.jm.jie.fargment.FriendFragment;
import com.jm.jie.fargment.HomePageFragment;
import com.jm.jie.fargment.MessageFragment;
import com.jm.jie.fargment.MineFragment;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click listener for every tab and overlay. It also receives unread-count
 * callbacks from ReminderManager, and HomePageFragment can ask it to switch to the friend tab
 * through process.
 */
public class MainActivity extends BaseActivity implements ReminderManager.UnreadNumChangedCallback, HomePageFragment.FragmentInteraction {

    /**
     * Tab containers in bar order. Index 0 is home, 1 is friend, 2 is messages and 3 is mine, and
     * the same index selects the matching entry in every array below.
     */
    LinearLayout tab1, tab2, tab3, tab4;
    TextView tv1, tv2, tv3, tv4, tabnumber1;
    ImageView iv1, iv2, iv3, iv4, ivjie;
    View view1, view2;

    /**
     * Starts as a fresh Fragment that is never added to the manager. The first switchFragment call
     * therefore takes its add branch for the target and only hides this placeholder.
     */
    android.support.v4.app.Fragment currentFragment = new android.support.v4.app.Fragment();
    /**
     * Each tab fragment is built once with the activity and reused. switchFragment hides and shows
     * these instances instead of replacing them, so each keeps its state while another tab is
     * visible.
     */
    HomePageFragment homePageFragment = new HomePageFragment();
    FriendFragment friendFragment = new FriendFragment();
    FindFragment findFragment = new FindFragment();
    MineFragment mineFragment = new MineFragment();
    MessageFragment messageFragment = new MessageFragment();

    private LinearLayout[] mLinearLayoutArr = null;
    private TextView[] mTextArr = null;
    private ImageView[] mImgArr = null;
    /**
     * Indexed like the tab arrays. changeNavBg puts the mNormalBg image on the selected tab and
     * mSelectBg on the others, and never touches index 1 because that icon plays a GIF.
     */
    private int[] mNormalBg = {R.mipmap.shouye1, R.mipmap.haoyou1, R.mipmap.msg1, R.mipmap.wode1};
    private int[] mSelectBg = {R.mipmap.shouye, R.mipmap.haoyou, R.mipmap.msg, R.mipmap.wode};


    /**
     * Holds the pending IM login so the progress dialog's cancel listener can abort it.
     * onLoginDone sets it back to null, so a cancel after login has finished does nothing.
     */
    AbortableFuture<LoginInfo> loginRequest;
    /** Registered in onCreate and, with the other two IM observers, dropped in onDestroy. */
    Observer<StatusCode> userStatusObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Full-screen setup comes from BaseActivity. It runs before setContentView.
            fullScreen(this, true);
            setContentView(R.layout.activity_main);
            tab1 = findViewById(R.id.tab_home);
            tab2 = findViewById(R.id.tab_friend);
            tab3 = findViewById(R.id.tab_msg);
            tab4 = findViewById(R.id.tab_mine);
            mLinearLayoutArr = new LinearLayout[]{tab1, tab2, tab3, tab4};
            tv1 = findViewById(R.id.tv_1);
            tabnumber1 = findViewById(R.id.tabnumber1);
            tv2 = findViewById(R.id.tv_2);
            tv3 = findViewById(R.id.tv_3);
            tv4 = findViewById(R.id.tv_4);
            mTextArr = new TextView[]{tv1, tv2, tv3, tv4};
            iv1 = findViewById(R.id.iv_1);
            iv2 = findViewById(R.id.iv_2);
            iv3 = findViewById(R.id.iv_3);
            iv4 = findViewById(R.id.iv_4);

            // The friend tab icon is an animated GIF loaded from the app's assets. This is why
            // changeNavBg leaves image index 1 alone.
            Glide.with(this).asGif().load("file:///android_asset/xqyp.gif").into(iv2);

            mImgArr = new ImageView[]{iv1, iv2, iv3, iv4};
            ivjie = findViewById(R.id.iv_jie);
            // All clicks go to onClick, which dispatches on the view id. The arrays must be filled
            // before any click can arrive.
            ivjie.setOnClickListener(this);
            tab1.setOnClickListener(this);
            tab2.setOnClickListener(this);
            tab3.setOnClickListener(this);
            tab4.setOnClickListener(this);
            view1 = findViewById(R.id.view1);
            view2 = findViewById(R.id.view2);
            view1.setOnClickListener(this);
            view2.setOnClickListener(this);

            // A one-time guide overlay. view1 stays visible until the user taps view1 or view2,
            // and either tap stores "1" under "splash1". view2 is hidden in both branches here.
            if ("1".equals(SharedPreferencesUtils.getString("splash1", ""))) {
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
            } else {
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.GONE);
            }

            // Shows the loading dialog and caches the server's auth flags in preferences. The
            // request is asynchronous, so the steps below run without waiting for it.
            getAuthControl();

            // "2" opens on the friend tab (index 1). Any other value, including a missing extra
            // (null), opens on home. onNewIntent applies the same rule.
            flag = getIntent().getStringExtra("flag");
            if ("2".equals(flag)) {
                switchFragment(friendFragment).commit();
                changeNavBg(1);
            } else {
                switchFragment(homePageFragment).commit();
                changeNavBg(0);
            }


            // These requests all run asynchronously, so their callbacks may finish in any order.
            // Each one can independently trigger the 4000 logout path.
            login();
            MemberInfo();
            Notice();
            // Signs the analytics profile in under the stored phone number, or under an empty
            // string if none is stored.
            MobclickAgent.onProfileSignIn(SharedPreferencesUtils.getString("phone", ""));
            UpdateVersion();

            // Passing true registers the observer, and onDestroy passes false with the same
            // instance. For that reason the messageObserver field must stay the same object for
            // the activity's whole life.
            NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, true);

            //监听用户登录状态
            userStatusObserver = new Observer<StatusCode>() {

                @Override
                public void onEvent(StatusCode code) {
                    // wontAutoLogin marks states the SDK will not recover from by logging in again
                    // on its own. The app then logs out, wipes all stored preferences, closes
                    // every activity and returns to the login screen.
                    if (code.wontAutoLogin()) {
                        NIMClient.getService(AuthService.class).logout();
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        ShortToast("聊天系统登录失败");
                        finish();
                    }
                }
            };
            //登录后注册用户状态变化的监听
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
            //监听用户系统消息
            NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, true);

            // Only the permissions still missing trigger the request. EasyPermissions receives the
            // result through onRequestPermissionsResult.
            String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS};
            if (!EasyPermissions.hasPermissions(this, perms)) {
                EasyPermissions.requestPermissions(this, "请允许应用读取你的手机!", 1001, perms);
            }
        } catch (Exception e) {
            Toast.makeText(this, "服务不可用,请稍后再试", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on each change in the system-message unread count. It stores the count in the
     * singleton, passes it to ReminderManager as the contact unread number, and forwards it to the
     * home fragment.
     */
    private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);

            if (homePageFragment != null) {
                homePageFragment.setUnReadCount(unreadCount);
            }
        }
    };

    /**
     * Required by ReminderManager.UnreadNumChangedCallback. It does nothing here.
     */
    @Override
    public void onUnreadNumChanged(ReminderItem item) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, with this activity as the receiver of its
        // callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Starts the IM login behind a cancelable progress dialog that ignores touches outside it.
     * Success, failure and exception all end in onLoginDone, so the dialog is always dismissed
     * once the SDK answers.
     */
    private void login() {
        DialogMaker.showProgressDialog(this, null, getString(R.string.logining), true, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (loginRequest != null) {
                    loginRequest.abort();
                    onLoginDone();
                }
            }
        }).setCanceledOnTouchOutside(false);

        // Both values default to an empty string when nothing is stored, and they are passed to
        // LoginInfo as they are.
        final String account = SharedPreferencesUtils.getString("imAccount", "");
        final String token = SharedPreferencesUtils.getString("imToken", "");
        // 登录
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                Log.w("登录", param.toString());
                // Order on success: dismiss the dialog, apply the notification settings, cache the
                // IM account, then read the SDK's total unread count into the badge.
                onLoginDone();
                initNotificationConfig();
                DemoCache.setAccount(SharedPreferencesUtils.getString("imAccount", ""));
                dogetNum();
            }

            @Override
            public void onFailed(int code) {
                // Failure only dismisses the dialog and shows a short toast. Login is not retried
                // here.
                onLoginDone();
                Toast.makeText(MainActivity.this, "登录失败: 2131296469", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(MainActivity.this, R.string.login_exception, Toast.LENGTH_LONG).show();
                onLoginDone();
            }
        });
    }

    /**
     * Written by messageObserver and read by handler when it updates the badge.
     */
    int allacount = 0;
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContactList) {
            // Adds up the unread counts of the contacts delivered in this event. For example,
            // contacts with 2 and 3 unread give 5, and the badge shows "5".
            int number = 0;

            for (RecentContact contact : recentContactList) {
                number += contact.getUnreadCount();
            }
            allacount = number;
            // The count is stored in a field and the badge is updated in handleMessage, so the
            // view change runs on the handler's thread rather than inside the observer.
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Reads the SDK's total unread count once. A non-zero total shows it on the first tab's badge,
     * and zero hides the badge.
     */
    private void dogetNum() {
        int unreadNum = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        if (unreadNum != 0) {
            tabnumber1.setText(unreadNum + "");
            tabnumber1.setVisibility(View.VISIBLE);
        } else {
            tabnumber1.setVisibility(View.GONE);
        }
    }

    /**
     * Built with the no-argument constructor during field initialization, so it is bound to the
     * looper of the thread that creates the activity. handleMessage ignores the message contents
     * and only reads allacount: zero hides the badge, and any other value shows it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (allacount != 0) {
                tabnumber1.setText(allacount + "");
                tabnumber1.setVisibility(View.VISIBLE);
            } else {
                tabnumber1.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Shared by the cancel listener and all three login callbacks. It clears the pending request
     * and dismisses the progress dialog.
     */
    private void onLoginDone() {
        loginRequest = null;
        DialogMaker.dismissProgressDialog();
    }

    /**
     * Applies the stored notification toggle. If no status-bar config is stored yet, it saves the
     * default from DemoCache first, so later launches read it from UserPreferences. The resulting
     * config is then pushed to the SDK.
     */
    private void initNotificationConfig() {
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    @Override
    public void onClick(View view) {
        // The selected tab is made non-clickable in changeNavBg, so tapping the current tab does
        // not reach this switch again.
        switch (view.getId()) {
            case R.id.tab_home:
                switchFragment(homePageFragment).commit();
                changeNavBg(0);
                break;
            case R.id.tab_friend:
                // The friend tab does not switch fragments. It opens WebActivity with a mall URL
                // and leaves the bar as it was. friendFragment is reached only through the "flag"
                // extra or through process.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "http://mall.example/#/mall");
                startActivity(intent);
                break;
            case R.id.tab_msg:
                switchFragment(messageFragment).commit();
                changeNavBg(2);
                break;
            case R.id.tab_mine:
                switchFragment(mineFragment).commit();
                changeNavBg(3);
                break;
            case R.id.iv_jie:
                // Throttles repeated taps so that only one borrow-status request starts per fast
                // burst of clicks.
                if (Tools.isFastClick()) {
                    ShortToast("您操作的太快了");
                    return;
                }
                lendMine();
                break;
            // Either overlay view dismisses both and stores "1" under "splash1", so onCreate keeps
            // them hidden on later launches.
            case R.id.view1:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                SharedPreferencesUtils.commitString("splash1", "1");
                break;
            case R.id.view2:
                view1.setVisibility(View.GONE);
                view2.setVisibility(View.GONE);
                SharedPreferencesUtils.commitString("splash1", "1");
                break;

        }
    }

    /**
     * Fetches member info for the stored phone. On code 200 it caches livingPhoto, storing an
     * empty string when the field is null. Codes other than 200 and 4000 are ignored.
     */
    private void MemberInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, "https://api.example:3688/Member/MemberInfo", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                /**
                 * code=200成功其他失败
                 */
                JSONObject requestResult = JSON.parseObject(body);
                // Branches on the status code that Paser.getKey returns for the raw body. The body
                // is also parsed separately to reach "data".
                switch (Paser.getKey(body)) {
                    case 200:
                        JSONObject requestdata = requestResult.getJSONObject("data");
                        if (requestdata.getString("livingPhoto") != null) {
                            SharedPreferencesUtils.commitString("livingPhoto", requestdata.getString("livingPhoto"));
                        } else {
                            SharedPreferencesUtils.commitString("livingPhoto", "");
                        }
                        break;
                    // Session-invalid handling, repeated in every request here: wipe preferences,
                    // close all activities, open the login screen and finish this one.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    /**
     * Requests the current notice with no parameters. When code 200 comes with a non-null "data",
     * it shows a MessageDialog with that title and content and a single button that only dismisses
     * it.
     */
    private void Notice() {
        Map<String, Object> params = new HashMap<>();
        RequestSever.post(this, "https://api.example:3688/Common/Notice", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                /**
                 * code=200成功其他失败
                 */
                JSONObject requestResult = JSON.parseObject(body);
                switch (Paser.getKey(body)) {
                    case 200:
                        JSONObject requestdata = requestResult.getJSONObject("data");
                        if (requestdata != null) {
                            new MessageDialog(MainActivity.this).builder()
                                    .setTitle(requestdata.getString("title"))
                                    .setContent(requestdata.getString("content"))
                                    .setPositiveButton(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    /**
     * Sends the platform and a fixed version string. The "status" in the reply decides the
     * outcome: "1" does nothing, "2" starts a forced update and "3" an optional one. Any other
     * status does nothing.
     */
    private void UpdateVersion() {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneType", "Android");
        params.put("version", "1.2.03");
        RequestSever.post(this, "https://api.example:3688/Common/UpdateVersion", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                /**
                 * code=200成功其他失败
                 */
                JSONObject requestResult = JSON.parseObject(body);
                switch (Paser.getKey(body)) {
                    case 200:
                        JSONObject requestdata = requestResult.getJSONObject("data");
                        if (requestdata != null) {
                            String status = requestdata.getString("status");
                            String content = requestdata.getString("content");
                            String download = requestdata.getString("download");
                            switch (status) {
                                case "1":
                                    break;
                                case "2":
                                    updateVersion(download, content, true);
                                    break;
                                case "3":
                                    updateVersion(download, content, false);
                                    break;
                            }
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
            }
        });
    }

    /**
     * Configures UpdateUtils with the download URL and changelog, shows download progress as a
     * notification, downloads inside the app, and uses Force to choose between a forced and an
     * optional update.
     */
    private void updateVersion(String Url, String content, boolean Force) {
        UpdateUtils.from(this)
                .checkBy(1003)//更新检测方式
                .apkPath(Url)//最新apk下载地址
                .updateInfo(content)//更新日志
                .needFitAndroidN(false)//是否需要适配Android N
                .showNotification(true)//是否显示下载进度到通知栏
                .downloadBy(UpdateUtils.DOWNLOAD_BY_APP)//下载方式
                .isForce(Force)//是否强制更新
                .update();
    }

    /**
     * Asks the server whether the user may borrow and routes by status code. Every screen it opens
     * uses request code 1001, and onActivityResult only forwards such results to UMShareAPI.
     */
    private void lendMine() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, "https://api.example:3688/Loan/IsLoan", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                // Closes any open loading dialog before handling the reply. The error path does
                // the same.
                LoadingDialog.closeLoadDialog();
                L.e(body);
                /**
                 * code=200成功其他失败
                 */
                JSONObject requestResult = JSON.parseObject(body);

                switch (Paser.getKey(body)) {
                    case 200:
                        // On 200 it opens the IOU screen with the server's "amount", plus "simple"
                        // set to "2" and "title" set to "1".
                        JSONObject requestdata = requestResult.getJSONObject("data");
                        startActivityForResult(new Intent(MainActivity.this, JietiaoActivity.class)
                                .putExtra("amount", requestdata.getString("amount"))
                                .putExtra("simple", "2")
                                .putExtra("title", "1"), 1001);
                        break;
                    case 316:
                        startActivityForResult(new Intent(MainActivity.this, CreditReportActivity.class), 1001);
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 315:
                        // The report URL is built from the base path, a token that
                        // UIHelper.toToken derives from "/CreditReport/Index", and the stored
                        // phone. "type" is set to "2".
                        startActivityForResult(new Intent(MainActivity.this, ReportdDetailActivity.class)
                                .putExtra("url", "https://api.example:3688/CreditReport/Index" + "?token=" + UIHelper.toToken("/CreditReport/Index") + "&phone=" + SharedPreferencesUtils.getString("phone", ""))
                                .putExtra("type", "2"), 1001);
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 314:
                        // Codes 311 to 314 all open ShouxinActivity with the server message. 310
                        // opens AddAccountActivity, 301 shows only the message, and any unlisted
                        // code also shows only the message.
                        startActivityForResult(new Intent(MainActivity.this, ShouxinActivity.class), 1001);
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 313:
                        startActivityForResult(new Intent(MainActivity.this, ShouxinActivity.class), 1001);
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 312:
                        startActivityForResult(new Intent(MainActivity.this, ShouxinActivity.class), 1001);
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 311:
                        startActivityForResult(new Intent(MainActivity.this, ShouxinActivity.class), 1001);
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 310:
                        startActivityForResult(new Intent(MainActivity.this, AddAccountActivity.class), 1001);
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 301:
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * Builds an uncommitted transaction, so every caller must call commit. A target not yet added
     * is added under its class name as the tag, after hiding the current fragment. An added target
     * is shown after hiding the current one. Example: home is added at start; tapping messages
     * hides home and adds messages; tapping home again hides messages and shows home.
     */
    private android.support.v4.app.FragmentTransaction switchFragment(Fragment targetFragment) {
        android.support.v4.app.FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.frameLayout, targetFragment, targetFragment.getClass().getName());
        } else {
            transaction.hide(currentFragment).show(targetFragment);
        }
        // Set before the caller commits, so the next switch hides this target even while its
        // transaction is still pending.
        currentFragment = targetFragment;
        return transaction;
    }

    /**
     * Loops over all four tabs. The selected tab gets blue text, becomes non-clickable and shows
     * its mNormalBg image. The others get dark text, become clickable and show mSelectBg. index
     * must be between 0 and 3.
     */
    public void changeNavBg(int index) {
        for (int i = 0; i < 4; i++) {
            if (index == i) {
                mTextArr[i].setTextColor(Color.parseColor("#4c7bfd"));
                mLinearLayoutArr[i].setClickable(false);
                if (i != 1) {
                    mImgArr[i].setImageResource(mNormalBg[i]);
                }
            } else {
                mTextArr[i].setTextColor(Color.parseColor("#333333"));
                mLinearLayoutArr[i].setClickable(true);
                if (i != 1) {
                    mImgArr[i].setImageResource(mSelectBg[i]);
                }
            }
        }
    }

    /**
     * Queries the user's verification progress. If identity, contacts, phone and ZhiMa all pass,
     * the bank-card flag chooses between the IOU screen and the add-account screen. Otherwise it
     * opens ShouxinActivity with the flags.
     */
    private void CurrentStep() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, "https://api.example:3688/Member/CurrentStep", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                LoadingDialog.closeLoadDialog();
                /**
                 * code=200成功其他失败
                 */
                JSONObject requestResult = JSON.parseObject(body);
                switch (Paser.getKey(body)) {
                    case 200:
                        JSONObject data = requestResult.getJSONObject("data");
                        if (data != null) {
                            // These are boxed Booleans that are unboxed in the condition below.
                            Boolean IsIdentityPass = data.getBoolean("IsIdentityPass");
                            Boolean IsContactPass = data.getBoolean("IsContactPass");
                            Boolean IsPhonePass = data.getBoolean("IsPhonePass");
                            Boolean IsZhiMaPass = data.getBoolean("IsZhiMaPass");
                            Boolean IsBankCardPass = data.getBoolean("IsBankCardPass");

                            if (IsIdentityPass && IsContactPass && IsPhonePass && IsZhiMaPass) {
                                if (IsBankCardPass) {
                                    startActivityForResult(new Intent(MainActivity.this, JietiaoActivity.class).putExtra("simple", "2"), 1001);
                                } else {
                                    startActivityForResult(new Intent(MainActivity.this, AddAccountActivity.class), 1001);
                                }
                            } else {
                                Intent intent = new Intent(MainActivity.this, ShouxinActivity.class);
                                // The extra order differs from the check order: flag3 carries
                                // ZhiMa and flag4 carries phone.
                                intent.putExtra("flag1", IsIdentityPass);
                                intent.putExtra("flag2", IsContactPass);
                                intent.putExtra("flag3", IsZhiMaPass);
                                intent.putExtra("flag4", IsPhonePass);
                                startActivityForResult(intent, 1001);
                                Toast.makeText(DemoCache.getContext(), "请先去认证!", Toast.LENGTH_SHORT).show();

                            }
                        }
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * Holds the "flag" extra of the latest launch or new intent.
     */
    String flag = "";


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the incoming intent directly. setIntent is not called, so getIntent still returns
        // the launch intent.
        flag = intent.getStringExtra("flag");
        if ("2".equals(flag)) {
            switchFragment(friendFragment).commit();
            changeNavBg(1);
        } else {
            switchFragment(homePageFragment).commit();
            changeNavBg(0);
        }
    }

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 makes the first press
     * always show the hint.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Double-back to exit. A press at 5000 ms shows the hint and sets firstTime to 5000. A
        // press at 5600 is 600 ms later, which is not more than 1000, so the process exits. A
        // press at 6200 instead would show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 1000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime
                // Returning true consumes the key, so the default back handling does not finish
                // the activity.
                return true;
            } else {
                // Kills the whole process rather than just finishing this activity.
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same three observer instances that onCreate registered, so the SDK stops
        // calling into this destroyed activity.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, false);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, false);
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gives Umeng's share API the result so its callbacks fire. The 1001 results from the
        // borrow and verification screens get no other handling here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void process(int type) {
        switchFragment(friendFragment).commit();
        changeNavBg(1);
    }

    /**
     * Shows the loading dialog, then on code 200 caches four auth settings. Two are stored under
     * keys whose capitalisation differs from the response fields: "LendMemberType" and
     * "IsShowCredit". Both success and error close the dialog. Other codes show the server
     * message.
     */
    private void getAuthControl() {
        LoadingDialog.getInstance(this).showLoadDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));

        RequestSever.post(this, "https://api.example:3688/Common/Index", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                LoadingDialog.closeLoadDialog();
                /**
                 * code=200成功其他失败
                 */
                JSONObject requestResult = JSON.parseObject(body);
                int type = Paser.getKey(body);
                switch (type) {
                    case 200:
                        JSONObject data = requestResult.getJSONObject("data");
                        SharedPreferencesUtils.commitString("zmfAuthType", data.getString("zmfAuthType"));
                        SharedPreferencesUtils.commitString("yysAuthType", data.getString("yysAuthType"));
                        SharedPreferencesUtils.commitString("LendMemberType", data.getString("lendMemberType"));
                        SharedPreferencesUtils.commitString("IsShowCredit", data.getString("isShowCredit"));
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(MainActivity.this, requestResult.getString("message"));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                super.onError(throwable, b);
                LoadingDialog.closeLoadDialog();
            }
        });
    }


}
