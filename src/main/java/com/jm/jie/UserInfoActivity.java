package com.jm.jie;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
	String account="";
	String phone12="";
	String name12="";
	String target="";
	private List<LocalMedia> selectList = new ArrayList<>();
	@BindView(R.id.head)
	ImageView head;
	@BindView(R.id.sign)
	TextView sign;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.nameid)
	TextView nameid;
	@BindView(R.id.level)
	TextView level;
	@BindView(R.id.enter)
	TextView enter;
	@BindView(R.id.card)
	TextView card;
	@BindView(R.id.tel)
	TextView tel;
	@BindView(R.id.tel1)
	TextView tel1;
	@BindView(R.id.shiming)
	TextView shiming;
	@BindView(R.id.createTime)
	TextView createTime;
	@BindView(R.id.jiedainum)
	TextView jiedainum;
	@BindView(R.id.jiekuan)
	TextView jiekuan;
	@BindView(R.id.isrenzheng)
	TextView isrenzheng;
	@BindView(R.id.xiaoxiang)
	TextView xiaoxiang;
	@BindView(R.id.xinyonglist)
	TextView xinyonglist;
	@BindView(R.id.text11)
	TextView text11;
	@BindView(R.id.text12)
	TextView text12;
	@BindView(R.id.text13)
	TextView text13;
	@BindView(R.id.text14)
	TextView text14;
	@BindView(R.id.text15)
	TextView text15;
	@BindView(R.id.text16)
	TextView text16;
	@BindView(R.id.text21)
	TextView text21;
	@BindView(R.id.text22)
	TextView text22;
	@BindView(R.id.text23)
	TextView text23;
	@BindView(R.id.text24)
	TextView text24;
	@BindView(R.id.text25)
	TextView text25;
	@BindView(R.id.text26)
	TextView text26;
	@BindView(R.id.text31)
	TextView text31;
	@BindView(R.id.text32)
	TextView text32;
	@BindView(R.id.text33)
	TextView text33;
	@BindView(R.id.text34)
	TextView text34;
	@BindView(R.id.text35)
	TextView text35;
	@BindView(R.id.text36)
	TextView text36;

	@BindView(R.id.iv_1)
	ImageView iv1;
	@BindView(R.id.iv_2)
	ImageView iv2;
	@BindView(R.id.iv_3)
	ImageView iv3;
	@BindView(R.id.iv_4)
	ImageView iv4;
	@BindView(R.id.iv_5)
	ImageView iv5;
	@BindView(R.id.iv_6)
	ImageView iv6;
	@BindView(R.id.iv_7)
	ImageView iv7;
	@BindView(R.id.iv_8)
	ImageView iv8;
	@BindView(R.id.iv_9)
	ImageView iv9;
	@BindView(R.id.leadrenzhen)
	RelativeLayout leadrenzhen;
	@BindView(R.id.rl_lianxi)
	RelativeLayout rl_lianxi;
	@BindView(R.id.all)
	LinearLayout all;
	@BindView(R.id.woheta)
	LinearLayout woheta;
	@BindView(R.id.v_lianxi)
	View view_lianxi;
	@BindView(R.id.vip)
	ImageView vip;
	@BindView(R.id.ll_level)
	LinearLayout ll_level;
	@BindView(R.id.back)
	ImageView back;
	TextView  tv1;
	TextView  tv2;
	ScrollView zhuye;
	ScrollView jiaoyi;
	ImageView caozuo;
	View v1;
	View v2;
	ImageView[] imgArr;
	boolean isMyFriend=false;
	LinearLayout tab1;
	LinearLayout tab2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullScreen(this, true);//设置导航栏透明（必须在setContentView()前执行！）
		setContentView(R.layout.activity_user_info2);
		// The @BindView fields can be bound only after setContentView has inflated the layout.
		ButterKnife.bind(this);
		//状态栏占位高度
		findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
		// This must come after ButterKnife.bind, because before binding the iv fields are still
		// null and the array would hold nulls.
		imgArr=new ImageView[]{
			iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9
		};
		// Both getUser_2 and iffriend below depend on account, so it is read first.
		account=getIntent().getStringExtra("account");


		caozuo = (ImageView)findViewById(R.id.caozuo);



		tv1= (TextView) findViewById(R.id.tv1);
		tv2= (TextView) findViewById(R.id.tv2);
		v1= findViewById(R.id.v1);
		v2= findViewById(R.id.v2);
		tab1 = (LinearLayout) findViewById(R.id.tab_home);
		tab2 = (LinearLayout)findViewById(R.id.tab_friend);
		zhuye=(ScrollView)findViewById(R.id.zhuye);
		jiaoyi=(ScrollView)findViewById(R.id.jiaoyi);

		caozuo.setOnClickListener(this);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		back.setOnClickListener(this);
		leadrenzhen.setOnClickListener(this);
		getUser_2();
		iffriend();
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Viewing your own profile, where account matches the stored imAccount, opens
				// ChakanPic1; anyone else's opens ChakanPic. Both get url as it is held at click
				// time, and it starts empty.
				if(account.equals(SharedPreferencesUtils.getString("imAccount",""))){
					startActivity(new Intent(UserInfoActivity.this, ChakanPic1.class)
						.putExtra("url",url));
				}else{
					startActivity(new Intent(UserInfoActivity.this, ChakanPic.class)
						.putExtra("url",url));
				}

			}
		});
	}

	/**
	 * Both views open VipActivity, but only ll_level adds the flag "1".
	 */
	@OnClick({R.id.ll_level, R.id.level})
	public void Onclick(View view){
		switch (view.getId()) {
			case R.id.ll_level:
				startActivity(new Intent(this,VipActivity.class).putExtra("flag","1"));
				break;
			case R.id.level:
				startActivity(new Intent(this,VipActivity.class));
				break;

		}
	}
	AbortableFuture<String> uploadAvatarFuture;

	String url="";
	String jieName="";
	String jieName1="";
	String jieId="";
	/**
	 * Must stay equal to the 1234 tested in onActivityResult.
	 */
	int requestCodejt=1234;
	String type1="";
	String targetPhone="";
	String phone="";
	String amount="";
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data under code 1234 is handled. JietiaoActivity is started with
		// requestCodejt, which is also 1234, so its result comes back through here too.
		if (resultCode == Activity.RESULT_OK && requestCode == 1234&&data!=null) {
			// With no "type" extra the result goes to sendRpMessage. "1" forwards the returned map
			// to JietiaoActivity. Any other type is ignored.
			if(data.getStringExtra("type")==null) {
				sendRpMessage(data);
			}else if(data.getStringExtra("type").equals("1")){
				// The map is copied into a fresh Bundle so putExtras carries it under the same
				// "map" key.
				HashMap<String,String> map = (HashMap<String, String>) data.getExtras().getSerializable("map");
				Bundle bundle = new Bundle();
				bundle.putSerializable("map",map);
				startActivityForResult(new Intent(this, JietiaoActivity.class)
					.putExtra("amount",amount)
					.putExtra("simple","1")
					.putExtras(bundle)
					.putExtra("title","1")
					.putExtra("account",account),requestCodejt);
			}
		}
	}

	/**
	 * isMyFriend is captured once, at creation, and is not refreshed while the screen stays open.
	 */
	private void iffriend(){
		isMyFriend=NIMClient.getService(FriendService.class).isMyFriend(account);
	}

}
