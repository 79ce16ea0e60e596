/*
 * Adapts a list of transaction maps to a ListView of money-flow rows, using the view-holder
 * pattern. Each getView fills type, time, a signed and coloured amount, and the balance from one
 * map. It also attaches a click that opens the detail screen with that row's oid as the "id"
 * extra.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jm.jie.InAndOutDetailActivity;
import com.jm.jie.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 收支明细行(YueActivity)：与我的账户的流水行相同，moneylistadapter_item，
 * 键 tranTypeName、transferTime(毫秒)、amount、balance_new、oid；点一行看InAndOutDetailActivity。
 */
public class ShouzhiAdapter extends BaseAdapter {

    Context context;
    List<Map<String, String>> list;

    public ShouzhiAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row caches its four TextViews in a ViewHolder stored as the view's tag; recycled
        // rows fetch the holder back instead of searching the tree again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.moneylistadapter_item, null);
            viewHolder.lastmoney = convertView.findViewById(R.id.lastmoney);
            viewHolder.type = convertView.findViewById(R.id.type);
            viewHolder.money = convertView.findViewById(R.id.money);
            viewHolder.time = convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> row = list.get(position);
        viewHolder.type.setText(row.get("tranTypeName") != null ? row.get("tranTypeName") : "");
        // Time and amount are cleared first because the view may be recycled; otherwise a missing
        // or non-numeric transferTime would leave the previous row's text behind.
        viewHolder.time.setText("");
        if (row.get("transferTime") != null) {
            try {
                // transferTime is in epoch milliseconds; the pattern yields month-day, hour:minute
                // and the full weekday name in the device's default locale.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm EEEE");
                viewHolder.time.setText(format.format(new Date(Long.parseLong(row.get("transferTime")))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        viewHolder.money.setText("");
        if (row.get("amount") != null) {
            try {
                // 收入绿色带"+"，支出红色
                if (Double.parseDouble(row.get("amount")) > 0) {
                    viewHolder.money.setTextColor(Color.parseColor("#32d17a"));
                    viewHolder.money.setText("+" + row.get("amount"));
                } else {
                    viewHolder.money.setTextColor(Color.parseColor("#f04c62"));
                    viewHolder.money.setText(row.get("amount"));
                }
            } catch (NumberFormatException e) {
                viewHolder.money.setText(row.get("amount"));
            }
        }
        viewHolder.lastmoney.setText(row.get("balance_new") != null ? "余额: " + row.get("balance_new") : "");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; the listener is reset on every bind, so it
                // matches the row the recycled view currently shows.
                context.startActivity(new Intent(context, InAndOutDetailActivity.class).putExtra("id", list.get(position).get("oid")));
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView type;
        TextView money;
        TextView time;
        TextView lastmoney;
    }
}
