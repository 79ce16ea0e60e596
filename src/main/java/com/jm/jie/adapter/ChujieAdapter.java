/*
 * List adapter that packs lender entries two to a row: row p shows list[2p] in its left cell and
 * list[2p+1] in its right. getCount turns the entry count into rows. getView binds the left cell
 * through loadOddItem, then either hides the right cell on an odd last row or binds it through
 * loadEvenItem. Each cell's tap passes its index in list to the MyOnClickListener. Avatars come
 * from the chat service through getImg, guarded by the view tag against late replies on reused
 * rows.
 */
package com.jm.jie.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jm.jie.R;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.beans.ChujierenBean;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ChujieAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<ChujierenBean.DataBean.ListBean> list;
	public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
		this.myOnClickListener = myOnClickListener;
	}

	/**
	 * Must be set before any cell is tapped, since the click handlers call it with no null check.
	 */
	private MyOnClickListener myOnClickListener;

	public interface MyOnClickListener {
		/**
		 * i is the entry's index in list, not the row position.
		 */
		void doItem(int i);
	}
	private int sumCount;// 总行数，每行两项

	public ChujieAdapter(Context context, List<ChujierenBean.DataBean.ListBean> list) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
	}

	@Override
	public int getCount() {
		// Rounds up: 4 entries give 2 rows, and 5 give floor(2.5) + 1 = 3. The result is also kept
		// in sumCount.
		int count_size = list.size();
		if (count_size % 2 == 0) {
			sumCount = count_size / 2;
		} else {
			sumCount = (int) Math.floor(count_size / 2.0) + 1;
		}
		return sumCount;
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
		// A row is inflated only when there is no view to reuse; otherwise the ViewHolder comes
		// back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_chujie, null);
			viewHolder.layout1 = (RelativeLayout) convertView.findViewById(R.id.layout1);
			viewHolder.tv_name1 = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_jie1 = (TextView) convertView
					.findViewById(R.id.tv_jie);
			viewHolder.tv_yuan1 = (TextView) convertView
					.findViewById(R.id.tv_yuan);
			viewHolder.tv_sign1 = (TextView) convertView
					.findViewById(R.id.tv_sign);
			viewHolder.iv_touxiang1 = (ImageView) convertView
					.findViewById(R.id.iv_touxiang);

			viewHolder.layout2 = (RelativeLayout) convertView.findViewById(R.id.layout2);
			viewHolder.tv_name2 = (TextView) convertView
					.findViewById(R.id.tv_name2);
			viewHolder.tv_jie2 = (TextView) convertView
					.findViewById(R.id.tv_jie2);
			viewHolder.tv_yuan2 = (TextView) convertView
					.findViewById(R.id.tv_yuan2);
			viewHolder.tv_sign2 = (TextView) convertView
					.findViewById(R.id.tv_sign2);
			viewHolder.iv_touxiang2 = (ImageView) convertView
					.findViewById(R.id.iv_touxiang2);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		loadOddItem(viewHolder, position);// 加载单数项内容
		// True only on the last row when the entry count is odd; e.g. with 5 entries, row 2 gives
		// 2*2+1 = 5.
		if (position * 2 + 1 == list.size()) {
			// 如果记录数为单数，则将第二项布局隐藏掉
			viewHolder.layout2.setVisibility(View.INVISIBLE);
			viewHolder.layout2.setClickable(false);
		} else {
			// A reused view may come from a hidden last row, so the right cell is shown and made
			// clickable again before it is bound.
			if (viewHolder.layout2.getVisibility() == View.INVISIBLE) {
				viewHolder.layout2.setVisibility(View.VISIBLE);
				viewHolder.layout2.setClickable(true);
			}
			loadEvenItem(viewHolder, position);// 加在偶数项内容
		}

		return convertView;
	}
	private void loadOddItem(ViewHolder viewHolder, int position) {
		// The left cell of a row holds the entry at the even index 2*position; e.g. row 1 shows
		// entry 2.
		final int index = position * 2;
		if(list.get(index).getName() != null){
			viewHolder.tv_name1.setText(list.get(index).getName());
		}else {
			viewHolder.tv_name1.setText("");
		}
		// With no UserPhone the default avatar is shown, and a reply still due for the row's former
		// entry is dropped.
		if(list.get(index).getUserPhone()!= null){
			getImg(list.get(index).getUserPhone(),viewHolder.iv_touxiang1);
		}else {
			viewHolder.iv_touxiang1.setTag(null);
			viewHolder.iv_touxiang1.setImageResource(R.mipmap.touxiangxiao);
		}
		viewHolder.tv_jie1.setText(SharedPreferencesUtils.getString("t2",""));
		if(list.get(index).getSignature()!= null){
			viewHolder.tv_sign1.setText(list.get(index).getSignature());
		}else {
			viewHolder.tv_sign1.setText("");
		}
		if(list.get(index).getQuantity()!= null){
			viewHolder.tv_yuan1.setText(list.get(index).getQuantity()+"笔");
		}else {
			viewHolder.tv_yuan1.setText("");
		}
		// 为菜单项添加触摸事件关联的监听
		viewHolder.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// index is final and captured; each bind sets a new listener, so a reused cell
				// reports its current entry.
				myOnClickListener.doItem(index);
			}
		});
	}

	private void loadEvenItem(ViewHolder viewHolder, int position) {
		// The right cell shows entry 2*position+1; getView calls this only when that index is
		// below list.size().
		final int index = position * 2 + 1;
		if(list.get(index).getName()!= null){
			viewHolder.tv_name2.setText(list.get(index).getName());
		}else {
			viewHolder.tv_name2.setText("");
		}
		// As in the left cell, a missing phone restores the default avatar and clears the tag, so
		// a pending reply for the former entry is dropped.
		if(list.get(index).getUserPhone()!= null){
			getImg(list.get(index).getUserPhone(),viewHolder.iv_touxiang2);
		}else {
			viewHolder.iv_touxiang2.setTag(null);
			viewHolder.iv_touxiang2.setImageResource(R.mipmap.touxiangxiao);
		}
		// Both cells show the same stored t2 text.
		viewHolder.tv_jie2.setText(SharedPreferencesUtils.getString("t2",""));

		if(list.get(index).getSignature()!= null){
			viewHolder.tv_sign2.setText(list.get(index).getSignature());
		}else {
			viewHolder.tv_sign2.setText("");
		}
		if(list.get(index).getQuantity()!= null){
			viewHolder.tv_yuan2.setText(list.get(index).getQuantity()+"笔");
		}else {
			viewHolder.tv_yuan2.setText("");
		}
		// 为菜单项添加触摸事件关联的监听
		viewHolder.layout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myOnClickListener.doItem(index);
			}
		});

	}

	/**
	 * Requests user info for img and the stored imAccount, then shows the first returned avatar.
	 * An empty reply shows 账号有误; failures show nothing. The view is tagged with img, so a reply
	 * that comes after the recycled view was bound to another entry is dropped.
	 */
	private void getImg(final String img, final ImageView ivHead){
		// The tag is written before fetchUserInfo, so the check in onSuccess compares against this
		// call's phone.
		ivHead.setTag(img);
		List<String> list = new ArrayList<>();
		list.add(img);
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

	class ViewHolder {
		/**
		 * layout1 and layout2 are the two cells of a row and receive the taps.
		 */
		RelativeLayout layout1;// 布局
		TextView tv_name1;
		TextView tv_jie1;
		TextView tv_yuan1;
		TextView tv_sign1;

		ImageView iv_touxiang1;

		RelativeLayout layout2;// 布局
		TextView tv_name2;
		TextView tv_jie2;
		TextView tv_yuan2;
		TextView tv_sign2;
		ImageView iv_touxiang2;

	}

}
