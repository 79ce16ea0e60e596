/*
 * Lists activity entries from maps keyed "Title", "Time", "Description" and "Url", reusing
 * recycled rows through a ViewHolder. Each key that is present fills its view. A missing title,
 * time or description clears that text, and a missing URL hides the image. The time is rewritten
 * from a full timestamp to month-day hour:minute.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jm.jie.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HuodongAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> list;

    public HuodongAdapter(Context context, List<Map<String, String>> list) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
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
        ViewHolder holder = null;

        if (view != null) {
            holder = (ViewHolder) view.getTag();
        }
        else {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_huodong, null);
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.time = (TextView) view.findViewById(R.id.time);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.text = (TextView) view.findViewById(R.id.text);
            view.setTag(holder);
        }

        //标题
        if (list.get(i).get("Title") != null) {
            holder.title.setText(list.get(i).get("Title"));
        }
        else {
            holder.title.setText("");
        }

        //时间
        if (list.get(i).get("Time") != null) {
            // The stored time must begin with the pattern yyyy-MM-dd'T'HH:mm:ss; parse reads from
            // the start and ignores any text after the seconds, such as a fraction or zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date date = null;
            try {
                date = sdf.parse(list.get(i).get("Time"));
                // Output keeps month, day, hour and minute, and drops the year and the seconds.
                sdf = new SimpleDateFormat("MM-dd HH:mm");//时间精确到分
                String time = sdf.format(date);
                holder.time.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        else {
            holder.time.setText("");
        }
        //活动描述
        if (list.get(i).get("Description") != null) {
            holder.text.setText(list.get(i).get("Description"));
        }
        else {
            holder.text.setText("");
        }
        //活动图片
        if (list.get(i).get("Url") != null) {
            // Visibility is restored here because an earlier bind of this recycled row may have
            // hidden the image.
            holder.img.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions();
            options.centerCrop();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide loads the image asynchronously into the view, center-cropped, and caches both
            // the source and the transformed image on disk.
            Glide.with(context).load(list.get(i).get("Url")).apply(options).into(holder.img);
        }
        else {
            // GONE, unlike INVISIBLE, also removes the image's space from the row for entries with
            // no URL.
            holder.img.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView time, title, text;
    }
}
