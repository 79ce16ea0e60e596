/*
 * Builds the personal account tab. On every resume it refreshes the chat profile from the NIM user
 * service, the member summary and the wallet balance, and its click handlers open the related
 * screens. onCreateView binds the views with ButterKnife, and the later callbacks write into those
 * bound views. balanceAction stores allmoney1, yue1 and yue2 as fields, and lendMine1 later passes
 * yue1 and yue2 to the account screen. Each server callback treats code 4000 the same way: it
 * clears shared preferences, closes the tracked activities and opens the login screen.
 */
package com.jm.jie.fargment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BankList;
import com.jm.jie.LoginActivity;
import com.jm.jie.MyAccountActivity;
import com.jm.jie.ObjectionActivity;
import com.jm.jie.R;
import com.jm.jie.ShixinActivity;
import com.jm.jie.ShouhuanActivity;
import com.jm.jie.Tools.Tools;
import com.jm.jie.TousuActivity;
import com.jm.jie.UserInfoActivity;
import com.jm.jie.WentiActivity;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.mine.JieChuActivity;
import com.jm.jie.ui.mine.JieRuActivity;
import com.jm.jie.ui.mine.SetActivity;
import com.jm.jie.ui.mine.XiaoxiActivity;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that shows the user's name, ID, avatar, borrowed and lent totals and balance, and
 * checks the loan status before it opens the account or bank screens.
 */
public class MineFragment extends BaseFragment {

