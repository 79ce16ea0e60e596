/*
 * Adds a transfer action to the chat panel of team and one-to-one sessions. A tap fetches the
 * profiles of the other party and the local user, reads each "userid" extension, and posts both to
 * a server check. The response's status code decides which screen opens with
 * startActivityForResult, using a request code chosen in onClick. Code 4000 clears stored data and
 * sends the user to login. When a screen returns RESULT_OK with data, onActivityResult turns its
 * money and id extras into a ZzAttachment and sends it as a custom message that is kept in
 * history. faceAuth runs a face check whose success opens the same transfer screen.
 */
package com.jm.jie.Tools.action;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.api.VideoParameter;
import com.jm.jie.ActivityCollector;
import com.jm.jie.CreditReportActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.ReportdDetailActivity;
import com.jm.jie.Tools.extension.ZzAttachment;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.ZzActivity;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZzAction extends BaseAction {
    private static final int CREATE_GROUP_RED_PACKET = 51; // 群红包
    private static final int ZZ = 33; // 转账
    /**
     * Request code set by the latest onClick. Every startActivityForResult in ZzPay and faceAuth
     * reuses it, so onClick must run before either of them.
     */
    int requestCodeZz;
    /**
     * Starts empty. The fetch callback sets it from the local user's profile, and ZzPay sends it
     * as the "phone" field, so it must be set before ZzPay runs.
     */
    String phone = "";
    public ZzAction() {
        super(R.mipmap.zhuanzhang, R.string.zz);
    }

    @Override
    public void onClick() {
        // Team and P2P sessions pass different base codes to makeRequestCode. Any other session
        // type returns before the loading dialog is shown, so there is no dialog to close.
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            requestCodeZz = makeRequestCode(CREATE_GROUP_RED_PACKET);
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            requestCodeZz = makeRequestCode(ZZ);
        } else {
            return;
        }

        // This dialog is closed in ZzPay's success and error callbacks, or when the profiles
        // below cannot be fetched.
        LoadingDialog.getInstance(getActivity()).showLoadDialog("");


        // The callback reads the result by position: index 0 is the target, whose userid goes to
        // ZzPay, and index 1 is the caller's own account from stored preferences.
        List<String> accounts = new ArrayList<>();
        accounts.add(getAccount());      // 获取对方用户account，即userinfo中的account
        accounts.add(SharedPreferencesUtils.getString("imAccount",""));

// 查询用户名片信息
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        //param即为查询的用户名片信息列表
                        if (param.size() > 1) {
                            // Assigns the field that ZzPay reads, so this line has to come before
                            // the ZzPay call.
                            phone = param.get(1).getExtensionMap().get("userid").toString();
                            ZzPay(param.get(0).getExtensionMap().get("userid").toString());
                        } else {
                            // With fewer than two profiles the server check is skipped and only
                            // the dialog is closed, so the user sees no message.
                            LoadingDialog.closeLoadDialog();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        //code为错误码
                        LoadingDialog.closeLoadDialog();
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        //发生异常
                        LoadingDialog.closeLoadDialog();
                    }
                });

    }

    /**
     * Sends the caller's stored phone field together with phone1, the target's userid. The dialog
     * closes as soon as a response or an error arrives, before any screen opens. Paser.getKey
     * pulls the status code that picks the branch, and the message shown in toasts comes from the
     * same JSON.
     */
    private void ZzPay(String phone1) {
        Map<String, Object> map = new HashMap<>();

        map.put("phone", phone);
        map.put("targetPhone", phone1);

        RequestSever.post(getActivity(), "https://loan-api.example:3688/Loan/IsTransferAccounts", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // 200 opens ZzActivity with the peer account. 310 opens AddAccountActivity, and
                // 311 to 314 each open ShouxinActivity. 315 opens ReportdDetailActivity and 316
                // opens CreditReportActivity. Each of 310 to 316 also shows the server message.
                // 301 and any unlisted code only show the message.
                switch (Paser.getKey(result)) {

                    //验证转账列表错误信息
                    case 200:
                        getActivity().startActivityForResult(new Intent(getActivity(), ZzActivity.class).putExtra("account",getAccount()), requestCodeZz);
                        break;
                    case 310:
                        getActivity().startActivityForResult(new Intent(getActivity(), AddAccountActivity.class), requestCodeZz);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 311:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodeZz);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 312:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodeZz);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 313:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodeZz);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 314:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class), requestCodeZz);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 315:
                        getActivity().startActivityForResult(new Intent(getActivity(), ReportdDetailActivity.class), requestCodeZz);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 316:
                        getActivity().startActivityForResult(new Intent(getActivity(), CreditReportActivity.class), requestCodeZz);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 301:
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 4000:
                        // Clears all stored preferences and calls
                        // ActivityCollector.removeAllActivity before starting LoginActivity. This
                        // is the only branch that does not use requestCodeZz, because it leaves
                        // the session.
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
                // A network error only closes the dialog; the user sees no toast.
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * Runs face identification with the given bitmap as the reference image. The order id is
     * "demo_" followed by the current time in milliseconds. The listener opens ZzActivity with the
     * peer account only when ret_code is "000000" and result_auth is "T". Any other result_auth
     * shows a failure toast, and any other ret_code shows ret_msg.
     */
    private void faceAuth(Bitmap face) {
        //TODO 第2个参数的partner请联系商务获取
        String time = "demo_" + new Date().getTime();
        AuthBuilder builder = new AuthBuilder(time, "YOUR_PARTNER_KEY", null, new OnResultListener() {
            //TODO 这个方法里是认证结果
            @Override
            public void onResult(String resultData) {

                L.e("result", resultData);
                JSONObject jsonObject = JSON.parseObject(resultData);


                // A null parse result or a missing ret_code ends here with no toast.
                if (jsonObject != null) {
                    if (jsonObject.getString("ret_code") != null) {
                        if ("000000".equals(jsonObject.getString("ret_code"))) {
                            if ("T".equals(jsonObject.getString("result_auth"))) {
                                UIHelper.showToast(getActivity(), "认证成功");
                                getActivity().startActivityForResult(new Intent(getActivity(), ZzActivity.class).putExtra("account",getAccount()), requestCodeZz);

                            } else {
                                UIHelper.showToast(getActivity(), "认证失败");
                            }

                        } else {
                            String message = jsonObject.getString("ret_msg");
                            UIHelper.showToast(getActivity(), message);
                        }
                    }
                }
            }
        });

        //添加参数
        VideoParameter parameter = VideoParameter.getInstance();
        parameter.setCustomerBitmap(face);

        builder.faceIdentify(getActivity(), parameter);
        //是否需要语音
        builder.setVoiceEnable(true);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result that carries an Intent produces a message; cancelled results
        // and results without data are ignored. The money and id extras are copied as strings and
        // may be null if the returning screen did not set them.
        if (resultCode == Activity.RESULT_OK && data != null){
            ZzAttachment zzAttachment = new ZzAttachment();
            zzAttachment.setMoney(data.getStringExtra("money"));
            zzAttachment.setId(data.getStringExtra("id"));
            zzAttachment.setTypes("zz");


            // 消息存入历史记录
            CustomMessageConfig config = new CustomMessageConfig();
            // Keeps the transfer card in message history so it is still there when the session is
            // opened again.
            config.enableHistory = true;

            // The message goes to the current session's account and session type, with a fixed
            // text line and the attachment of type "zz".
            IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发来了一个转账",zzAttachment,config);
            sendMessage(message);
        }
    }
}
