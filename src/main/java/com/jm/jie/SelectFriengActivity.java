/*
 * Searches for a user by account and lets the signed-in user add them, open their profile or
 * invite them by SMS. Typing switches the top button between 取消, which closes the screen, and 搜索,
 * which runs selectF; the keyboard's search key runs selectF too. selectF stores the typed account
 * and asks the NIM UserService for the profile. On a reply it fills the result row, records the
 * user's "type" extension and checks whether they are already a friend. The add button then reads
 * that stored type to choose a direct add or a verification request. Because type is assigned only
 * in a successful lookup, adding depends on a search having completed.
 */
package com.jm.jie;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.jie.util.SharedPreferencesUtils;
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

//加人
public class SelectFriengActivity extends BaseActivity implements TextView.OnEditorActionListener {
    EditText addfriend;
    ImageView cleartext;
    TextView select;
    LinearLayout nodate;
    LinearLayout item;
    TextView name;
    TextView isadd;
    /**
     * The "type" extension from the last successful lookup. "0" and "1" are the only values the
     * add button acts on, so the initial empty string makes it do nothing.
     */
    String type = "";
    /**
     * The text of the last search that selectF accepted. It is set before the lookup replies and
     * is read when the result row is tapped.
     */
    String account = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,true);
        setContentView(R.layout.activity_select_frieng);
        // Gives the view_state_bar spacer the status bar's height so the content below it starts
        // under the status bar.
        View  view  = findViewById(R.id.view_state_bar);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = getStatusBarHeight();
        nodate=findViewById(R.id.nodate);
        addfriend=findViewById(R.id.addfriend);
        cleartext=findViewById(R.id.cleartext);
        select=findViewById(R.id.select);
        isadd=findViewById(R.id.isadd);
        name=findViewById(R.id.name);
        item=findViewById(R.id.item);
        select.setOnClickListener(this);
        cleartext.setOnClickListener(this);
        isadd.setOnClickListener(this);
        item.setOnClickListener(this);
        addfriend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the previous result row, because that row describes the old text.
                item.setVisibility(View.GONE);
                // The select button's label doubles as its mode: 取消 when the box is empty and 搜索
                // otherwise. onClick compares against these exact strings, so renaming a label
                // here also means changing the checks there.
                if(addfriend.getText().toString().equals("")){
                    cleartext.setVisibility(View.GONE);
                    select.setText("取消");
                }else{
                    cleartext.setVisibility(View.VISIBLE);
                    select.setText("搜索");
                    item.setVisibility(View.GONE);
                    nodate.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addfriend.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cleartext:
                // Setting empty text fires onTextChanged, which switches the select button back to
                // 取消.
                addfriend.setText("");
                item.setVisibility(View.GONE);
                nodate.setVisibility(View.VISIBLE);
                break;
            case R.id.item:
            // account is the last searched text. When it equals the assistant id stored under
            // Nim_AssistantId (or 99999999 if none is stored), the helper screen opens instead of
            // the user profile.
            if(account.equals(SharedPreferencesUtils.getString("Nim_AssistantId", "99999999"))){
                startActivity(new Intent(this,HelperActivity.class));
            }else{
                Intent intent=new Intent(this,UserInfoActivity.class).putExtra("account",account);
                startActivity(intent);
            }
            break;
            case R.id.select:
                // With any other label the click does nothing.
                if(select.getText().toString().equals("取消")){
                    finish();
                }else if(select.getText().toString().equals("搜索")){
                    selectF();
                }

                break;
            case R.id.isadd:
                // Acts only when the label is 添加好友, which a lookup sets for non-friends. Labels
                // such as 已添加, 添加成功 or 已发送 fall through, so tapping again sends no new request.
                if(isadd.getText().toString().equals("添加好友")){
                    // Maps the stored type to p. Any other value, including the string "null" from
                    // a missing key, leaves p at -1, and neither case below runs.
                    int p=-1;
                    switch (type){
                        case "0":
                            p=0;
                            break;
                        case "1":
                            p=1;
                            break;
                    }
                    switch (p){
                        case 0:
                            // Type "0": the user is added directly, with no approval from the
                            // other side, using the box's current text as the account.
                            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(""+addfriend.getText(), VerifyType.DIRECT_ADD,"申请添加为好友")).setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    isadd.setText("添加成功");
                                    ShortToast("添加成功");
                                    // After a direct add, a local tip message is written into the
                                    // P2P session with that user. Its text goes in the remote
                                    // extension under "content", it is marked as sent, and unread
                                    // counting is turned off so the tip does not show as unread.
                                    Map<String, Object> content = new HashMap<>(1);
                                    content.put("content", "你已经添加了好友，现在可以开始聊天了");
                                    IMMessage message = MessageBuilder.createTipMessage(addfriend.getText()+"", SessionTypeEnum.P2P);
                                    message.setRemoteExtension(content);
                                    CustomMessageConfig config = new CustomMessageConfig();
                                    config.enableUnreadCount = false;
                                    message.setConfig(config);
                                    message.setStatus(MsgStatusEnum.success);
                                    NIMClient.getService(MsgService.class).sendMessage(message,false);
                                }

                                @Override
                                public void onFailed(int i) {
                                    ShortToast("好友请求失败");
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    ShortToast("好友请求失败");
                                }
                            });
                            break;
                        case 1:
                            // Type "1": sends a request that the other user must verify. On
                            // success the label becomes 已发送, so the add branch above no longer
                            // fires for this result.
                            NIMClient.getService(FriendService.class).addFriend(new AddFriendData(addfriend.getText()+"", VerifyType.VERIFY_REQUEST,"申请添加为好友")).setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    isadd.setText("已发送");
                                    ShortToast("申请成功");
                                }

                                @Override
                                public void onFailed(int i) {
                                    ShortToast("好友请求失败");
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    ShortToast("好友请求失败");
                                }
                            });
                            break;
                    }

                }else if(isadd.getText().toString().equals("短信邀请")){
                        // Opens the SMS composer addressed to the typed text, with an invitation
                        // prefilled in sms_body.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + addfriend.getText()));
                        intent.putExtra("sms_body", "推荐一个借钱神器给你~\n最高可借20万,快来借条大师试试吧!\nhttp://www.app.example");
                        startActivity(intent);
                }
                break;
        }
    }
    private void selectF(){
        String s=addfriend.getText().toString();
        // Rejects empty input and anything shorter than 11 characters. For example, a 10-character
        // entry only shows the toast, while an 11-character one is searched.
        if(s.equals("")||s.length()<11){
            Toast.makeText(this,"请输入正确的帐号!",Toast.LENGTH_SHORT).show();
        }else{
            final List<String> accounts = new ArrayList<>();
            accounts.add(addfriend.getText()+"");
            // Recorded before the reply arrives, so tapping the row later uses this value.
            account=s;
            // 执行获取用户资料的异步请求
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                @Override
                public void onSuccess(List<NimUserInfo> userInfo) {
                    // A reply for text that has since been edited is dropped.
                    if(!s.equals(addfriend.getText().toString())){
                        return;
                    }
                    // Only the first returned profile is used; an empty list means no account is
                    // registered under that text.
                    if(userInfo.size()>0){
                        // Concatenating with "" turns a missing "type" key into the string "null",
                        // which the add button ignores.
                        type=userInfo.get(0).getExtensionMap().get("type")+"";
                        // Shows the nickname, or the account id when the nickname is null or
                        // empty.
                        if(userInfo.get(0).getName()==null||userInfo.get(0).getName().equals("")){
                            name.setText(userInfo.get(0).getAccount()+"");
                        }else{
                            name.setText(userInfo.get(0).getName()+"");
                        }
                        // Friendship is checked against the current text, which the check above
                        // has already confirmed equals s.
                        boolean isfr = NIMClient.getService(FriendService.class).isMyFriend(addfriend.getText()+"");
                        nodate.setVisibility(View.GONE);
                        if(isfr){
                            isadd.setText("已添加");
                        }else{
                            isadd.setText("添加好友");
                        }
                        item.setVisibility(View.VISIBLE);
                        nodate.setVisibility(View.GONE);
                    }else{
                        ShortToast("暂无注册帐号");
                        item.setVisibility(View.GONE);
                        nodate.setVisibility(View.VISIBLE);
                    }
                }
                // Failures and exceptions leave the screen unchanged and show a message.
                @Override
                public void onFailed(int code) {
                    ShortToast("获取信息失败，请重试");
                }

                @Override
                public void onException(Throwable exception) {
                    ShortToast("获取信息失败，请重试");
                }
            });
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled: it hides the keyboard and runs the same search as the
        // 搜索 button. Returning true consumes the action; returning false leaves any other action
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) addfriend.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            selectF();
            return true;
        }
        return false;
    }
}
