/*
 * Gives a RecyclerView one header row followed by one row for each map in datas, choosing the
 * layout by view type. Position 0 uses item_jiechu_head and every later position uses item_jiechu.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jm.jie.R;

import java.util.List;
import java.util.Map;

public class JiechuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String id = "";
    private Context mContext;
    private List<Map<String, String>> datas;

    public JiechuAdapter(Context mContext, List<Map<String, String>> datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // Inflated with attachToRoot false, so the RecyclerView attaches the view itself while
            // the parent's layout params still apply.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_jiechu_head, parent, false);
            return new MyViewHolder1(view);
        }
        else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_jiechu, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder1) {

        }
        else if (holder instanceof MyViewHolder) {

        }
    }

    @Override
    public int getItemCount() {
        // Adds one for the header: 3 maps give 4 rows, and an empty list still shows the header.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 a data row; onCreateViewHolder depends on the same two
        // numbers.
        if (position == 0) {
            return 0;
        }
        else {
            return 1;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder1 extends RecyclerView.ViewHolder {
        public MyViewHolder1(View itemView) {
            super(itemView);
        }
    }
}
