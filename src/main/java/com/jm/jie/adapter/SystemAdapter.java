package com.jm.jie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jie.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 系统消息列表(SystemList)：行同精选活动(item_huodong)，数据是GetInform的消息行，
 * 读 MessageTitle、MessageDate、MessageContent（消息没有图片）。
 */
public class SystemAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<Map<String, String>> list;

    public SystemAdapter(Context context, List<Map<String, String>> list) {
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
        holder.img.setVisibility(View.GONE);
        //标题
        holder.title.setText(list.get(i).get("MessageTitle") != null ? list.get(i).get("MessageTitle") : "");
        //时间：yyyy-MM-dd'T'HH:mm:ss.SSS，显示到分
        holder.time.setText("");
        if (list.get(i).get("MessageDate") != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                Date date = sdf.parse(list.get(i).get("MessageDate"));
                holder.time.setText(new SimpleDateFormat("MM-dd HH:mm").format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        //内容
        holder.text.setText(list.get(i).get("MessageContent") != null ? list.get(i).get("MessageContent") : "");
        return view;
    }

    class ViewHolder {
        ImageView img;
        TextView time, title, text;
    }
}
