/*
 * Starts an IOU-style flow from the chat input panel and sends the result back into the
 * conversation as custom messages. A click looks up IM user info for the session peer and the
 * local account, and takes the peer's and local "userid" and the peer's "type" from their
 * extension maps. giveMoney then posts these to the server, and the returned status key decides
 * which screen is started for result under requestCodeqt. onActivityResult either sends one "qt"
 * message per returned list entry, or reopens JietiaoActivity with the returned map. The fields
 * targetPhone, phone, type and amount carry state between these steps, so onActivityResult relies
 * on an amount stored by an earlier giveMoney call.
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
import com.jm.jie.Tools.extension.QtAttachment;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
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

public class QtAction extends BaseAction {
    /**
     * Base value passed to makeRequestCode for one-to-one sessions; team sessions use
     * CREATE_GROUP_RED_PACKET instead.
     */
    private static final int QT = 19;
    private static final int CREATE_GROUP_RED_PACKET = 51; // 创建群红包
    /**
     * Set again on each click and passed to every startActivityForResult below, so every screen
     * this action opens reports back through onActivityResult.
     */
    int requestCodeqt;
    /**
     * These start empty and are filled by the user lookup in onClick and the server reply in
     * giveMoney.
     */
    String targetPhone = "";
    String phone = "";
    String type = "";
    String amount = "";

    public QtAction() {
        super(R.mipmap.daqiantiao, R.string.qt);
    }
    @Override
    public void onClick() {
        // Only team and one-to-one sessions go on; any other session type returns before the
        // loading dialog is shown, so nothing needs closing.
        if (getContainer().sessionType == SessionTypeEnum.Team) {
            requestCodeqt = makeRequestCode(CREATE_GROUP_RED_PACKET);
        } else if (getContainer().sessionType == SessionTypeEnum.P2P) {
            requestCodeqt = makeRequestCode(QT);
        } else {
            return;
        }
        // Every path from here must close this dialog: the else branch and both failure callbacks
        // close it directly, and the success path closes it in giveMoney's callbacks.
        LoadingDialog.getInstance(getActivity()).showLoadDialog("");
        List<String> numbers=new ArrayList<>();
        // Order matters: onSuccess reads the result by position, taking entry 0 as the session
        // peer and entry 1 as the local IM account stored in preferences.
        numbers.add(getAccount());
        numbers.add(SharedPreferencesUtils.getString("imAccount",""));
        NIMClient.getService(UserService.class).fetchUserInfo(numbers).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                 // Needs at least two entries with non-null extension maps, otherwise the dialog
                 // closes and an error toast shows. A key missing from a map still passes this
                 // check, and the + "" turns it into the text "null". For example, a peer with no
                 // "type" gets type = "null", which matches neither "0" nor "1" later, so a 200
                 // reply opens no screen.
                 if(param!=null&&param.size()>1&&param.get(0).getExtensionMap()!=null&&param.get(1).getExtensionMap()!=null){
                     targetPhone=param.get(0).getExtensionMap().get("userid")+"";
                     phone=param.get(1).getExtensionMap().get("userid")+"";
                     type=param.get(0).getExtensionMap().get("type")+"";
                     giveMoney();
                 }else {
                     LoadingDialog.closeLoadDialog();
                     Toast.makeText(getActivity(), "账号有误", Toast.LENGTH_SHORT).show();
                 }

            }
            @Override
            public void onFailed(int code) {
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
     * Posts the local and target user ids with a fixed type of "2". Both the success and error
     * callbacks close the loading dialog that onClick opened.
     */
    private void giveMoney() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "2");
        map.put("targetPhone", targetPhone);
        RequestSever.post(getActivity(), "https://www.lending.example:3688/Loan/IsLoanToTarget", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                LoadingDialog.closeLoadDialog();
                L.e(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // The status key that Paser.getKey reads from the reply picks the branch. The JSON
                // is parsed separately so the branches can read "data" and "message".
                int key = Paser.getKey(result);
                switch (key) {
                    case 200:
                        // Kept in the field because onActivityResult passes it on when it reopens
                        // JietiaoActivity.
                        amount=jsonObject.getJSONObject("data").getString("amount");
                        // The peer's type is trimmed before the check. "0" opens the template list
                        // with the peer's user id as account, "1" opens JietiaoActivity with the
                        // session account, and any other value opens nothing.
                        if(type.trim().equals("0")){
                            getActivity().startActivityForResult(new Intent(getActivity(), TemplateListActivity.class) .putExtra("amount",amount).putExtra("simple","1").putExtra("title","2").putExtra("account",targetPhone)
                                    ,requestCodeqt);

                        }else if(type.trim().equals("1")) {
                            getActivity().startActivityForResult(new Intent(getActivity(), JietiaoActivity.class)
                                    .putExtra("amount", jsonObject.getJSONObject("data").getString("amount")).putExtra("simple","1").putExtra("title","2").putExtra("account",getAccount())
                                    ,requestCodeqt);
                        }
                            break;
                    // 301 only shows the server message. 310 to 316 also start a screen for
                    // result: 311 through 314 all open ShouxinActivity.
                    case 301:
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 310:
                        getActivity().startActivityForResult(new Intent(getActivity(), AddAccountActivity.class),requestCodeqt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 311:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class),requestCodeqt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 312:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class),requestCodeqt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 313:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class),requestCodeqt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 314:
                        getActivity().startActivityForResult(new Intent(getActivity(), ShouxinActivity.class),requestCodeqt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 315:
                        getActivity().startActivityForResult(new Intent(getActivity(), ReportdDetailActivity.class),requestCodeqt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    case 316:
                        getActivity().startActivityForResult(new Intent(getActivity(), CreditReportActivity.class),requestCodeqt);
                        UIHelper.showToast(getActivity(), jsonObject.getString("message"));
                        break;
                    // Clears all stored preferences, closes every tracked activity and opens login
                    // without a request code, so no result comes back to this action.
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
    /**
     * Only RESULT_OK is handled and requestCode is not checked. A result without a "type" extra
     * sends messages, "type" equal to "1" reopens JietiaoActivity, and any other type does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if(data.getStringExtra("type")==null){
                Bundle bundle = data.getExtras();
                ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) bundle.getSerializable("list");
                // Sends one message per list entry, each with that entry's "Id" and the same
                // "money" extra. For example, a list of three maps sends three messages with the
                // same amount.
                for (int i = 0; i < list.size(); i++) {
                    QtAttachment attachment = new QtAttachment();
                    attachment.setId(list.get(i).get("Id"));
                    attachment.setTypes("qt");
                    attachment.setMoney(data.getStringExtra("money"));
                    CustomMessageConfig config = new CustomMessageConfig();
                    // History is turned on, while the other options keep the defaults of
                    // CustomMessageConfig.
                    config.enableHistory = true;
                    IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "发来了一个欠条", attachment, config);
                    sendMessage(message);
                }
            }else if(data.getStringExtra("type").equals("1")){
                Bundle bundle = data.getExtras();
                // The returned map is put into a new Bundle and added back as the "map" extra. The
                // amount comes from the field set by the last successful giveMoney, so it is empty
                // if no 200 reply was seen.
                HashMap<String, String> map = (HashMap<String, String>)bundle.getSerializable("map");
                Bundle bundle1=new Bundle();
                bundle1.putSerializable("map",map);
                getActivity().startActivityForResult(new Intent(getActivity(), JietiaoActivity.class) .putExtra("amount", amount).putExtra("simple","1").putExtras(bundle1).putExtra("title","2").putExtra("account",getAccount())
                        ,requestCodeqt);
            }
        }
    }
    private void  sendRpMessage(Intent data){
        QtAttachment attachment = new QtAttachment();
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "123", attachment, config);
        sendMessage(message);
    }
}
