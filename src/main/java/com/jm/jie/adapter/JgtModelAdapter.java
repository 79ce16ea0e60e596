/*
 * Gives a list view exactly five rows, each inflated from jgtmodel_item, and reuses a recycled row
 * when one is passed in.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jm.jie.R;

import java.util.List;
import java.util.Map;

public class JgtModelAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> list;

    public JgtModelAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            view = inflater.inflate(R.layout.jgtmodel_item, null);
            // 把holder的值设为tag标签
            view.setTag(holder);
        }
        return view;
    }

    @Override
    public int getCount() {
        // Fixed at five whatever the list size, so a call to getItem(i) needs the list to hold at
        // least i+1 entries.
        return 5;
    }

    class ViewHolder {

    }
}
