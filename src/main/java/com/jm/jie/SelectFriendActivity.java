/*
 * Lists the signed-in user's IM friends and returns the picked friend to the calling screen.
 * onCreate fetches friend accounts and their user info through NIMClient services and attaches
 * PersonAdapter only when the list has entries. Each row shows the avatar, the name or the account
 * as a fallback, and a masked account. Tapping a row opens a confirm dialog showing that friend.
 * Confirming puts the friend's name, avatar and account into the result Intent with RESULT_OK and
 * finishes. Cancelling only dismisses the dialog. The adapter reads the users field at every call,
 * so the list must not be replaced while rows are shown.
 */
package com.jm.jie;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.util.UIHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectFriendActivity extends BaseActivity {
    ListView listview;
    TextView title;
    ImageView back;
    TextView right;
    PersonAdapter personAdapter;
    /**
     * Replaced in onCreate by the service's result, which may be null. The check that follows
     * guards that case before any adapter reads it.
     */
    List<NimUserInfo> users=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(SelectFriendActivity.this,false);
        setContentView(R.layout.activity_select_friend);
        View view_state_bar = (View) findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        List<String> accounts=NIMClient.getService(FriendService.class).getFriendAccounts();
        users= NIMClient.getService(UserService.class).getUserInfoList(accounts);
        listview=findViewById(R.id.listview);
        // With no friends, no adapter is set, so the list stays empty and only the toast explains
        // why.
        if(users!=null&&users.size()>0){
            personAdapter=new PersonAdapter();
            listview.setAdapter(personAdapter);
        }else{
            UIHelper.showToast(SelectFriendActivity.this,"暂无好友，请先添加好友！");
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
                view=LayoutInflater.from(SelectFriendActivity.this).inflate(R.layout.friend_item,null);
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
            // Accounts longer than 8 characters keep their head and last four, so "13812345678"
            // shows as "138****5678". Otherwise only the last four show, as in "****5678", and an
            // account of four or fewer shows whole after the "****".
            if(users.get(position).getAccount().length()>8){
                viewHolder.idname.setText("借条ID: "+users.get(position).getAccount().substring(0,users.get(position).getAccount().length()-8)
                +"****"+users.get(position).getAccount().substring(users.get(position).getAccount().length()-4,users.get(position).getAccount().length()));
            }else{
                viewHolder.idname.setText("借条ID: ****"+users.get(position).getAccount().substring(Math.max(0,users.get(position).getAccount().length()-4),users.get(position).getAccount().length()));
            }
            // The listener is set again on every getView, so a recycled row acts on its current
            // position.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a centered confirm dialog at 70% of the width, filled in by
                    // OnInitViewListener.
                    DialogFactory.showAllDialog(SelectFriendActivity.this, R.layout.selectfriend_dialoge, R.style.CustomDialog, 0, Gravity.CENTER, 0.7f, 0.0f, new DialogFactory.DialogListener() {
                        @Override
                        public void OnInitViewListener(View view, final Dialog dialog) {
                            TextView no=view.findViewById(R.id.no);
                            TextView yes=view.findViewById(R.id.yes);
                            TextView faname=view.findViewById(R.id.faname);
                            ImageView head=view.findViewById(R.id.head);
                            TextView name=view.findViewById(R.id.name);
                            TextView id=view.findViewById(R.id.id);
                            // The "send to" line names the caller's "account" extra, while the
                            // rest of the dialog describes the tapped friend.
                            faname.setText("发送给"+getIntent().getStringExtra("account"));
                            // The avatar and the name or account fallback match what the row shows
                            // for the same friend.
                            ImagexUtils.setHead(head,users.get(position).getAvatar());
                            if(users.get(position).getName()!=null&&!users.get(position).getName().equals("")){
                                name.setText(users.get(position).getName());
                            }else{
                                name.setText(users.get(position).getAccount());
                            }
                            // Masked as in the row: a short account keeps no head, only "****" and its last four.
                            id.setText("借条ID: "+users.get(position).getAccount().substring(0,Math.max(0,users.get(position).getAccount().length()-8))
                                    +"****"+users.get(position).getAccount().substring(Math.max(0,users.get(position).getAccount().length()-4),users.get(position).getAccount().length()));
                            no.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result carries three extras: "name", "head" and
                                    // "account".
                                    Intent intent=new Intent();
                                    // Uses the same name fallback as the row, so the caller gets
                                    // the label the user saw.
                                    if(users.get(position).getName()!=null&&!users.get(position).getName().equals("")){
                                        intent.putExtra("name",users.get(position).getName());
                                    }else{
                                        intent.putExtra("name",users.get(position).getAccount());
                                    }
                                    intent.putExtra("head",users.get(position).getAvatar());
                                    intent.putExtra("account",users.get(position).getAccount());
                                    // The result is set before finish so that it reaches the
                                    // caller.
                                    setResult(Activity.RESULT_OK,intent);
                                    // The dialog is dismissed before the activity finishes, so it
                                    // is not left attached to a closed window.
                                    dialog.dismiss();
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
