/*
 * Shows either the user's IM friends or the phone's contacts on one screen; two tab labels switch
 * between them by flipping showContact and calling refresh. refresh always re-reads friends from
 * the IM SDK, and reads contacts only when the contact tab is on. It then recolours the tabs,
 * shows one of the two ListViews and picks the empty-state text. getFriends fills users for
 * FriendAdapter and friendPhones for UserAdapter, so it runs before getContacts. refresh runs on
 * every resume, unhide and tab click, and needs the views created in onCreateView.
 */
package com.jm.jie.fargment;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jie.R;
import com.jm.jie.UserInfoActivity;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.contact.CompareSort;
import com.jm.jie.contact.User;
import com.jm.jie.contact.UserAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 好友页（MainActivity的"flag"=2和首页通讯录入口）：
 * “好友”列出IM好友，点一行看UserInfoActivity；
 * “通讯录”列出手机联系人（按拼音首字母分组），已是好友的显示“已添加”，其余可短信邀请。
 */
public class FriendFragment extends BaseFragment implements View.OnClickListener {
    TextView tv_tab_friend;
    TextView tv_tab_contact;
    ListView lv_friend;
    ListView lv_contact;
    TextView tv_empty;
    /**
     * Friend profiles in the order the IM SDK returns them; FriendAdapter reads this list
     * directly, so it is cleared and refilled in place rather than replaced.
     */
    List<NimUserInfo> users = new ArrayList<>();
    FriendAdapter friendAdapter = new FriendAdapter();
    /**
     * 好友的手机号（IM资料扩展里的userid），UserAdapter用它标“已添加”
     */
    List<String> friendPhones = new ArrayList<>();
    /**
     * Created in onCreateView because it needs the activity; getFriends notifies it, so it must
     * exist before the first refresh.
     */
    UserAdapter userAdapter;
    /**
     * Deduplicated, sorted phone contacts; it keeps its last contents when getContacts returns
     * early for lack of permission.
     */
    List<User> contacts = new ArrayList<>();
    /**
     * Which tab is shown: false (the start state) for friends, true for phone contacts.
     */
    boolean showContact = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend, container, false);
        // Sizes the placeholder view at the top to the status bar height so the content starts
        // below it.
        view.findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        tv_tab_friend = view.findViewById(R.id.tv_tab_friend);
        tv_tab_contact = view.findViewById(R.id.tv_tab_contact);
        lv_friend = view.findViewById(R.id.lv_friend);
        lv_contact = view.findViewById(R.id.lv_contact);
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_tab_friend.setOnClickListener(this);
        tv_tab_contact.setOnClickListener(this);
        lv_friend.setAdapter(friendAdapter);
        // Built after friendPhones exists; getFriends calls notifyDataSetChanged on it after each
        // refill of that list.
        userAdapter = new UserAdapter(getActivity(), friendPhones);
        lv_contact.setAdapter(userAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so friends added or removed elsewhere show up when the user comes
        // back.
        refresh();
    }

    /**
     * MainActivity切换页签用hide/show，重新显示时刷新（好友可能在别处加了或删了）
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getView() is null before onCreateView or after the view is destroyed; refresh touches
        // the tab and list views, so it is skipped then.
        if (!hidden && getView() != null) {
            refresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_friend:
                showContact = false;
                refresh();
                break;
            case R.id.tv_tab_contact:
                showContact = true;
                refresh();
                break;
        }
    }

    private void refresh() {
        // Friends load even on the contact tab, because the contact list's added marks depend on
        // friendPhones being current.
        getFriends();
        if (showContact) {
            getContacts();
        }
        tv_tab_friend.setTextColor(getResources().getColor(showContact ? R.color.text_black : R.color.blue));
        tv_tab_contact.setTextColor(getResources().getColor(showContact ? R.color.blue : R.color.text_black));
        lv_friend.setVisibility(showContact ? View.GONE : View.VISIBLE);
        lv_contact.setVisibility(showContact ? View.VISIBLE : View.GONE);
        // On the contact tab the text depends on READ_CONTACTS, because without it getContacts
        // loads nothing; on the friend tab it asks the user to add friends.
        if (showContact && contacts.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText(EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS)
                    ? "通讯录里没有联系人" : "请允许应用读取通讯录");
        } else if (!showContact && users.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            tv_empty.setText("暂无好友，请先添加好友！");
        } else {
            tv_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 好友账号和资料都从IM本地同步读取
     */
    private void getFriends() {
        // A null result leaves both lists empty after the clears below, so the friend tab then
        // shows the no-friends text.
        List<String> accounts = NIMClient.getService(FriendService.class).getFriendAccounts();
        List<NimUserInfo> list = NIMClient.getService(UserService.class).getUserInfoList(accounts);
        users.clear();
        friendPhones.clear();
        if (list != null) {
            users.addAll(list);
            for (NimUserInfo info : list) {
                // friendPhones stays index-aligned with users: one entry per friend, the extension
                // value 'userid' as text when present, else the IM account.
                Object userid = info.getExtensionMap() == null ? null : info.getExtensionMap().get("userid");
                friendPhones.add(userid != null ? userid.toString() : info.getAccount());
            }
        }
        friendAdapter.notifyDataSetChanged();
        userAdapter.notifyDataSetChanged();
    }

    /**
     * 读手机联系人（需READ_CONTACTS，MainActivity启动时已申请），号码去掉空格、横线和+86，同号只留一个
     */
    private void getContacts() {
        if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_CONTACTS)) {
            return;
        }
        // Keyed by normalised number so duplicates collapse; LinkedHashMap keeps the first name
        // seen for a number in cursor order.
        Map<String, User> byPhone = new LinkedHashMap<>();
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    String number = cursor.getString(1);
                    if (number == null) {
                        continue;
                    }
                    // Example: '+86 138-1234-5678' strips to '8613812345678', 13 digits starting
                    // with 86, so it becomes '13812345678'; a 12-digit number starting with 86 is
                    // kept whole.
                    String phone = number.replaceAll("[^0-9]", "");
                    if (phone.length() == 13 && phone.startsWith("86")) {
                        phone = phone.substring(2);
                    }
                    // Numbers with no digits at all are dropped; a contact with no display name is
                    // listed under its number.
                    if (phone.length() > 0 && !byPhone.containsKey(phone)) {
                        byPhone.put(phone, new User(name == null || name.equals("") ? phone : name, phone));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        contacts.clear();
        contacts.addAll(byPhone.values());
        // CompareSort sets the final order; the map's insertion order only decides which duplicate
        // survives.
        Collections.sort(contacts, new CompareSort());
        userAdapter.setData(contacts);
        userAdapter.notifyDataSetChanged();
    }

    /**
     * Rows for users: avatar, display name (the IM account when the name is null or empty) and a
     * masked account.
     */
    class FriendAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycles rows through the ViewHolder tag so findViewById runs only when a new row is
            // inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.friend_item, null);
                viewHolder.head = convertView.findViewById(R.id.head);
                viewHolder.name = convertView.findViewById(R.id.name);
                viewHolder.idname = convertView.findViewById(R.id.idname);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final NimUserInfo user = users.get(position);
            ImagexUtils.setHead(viewHolder.head, user.getAvatar());
            if (user.getName() != null && !user.getName().equals("")) {
                viewHolder.name.setText(user.getName());
            } else {
                viewHolder.name.setText(user.getAccount());
            }
            // 借条ID只露前段和后四位：13812345678 → 138****5678
            String account = user.getAccount();
            // A 6-character account 'abcdef' takes the middle branch and shows '****cdef';
            // accounts of four characters or fewer are shown unmasked.
            if (account.length() > 8) {
                viewHolder.idname.setText("借条ID: " + account.substring(0, account.length() - 8) + "****" + account.substring(account.length() - 4));
            } else if (account.length() > 4) {
                viewHolder.idname.setText("借条ID: ****" + account.substring(account.length() - 4));
            } else {
                viewHolder.idname.setText("借条ID: " + account);
            }
            // The listener is set on every bind, not only on inflate, so a recycled row opens the
            // profile of the user it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), UserInfoActivity.class).putExtra("account", user.getAccount()));
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        ImageView head;
        TextView name;
        TextView idname;
    }
}
