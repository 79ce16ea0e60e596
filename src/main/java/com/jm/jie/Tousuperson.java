/*
 * Lets the user pick one friend as the complaint target and hands the choice back to the caller.
 * On creation it reads the friend accounts from the instant-messaging SDK's friend service and
 * loads their user info into users. It then lists each friend with an avatar, a name and a masked
 * account. Tapping a row returns name2 and phone2 with RESULT_OK and finishes; TousuActivity reads
 * these under request code 2018.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class Tousuperson extends BaseActivity {

    ListView listview;
    TextView title;
    TextView right;
    ImageView back;
    /**
     * Filled once in onCreate. The adapter and the click handler both index into it by row
     * position.
     */
    List<NimUserInfo> users;//好友列表
    String url = "";
    String name1="";
    String name3 = "";
    String account1="";
    String id1="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.tousuperson);
        View view_state_bar = (View) findViewById(R.id.view_state_bar);
        view_state_bar.getLayoutParams().height = getStatusBarHeight();
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        users = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        title = (TextView) findViewById(R.id.title);
        listview = (ListView) findViewById(R.id.lv);
        back = (ImageView) findViewById(R.id.back);
        right = (TextView) findViewById(R.id.right);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter is attached only when friends exist. Otherwise the list shows no rows and a
        // toast appears, so the click handler below has no row to fire on.
        if (users != null && users.size() > 0) {
            personAdapter = new PersonAdapter();
            listview.setAdapter(personAdapter);
        } else {
            UIHelper.showToast(this, "暂无好友，请先添加好友！");
        }

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent();
                    // The display name falls back to the account when the name is empty, the same
                    // rule getView uses for the row title.
                    if(StringUtils.isNotEmpty(users.get(position).getName())){
                        intent.putExtra("name2",users.get(position).getName());
                    }else{
                        intent.putExtra("name2",users.get(position).getAccount());
                    }
                    // The account is returned as phone2, and TousuActivity posts it as to_phone.
                    intent.putExtra("phone2",users.get(position).getAccount());
                    setResult(RESULT_OK,intent);
                    finish();
            }
        });
    }

    PersonAdapter personAdapter;
    class PersonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the row index instead of a user; user data is read from users by position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View view = null;
            // New rows inflate friend_item and store their ViewHolder in the tag. Recycled rows
            // reuse the holder, so findViewById runs once per row view.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(Tousuperson.this).inflate(R.layout.friend_item, null);
                holder.head = (ImageView) view.findViewById(R.id.head);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.idname = (TextView) view.findViewById(R.id.idname);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            ImagexUtils.setHead(holder.head,users.get(position).getAvatar());
            if (users.get(position).getName() == null || users.get(position).getName().equals("")) {
                holder.name.setText(users.get(position).getAccount());
            } else {
                holder.name.setText(users.get(position).getName());
            }
            // 账号中间部分以****遮盖
            if(users.get(position).getAccount().length()>8){
                holder.idname.setText("借条ID: "+users.get(position).getAccount().substring(0,users.get(position).getAccount().length()-8)+"****"+users.get(position).getAccount().substring(users.get(position).getAccount().length()-4,users.get(position).getAccount().length()));
            }else{
                // Shorter accounts show **** plus the last four characters, or the whole account
                // when it has fewer than four. For example, "abc" becomes ****abc, because
                // Math.max keeps the start at 0.
                holder.idname.setText("借条ID: ****"+users.get(position).getAccount().substring(Math.max(0,users.get(position).getAccount().length()-4),users.get(position).getAccount().length()));
            }

            return view;

        }

    }

    /**
     * Cached child views of one friend_item row.
     */
    class ViewHolder {
        ImageView head;
        TextView name;
        TextView idname;
    }

}
