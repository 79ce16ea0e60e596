/*
 * Checks with the server whether the user may share a credit report, sends them to whichever
 * screen the reply calls for, and posts an "xybg" report card into the chat once a screen returns
 * OK. Calls run in this order: onClick picks the request code and shows the loading dialog,
 * giveMoney posts the stored phone and starts a screen for result, and onActivityResult looks up
 * the local IM user and sends the custom message. A 200 or 315 reply opens ReportdDetailActivity
 * with a report URL built from the stored token and phone. Other codes open account or credit
 * screens, or force a fresh login.
 */
package com.jm.jie.Tools.action;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.ActivityCollector;
import com.jm.jie.CreditReportActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.ReportdDetailActivity;
import com.jm.jie.Tools.DemoCache;
import com.jm.jie.Tools.extension.XybgAttachment;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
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

public class XybgAction extends BaseAction {
    /**
     * Base value passed to makeRequestCode for one-to-one sessions; team sessions use
     * CREATE_GROUP_RED_PACKET.
     */
    private static final int XYBG = 19;
    private static final int CREATE_GROUP_RED_PACKET = 31; // 创建群红包
    /**
     * Set on each click and passed to every startActivityForResult in giveMoney. In
     * onActivityResult, the parameter with the same name hides this field.
     */
    int requestCode;

    public XybgAction() {
        super(R.mipmap.xinyongbaogao, R.string.xybg);
    }


    @Override
    public void onClick() {

        // Session types other than team and one-to-one return before the dialog appears.
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            requestCode = makeRequestCode(CREATE_GROUP_RED_PACKET);
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            requestCode = makeRequestCode(XYBG);
        } else {
            return;
        }
        // This dialog is closed only in giveMoney's success and error callbacks.
        LoadingDialog.getInstance(getActivity()).showLoadDialog("");
        giveMoney();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any screen started here that returns RESULT_OK leads to a
        // report message, whichever branch opened it.
        if (resultCode == Activity.RESULT_OK) {
            List<String> numbers=new ArrayList<>();
            // Only the local IM account is looked up; the session peer is the message's receiver
            // through getAccount().
            numbers.add(SharedPreferencesUtils.getString("imAccount",""));
            NIMClient.getService(UserService.class).fetchUserInfo(numbers).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> param) {
                    // A null or empty result sends nothing and shows no toast.
                    if(param!=null&&param.size()>0){
                        // Uses the IM display name when it is non-empty, otherwise the stored IM
                        // account. For example, a user with name "" gets a title made of the IM
                        // account followed by the fixed report suffix.
                        String user=(param.get(0).getName() != null&&!param.get(0).getName().equals("")) ?param.get(0).getName(): SharedPreferencesUtils.getString("imAccount","");
                        XybgAttachment attachment = new XybgAttachment();
                        attachment.setTitle(user+"的信用报告");
                        attachment.setTypes("xybg");
                        // The id comes from DemoCache.getAccount(), the local account, not from
                        // getAccount(), which is the session target.
                        attachment.setId(DemoCache.getAccount());
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableHistory = true;
                        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发来了信用报告", attachment, config);
                        sendMessage(message);
                    }
                }
                @Override
                public void onFailed(int code) {
                    // No loading dialog is open at this point, so failures only show a toast.
                    UIHelper.showToast(getActivity(), "服务不可用,请稍后再试");
                }
                @Override
                public void onException(Throwable exception) {
                    UIHelper.showToast(getActivity(), "服务不可用,请稍后再试");
                }
            });

        }
    }

    private void sendRpMessage(Intent data) {

    }

    private void giveMoney() {
        Map<String, Object> map = new HashMap<>();
        // The phone is read from preferences at click time and is "" if it was never stored.
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(getActivity(), "https://www.lending.example:3688/Loan/IsLoan", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                JSONObject jsonObject = JSON.parseObject(result);
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // The report URL carries the stored token and phone as query parameters,
                        // read when the reply arrives. The "type" extra is "0" here, while the 315
                        // branch sends "2".
                        getActivity().startActivityForResult(new Intent(getActivity(), ReportdDetailActivity.class).putExtra("type", "0").putExtra("account", getAccount()).putExtra("url", "https://www.lending.example:3688/CreditReport/Index?token=" + SharedPreferencesUtils.getString("token", "") + "&phone=" + SharedPreferencesUtils.getString("phone", "")), requestCode);
                        break;
                    case 301:
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    // 310 to 316 each open a screen for result and show the server message; 311
                    // through 314 all open ShouxinActivity.
                    case 310:
                        getActivity().startActivityForResult(new Intent(getActivity(), AddAccountActivity.class), requestCode);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 311:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCode);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 312:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCode);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 313:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCode);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 314:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCode);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 315:
                        getActivity().startActivityForResult(new Intent(getActivity(), ReportdDetailActivity.class).putExtra("account", getAccount()).putExtra("url", "https://www.lending.example:3688/CreditReport/Index?token=" + SharedPreferencesUtils.getString("token", "") + "&phone=" + SharedPreferencesUtils.getString("phone", "")).putExtra("type", "2"), requestCode);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 316:
                        getActivity().startActivityForResult(new Intent(getActivity(), CreditReportActivity.class), requestCode);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    // Clears all preferences, closes every tracked activity and opens login
                    // without a request code, so onActivityResult is not reached for it.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                        break;
                    default:
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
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
}
