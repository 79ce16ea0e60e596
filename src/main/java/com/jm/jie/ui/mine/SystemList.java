/*
 * Shows a paged list of system messages with pull-to-refresh and load-more. onCreate backs the
 * adapter with the shared mapList, routes item clicks by message type, and starts the first load
 * of page 1. getList posts the current pageNum with a page size of 20; tag 1 replaces the list and
 * tag 2 appends to it, while empty data, non-200 codes and network errors go to finishPull, which
 * ends the pull and, for a load-more, takes back the page increment. pageNum and mapList are
 * shared between the refresh listener and the request callbacks.
 */
package com.jm.jie.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.authreal.R;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.JieTiaoDetailActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.QianTiaoDetailActivity;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.adapter.SystemAdapter;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.weight.ProgressView;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemList extends BaseActivity {
	SystemAdapter adapter;
	/**
	 * The adapter reads this same list, so every change must be followed by notifyDataSetChanged.
	 */
	List<Map<String, String>> mapList = new ArrayList<>();
	@BindView(R.id.loading)
	LinearLayout loadingLayout;
	@BindView(com.jm.jie.R.id.pb)
	ProgressView pb;
	@BindView(com.jm.jie.R.id.pullToRefreshLayout)
	PullToRefreshLayout pullToRefreshLayout;
	@BindView(com.jm.jie.R.id.listview)
	ListView myListView;
	@BindView(com.jm.jie.R.id.empty_layout)
	LinearLayout nodata;
	/**
	 * One-based page index, read by getList when it builds the request.
	 */
	int pageNum = 1;
	@BindView(com.jm.jie.R.id.title)
    TextView title;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullScreen(this,false);
		setContentView(com.jm.jie.R.layout.huodong_list);
		ButterKnife.bind(this);
		findViewById(com.jm.jie.R.id.view_state_bar).getLayoutParams().height =
				getStatusBarHeight();
        title.setText("系统消息");
		adapter = new SystemAdapter(this, mapList);
		myListView.setAdapter(adapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items with no MessageType or with a type other than 1, 2 or 3 do nothing when
				// clicked.
				if (mapList.get(position).get("MessageType")!=null){
					switch (mapList.get(position).get("MessageType")){
						// Types 1 and 2 open detail screens with the item's DataId, while type 3
						// opens SystemInfoDetail with the item's own Id.
						case "1":
							startActivity(new Intent(SystemList.this, QianTiaoDetailActivity.class).
									putExtra("id", mapList.get(position).get("DataId")));
							break;
						case "2":
							startActivity(new Intent(SystemList.this, JieTiaoDetailActivity.class).
									putExtra("id", mapList.get(position).get("DataId")));
							break;
						case "3":
							Intent intent=new Intent(SystemList.this, SystemInfoDetail.class);
							intent.putExtra("id", mapList.get(position).get("Id"));
							startActivity(intent);
							break;

					}
				}


			}
		});
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				// Reset before calling getList, because getList reads pageNum at the time it
				// builds the request.
				pageNum = 1;
				getList(1);
			}

			@Override
			public void loadMore() {
				// Example: with pageNum at 3, a load-more asks for page 4; if that request fails,
				// finishPull brings pageNum back to 3.
				pageNum++;
				getList(2);
			}
		});

		// The full-screen loading state is shown only for this first load and is hidden again in
		// both callbacks.
		loadingLayout.setVisibility(View.VISIBLE);
		pb.setVisibility(View.VISIBLE);
		getList(1);
	}

	@OnClick(com.jm.jie.R.id.back)
	public void Onclick(View view){
		if (view.getId() == com.jm.jie.R.id.back) {
			finish();
		}
	}

	private void getList(final int tag) {
		Map<String, Object> maps = new HashMap<>();
		maps.put("phone", SharedPreferencesUtils.getString("phone", ""));
		maps.put("pageIndex", pageNum + "");
		maps.put("pageSize", "20");
		// Puts the same phone value again under the same key, so the map still has one phone
		// entry.
		maps.put("phone",SharedPreferencesUtils.getString("phone",""));
		RequestSever.post(this, "https://www.app.example:3688/Member/GetInform",
				maps, new MyStringCallback<String>() {
					@Override
					public void onSuccess(String s) {
						super.onSuccess(s);
						// Hides the loading views before checking the code, so they are hidden
						// whatever the response is.
						loadingLayout.setVisibility(View.GONE);
						pb.setVisibility(View.GONE);
						JSONObject jsonObject = JSON.parseObject(s);
						int code = Paser.getKey(s);
						switch (code) {
							case 200:
								JSONObject data = jsonObject.getJSONObject("data");
								// A 200 without data ends the pull and leaves the current list as
								// it is.
								if (data == null) {
									finishPull(tag);
									return;
								}
								// Each row becomes a map from string keys to string values, which
								// the click handler reads by MessageType, DataId and Id.
								List<Map<String, String>> listData = JSON.parseObject(data.
										getString("rows"), new TypeReference<List<Map<String, String>>>() {
								});
								refreshList(tag, listData);
								break;
							// 400 and unlisted codes leave the list untouched and only end the
							// pull (finishPull).
							case 400:
								finishPull(tag);
								break;
							case 4000:
								// Code 4000 clears stored preferences, closes every activity and
								// opens the login screen.
								SharedPreferencesUtils.removeAll();
								ActivityCollector.removeAllActivity();
								startActivity(new Intent(SystemList.this, LoginActivity.class));
								finish();
								break;
							default:
								finishPull(tag);
								break;
						}
					}

					@Override
					public void onError(Throwable throwable, boolean b) {
						super.onError(throwable, b);
						loadingLayout.setVisibility(View.GONE);
						pb.setVisibility(View.GONE);
						// A failed request ends the pull the same way as a non-200 response.
						finishPull(tag);
					}
				});
	}

	/**
	 * A page that did not come: ends the pull indicator, and a load-more (tag 2) takes its page
	 * back so the next one asks for it again.
	 */
	private void finishPull(int tag) {
		if (tag == 2) {
			pageNum--;
			pullToRefreshLayout.finishLoadMore();
		} else {
			pullToRefreshLayout.finishRefresh();
		}
	}

	/**
	 * Called only for a 200 response with data; tag 1 replaces the list contents and tag 2 appends
	 * to them.
	 */
	private void refreshList(int tag, List<Map<String, String>> listData) {
		switch (tag) {
			case 1:
				mapList.clear();
				pullToRefreshLayout.finishRefresh();
				// An empty first page shows the empty view, hides the list and the refresh layout,
				// and turns off load-more.
				if (listData == null || listData.size() <= 0) {
					nodata.setVisibility(View.VISIBLE);
					myListView.setVisibility(View.GONE);
					pullToRefreshLayout.setVisibility(View.GONE);
					pullToRefreshLayout.setCanLoadMore(false);
					return;
				}
				mapList.addAll(listData);
				nodata.setVisibility(View.GONE);
				myListView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// A load-more that returns no rows leaves pageNum advanced; for example, after an
				// empty page 2 the next load-more asks for page 3.
				if (listData != null) {
					mapList.addAll(listData);
					adapter.notifyDataSetChanged();
				}
				pullToRefreshLayout.finishLoadMore();
				break;
			default:
				break;
		}
	}

}
