/*
 * Backs a contact list with one row per User. Each row shows the phone and name, and a letter
 * header on the first row of each letter group. A button reads "已添加" when the phone is in the
 * friends list and "短信邀请" otherwise. Tapping an invite button opens an SMS composer with an
 * invitation text. setData copies the users in but does not refresh the view, so the caller must
 * call notifyDataSetChanged. Letter groups are only contiguous if the list was sorted first, for
 * example with CompareSort.
 */
package com.jm.jie.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jm.jie.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dependent on the User.java, every data needs to abide by "User".
 * 依赖于User.java
 */

public class UserAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list: setData copies elements into it, so later changes to the
     * caller's list do not show up here.
     */
    private ArrayList<User> users;
    /**
     * Held by reference; it is checked with contains on every bind, so changes the caller makes
     * show up on the next getView.
     */
    List<String> friends;

    public UserAdapter(Context context, List<String> friends) {
        this.friends = friends;
        this.mContext = context;
        users = new ArrayList<>();
    }

    /**
     * Set the data
     * 设置数据
     */
    public void setData(List<User> list) {
        // Clearing before addAll replaces the old rows instead of appending to them; a null list
        // throws at addAll after the old rows are already gone.
        this.users.clear();
        this.users.addAll(list);
    }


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
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            holder.tvName = (TextView) convertView.findViewById(R.id.name);
            holder.telid = (TextView) convertView.findViewById(R.id.telid);
            holder.domessage = (TextView) convertView.findViewById(R.id.domessage);
            holder.tvItem = (LinearLayout) convertView.findViewById(R.id.item);
            // The holder is stored on the view so that recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.telid.setText(users.get(position).getPhone());
        holder.tvName.setText(users.get(position).getName());

        /*
        Show the letter header only on the first item of each letter group,
        hide it on the rest
         */
        final int section = getFirstLetterPosition(position);
        // A header is shown only when this row is the first with its letter; "@" rows never get
        // one. A null letter throws here.
        if (position == section && !users.get(position).getLetter().equals("@")) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(this.users.get(position).getLetter().toUpperCase());
        } else {
            holder.tvTitle.setVisibility(View.GONE);
        }

        if(friends.contains(users.get(position).getPhone())){
            holder.domessage.setText("已添加");
            holder.domessage.setBackgroundColor(mContext.getResources().getColor(R.color.line_gray));
        }else{
            holder.domessage.setText("短信邀请");
            holder.domessage.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
        }
        // The button text is captured at bind time. The click handler compares against it, so only
        // invite rows react, and rebinding a recycled row replaces the listener.
        final String sendtex = holder.domessage.getText().toString();
        holder.domessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sendtex.equals("短信邀请")) {
                    // The smsto URI addresses the row's phone, and the sms_body extra pre-fills
                    // the message text.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + users.get(position).getPhone()));
                    intent.putExtra("sms_body", "推荐一个借钱神器给你~\n" + "最高可借20万,快来借条大师试试吧!\n" +
                            "http://www.app.example");
                    mContext.startActivity(intent);
                }
            }
        });

        return convertView;
    }


    class ViewHolder {
        TextView domessage;
        TextView tvTitle;
        TextView telid;
        TextView tvName;
        LinearLayout tvItem;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */

    private int getFirstLetterPosition(final int position) {
        // Compares the getCnAscii value of the upper-cased first character against the raw first
        // character of each letter, and returns the first matching index. If nothing matches it
        // returns -1, which never equals a position, so the header stays hidden. Each call scans
        // the whole list.
        int lastFirstHeader = ChineseToEnglish.getCnAscii(users.get(position)
                .getLetter().toUpperCase().charAt(0));

        int posCount = this.users.size();
        for (int i = 0; i < posCount; i++) {
            if (lastFirstHeader == users.get(i).getLetter().charAt(0)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 根据User的letter字母，查找其在user数组中第一次出现该字母的位置
     * by User letter alphabet, find out where it appeared for the first time in the User array the letter
     */
    public int getFirstLetterPosition(final String tag) {

        int posCount = this.users.size();
        for (int i = 0; i < posCount; i++) {
            // Matching is exact and case-sensitive on the first character only. For letters
            // "@","a","a","b", tag "b" gives 3 and tag "B" gives -1; an empty tag throws
            // StringIndexOutOfBoundsException.
            if (tag.charAt(0) == users.get(i).getLetter().charAt(0)) {
                return i;
            }
        }

        return -1;
    }
}
