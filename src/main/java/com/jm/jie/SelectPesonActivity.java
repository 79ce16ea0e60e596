/*
 * Lets the user choose recipients from the local NIM friend list, or hand the choice off to
 * another picker. The friend accounts are read straight from the SDK, and their profiles fill a
 * checkable list whose flags sit in `booleanList` by position. The two picker rows open
 * SelectPerson1 or SelectPerson2 under request 1001 when the stored member type is "1", or
 * DaimakerActivity without a result when it is "2". A picker's result is passed on unchanged.
 * Either way, the caller receives the same "map" and "im" extras.
 */
package com.jm.jie;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.fargment.DaimakerActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectPesonActivity extends BaseActivity{

	ImageView back;
	TextView right;
	TextView title;
	ListView listview;
	PersonAdapter personAdapter;
	RelativeLayout tv_chujie,tv_historychujie;
	List<NimUserInfo> users = new ArrayList<>();
	HashMap<String, String> selectmap  = new HashMap<>();
	HashMap<String, String> selectim  = new HashMap<>();
	private String lendMemberType;
	/**
	 * Set from the launching intent's "flag" extra; only "1" makes the `tv_chujie` row visible,
	 * and the history row is always shown.
	 */
	String flag = "";
	List<Boolean> booleanList = new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullScreen(this,false);
		setContentView(R.layout.activity_select_peson);
		flag = getIntent().getStringExtra("flag");
		View stateBar = findViewById(R.id.view_state_bar);
		stateBar.getLayoutParams().height = getStatusBarHeight();
		List<String> friendAccounts = NIMClient.getService(FriendService.class).getFriendAccounts();
		// Profiles come back directly from the user service, with no callback, in the order of the
		// friend accounts.
		users = NIMClient.getService(UserService.class).getUserInfoList(friendAccounts);
		listview = findViewById(R.id.listview);
		// The adapter is attached only when friends exist, so with no friends the list stays empty
		// and just a toast is shown.
		if (users != null && users.size()>0){
			L.e(JSON.toJSON(users).toString());
			for (int i = 0; i < users.size(); i++) {
				booleanList.add(false);
			}
			personAdapter = new PersonAdapter();
			listview.setAdapter(personAdapter);
		}else {
			UIHelper.showToast(this,"暂无好友，请先添加好友！");
			
		}
		
		title = findViewById(R.id.title);
		back = findViewById(R.id.back);
		right = findViewById(R.id.right);
		tv_chujie=findViewById(R.id.tv_chujie);
		tv_historychujie=findViewById(R.id.tv_historychujie);
		if ("1".equals(flag)){
			tv_chujie.setVisibility(View.VISIBLE);
		}else {
			tv_chujie.setVisibility(View.GONE);
		}
		// Defaults to "1"; any value other than "1" or "2" makes both picker rows do nothing.
		lendMemberType = SharedPreferencesUtils.getString("LendMemberType", "1");
		tv_chujie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lendMemberType.equals("1")){
					Intent intent = new Intent(SelectPesonActivity.this,SelectPerson1.class);
					startActivityForResult(intent,1001);
				}else if (lendMemberType.equals("2")){
					startActivity(new Intent(SelectPesonActivity.this, DaimakerActivity.class));
				}

			}
		});
		tv_historychujie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (lendMemberType.equals("1")){
					Intent intent = new Intent(SelectPesonActivity.this,SelectPerson2.class);
					startActivityForResult(intent,1001);
				}else if (lendMemberType.equals("2")){
					startActivity(new Intent(SelectPesonActivity.this, DaimakerActivity.class));
				}
			}
		});
		title.setText("发布对象");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < booleanList.size(); i++) {
					if (booleanList.get(i)){
						// Unlike SelectPerson2, a blank profile name is replaced by the account as
						// the map value.
						if (users.get(i).getName() == null || users.get(i).getName().equals("")){
							selectmap.put(users.get(i).getExtensionMap().get("userid")+","+ users.get(i).getAccount(), users.get(i).getAccount());
						}else {
							selectmap.put(users.get(i).getExtensionMap().get("userid")+","+ users.get(i).getAccount(), users.get(i).getName());
						}

						selectim.put(users.get(i).getAccount(),users.get(i).getAccount());
					}
				}
				// Nothing is returned unless at least one friend is checked; a toast asks for a
				// selection and the screen stays open.
				if (selectmap.size() > 0){		
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("map", selectmap);
					bundle.putSerializable("im", selectim);
					intent.putExtras(bundle);
					setResult(RESULT_OK,intent);
					finish();
				}else {
					ShortToast("请选择发布对象");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results from either sub-picker come back under 1001; both maps are copied into a fresh
		// intent and this screen closes too, so the caller sees them as if chosen here.
		if (resultCode == RESULT_OK &&requestCode == 1001){
			  HashMap<String, String> selectmap = (HashMap<String, String>) data.getSerializableExtra("map");
			  HashMap<String, String> selectim = (HashMap<String, String>) data.getSerializableExtra("im");

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("map", selectmap);
			bundle.putSerializable("im", selectim);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	class ViewHolder{
		ImageView head;
		TextView name;
		TextView idname;
		CheckBox check;
		

	}
	class PersonAdapter extends BaseAdapter{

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
				convertView = LayoutInflater.from(SelectPesonActivity.this).inflate(R.layout.personadapter_item,null);

				holder.head = convertView.findViewById(R.id.head);
				holder.name = convertView.findViewById(R.id.name);
				holder.idname = convertView.findViewById(R.id.idname);
				holder.check = convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImagexUtils.setHead(holder.head,users.get(position).getAvatar());

			if (users.get(position).getName() == null || users.get(position).getName().equals("")){

				holder.name.setText(users.get(position).getAccount());
			}else {

				holder.name.setText(users.get(position).getName());
			}
			// Displays only the account's last four characters, so "ab12cd34" shows as "借条ID:
			// ****cd34".
			holder.idname.setText("借条ID: ****" + users.get(position).getAccount().substring(users.get(position).getAccount().length()-4,users.get(position).getAccount().length()));
			// Set before `setChecked` so that a recycled row's earlier listener, which captured
			// another position, is gone before the checkbox state changes.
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
			holder.check.setChecked(booleanList.get(position));

			return convertView;
		}
	}
}
