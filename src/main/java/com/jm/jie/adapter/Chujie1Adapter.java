/*
 * List adapter for lender entries given as string maps. Each row shows Name, a tag icon chosen by
 * Hot, an avatar fetched from the chat service by UserPhone, Signature, Quantity with 笔, and a
 * label read from SharedPreferences. Avatar requests are asynchronous, so getImg tags the avatar
 * view with the phone it asked for and getView clears that tag when a row has no phone.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.jie.R;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Chujie1Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> list;

    public Chujie1Adapter(Context context, List<Map<String, String>> list) {
        super();
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    @Override
    public int getCount() {
        // One row per map, read live from list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no view to reuse; a reused one carries its
        // ViewHolder in its tag, so the lookups run once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_chujie1, null);
            viewHolder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            viewHolder.tv_jie = (TextView) convertView
                    .findViewById(R.id.tv_jie);
            viewHolder.tv_yuan = (TextView) convertView
                    .findViewById(R.id.tv_yuan);
            viewHolder.tv_sign = (TextView) convertView
                    .findViewById(R.id.tv_sign);
            viewHolder.iv_touxiang = (ImageView) convertView
                    .findViewById(R.id.iv_touxiang);
            viewHolder.iv_img = (ImageView) convertView
                    .findViewById(R.id.iv_img);
            viewHolder.check = (CheckBox) convertView
                    .findViewById(R.id.check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (list.get(position).get("Name") != null) {

            viewHolder.tv_name.setText(list.get(position).get("Name"));
        } else {
            viewHolder.tv_name.setText("");
        }
        // Hot 1, 2 and 3 map to the tuijian, tonguo and lilvdi icons; a missing Hot clears the
        // icon.
        if (list.get(position).get("Hot") != null) {
            if ("1".equals(list.get(position).get("Hot"))) {
                viewHolder.iv_img.setImageResource(R.mipmap.tuijian);
            } else if ("2".equals(list.get(position).get("Hot"))) {
                viewHolder.iv_img.setImageResource(R.mipmap.tonguo);
            } else if ("3".equals(list.get(position).get("Hot"))) {
                viewHolder.iv_img.setImageResource(R.mipmap.lilvdi);
            }
        } else {
            viewHolder.iv_img.setImageBitmap(null);
        }
        // With no UserPhone the default avatar is shown, and a reply still due for the row's former
        // entry is dropped.
        if(list.get(position).get("UserPhone") != null){
            getImg(list.get(position).get("UserPhone"),viewHolder.iv_touxiang);
        }else {
            viewHolder.iv_touxiang.setTag(null);
            viewHolder.iv_touxiang.setImageResource(R.mipmap.touxiangxiao);
        }
        // The same stored t2 text on every row, read from preferences each time a row is bound.
        viewHolder.tv_jie.setText(SharedPreferencesUtils.getString("t2",""));
        if (list.get(position).get("Signature") != null) {
            viewHolder.tv_sign.setText(list.get(position).get("Signature"));
        } else {
            viewHolder.tv_sign.setText("");
        }
        if (list.get(position).get("Quantity") != null) {

            // e.g. Quantity 3 shows as 3笔.
            viewHolder.tv_yuan.setText(list.get(position).get("Quantity")
                    + "笔");
        } else {
            viewHolder.tv_yuan.setText("");
        }
        return convertView;
    }

    /**
     * Requests user info for img plus the stored imAccount, then shows the avatar of the first
     * returned entry. The view is tagged with img, so a reply that comes after the recycled view
     * was bound to another entry is dropped.
     */
    private void getImg(final String img, final ImageView ivHead){
        // Set before the request starts, so the check in onSuccess compares against this call's
        // phone.
        ivHead.setTag(img);
        List<String> list = new ArrayList<>();
        list.add(img);
        // The stored imAccount is requested along with the row's phone.
        list.add(SharedPreferencesUtils.getString("imAccount",""));
        NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                if (!img.equals(ivHead.getTag())) {
                    return;
                }
                if (param != null && param.size() > 0) {
                    String avatar = param.get(0).getAvatar();
                    ImagexUtils.setHead(ivHead,avatar);
                }else {
                    // An empty reply on a row that still shows this phone raises 账号有误 using the
                    // adapter's context.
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

    /**
     * Views of one row, found once at inflate and kept in the row's tag.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_jie;
        TextView tv_yuan;
        TextView tv_sign;
        ImageView iv_touxiang;
        ImageView iv_img;
        CheckBox check;
    }
}
