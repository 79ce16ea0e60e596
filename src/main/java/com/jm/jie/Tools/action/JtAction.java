/*
 * Input-panel action that runs a flow in team or one-to-one chats. onClick fetches the profiles of
 * the chat partner and the current user, giveMoney posts their userid values to the server, and
 * the server's status code decides which screen opens next. Every screen opened after onClick uses
 * the request code stored in requestCodejt. onActivityResult either sends one JtAttachment message
 * per returned list entry or reopens JietiaoActivity with a returned map. The fields amount, type,
 * phone and targetPhone carry state from the lookup and the server reply into later steps, so they
 * hold the values of the most recent click.
 */
package com.jm.jie.Tools.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.ActivityCollector;
import com.jm.jie.CreditReportActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.ReportdDetailActivity;
import com.jm.jie.TemplateListActivity;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JtAction extends BaseAction {
    /**
     * Base values for makeRequestCode: 51 for team sessions, 21 for one-to-one sessions.
     */
    private static final int CREATE_GROUP_RED_PACKET = 51;
    private static final int JT = 21;
    /**
     * Set in onClick and reused for every screen opened afterwards, including the one reopened in
     * onActivityResult.
     */
    int requestCodejt;
    /**
     * Filled from data.amount of a 200 reply and sent again when onActivityResult reopens
     * JietiaoActivity.
     */
    String amount = "";
    /**
     * The partner's type extension; "0" or "1" picks the screen after a 200 reply. All four
     * strings start empty and are overwritten on each successful lookup.
     */
    String type = "";
    String phone = "";
    String targetPhone = "";

    public JtAction() {
        super(R.mipmap.woyaojie, R.string.jt);
    }

    @Override
    public void onClick() {
        // Only team and one-to-one sessions go on; any other session type returns before the
        // loading dialog or the lookup.
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            requestCodejt = makeRequestCode(CREATE_GROUP_RED_PACKET);
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            requestCodejt = makeRequestCode(JT);
        } else {
            return;
        }

        getAccount();
        // This loading dialog is closed in giveMoney's success or error callback, or here when
        // the profiles cannot be read.
        LoadingDialog.getInstance(getActivity()).showLoadDialog("");
        // First entry is the chat partner, second is the current user
        List<String> accounts = new ArrayList<String>();
        accounts.add(getAccount());
        // The current user's IM account is read from shared preferences, with an empty default if
        // it was never stored.
        accounts.add(SharedPreferencesUtils.getString("imAccount",""));
        // The lookup is asynchronous, so every later step, including closing the loading dialog,
        // runs inside this callback.
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {


                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        // Fewer than two profiles means an account could not be resolved, so the
                        // flow stops with a toast and the loading dialog is closed.
                        if (param != null && param.size() > 1) {


                            // Both extension maps are checked before the fields are read.
                            if(param.get(0).getExtensionMap()!=null&&param.get(1).getExtensionMap()!=null){
                                // Index 1 is the current user and index 0 the partner.
                                // Concatenating with "" turns each extension value into a String,
                                // so a missing key gives the text "null" rather than null.
                                phone = param.get(1).getExtensionMap().get("userid") + "";
                                type = param.get(0).getExtensionMap().get("type") + "";
                                targetPhone = param.get(0).getExtensionMap().get("userid") + "";
                                // giveMoney reads phone and targetPhone, so it must run after they
                                // are assigned.
                                giveMoney();
                            }else{
                                LoadingDialog.closeLoadDialog();
                                Toast.makeText(getActivity(), "账号有误", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            LoadingDialog.closeLoadDialog();
                            Toast.makeText(getActivity(), "账号有误", Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onFailed(int code) {
                        // Both failure paths close the loading dialog and show the same toast.
                        LoadingDialog.closeLoadDialog();
                        Toast.makeText(getActivity(), "服务不可用,请稍后再试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LoadingDialog.closeLoadDialog();
                        Toast.makeText(getActivity(), "服务不可用,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Looks up one account's profile and reads the amount from data.amount of the given server
     * reply. For type "0" it opens TemplateListActivity with the looked-up userid as the account
     * extra. For type "1" it opens JietiaoActivity with the session account instead. A failed
     * lookup, a missing extension map or any other type opens nothing.
     */
    public void getType(String account, final JSONObject jsonObject) {
        List<String> accounts = new ArrayList<String>();
        accounts.add(account);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {


                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param != null && param.size() > 0 && param.get(0).getExtensionMap() != null) {
                            String type = param.get(0).getExtensionMap().get("type") + "";
                             if(type.trim().equals("0")){
                            getActivity().startActivityForResult(new Intent(getActivity(), TemplateListActivity.class).putExtra("amount", jsonObject.getJSONObject("data").getString("amount")).putExtra("simple", "1").putExtra("title", "1").putExtra("account", param.get(0).getExtensionMap().get("userid") + ""), requestCodejt);

                             }else if(type.trim().equals("1")){
                                 getActivity().startActivityForResult(new Intent(getActivity(), JietiaoActivity.class).putExtra("amount", jsonObject.getJSONObject("data").getString("amount")).putExtra("simple", "1").putExtra("title", "1").putExtra("account", getAccount()),requestCodejt);
                             }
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

    /**
     * Posts the current user's userid as phone, the partner's as targetPhone, and a fixed type of
     * "1". The status code returned by Paser.getKey picks the next step.
     */
    private void giveMoney() {
        Map<String, Object> par = new HashMap<>();
        par.put("phone", phone);
        par.put("type", "1");
        par.put("targetPhone", targetPhone);


        RequestSever.post(getActivity(), "https://www.app-server.example:3688/Loan/IsLoanToTarget", par, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The loading dialog shown in onClick is closed on every reply, before the status
                // is examined.
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                // Parsed once up front because the 200 branch reads data.amount and most other
                // branches read message.
                final JSONObject jsonObject = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:


                        // Stored in the field so onActivityResult can pass the same amount when it
                        // reopens JietiaoActivity.
                        amount = jsonObject.getJSONObject("data").getString("amount");
                        // An empty partner type falls back to JietiaoActivity, the same screen as
                        // type "1".
                        if(StringUtils.isNotEmpty(type)){

                        // For example, data.amount "500" with partner type "0" opens
                        // TemplateListActivity with amount "500" and targetPhone as the account;
                        // type "1" opens JietiaoActivity with the session account instead.
                        if(type.trim().equals("0")){
                            getActivity().startActivityForResult(new Intent(getActivity(), TemplateListActivity.class).putExtra("amount", amount).putExtra("simple", "1").putExtra("title", "1").putExtra("account", targetPhone), requestCodejt);

                        }else if(type.trim().equals("1")){
                            getActivity().startActivityForResult(new Intent(getActivity(), JietiaoActivity.class).putExtra("amount", amount).putExtra("simple", "1").putExtra("title", "1").putExtra("account", getAccount()),requestCodejt);

                        }
                        }else {
                            getActivity().startActivityForResult(new Intent(getActivity(), JietiaoActivity.class).putExtra("amount", amount).putExtra("simple", "1").putExtra("title", "1").putExtra("account", getAccount()),requestCodejt);

                        }


                        break;
                    // Codes 310 to 316 each open a follow-up screen for a result and also show the
                    // server's message; 311 to 314 all open ShouxinActivity.
                    case 310:
                        getActivity().startActivityForResult(new Intent(getActivity(), AddAccountActivity.class), requestCodejt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;
                    case 311:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;
                    case 312:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;
                    case 313:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;
                    case 314:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;
                    case 315:
                        getActivity().startActivityForResult(new Intent(getActivity(), ReportdDetailActivity.class), requestCodejt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;
                    case 316:
                        getActivity().startActivityForResult(new Intent(getActivity(), CreditReportActivity.class), requestCodejt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;

                    // 301 only shows the server's message and opens nothing.
                    case 301:
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 4000:
                        // Session expired: clear local data and return to login
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        // Started with startActivity rather than for a result, since no reply is
                        // expected.
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));


                        break;
                    // Any other status only shows the server's message.
                    default:

                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));

                        break;

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // This override adds closing the loading dialog, so it does not stay open after a
                // failed request.
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * The requestCode argument is not checked here. On an OK result, data without a type extra
     * carries the list to send as messages. A type of "1" carries a map that is forwarded to a
     * reopened JietiaoActivity. Any other type, or a result that is not OK, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if(data.getStringExtra("type")==null){

                sendRpMessage(data);
            }else{
                if(data.getStringExtra("type").equals("1")){
                    Bundle bundle = data.getExtras();
                    // The map is copied into a new Bundle so it travels as the "map" extra of the
                    // new Intent, next to the stored amount.
                    HashMap<String,Object> map =(HashMap<String,Object>) bundle.getSerializable("map");
                    Bundle b = new Bundle();
                    b.putSerializable("map",map);
                    // Reopening with requestCodejt routes this screen's result back through the
                    // same handling.
                    getActivity().startActivityForResult(new Intent(getActivity(), JietiaoActivity.class).putExtra("amount", amount).putExtra("simple", "1").putExtras(b).putExtra("title", "1").putExtra("account", getAccount()),requestCodejt);
                }
            }

        }
    }

    /**
     * Sends one custom message per entry of the "list" extra. Each message gets that entry's Id,
     * the fixed type "jt" and the shared "money" extra, so three entries give three messages with
     * the same money.
     */
    private void sendRpMessage(Intent intent) {

        Bundle bundle = intent.getExtras();
        ArrayList<HashMap<String, Object>> list = (ArrayList) bundle.getSerializable("list");
        for (int i = 0; i < list.size(); i++) {
            JtAttachment attachment = new JtAttachment();

            attachment.setId((String) list.get(i).get("Id"));
            attachment.setTypes("jt");
            attachment.setMoney(intent.getStringExtra("money"));

            CustomMessageConfig config = new CustomMessageConfig();
            config.enableHistory = true;
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发来了一个借条", attachment, config);
            sendMessage(message);
        }

    }
}
