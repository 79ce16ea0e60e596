/*
 * Lists the people the signed-in user has borrowed from before and returns the checked ones to the
 * caller. A server request with the stored phone returns rows carrying an "accid". Those ids are
 * passed to the NIM user service, whose asynchronous result replaces `users` and fills the
 * adapter. `booleanList` holds one checked flag per position and is shared by the row checkboxes
 * and the confirm button. On confirm, each checked position is copied into two serializable maps
 * that go back through `setResult`.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.weight.ProgressView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPerson2 extends BaseActivity{

	HistoryChuJieAdapter adapter;
	@BindView(R.id.loading)
	LinearLayout loadingLayout;
	@BindView(R.id.pb)
	ProgressView pb;
	@BindView(R.id.nodata)
	LinearLayout nodata;
	ImageView back;
	TextView title;
	TextView right;
	ListView listview;
	/**
	 * Raw rows from the server response, cleared and refilled on each successful load; only their
	 * "accid" values are read afterwards.
	 */
	List<Map<String ,String>> mapList = new ArrayList<>();

	/**
	 * Checked flag per list position, reset to one false per server row before the profiles
	 * arrive; the adapter and the confirm loop both index it by position.
	 */
	List<Boolean> booleanList = new ArrayList<>();
	/**
	 * Starts empty, so the list shows no rows until the NIM callback replaces this whole
	 * reference.
	 */
	List<NimUserInfo> users = new ArrayList<>();
	/**
	 * Result map keyed "userid,account" with the profile name as value; it only gains entries,
	 * during a confirm click.
	 */
	HashMap<String, String> selectmap  = new HashMap<>();
	/**
	 * Result map of account to the same account, sent back as "im".
	 */
	HashMap<String, String> selectim  = new HashMap<>();
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Draws under the status bar, so the spacer view below is given the status bar height to
		// push the content down.
		fullScreen(this,false);
		setContentView(R.layout.activity_select_history_peson);
		ButterKnife.bind(this);
		View stateBar = findViewById(R.id.view_state_bar);
		stateBar.getLayoutParams().height = getStatusBarHeight();
		listview = findViewById(R.id.listview);
		title = findViewById(R.id.title);
		right = findViewById(R.id.right);
		back = findViewById(R.id.back);
		title.setText("选择历史出借人");
		adapter = new HistoryChuJieAdapter();
		listview.setAdapter(adapter);
		// The progress bar stays visible and both the list and the empty view stay hidden until
		// the response decides which of them to show.
		pb.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
		nodata.setVisibility(View.GONE);


		HistoryLendMemberList();


		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walks the flags and reads `users` at the same index. For example, flags [false,
				// true] with user 1 having userid "7" and account "ab12cd34" add the key
				// "7,ab12cd34" to `selectmap` and "ab12cd34" to `selectim`.
				for (int i = 0; i < booleanList.size(); i++) {
					if (booleanList.get(i)){
						selectim.put(users.get(i).getAccount(),users.get(i).getAccount());
						selectmap.put(users.get(i).getExtensionMap().get("userid")+","+users.get(i).getAccount(), users.get(i).getName());
					}
				}
				// The result is returned and the screen closed only when at least one person was
				// checked; otherwise a toast asks for a choice and the screen stays open.
				if (selectmap.size() > 0){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("map", selectmap);
					bundle.putSerializable("im", selectim);
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					finish();
				}else {
					ShortToast("请选择出借人");
				}

			}
		});

	}

	private void HistoryLendMemberList() {
		// Request body is the phone saved in preferences (empty string if none) and type "1".
		Map<String,Object> map=new HashMap<>();
		map.put("phone", SharedPreferencesUtils.getString("phone",""));
		map.put("type", "1");

		RequestSever.post(this, "https://api.lending.example:3688/Member/HistoryLendMemberList", map,new MyStringCallback<String>() {

			@Override
			public void onSuccess(String res) {
				super.onSuccess(res);
				// Loading views are hidden before the status code is examined, so a code other
				// than 200 or 4000 leaves nothing visible but the header.
				loadingLayout.setVisibility(View.GONE);
				pb.setVisibility(View.GONE);
				JSONObject data = JSON.parseObject(res);
				switch (Paser.getKey(res)) {
					case 200:
						// The "data" array is turned back into a string and re-parsed with a
						// TypeReference so fastjson yields List<Map<String,String>> instead of raw
						// JSON objects.
						String datainfo = String.valueOf(data.getJSONArray("data"));

						TypeReference<List<Map<String ,String>>> type = new TypeReference<List<Map<String ,String>>>(){};
						List<Map<String ,String>> beanList = JSON.parseObject(datainfo,type);
						// A missing or empty array shows the empty view and skips the NIM lookup
						// entirely.
						if (beanList == null || beanList.isEmpty()){
							listview.setVisibility(View.GONE);
							nodata.setVisibility(View.VISIBLE);
						}else {
							listview.setVisibility(View.VISIBLE);
							nodata.setVisibility(View.GONE);

							mapList.clear();
							mapList.addAll(beanList);

							booleanList.clear();
							for (int i = 0; i <beanList.size() ; i++) {
								booleanList.add(false);
							}
							// Collects each row's "accid" in server order as the account list for
							// the NIM profile fetch; a row without one contributes null.
							List<String> datas = new ArrayList<>();
							for (int i = 0; i < mapList.size(); i++) {
								datas.add(mapList.get(i).get("accid"));
							}
							// Asynchronous lookup; rows appear only when it returns a non-empty
							// list, because `getCount` reads `users`, not `mapList`.
							NIMClient.getService(UserService.class).fetchUserInfo(datas).setCallback(new RequestCallback<List<NimUserInfo>>() {
								@Override
								public void onSuccess(List<NimUserInfo> users) {
									loadingLayout.setVisibility(View.GONE);
									pb.setVisibility(View.GONE);
									if (users != null && users.size() > 0) {
										SelectPerson2.this.users = users;
										adapter.notifyDataSetChanged();
									}else {
										Toast.makeText(getApplicationContext(), "账号有误", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailed(int code) {
									Toast.makeText(getApplicationContext(), "获取信息失败，请重试", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onException(Throwable exception) {
									Toast.makeText(getApplicationContext(), "获取信息失败，请重试", Toast.LENGTH_SHORT).show();
								}
							});
						}


						break;
					// Code 4000 wipes all stored preferences, closes every tracked activity and
					// opens the login screen.
					case 4000:
						SharedPreferencesUtils.removeAll();
						ActivityCollector.removeAllActivity();
						Intent login = new Intent(SelectPerson2.this, LoginActivity.class);
						startActivity(login);
						finish();
						break;
				}
			}


			// On a network error only the loading views are hidden, and the list and empty view
			// both remain gone.
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingLayout.setVisibility(View.GONE);
				pb.setVisibility(View.GONE);


			}


		});
	}
	/**
	 * Caches one row's child views in the row's tag so that recycled rows skip the `findViewById`
	 * lookups.
	 */
	class ViewHolder{
		ImageView head;
		TextView name;
		TextView idname;
		CheckBox check;


	}
	class HistoryChuJieAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a user object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			if (convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SelectPerson2.this).inflate(R.layout.personadapter_item,null);

				holder.head = convertView.findViewById(R.id.head);
				holder.name = convertView.findViewById(R.id.name);
				holder.idname = convertView.findViewById(R.id.idname);
				holder.check = convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImagexUtils.setHead(holder.head,users.get(position).getAvatar());

			// A null or empty profile name falls back to showing the account.
			if (users.get(position).getName() == null || users.get(position).getName().equals("")){

				holder.name.setText(users.get(position).getAccount());
			}else {

				holder.name.setText(users.get(position).getName());
			}
			// Shows only the last four characters of the account, e.g. "ab12cd34" gives
			// "****cd34". A shorter account shows whole after the "****".
			holder.idname.setText("借条ID: ****" + users.get(position).getAccount().substring(Math.max(0,users.get(position).getAccount().length()-4),users.get(position).getAccount().length()));
			// The listener is replaced before `setChecked` so that a recycled row's old listener,
			// bound to its previous position, cannot write this row's state into another row's
			// flag.
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked){
						booleanList.set(position,true);
					}else{

						booleanList.set(position,false);
					}
				}
			});
			// Restores the stored flag; this fires the new listener with the same value, so the
			// flag is unchanged.
			holder.check.setChecked(booleanList.get(position));

			return convertView;
		}
	}
}
