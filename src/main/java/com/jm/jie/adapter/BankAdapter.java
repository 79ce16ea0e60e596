/*
 * List adapter for bank cards stored as string maps. Each row shows the bank name, the last four
 * characters of BankCard and a bank logo picked by matching the name. Rows are inflated from
 * item_bank and reused through a ViewHolder kept in the view's tag. Bbank is public and static and
 * needs only a name and an ImageView.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jm.jie.R;

import java.util.List;
import java.util.Map;

public class BankAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<Map<String, String>> list;
	public BankAdapter(Context context, List<Map<String, String>> list) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		// One row is reported however long list is, so only list.get(0) is shown and list must
		// hold at least one map.
		return 1;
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
		// A row is inflated only when the ListView has none to reuse; a reused one carries its
		// ViewHolder in its tag, so findViewById runs once per row view.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bank, null);
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.tv_card = (TextView) convertView
					.findViewById(R.id.tv_card);
			viewHolder.iv_img = (ImageView) convertView
					.findViewById(R.id.iv_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position).get("BankName") != null) {

			viewHolder.tv_name.setText(list.get(position).get("BankName"));
		} else {
			viewHolder.tv_name.setText("");
		}
		if (list.get(position).get("BankCard") != null) {
			// BankCard needs at least four characters; e.g. 6222021234567890 gives 7890.
			String s = list.get(position).get("BankCard")
					.substring(list.get(position).get("BankCard").length()-4,list.get(position).get("BankCard").length()); //截取银行卡号后四位

			viewHolder.tv_card.setText(s);
		} else {
			viewHolder.tv_card.setText("");
		}
		// Also runs for a null name, where Bbank returns at once and leaves the image as it was.
		Bbank(list.get(position).get("BankName"), viewHolder.iv_img);
		return convertView;
	}

	/**
	 * Picks the logo by the first key found in s, testing keys in the order below, so that order
	 * settles overlaps; e.g. 中国银行 contains 国银 and none of the keys before it, so it gets zhongguo.
	 * A name with no key leaves iv unchanged.
	 */
	public static void Bbank(String s, ImageView iv) {
		Context context = iv.getContext();
		if (s == null) {
			return;
		}
		if (s.contains("工商")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.gongshang);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("农业")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.nongye);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("国银")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.zhongguo);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("建设")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.jianshe);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("交通")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.jiaotong);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("中信")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.zhongxing);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("光大")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.guangda);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("广发")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.guangfa);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("华夏")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.huaxia);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("平安")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.pingan);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("招商")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.zhaoshang);
			iv.setImageDrawable(imgDraw);
		} else if (s.contains("兴业")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.xingye);
			iv.setImageDrawable(imgDraw);
		}else if (s.contains("浦")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.pufa);
			iv.setImageDrawable(imgDraw);
		}else if (s.contains("邮政")) {
			Drawable imgDraw = context.getResources().getDrawable(
					R.mipmap.youzheng);
			iv.setImageDrawable(imgDraw);
		}
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_type;
		TextView tv_card;
		ImageView iv_img;
	}

}
