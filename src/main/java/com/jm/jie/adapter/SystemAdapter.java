/*
 * Reuses HuodongAdapter's inflation and ViewHolder through super.getView, then overwrites the
 * title, time and text from the message keys.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

/**
 * 系统消息列表(SystemList)：行同精选活动(HuodongAdapter, item_huodong)，数据是GetInform的消息行，
 * 读 MessageTitle、MessageDate、MessageContent（消息没有图片）。
 */
public class SystemAdapter extends HuodongAdapter {

    public SystemAdapter(Context context, List<Map<String, String>> list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        // The holder is the tag set by the superclass, so this class depends on HuodongAdapter's
        // holder exposing title, time and text.
        ViewHolder holder = (ViewHolder) view.getTag();
        Map<String, String> row = list.get(i);
        holder.title.setText(row.get("MessageTitle") != null ? row.get("MessageTitle") : "");
        //时间：yyyy-MM-dd'T'HH:mm:ss，显示到分
        if (row.get("MessageDate") != null) {
            try {
                // Example: input in yyyy-MM-ddTHH:mm:ss form becomes MM-dd HH:mm, with seconds
                // dropped. When the date is missing or unparseable, the time view keeps whatever
                // super.getView put there.
                holder.time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(row.get("MessageDate"))));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        holder.text.setText(row.get("MessageContent") != null ? row.get("MessageContent") : "");
        return view;
    }
}
