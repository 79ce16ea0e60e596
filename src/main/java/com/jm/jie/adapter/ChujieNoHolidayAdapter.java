/*
 * Shows entries two per row: row n binds item 2n on the left and item 2n+1 on the right, and hides
 * the right half on the last row of an odd-length list. Each half gets its text from the bean with
 * blank fallbacks, the middle text from the stored "t2" preference, and an avatar that getImg
 * fetches asynchronously from the NIM user service and loads through ImagexUtils. A tap on either
 * half reports that item's list index, not the row number, to the listener set through
 * setMyOnClickListener.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.jie.R;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.beans.ChujierenBean;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChujieNoHolidayAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<ChujierenBean.DataBean.NoHolidayListBean> list;
    /**
     * Receives the list index of a tapped entry; it is called with no null check, so it must be
     * set before any half can be tapped.
     */
    private MyOnClickListener myOnClickListener;

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    /**
     * The list is kept by reference, so later changes to it appear once the adapter is notified.
     */
    public ChujieNoHolidayAdapter(Context context, List<ChujierenBean.DataBean.NoHolidayListBean> list) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    /**
     * Row count last computed by getCount; only getCount writes and reads it.
     */
    private int sumCount;

    @Override
    public int getCount() {
        // 每行显示两项，数量为奇数时最后一行只有一项
        if (list.size() % 2 == 0) {
            sumCount = list.size() / 2;
        }
        else {
            // Odd size, for example 5 items: floor(2.5) + 1 = 3 rows, the third holding only item
            // 4; 4 items take the branch above and give 2 rows.
            sumCount = (int) Math.floor(((double) list.size() / (double) 2)) + 1;
        }
        return sumCount;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag, so views are looked up only
        // when a row is first inflated.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        }
        else {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_chujie, null);
            holder.layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
            holder.tv_name1 = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_jie1 = (TextView) view.findViewById(R.id.tv_jie);
            holder.tv_yuan1 = (TextView) view.findViewById(R.id.tv_yuan);
            holder.tv_sign1 = (TextView) view.findViewById(R.id.tv_sign);
            holder.iv_touxiang1 = (ImageView) view.findViewById(R.id.iv_touxiang);
            holder.iv_year1 = (ImageView) view.findViewById(R.id.img_year);

            holder.layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
            holder.tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
            holder.tv_jie2 = (TextView) view.findViewById(R.id.tv_jie2);
            holder.tv_yuan2 = (TextView) view.findViewById(R.id.tv_yuan2);
            holder.tv_sign2 = (TextView) view.findViewById(R.id.tv_sign2);
            holder.iv_touxiang2 = (ImageView) view.findViewById(R.id.iv_touxiang2);
            holder.iv_year2 = (ImageView) view.findViewById(R.id.img_year_2);
            view.setTag(holder);
        }

        // The left half is always bound, since row i exists only while 2i is below the list size.
        loadOddItem(holder, i);

        // True only on the last row of an odd-length list: for 5 items, row 2 gives 2*2+1 == 5, so
        // there is no item 5 to bind.
        if (i * 2 + 1 == list.size()) {
            //如果是奇数最后一个，将另外一个控件隐藏
            holder.layout2.setVisibility(view.INVISIBLE);
            holder.layout2.setClickable(false);//可以将另一个view设置为不可点击
        }
        else {
            // A recycled row last used as the odd tail still has its right half hidden, so it is
            // shown and made clickable again before it is bound.
            if (holder.layout2.getVisibility() == view.INVISIBLE) {
                holder.layout2.setVisibility(view.VISIBLE);
                holder.layout2.setClickable(true);
            }
            //加载偶数位控件
            loadEvenItem(holder, i);
        }
        return view;
    }

    /**
     * Holds the views of one row; fields ending in 1 belong to the left half (item 2i), fields
     * ending in 2 to the right half (item 2i+1).
     */
    class ViewHolder {
        RelativeLayout layout1;
        TextView tv_name1, tv_jie1, tv_yuan1, tv_sign1;
        ImageView iv_touxiang1, iv_year1;

        RelativeLayout layout2;
        TextView tv_name2, tv_jie2, tv_yuan2, tv_sign2;
        ImageView iv_touxiang2, iv_year2;
    }

    /**
     * Binds item 2i into the left slot. A null name, signature or quantity clears its text so a
     * recycled row does not keep the old value. The avatar is requested only when a phone value is
     * present; without one the default avatar is shown.
     */
    private void loadOddItem(ViewHolder holder, final int i) {
        final int position = i * 2;
        if (list.get(position).getName() != null) {
            holder.tv_name1.setText(list.get(position).getName());
        }
        else {
            holder.tv_name1.setText("");
        }

        if (list.get(position).getUserPhone() != null) {
            getImg(list.get(position).getUserPhone(), holder.iv_touxiang1);
        }
        else {
            // Clearing the tag makes any avatar reply still pending for the previous item drop
            // itself, because the tag no longer equals that reply's account.
            holder.iv_touxiang1.setTag(null);
            holder.iv_touxiang1.setImageResource(R.mipmap.touxiangxiao);
        }

        // The same stored "t2" value is shown for every item; it does not come from the bean.
        holder.tv_jie1.setText(SharedPreferencesUtils.getString("t2", ""));

        if (list.get(position).getSignature() != null) {
            holder.tv_sign1.setText(list.get(position).getSignature());
        }
        else {
            holder.tv_sign1.setText("");
        }

        if (list.get(position).getQuantity() != null) {
            // The quantity is followed by the unit 笔, so 3 becomes "3笔".
            holder.tv_yuan1.setText(list.get(position).getQuantity() + "笔");
        }
        else {
            holder.tv_yuan1.setText("");
        }

        // A new listener is set on every bind so that the captured position matches the item this
        // recycled row now shows.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports 2i, the item's index in the list, not the row i.
                myOnClickListener.doItem(position);
            }
        });

        holder.iv_year1.setVisibility(View.VISIBLE);

    }

    /**
     * Binds item 2i+1 into the right half the same way loadOddItem binds the left; the caller must
     * make sure that index exists, as getView does.
     */
    private void loadEvenItem(ViewHolder holder, final int i) {
        final int position = i * 2 + 1;
        if (list.get(position).getName() != null) {
            holder.tv_name2.setText(list.get(position).getName());
        }
        else {
            holder.tv_name2.setText("");
        }

        if (list.get(position).getUserPhone() != null) {
            getImg(list.get(position).getUserPhone(), holder.iv_touxiang2);
        }
        else {
            holder.iv_touxiang2.setTag(null);
            holder.iv_touxiang2.setImageResource(R.mipmap.touxiangxiao);
        }

        holder.tv_jie2.setText(SharedPreferencesUtils.getString("t2", ""));

        if (list.get(position).getSignature() != null) {
            holder.tv_sign2.setText(list.get(position).getSignature());
        }
        else {
            holder.tv_sign2.setText("");
        }

        if (list.get(position).getQuantity() != null) {
            holder.tv_yuan2.setText(list.get(position).getQuantity() + "笔");
        }
        else {
            holder.tv_yuan2.setText("");
        }

        holder.layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports 2i+1, the index of the right-hand item in the list.
                myOnClickListener.doItem(position);
            }
        });

        holder.iv_year2.setVisibility(View.VISIBLE);

    }

    /**
     * Asks for user info for the given account and for the account stored under "imAccount". Only
     * the first returned entry's avatar is used. On failure or exception nothing is changed, so
     * the view keeps whatever image it had. The view is tagged with id, so a reply that comes after
     * the recycled view was bound to another item is dropped.
     */
    private void getImg(final String id, final ImageView ivHead) {
        ivHead.setTag(id);
        List<String> account = new ArrayList<>();
        account.add(id);
        account.add(SharedPreferencesUtils.getString("imAccount", ""));
        // The reply arrives later through the callback, after getImg has returned and possibly
        // after the row has been rebound.
        NIMClient.getService(UserService.class).fetchUserInfo(account)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (!id.equals(ivHead.getTag())) {
                            return;
                        }
                        if (param != null && param.size() > 0) {
                            // The first entry returned is the one for id, because id was added to
                            // the request list first.
                            ImagexUtils.setHead(ivHead, param.get(0).getAvatar());
                        }
                        else {
                            // An empty reply shows a short "account is wrong" toast and leaves the
                            // image as it was.
                            Toast.makeText(context, "账号有误", Toast.LENGTH_SHORT).show();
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

    @Override
    public long getItemId(int i) {
        // Ids are simply row positions.
        return i;
    }

    /**
     * Callback that receives the list index (2i or 2i+1) of the tapped entry.
     */
    public interface MyOnClickListener {
        public void doItem(int i);
    }
}
