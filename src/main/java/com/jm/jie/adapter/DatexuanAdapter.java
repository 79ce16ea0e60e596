/*
 * Shows a list of selectable text labels, each taken from the "text" entry of its map, and gives
 * the selected position a blue background and every other label a gray one. changeSelected moves
 * the highlight and redraws the list.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jm.jie.R;

import java.util.List;
import java.util.Map;

public class DatexuanAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> list;
    /**
     * Starts at 0, so the first label is highlighted until changeSelected is called.
     */
    int mSelect = 0;

    public DatexuanAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    public void changeSelected(int positon) {
        // Redraws only when the selection actually changes. There is no range check, so a position
        // outside the list leaves every label gray.
        if (positon != mSelect) {
            mSelect = positon;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // 有convertView就直接拿来用，没有则判断
        if (view != null) {
            // 如果不为空就先转换为ViewHolder然后得到ViewHolder的对象
            holder = (ViewHolder) view.getTag();
        }
        else {
            // 创建holder对象
            holder = new ViewHolder();

            // 赋值，转换，得到view对象
            view = inflater.inflate(R.layout.item_shaixuan, null);
            holder.textView = (TextView) view.findViewById(R.id.tv_name);
            // 把holder的值设为tag标签
            view.setTag(holder);
        }
        holder.textView.setText(list.get(i).get("text"));
        // Both branches set a background, so a recycled label never keeps the previous highlight.
        if (mSelect == i) {
            holder.textView.setBackgroundResource(R.drawable.tv_blue1_shape);
        }
        else {
            holder.textView.setBackgroundResource(R.drawable.tv_gray1_bg);
        }

        return view;
    }

    class ViewHolder {
        public TextView textView;
    }
}