    /**
     * ButterKnife fills these view fields in onCreateView, so they are only usable after that call
     * and before the view is destroyed.
     */
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.logout)
    Button btn;
    @BindView(R.id.allmoney)
    TextView allmoney;
    @BindView(R.id.nameid)
    TextView nameid;
    @BindView(R.id.outmoney)
    TextView outmoney;
    @BindView(R.id.myaccount)
    LinearLayout myaccount;
    @BindView(R.id.inmoney)
    TextView inmoney;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tv_plan)
    TextView tv_plan;
    @BindView(R.id.tv_msg)
    TextView tv_msg;
    @BindView(R.id.ll_tousu)
    LinearLayout ll_tousu;
    @BindView(R.id.ll_jieju)
    LinearLayout ll_jieju;
    @BindView(R.id.shouhuan_plan)
    LinearLayout shouhuan_plan;
    @BindView(R.id.ll_shouxin)
    LinearLayout ll_shouxin;
    /**
     * Host activity, kept from onAttach and used as the context for most intents, NIM calls and
     * dialogs.
     */
    Activity activity;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The context is cast to Activity, so this fragment must be attached to an Activity and
        // not to some other Context.
        this.activity = (Activity) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment, container, false);
        ButterKnife.bind(this, view);
        // The stored flag defaults to "1". A "0" hides the credit entry, a "1" shows it, and any
        // other value leaves the visibility set in the layout.
        String IsShowCredit = SharedPreferencesUtils.getString("IsShowCredit", "1");
        if (IsShowCredit.equals("0")) {
            ll_shouxin.setVisibility(View.GONE);
        } else if (IsShowCredit.equals("1")) {
            ll_shouxin.setVisibility(View.VISIBLE);
        }
        //添加沉浸式状态栏
        View view1 = view.findViewById(R.id.view_state_bar);
        ViewGroup.LayoutParams layoutParams = view1.getLayoutParams();
        // The params object is changed in place before the view is returned, so the first layout
        // pass picks up the new height.
        layoutParams.height = getStatusBarHeight();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // fetchUserInfo takes a list of accounts; here it holds only the account stored under
        // imAccount, or "" if none is stored.
        List<String> list = new ArrayList<String>();
        list.add(SharedPreferencesUtils.getString("imAccount", ""));
        NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                // Only the first result is used. An empty or null list, a failure or an exception
                // leaves the name, ID and avatar views as they were.
                if (param != null && param.size() > 0) {
                    // A null or empty display name falls back to the account string, so the name
                    // view never shows a blank nickname.
                    if (param.get(0).getName() != null && !param.get(0).getName().equals("")) {
                        name.setText("" + param.get(0).getName());
                    } else {
                        name.setText("" + param.get(0).getAccount());
                    }
                    nameid.setText("借条ID：" + param.get(0).getAccount());
                    ImagexUtils.setHead(head, param.get(0).getAvatar());
                }
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });

        // Both requests are sent again on every resume, so the totals and the balance refresh
        // after the user returns from any of the screens opened below.
        getInfo();
        balanceAction();
    }

    /**
     * Posts the phone number and a combined notice count to the personal center endpoint, then
     * fills the borrowed, lent and due-today views and picks the message icon.
     */
    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        // Both stored counts must be integer strings because Integer.parseInt throws on anything
        // else. For example, "3" and "2" give a maxNumber of "5", and two missing values give "0".
        int max=Integer.parseInt(SharedPreferencesUtils.getString("maxActivityNumber","0"))+Integer.parseInt(SharedPreferencesUtils.getString("maxNoticeNumber","0"));
        params.put("maxNumber",max+"");
        RequestSever.post(getActivity(), "https://www.lender.example:3688/Member/PersonalCenter", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // The numeric status comes from Paser.getKey, while the data payload is read from
                // the JSON object parsed on the line above.
                int code = Paser.getKey(result);
                switch (code) {
                    case 200:
                        // The data object is read as a string-to-string map, so each missing key
                        // yields null and setText then shows an empty view.
                        Map<String, String> map = JSON.parseObject(jsonObject.getString("data"), new TypeReference<Map<String, String>>() {
                        });
                        inmoney.setText(map.get("BorrowAmount"));
                        outmoney.setText(map.get("LendAmount"));
                        tv_plan.setText("今日应还:" + map.get("TodayRepaymentAmount"));
                        String Balance = map.get("Balance");
                        if (map.get("unReadCount") != null) {
                            // unReadCount is parsed as a float, so "0" or "0.0" selects the second
                            // icon and any positive value such as "2" selects the first.
                            float unReadCount = Float.parseFloat(map.get("unReadCount"));
                            if (unReadCount > 0) {
                                tv_msg.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xiao1, 0, 0, 0);
                            } else {
                                tv_msg.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xiao2, 0, 0, 0);
                            }
                        } else {
                            tv_msg.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xiao2, 0, 0, 0);
                        }
                        break;
                    case 4000:
                        // Session-expired path: all stored preferences are removed and every
                        // tracked activity is closed before the login screen starts.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));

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

    /**
     * Last known total balance as a string. It starts at "0.00" and keeps its previous value when
     * a response lacks ct_balance.
     */
    String allmoney1 = "0.00";
    /**
     * Last known ca_balance. It is sent to MyAccountActivity as the yue1 extra and, like
     * allmoney1, keeps its old value when the key is missing.
     */
    String yue1 = "0.00";
    /**
     * Difference between allmoney1 and yue1, recomputed after each successful balance response and
     * sent as the yue2 extra.
     */
    String yue2 = "0.00";

    /**
     * Formats the request date as eight digits: year, month and day with no separators.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

    /**
     * Queries the balance for the stored phone number and today's date, then updates allmoney, the
     * three balance fields and the cached preference copies.
     */
    private void balanceAction() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("zh", SharedPreferencesUtils.getString("phone", ""));
        params.put("jyrq", format.format(new Date()));
        RequestSever.post(getActivity(), "https://www.lender.example:9595/BM/query/balanceAction.c", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // This endpoint reports its status as a string in resp_code, unlike the others,
                // which go through Paser.getKey.
                switch (jsonObject.getString("resp_code")) {

                    case "0000":
                        List<Map<String, String>> list = JSON.parseObject(jsonObject.getString("results"), new TypeReference<ArrayList<Map<String, String>>>() {
                        });
                        // A null or empty results list ends the case before any field changes, so
                        // earlier balances stay in place.
                        if (list == null||list.size()==0) {
                            break;
                        }
                        // Only the first entry of results is read. Each balance is shown and
                        // cached only when its key is present.
                        if (list.get(0).get("ct_balance") != null) {
                            allmoney.setText(list.get(0).get("ct_balance"));
                            allmoney1 = list.get(0).get("ct_balance");
                            SharedPreferencesUtils.commitString("allmoney", list.get(0).get("ct_balance"));
                        }
                        if (list.get(0).get("ca_balance") != null) {
                            yue1 = list.get(0).get("ca_balance");
                            SharedPreferencesUtils.commitString("yue1", list.get(0).get("ca_balance"));
                        }
                        // Both strings must parse as doubles. For example, allmoney1 "100.50" and
                        // yue1 "20.00" give yue2 "80.5", because Double's string form drops the
                        // trailing zero.
                        yue2 = (Double.parseDouble(allmoney1) - Double.parseDouble(yue1)) + "";

                        break;
                    case "4000":
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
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


    /**
     * Handles every menu entry except feedback and logout. Most cases just start an activity,
     * while the account and bank entries first check the loan status on the server.
     */
    @OnClick({R.id.head, R.id.ll_kefu, R.id.myaccount, R.id.ll_shixin,
            R.id.ll_shouxin, R.id.ll_tousu, R.id.ll_jieju, R.id.ll_jiechu, R.id.shouhuan_plan, R.id.ll_bank,
            R.id.tv_set, R.id.tv_msg, R.id.ll_wenti})
    public void Onclick1(View view) {
        switch (view.getId()) {
            case R.id.tv_msg:
                startActivity(new Intent(activity, XiaoxiActivity.class));
                break;
            case R.id.shouhuan_plan:
                startActivity(new Intent(activity, ShouhuanActivity.class));
                break;
            case R.id.ll_jiechu:
                startActivity(new Intent(activity, JieChuActivity.class));
                break;
            case R.id.ll_jieju:
                startActivity(new Intent(activity, JieRuActivity.class));
                break;
            case R.id.ll_tousu:
                startActivity(new Intent(activity, TousuActivity.class));
                break;
            case R.id.ll_shouxin:
                // The loading dialog is shown before CurrentStep opens the credit screen.
                LoadingDialog.getInstance(activity).showLoadDialog("");
                CurrentStep();
                break;
            case R.id.myaccount:
                // Tools.isFastClick rejects repeated taps with a toast, so a quick double tap does
                // not send a second loan-status request.
                if (Tools.isFastClick()) {
                    Toast.makeText(getContext(), "您操作的太快了", Toast.LENGTH_SHORT).show();
                    return;
                }

                // lendMine1 reuses the cached yue1 and yue2, so what it passes depends on the
                // latest balanceAction response that has arrived.
                lendMine1();
                break;
            case R.id.ll_bank:
                if (Tools.isFastClick()) {
                    Toast.makeText(getContext(), "您操作的太快了", Toast.LENGTH_SHORT).show();
                    return;
                }
                lendMine();

                break;

            case R.id.ll_shixin:
                startActivity(new Intent(activity, ShixinActivity.class));
                break;
            case R.id.ll_kefu:
                // Opens a NIM one-to-one chat with the account stored under CustomerServiceOnline,
                // or "" if none is stored.
                NimUIKit.startP2PSession(activity, SharedPreferencesUtils.getString("CustomerServiceOnline", ""));
                break;
            case R.id.ll_wenti:
                // The type extra "1" and a page address are passed to WentiActivity, which
                // receives them as intent extras.
                startActivity(new Intent(activity, WentiActivity.class).putExtra("type", "1")
                        .putExtra("url", "http://203.0.113.10:5566/AppH5/AQ/index.html"));
                break;
            case R.id.head:
                // The stored IM account is passed so UserInfoActivity knows which profile to show.
                startActivity(new Intent(activity, UserInfoActivity.class).putExtra("account", SharedPreferencesUtils.getString("imAccount", "")));
                break;
            case R.id.tv_set:
                startActivity(new Intent(activity, SetActivity.class));
                break;

        }
    }

    /**
     * Separate click binding for the feedback entry; it only opens ObjectionActivity.
     */
    @OnClick({R.id.ll_fankui})
    public void Onclick2(View view) {
        switch (view.getId()) {
            case R.id.ll_fankui:
                startActivity(new Intent(activity, ObjectionActivity.class));
                break;
        }
    }


    /**
     * Checks whether the stored phone may use loans, then routes to the bank list. It differs from
     * lendMine1 only in the screen opened for code 200.
     */
    private void lendMine() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(activity, "https://www.lender.example:3688/Loan/IsLoan", params, new MyStringCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The loading dialog is closed on both success and error, whichever path the
                // response takes.
                LoadingDialog.closeLoadDialog();
                L.e(result);
                final JSONObject jsonObject = JSON.parseObject(result);
                int code = Paser.getKey(result);
                switch (code) {
                    // 200 goes straight to the bank list. 301 and unknown codes only show the
                    // server's message.
                    case 200:
                        startActivity(new Intent(activity, BankList.class));
                        break;
                    case 301:
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;

                    // 310 opens AddAccountActivity, 311 to 314 open ShouxinActivity, both with
                    // request code 1001, and 315 and 316 open the bank list. Each of these also
                    // shows the server's message.
                    case 310:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), AddAccountActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 311:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 312:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 313:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 314:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 315:
                        startActivity(new Intent(activity, BankList.class));
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 316:
                        startActivity(new Intent(activity, BankList.class));
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    default:
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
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
     * Same loan-status request and code routing as lendMine, except that code 200 opens
     * MyAccountActivity with the cached yue1 and yue2 as extras.
     */
    private void lendMine1() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(activity, "https://www.lender.example:3688/Loan/IsLoan", params, new MyStringCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                final JSONObject jsonObject = JSON.parseObject(result);
                int code = Paser.getKey(result);
                switch (code) {
                    case 200:
                        // yue1 and yue2 hold "0.00" until a balance response has arrived, and that
                        // is what the account screen receives in that case.
                        startActivity(new Intent(activity, MyAccountActivity.class).putExtra("yue1", yue1).putExtra("yue2", yue2));
                        break;
                    case 301:
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;

                    // 310 asks for an account through AddAccountActivity. 311 to 314 go to the
                    // credit screen, and 315 and 316 go to the bank list, each with the server's
                    // message shown.
                    case 310:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), AddAccountActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 311:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 312:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 313:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 314:
                        startActivityForResult(new Intent(MineFragment.this.getActivity(), ShouxinActivity.class), 1001);
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 315:
                        startActivity(new Intent(activity, BankList.class));
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    case 316:
                        startActivity(new Intent(activity, BankList.class));
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
                        break;
                    default:
                        UIHelper.showToast(MineFragment.this.getActivity(), jsonObject.getString("message"));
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
     * 当前进度
     */
    private void CurrentStep() {
        startActivity(new Intent(activity, ShouxinActivity.class));
    }

    /**
     * Logout clears all preferences, starts the login screen, signs out of the NIM service and
     * finishes only the host activity. Unlike the 4000 path, it does not call ActivityCollector.
     */
    @OnClick(R.id.logout)
    public void Onclick() {
        SharedPreferencesUtils.removeAll();
        startActivity(new Intent(getActivity(), LoginActivity.class));
        NIMClient.getService(AuthService.class).logout();
        getActivity().finish();
    }


    /**
     * Requests the customer service number for the stored phone and, if one comes back, opens a QQ
     * chat with it through an ACTION_VIEW intent.
     */
    private void SysCustomerServiceQQ() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(activity, "https://www.lender.example:3688/SysUser/SysCustomerServiceQQ", params, new MyStringCallback<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                final JSONObject jsonObject = JSON.parseObject(result);
                int code = Paser.getKey(result);
                switch (code) {
                    case 200: {
                        // A null data field shows a toast instead of starting an intent with an
                        // empty number.
                        if (jsonObject.getString("data") != null) {
                            // The number is kept in the qq field before the chat URI is built from
                            // it.
                            qq = jsonObject.getString("data");

                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1")));
                        } else {
                            UIHelper.showToast(activity, "未获取到客服号码");
                        }

                        break;
                    }
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;

                    default:
                        UIHelper.showToast(activity, jsonObject.getString("message"));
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
     * Customer service number from the last successful SysCustomerServiceQQ response. It stays ""
     * until then.
     */
    String qq = "";
}
