/*
 * Lists the signed-in user's IM friends and sends a business-card custom message to the friend the
 * user picks. onCreate copies the card's fields from intent extras, fetches friend accounts and
 * their user info through NIMClient services, and attaches PersonAdapter only when that list has
 * entries. Each row shows the avatar, the name or the account as a fallback, and a masked account.
 * Tapping a row opens a confirm dialog that previews the card. Confirming builds an MpAttachment,
 * sends it as a P2P custom message to that friend and closes the screen. The adapter reads the
 * users field at every call, so replacing that list after setAdapter changes what the rows show.
 */
package com.jm.jie;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jie.Tools.extension.MpAttachment;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.util.UIHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectFriend1Activity extends BaseActivity {
    ListView listview;
    TextView title;
    ImageView back;
    TextView right;
    PersonAdapter personAdapter;
    List<NimUserInfo> users=new ArrayList<>();
    /**
     * Card avatar: shown in the dialog and carried in the attachment's money field.
     */
    String url="";
    /**
     * From the "name" extra, shown as the card name in the dialog.
     */
    String name1="";
    /**
     * From the "name1" extra, sent as the attachment title.
     */
    String name3="";
    /**
     * From the "account" extra, sent as the attachment id.
     */
    String account1="";
    /**
     * From the "id" extra, shown as the card id in the dialog.
     */
    String id1="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(SelectFriend1Activity.this,false);
        setContentView(R.layout.activity_select_friend);
        View view_state_bar = (View) findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        url=getIntent().getStringExtra("url");
        name1=getIntent().getStringExtra("name");
        name3=getIntent().getStringExtra("name1");
        account1=getIntent().getStringExtra("account");
        id1=getIntent().getStringExtra("id");
        List<String> accounts= NIMClient.getService(FriendService.class).getFriendAccounts();
        // Replaces the initial empty list with the service's result, which the next check treats
        // alike whether it is null or empty.
        users= NIMClient.getService(UserService.class).getUserInfoList(accounts);
        listview=findViewById(R.id.listview);
        // With no friends, no adapter is set, so the list stays empty and only the toast explains
        // why.
        if(users!=null&&users.size()>0){
            personAdapter=new PersonAdapter();
            listview.setAdapter(personAdapter);
        }else{
            UIHelper.showToast(SelectFriend1Activity.this,"暂无好友，请先添加好友！");
        }
        title=findViewById(R.id.title);
        back=findViewById(R.id.back);
        right=findViewById(R.id.right);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Backed directly by users. It exists only when users has entries, so getCount never sees a
     * null list.
     */
    class PersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the NimUserInfo at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view=null;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if(convertView==null){
                viewHolder=new ViewHolder();
                view=LayoutInflater.from(SelectFriend1Activity.this).inflate(R.layout.friend_item,null);
                viewHolder.head=view.findViewById(R.id.head);
                viewHolder.name=view.findViewById(R.id.name);
                viewHolder.idname=view.findViewById(R.id.idname);
                view.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
                view=convertView;
            }
            ImagexUtils.setHead(viewHolder.head,users.get(position).getAvatar());
            // An empty or null name falls back to the raw account, so every row shows some label.
            if(users.get(position).getName()!=null&&!users.get(position).getName().equals("")){
                viewHolder.name.setText(users.get(position).getName());
            }else{
                viewHolder.name.setText(users.get(position).getAccount());
            }
            // Longer accounts keep their head and last four, as in "123456789" to "1****6789" and
            // "1234567890" to "12****7890".
            if(users.get(position).getAccount().length()>8){
                viewHolder.idname.setText("借条ID: "+users.get(position).getAccount().substring(0,users.get(position).getAccount().length()-8)
                        +"****"+users.get(position).getAccount().substring(users.get(position).getAccount().length()-4,users.get(position).getAccount().length()));
            }else{
                // Accounts of five to eight characters show only "****" and their last four, so
                // "12345678" becomes "****5678".
                viewHolder.idname.setText("借条ID: ****"+users.get(position).getAccount().substring(users.get(position).getAccount().length()-4,users.get(position).getAccount().length()));
            }
            // The listener is set again on every getView, so a recycled row acts on its current
            // position and not the one it was first built for.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a centered confirm dialog at 70% of the width, filled in by
                    // OnInitViewListener.
                    DialogFactory.showAllDialog(SelectFriend1Activity.this, R.layout.selectfriend_dialoge, R.style.CustomDialog, 0, Gravity.CENTER, 0.7f, 0.0f, new DialogFactory.DialogListener() {
                        @Override
                        public void OnInitViewListener(View view, final Dialog dialog) {
                            TextView no=view.findViewById(R.id.no);
                            TextView yes=view.findViewById(R.id.yes);
                            TextView faname=view.findViewById(R.id.faname);
                            ImageView head=view.findViewById(R.id.head);
                            TextView name=view.findViewById(R.id.name);
                            TextView id=view.findViewById(R.id.id);
                            // The dialog previews the card being sent, so it shows the card's
                            // avatar, name and id rather than the friend's. Only the "send to"
                            // line names the friend.
                            ImagexUtils.setHead(head,url);
                            String friendName;
                            if(users.get(position).getName()!=null&&!users.get(position).getName().equals("")){
                                friendName=users.get(position).getName();
                            }else{
                                friendName=users.get(position).getAccount();
                            }
                            name.setText(name1);
                            faname.setText("发送给"+friendName);
                            id.setText(id1);
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The attachment carries the card fields taken from the
                                    // extras. Its "mp" type lets receivers tell a card apart from
                                    // other custom messages.
                                    MpAttachment attachment=new MpAttachment();
                                    attachment.setTypes("mp");
                                    attachment.setId(account1);
                                    attachment.setMoney(url);
                                    attachment.setTitle(name3);
                                    CustomMessageConfig config=new CustomMessageConfig();
                                    // enableHistory keeps the card in the conversation's message
                                    // history.
                                    config.enableHistory=true;
                                    // Sent to the tapped friend's account as a one-to-one session,
                                    // with a fixed text that says a card was sent.
                                    IMMessage message= MessageBuilder.createCustomMessage(users.get(position).getAccount(), SessionTypeEnum.P2P,"发来了一个名片",attachment,config);
                                    // The false argument marks this as a new send rather than a
                                    // resend of an earlier message.
                                    NIMClient.getService(MsgService.class).sendMessage(message,false);
                                    dialog.dismiss();
                                    // The screen closes at once. The outcome of the send is not
                                    // awaited here.
                                    finish();
                                }
                            });
                        }
                    });

                }
            });
            return view;
        }
    }
    /**
     * Caches one row's views in its tag so that recycled rows skip the lookups.
     */
    class ViewHolder{
        ImageView head;
        TextView name;
        TextView idname;

    }
}
