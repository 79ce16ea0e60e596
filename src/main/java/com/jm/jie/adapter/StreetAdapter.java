/*
 * Binds each map of the loan-note list to an item_street row through a cached ViewHolder. Missing
 * keys become empty text, and present values get currency, rate or due-date labels.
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

/**
 * 借条街(JieStreetActivity)的借条行，item_street：读借条列表行的键
 * TargetName、Amount、YearRate、RepaymentDate(yyyy-MM-dd开头)、StateName。
 */
public class StreetAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> list;

    public StreetAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        }
        else {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_street, null);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.money = (TextView) view.findViewById(R.id.money);
            holder.lilv = (TextView) view.findViewById(R.id.lilv);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.state = (TextView) view.findViewById(R.id.state);
            view.setTag(holder);
        }
        Map<String, String> row = list.get(i);
        holder.name.setText(text(row.get("TargetName")));
        // Labels are added only when the key exists, so a missing Amount or YearRate leaves the
        // field empty. A YearRate of "12" shows as "年利率: 12%".
        holder.money.setText(row.get("Amount") != null ? "￥" + row.get("Amount") : "");
        holder.lilv.setText(row.get("YearRate") != null ? "年利率: " + row.get("YearRate") + "%" : "");
        String date = text(row.get("RepaymentDate"));
        // Only the first ten characters, the yyyy-MM-dd part, are kept, so a value like
        // yyyy-MM-ddTHH:mm:ss loses its time. Shorter values, including the empty string from a
        // missing key, are shown as they are without the label.
        holder.time.setText(date.length() >= 10 ? "到期: " + date.substring(0, 10) : date);
        holder.state.setText(text(row.get("StateName")));
        return view;
    }

    private String text(String s) {
        // Turns null into an empty string so setText never receives null for a missing key.
        return s == null ? "" : s;
    }

    class ViewHolder {
        TextView name, money, lilv, time, state;
    }
}
