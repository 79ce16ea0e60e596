/*
 * Shows one member's profile page. The IM SDK supplies the name, avatar and extension ids, and a
 * server request then fills the verification badges, a sun/moon/star rank row, loan counts and
 * transaction figures. onCreate reads the "account" extra and calls getUsers. Its callback stores
 * the viewed user's and the logged-in user's ids in fields, then calls getUserMyInfo for one's own
 * profile or getOtherInfo for anyone else. Those fields later feed giveMoney, the operations
 * dialog and onActivityResult, so each of those actions relies on getUsers having succeeded. A
 * server status of 4000 in any request clears stored preferences and returns to login.
 */
package com.jm.jie;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import android.app.Dialog;
import android.graphics.Color;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Tools.Tools;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.L;
import com.jm.jie.util.StringUtils;
import com.jm.jie.util.UIHelper;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import java.util.Map;

public class UserInfoActivity extends BaseActivity {
	/**
	 * IM account of the profile being shown, replaced in onCreate by the "account" extra. It is
	 * the key for the user fetch, the friend check, chat, blacklist, delete and add-friend calls.
	 * It is also compared with the stored "imAccount" preference to decide whether the page shows
	 * one's own profile. getStringExtra yields null when the extra is absent, and the equals calls
	 * made on this field would then throw NullPointerException, so launchers must always pass the
	 * extra.
	 */
	String account="";
	/**
	 * The viewed user's "userid" extension as text. It is written only in the other-profile branch
	 * of the getUsers callback and is passed as "phone2" to the complaint screen, so on one's own
	 * profile it keeps its initial empty string.
	 */
	String phone12="";
	/**
	 * Name shown for the viewed user: the IM name when it is non-empty, otherwise the masked
	 * account built in getUsers. It is sent as "name2" with a complaint and stays empty until the
	 * user fetch succeeds.
	 */
	String name12="";
	/**
	 * The viewed user's "userid" extension, written by getUsers before either detail request is
	 * started. getOtherInfo sends it to the server, and both detail callbacks show it masked in
	 * the tel view. It therefore has to be assigned before getUserMyInfo or getOtherInfo is
	 * called.
	 */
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
	/**
	 * text11 to text16 form the row that getUserMyInfo fills from the _Conduct keys of
	 * TransactionInfo. The order is borrow count, loan count, borrow amount, loan amount, unpaid
	 * borrow amount, unpaid loan amount. getOtherInfo never writes this row, so on another user's
	 * page it keeps its layout text.
	 */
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
	/**
	 * text21 to text26 take the _All figures in the same six-field order. Both detail requests
	 * write this row, so it is the only transaction row that changes on either kind of profile.
	 */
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
	/**
	 * text31 to text36 take the _Ours figures and are written only by getOtherInfo. On one's own
	 * profile they keep whatever text the layout gives them.
	 */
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

	/**
	 * iv1 to iv9 are the nine rank icon slots. The rank code fills them left to right with suns
	 * first, then moons, then stars. The deepest layout it draws uses all nine: three of each.
	 */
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
	/**
	 * Row that opens ShouxinActivity, but only on one's own profile. onClick checks the account
	 * again on each tap, so on another user's page the tap does nothing.
	 */
	@BindView(R.id.leadrenzhen)
	RelativeLayout leadrenzhen;
	/**
	 * The contact phone row and its divider view_lianxi are shown or hidden together. Both follow
	 * whether MemberInfo carries a ContactTel.
	 */
	@BindView(R.id.rl_lianxi)
	RelativeLayout rl_lianxi;
	/**
	 * all is shown and woheta hidden on one's own profile, and the reverse on anyone else's. The
	 * getUsers callback sets both; until it runs, they keep their layout visibility.
	 */
	@BindView(R.id.all)
	LinearLayout all;
	@BindView(R.id.woheta)
	LinearLayout woheta;
	@BindView(R.id.v_lianxi)
	View view_lianxi;
	/**
	 * Badge made visible when the "type" extension is "0" and hidden when it is "1". Any other
	 * value, including the text "null" for a missing key, leaves its layout visibility unchanged.
	 */
	@BindView(R.id.vip)
	ImageView vip;
	/**
	 * Both ll_level and level open VipActivity through Onclick. Only ll_level adds the "flag"
	 * extra.
	 */
	@BindView(R.id.ll_level)
	LinearLayout ll_level;
	@BindView(R.id.back)
	ImageView back;
	/**
	 * tv1/v1 and tv2/v2 are the labels and underlines of the two tabs. onClick colours the chosen
	 * pair blue and resets the other pair, so the four views always change together.
	 */
	TextView  tv1;
	TextView  tv2;
	/**
	 * Only one of zhuye and jiaoyi is visible after a tab click: tab_home shows zhuye and
	 * tab_friend shows jiaoyi. Before any click, the layout decides.
	 */
	ScrollView zhuye;
	ScrollView jiaoyi;
	/**
	 * Menu button that opens the friend operations dialog. It is found by id rather than bound,
	 * and getUsers hides it on one's own profile.
	 */
	ImageView caozuo;
	View v1;
	View v2;
	/**
	 * Holds the same nine icon views as iv1 to iv9. It is built in onCreate after binding so its
	 * entries are the bound views and not null.
	 */
	ImageView[] imgArr;
	/**
	 * Filled once by iffriend during onCreate and cleared by a successful delF. The operations
	 * dialog reads it each time it opens to choose which rows to show.
	 */
	boolean isMyFriend=false;
	/**
	 * Tab containers found by id in onCreate. Their clicks reach onClick under the ids tab_home
	 * and tab_friend.
	 */
	LinearLayout tab1;
	LinearLayout tab2;

	/**
	 * Order in this method matters. fullScreen runs before setContentView, bind runs after it, and
	 * the bound views are read only after bind. The two data loads are started last: getUsers
	 * returns at once and fills the page later in its callback, while iffriend answers
	 * synchronously.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fullScreen(this, true);//设置导航栏透明（必须在setContentView()前执行！）
		setContentView(R.layout.activity_user_info2);
		// Fills every @BindView field and wires the @OnClick methods. It needs the content view
		// set on the line above, and every later use of head, back, leadrenzhen or the icon slots
		// needs it done first.
		ButterKnife.bind(this);
		//状态栏占位高度
		findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
		// Built after bind, so the array holds live views. The rank code below addresses iv1 to
		// iv9 directly, so reordering this array does not change how icons are drawn.
		imgArr=new ImageView[]{
			iv1, iv2, iv3, iv4, iv5, iv6, iv7, iv8, iv9
		};
		// Both getUsers and iffriend below depend on account, so it is read first.
		account=getIntent().getStringExtra("account");


		// caozuo, the tab labels and underlines, the tab containers and the two ScrollViews are
		// looked up by id rather than bound. If the layout lacks caozuo, tab_home or tab_friend,
		// the setOnClickListener calls just below throw NullPointerException.
		caozuo = (ImageView)findViewById(R.id.caozuo);



		tv1= (TextView) findViewById(R.id.tv1);
		tv2= (TextView) findViewById(R.id.tv2);
		v1= findViewById(R.id.v1);
		v2= findViewById(R.id.v2);
		tab1 = (LinearLayout) findViewById(R.id.tab_home);
		tab2 = (LinearLayout)findViewById(R.id.tab_friend);
		zhuye=(ScrollView)findViewById(R.id.zhuye);
		jiaoyi=(ScrollView)findViewById(R.id.jiaoyi);

		// These views route to this activity's own onClick. The bound ll_level, level, enter and
		// jiekuan go through the @OnClick methods instead, so a click is handled in exactly one
		// place.
		caozuo.setOnClickListener(this);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		back.setOnClickListener(this);
		leadrenzhen.setOnClickListener(this);
		// getUsers only starts an asynchronous fetch. Fields such as url, type1, target and phone
		// are still empty right after this line and are filled only when the callback succeeds.
		getUsers();
		iffriend();
		// The avatar tap opens ChakanPic1 for one's own profile and ChakanPic for anyone else.
		// Both receive the avatar url saved by getUsers; before that callback runs, the extra is
		// the empty string.
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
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
	 * ButterKnife click handler for the rank area. Tapping the ll_level container passes "flag" =
	 * "1" to VipActivity, while tapping the level text opens it with no extra. Other ids never
	 * arrive here because the annotation lists only these two.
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

	/**
	 * Avatar URL of the viewed user, set by getUsers. It is passed to the picture viewer on an
	 * avatar tap and to the share picker.
	 */
	String url="";
	/**
	 * Copy of the name view's text, captured at the end of getUsers. It may therefore be the
	 * masked account rather than a real name, and it is passed as "name" to the share picker.
	 */
	String jieName="";
	/**
	 * Unmasked IM name, or the raw account when the name is empty. It is passed as "name1" to the
	 * share picker.
	 */
	String jieName1="";
	/**
	 * Full text of nameid, captured at the end of getUsers, including its "借条ID：" prefix. It is
	 * passed as "id" to the share picker.
	 */
	String jieId="";
	/**
	 * Request code for every loan-related startActivityForResult call here. onActivityResult tests
	 * the literal 1234, so this field and that literal must stay equal.
	 */
	int requestCodejt=1234;
	/**
	 * The viewed user's "type" extension as text. "0" sends loans to TemplateListActivity and adds
	 * friends directly. "1" sends loans to JietiaoActivity. A missing key gives the text "null"
	 * and matches neither.
	 */
	String type1="";
	/**
	 * Holds the same userid value as target. giveMoney sends it as "targetPhone", and it is used
	 * as the "account" extra when TemplateListActivity is opened.
	 */
	String targetPhone="";
	/**
	 * userid of the logged-in user, found by matching "imAccount" in the fetched list. It stays
	 * empty if no entry matches, and giveMoney sends it as "phone".
	 */
	String phone="";
	/**
	 * Amount returned by the last successful giveMoney check. It is forwarded to the loan screens
	 * and reused by onActivityResult when a template result reopens JietiaoActivity.
	 */
	String amount="";
	/**
	 * Acts only on request code 1234, a RESULT_OK result and a non-null Intent. Every screen
	 * giveMoney opens uses that code, so any of them returning RESULT_OK with data reaches this
	 * branch. A result without a "type" extra is treated as a list of loan notes to send to
	 * account. A "type" of "1" reopens JietiaoActivity with the returned map. The share picker
	 * uses code 2001 and does not pass the check.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1234&&data!=null) {
			// A missing "type" extra takes this branch. A non-null type other than "1" matches
			// neither branch, so the result is dropped.
			if(data.getStringExtra("type")==null) {
				sendRpMessage(data);
			}else if(data.getStringExtra("type").equals("1")){
				// The returned map is moved into a fresh Bundle so putExtras can carry it to
				// JietiaoActivity, together with the amount from the last giveMoney reply. The new
				// screen reports back under requestCodejt, so its own result also lands in this
				// method.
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
	 * Asks the IM SDK's friend list whether account is a friend and stores the answer. Only delF
	 * changes isMyFriend afterwards; the add-friend calls leave it as it is.
	 */
	private void iffriend(){
		isMyFriend=NIMClient.getService(FriendService.class).isMyFriend(account);
	}


    /**
     * Loads the logged-in member's own detail record, sending only the stored "phone" preference,
     * and fills the same views that getOtherInfo fills. It is called from the getUsers callback
     * only when account equals the stored "imAccount". So when the reply arrives, target already
     * holds the user's own userid and the tel mask shows that id.
     */
    private void getUserMyInfo() {
        Map<String, Object> map = new HashMap<>();

        map.put("phone", SharedPreferencesUtils.getString("phone", ""));

        // RequestSever posts the map and reports through onSuccess or onError. The reply body is
        // read twice: JSON.parseObject builds the object used for field access, and Paser.getKey
        // extracts the status code that drives the switch.
        RequestSever.post(this, "https://www.lending.example:3688/Member/Detail", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject js = JSON.parseObject(result);
                int status = Paser.getKey(result);
                switch (status) {
                    // Status 200 requires data with both MemberInfo and TransactionInfo objects.
                    // If either is missing, the first getBoolean or getString call on it throws
                    // NullPointerException and nothing further on the page is updated.
                    case 200:
                        JSONObject Data = js.getJSONObject("data");
                        JSONObject MemberInfo = Data.getJSONObject("MemberInfo");
                        JSONObject TransactionInfo = Data.getJSONObject("TransactionInfo");

                        // IsBankCardPass, the bank-card flag, drives the card
                        // badge and counts toward auth_num. Each flag is a boxed Boolean that
                        // fastjson returns as null when the key is absent, and unboxing a null
                        // flag in the if statements below throws NullPointerException.
                        Boolean IsBankCardPass = MemberInfo.getBoolean("IsBankCardPass");//验证银行卡是否通过
                        Boolean IsIdentityPass = MemberInfo.getBoolean("IsIdentityPass");//验证实名是否通过
                        Boolean IsPhonePass = MemberInfo.getBoolean("IsPhonePass");//验证手机是否通过
                        Boolean IsZhiMaPass = MemberInfo.getBoolean("IsZhiMaPass");//验证芝麻信用是否通过
                        Boolean IsContactPass = MemberInfo.getBoolean("IsContactPass");//验证是否添加了联系人
                        // Keeps only the first ten characters of RegTime. A missing RegTime, or
                        // one shorter than ten characters, throws here, before any badge or icon
                        // is drawn.
                        createTime.setText(MemberInfo.getString("RegTime").substring(0, 10));

                        // The card badge is always made visible. Only its colours change: green
                        // text on lv_shape when verified, and dark grey text on gray_bg when not.
                        if (IsBankCardPass) {//银行卡
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#34c147"));
                            card.setBackgroundResource(R.drawable.lv_shape);
                        } else {
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#333333"));
                            card.setBackgroundResource(R.drawable.gray_bg);
                        }
                        // Identity verification drives two badges, shiming and xiaoxiang, which
                        // always get the same visibility and styling.
                        if (IsIdentityPass) {
                            shiming.setVisibility(View.VISIBLE);
                            xiaoxiang.setVisibility(View.VISIBLE);
                            shiming.setTextColor(Color.parseColor("#34c147"));
                            shiming.setBackgroundResource(R.drawable.lv_shape);

                            xiaoxiang.setTextColor(Color.parseColor("#34c147"));
                            xiaoxiang.setBackgroundResource(R.drawable.lv_shape);
                        } else {
                            shiming.setVisibility(View.VISIBLE);
                            xiaoxiang.setVisibility(View.VISIBLE);
                            shiming.setTextColor(Color.parseColor("#333333"));
                            shiming.setBackgroundResource(R.drawable.gray_bg);

                            xiaoxiang.setTextColor(Color.parseColor("#333333"));
                            xiaoxiang.setBackgroundResource(R.drawable.gray_bg);
                        }
                        // Counts the true flags among the five verification flags. The count is
                        // built further down, after the rank icons, and decides the isrenzheng
                        // text.
                        int auth_num = 0;
                        // 等级图标：每 4 颗星换 1 个月亮，每 4 个月亮换 1 个太阳
                        if (MemberInfo.getString("Rank") != null) {
                            // Ranks below 16 have no sun: a = Rank / 4 moons come first, then b =
                            // Rank % 4 stars. For example, Rank 7 gives a = 1 and b = 3, so iv1
                            // shows a moon and iv2 to iv4 show stars.
                            if (MemberInfo.getInteger("Rank") < 16) {
                                // Rank / 4 is already integer division, so Math.floor receives a
                                // whole number and returns it unchanged. A negative Rank gives a
                                // and b of at most zero, and no branch below draws anything for
                                // it.
                                Integer a = (int) Math.floor(MemberInfo.getInteger("Rank") / 4);
                                Integer b = MemberInfo.getInteger("Rank") % 4;
                                // Every case below only sets icons to VISIBLE. Slots past the
                                // drawn count keep whatever visibility the layout gives them,
                                // because only the branch for a missing Rank hides all nine.
                                switch (a) {
                                    // a = 0 means stars only. Rank 0 draws nothing, and Rank 3
                                    // draws three stars in iv1 to iv3.
                                    case 0:
                                        if (b == 0) {
                                        } else if (b == 1) {

                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.xingxing);
                                        } else if (b == 2) {

                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.xingxing);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                        } else if (b == 3) {

                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.xingxing);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                        }
                                        break;
                                    // a = 1 puts one moon in iv1, followed by b stars. Rank 4
                                    // shows only the moon, and Rank 6 shows moon, star, star.
                                    case 1:
                                        if (b == 0) {

                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                        } else if (b == 1) {

                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                        } else if (b == 2) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);

                                        } else if (b == 3) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                        }
                                        break;
                                    // a = 2 puts moons in iv1 and iv2, with stars starting at iv3.
                                    // Rank 11 gives b = 3 and fills iv1 to iv5.
                                    case 2:
                                        if (b == 0) {

                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                        } else if (b == 1) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                        } else if (b == 2) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                        } else if (b == 3) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                            iv5.setVisibility(View.VISIBLE);
                                            iv5.setImageResource(R.mipmap.xingxing);
                                        }
                                        break;
                                    // a = 3 gives three moons followed by up to three stars. Rank
                                    // 15, the largest value in this branch, fills iv1 to iv6.
                                    case 3:
                                        if (b == 0) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                        } else if (b == 1) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                        } else if (b == 2) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                            iv5.setVisibility(View.VISIBLE);
                                            iv5.setImageResource(R.mipmap.xingxing);
                                        } else if (b == 3) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                            iv5.setVisibility(View.VISIBLE);
                                            iv5.setImageResource(R.mipmap.xingxing);
                                            iv6.setVisibility(View.VISIBLE);
                                            iv6.setImageResource(R.mipmap.xingxing);
                                        }
                                        break;
                                    // For Rank 0 to 15, a lies between 0 and 3, so those ranks
                                    // never reach this case. Only ranks below -3 arrive here, and
                                    // they draw nothing.
                                    default:
                                        break;
                                }
                            } else if (MemberInfo.getInteger("Rank") >= 16) {//太阳
                                Integer f = (int) Math.floor(MemberInfo.getInteger("Rank") / 16);
                                int d = MemberInfo.getInteger("Rank") % 16;
                                Integer g = d / 4;
                                Integer l = d % 4;

                                // f is at least 1 in this branch because Rank is at least 16.
                                // Cases 1 to 3 draw that many suns before the moons and stars, and
                                // any f of 4 or more falls to default.
                                switch (f) {
                                    case 0:
                                        break;
                                    // f = 1 puts one sun in iv1. g then picks how many moons
                                    // follow it, and l how many stars follow those. Rank 16 shows
                                    // a lone sun, and Rank 31 shows a sun, three moons and three
                                    // stars across iv1 to iv7.
                                    case 1:

                                        switch (g) {
                                            // g = 0 puts stars directly after the sun. Rank 19 has
                                            // d = 3, so l = 3 and iv1 to iv4 are filled.
                                            case 0:
                                                if (l == 0) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                } else if (l == 1) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.xingxing);

                                                } else if (l == 2) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.xingxing);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);

                                                } else if (l == 3) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.xingxing);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                            // g = 1 puts one moon after the sun, with stars
                                            // starting at iv3. Rank 22 has d = 6, so l = 2 and iv1
                                            // to iv4 are used.
                                            case 1:
                                                if (l == 0) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                }

                                                break;
                                            // g = 2 puts two moons after the sun, with stars
                                            // starting at iv4. Rank 27 has d = 11 and l = 3, which
                                            // fills iv1 to iv6.
                                            case 2:
                                                if (l == 0) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);

                                                } else if (l == 2) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);

                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                }

                                                break;
                                            // g = 3 puts three moons after the sun, with stars
                                            // starting at iv5. This is the largest g, because d is
                                            // at most 15.
                                            case 3:
                                                if (l == 0) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);

                                                } else if (l == 2) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.yueliang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                        }
                                        break;
                                    // f = 2 starts with two suns, so every layout in this block is
                                    // one icon longer than the matching f = 1 case. Rank 32 shows
                                    // just the two suns. Rank 47 (d = 15, g = 3, l = 3) shows two
                                    // suns, three moons and three stars in iv1 to iv8.
                                    case 2:

                                        switch (g) {
                                            // g = 0 puts stars right after the two suns, starting
                                            // at iv3. Rank 35 therefore fills iv1 to iv5.
                                            case 0:
                                                if (l == 0) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                } else if (l == 1) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);

                                                } else if (l == 2) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);

                                                } else if (l == 3) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.xingxing);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);

                                                }
                                                break;
                                            // g = 1 puts one moon in iv3. Rank 38 has d = 6 and l
                                            // = 2, so it shows suns in iv1 and iv2, a moon in iv3
                                            // and stars in iv4 and iv5.
                                            case 1:
                                                if (l == 0) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                            // g = 2 puts two moons in iv3 and iv4, with stars
                                            // starting at iv5. Rank 42 has d = 10 and l = 2, which
                                            // reaches iv6.
                                            case 2:
                                                if (l == 0) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                            // g = 3 means two suns and three moons occupy iv1 to
                                            // iv5, leaving up to three stars in iv6 to iv8.
                                            case 3:
                                                if (l == 0) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.yueliang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                    iv8.setVisibility(View.VISIBLE);
                                                    iv8.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                        }
                                        break;

                                    // f = 3 starts with three suns. With g = 3 and l = 3, which is
                                    // Rank 63, all nine slots are filled. That is the largest
                                    // layout drawn from an exact split.
                                    case 3:
                                        switch (g) {
                                            // g = 0 puts stars right after the three suns,
                                            // starting at iv4. Rank 50 has d = 2 and adds two
                                            // stars in iv4 and iv5.
                                            case 0:
                                                if (l == 0) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                } else if (l == 1) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.xingxing);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                            // g = 1 puts a moon in iv4, with stars starting at
                                            // iv5. Rank 53 has d = 5 and l = 1, which fills iv1 to
                                            // iv5.
                                            case 1:
                                                if (l == 0) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.xingxing);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                            // g = 2 puts moons in iv4 and iv5, with stars starting
                                            // at iv6. Rank 58 has d = 10 and l = 2, which fills
                                            // iv1 to iv7.
                                            case 2:
                                                if (l == 0) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.xingxing);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                    iv8.setVisibility(View.VISIBLE);
                                                    iv8.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                            // g = 3 means three suns and three moons fill iv1 to
                                            // iv6, and l stars follow, up to iv9.
                                            case 3:
                                                if (l == 0) {

                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.yueliang);
                                                } else if (l == 1) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.yueliang);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 2) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.yueliang);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                    iv8.setVisibility(View.VISIBLE);
                                                    iv8.setImageResource(R.mipmap.xingxing);
                                                } else if (l == 3) {
                                                    iv1.setVisibility(View.VISIBLE);
                                                    iv1.setImageResource(R.mipmap.taiyang);
                                                    iv2.setVisibility(View.VISIBLE);
                                                    iv2.setImageResource(R.mipmap.taiyang);
                                                    iv3.setVisibility(View.VISIBLE);
                                                    iv3.setImageResource(R.mipmap.taiyang);
                                                    iv4.setVisibility(View.VISIBLE);
                                                    iv4.setImageResource(R.mipmap.yueliang);
                                                    iv5.setVisibility(View.VISIBLE);
                                                    iv5.setImageResource(R.mipmap.yueliang);
                                                    iv6.setVisibility(View.VISIBLE);
                                                    iv6.setImageResource(R.mipmap.yueliang);
                                                    iv7.setVisibility(View.VISIBLE);
                                                    iv7.setImageResource(R.mipmap.xingxing);
                                                    iv8.setVisibility(View.VISIBLE);
                                                    iv8.setImageResource(R.mipmap.xingxing);
                                                    iv9.setVisibility(View.VISIBLE);
                                                    iv9.setImageResource(R.mipmap.xingxing);
                                                }
                                                break;
                                        }
                                        break;
                                    // An f of 4 or more, meaning Rank 64 and above, always shows
                                    // three suns, three moons and three stars, the same as Rank
                                    // 63. The remainders d, g and l are not used here.
                                    default:
                                        iv1.setVisibility(View.VISIBLE);
                                        iv1.setImageResource(R.mipmap.taiyang);
                                        iv2.setVisibility(View.VISIBLE);
                                        iv2.setImageResource(R.mipmap.taiyang);
                                        iv3.setVisibility(View.VISIBLE);
                                        iv3.setImageResource(R.mipmap.taiyang);
                                        iv4.setVisibility(View.VISIBLE);
                                        iv4.setImageResource(R.mipmap.yueliang);
                                        iv5.setVisibility(View.VISIBLE);
                                        iv5.setImageResource(R.mipmap.yueliang);
                                        iv6.setVisibility(View.VISIBLE);
                                        iv6.setImageResource(R.mipmap.yueliang);
                                        iv7.setVisibility(View.VISIBLE);
                                        iv7.setImageResource(R.mipmap.xingxing);
                                        iv8.setVisibility(View.VISIBLE);
                                        iv8.setImageResource(R.mipmap.xingxing);
                                        iv9.setVisibility(View.VISIBLE);
                                        iv9.setImageResource(R.mipmap.xingxing);
                                        break;
                                }


                            }

                        } else {
                            // Rank missing: every icon slot is hidden. This is the only place in
                            // this method where the icons are set to GONE.
                            iv1.setVisibility(View.GONE);
                            iv2.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            iv7.setVisibility(View.GONE);
                            iv8.setVisibility(View.GONE);
                            iv9.setVisibility(View.GONE);
                        }
                        if (MemberInfo.getString("RankName") != null) {
                            level.setVisibility(View.GONE);
                            level.setText(MemberInfo.getString("RankName"));
                        } else {
                            level.setVisibility(View.GONE);
                        }
                        // target was set by getUsers before this request was sent. The mask keeps
                        // the first length minus 8 characters, replaces the next four with "****"
                        // and keeps the last four, so "12345678901" becomes "123****8901". A
                        // target under 8 characters, such as the text "null" from a missing
                        // extension, makes substring throw StringIndexOutOfBoundsException.
                        if (StringUtils.isNotEmpty(target)) {
                            String maskedTarget = target.substring(0, target.length() - 8);
                            maskedTarget += "****" + target.substring(target.length() - 4, target.length());
                            tel.setText(maskedTarget);
                        }

                        // Adds one for each true flag, in any order. For example, with identity,
                        // phone and bank card verified but IsZhiMaPass and IsContactPass false,
                        // auth_num ends at 3.
                        if (IsIdentityPass) {
                            auth_num += 1;
                        }
                        if (IsPhonePass) {
                            auth_num += 1;
                        }
                        if (IsZhiMaPass) {
                            auth_num += 1;
                        }
                        if (IsBankCardPass) {
                            auth_num += 1;
                        }
                        if (IsContactPass) {
                            auth_num += 1;
                        }
                        // BorrowCount is unboxed for this comparison, so a missing key throws
                        // NullPointerException. Otherwise 0 shows the no-loans text, and any other
                        // count is shown followed by "笔借款".
                        if (MemberInfo.getInteger("BorrowCount") == 0) {
                            jiedainum.setText("当前无借款");
                        } else {
                            jiedainum.setText(MemberInfo.getInteger("BorrowCount") + "笔借款");
                        }

                        //4 个人信息

                        if (auth_num == 5) {

                            isrenzheng.setText("已通过认证");
                        } else {
                            // Shows how many of the five checks are still missing. For example,
                            // auth_num = 3 prints "2项未认证", while 5 takes the branch above.
                            isrenzheng.setText((5 - auth_num) + "项未认证");
                        }
                        //5 信用详情
                        if (MemberInfo.getInteger("OverdueCount") == 0) {
                            // OverdueCount follows the same pattern as BorrowCount: 0 shows the
                            // no-overdue text, and 2 would show "2笔逾期". A missing key throws on
                            // unboxing.
                            xinyonglist.setText("无逾期");
                        } else {
                            xinyonglist.setText(MemberInfo.getInteger("OverdueCount") + "笔逾期");
                        }
                        // Sign counts as present whenever the key exists. An empty string is not
                        // null, so it makes the view visible with no text.
                        if (MemberInfo.getString("Sign") != null) {
                            sign.setVisibility(View.VISIBLE);
                            sign.setText(MemberInfo.getString("Sign"));
                        } else {
                            sign.setVisibility(View.GONE);
                        }

                        // The row and its divider both follow ContactTel, so the divider never
                        // shows without the number. As with Sign, an empty value still counts as
                        // present.
                        if (MemberInfo.getString("ContactTel") != null) {
                            rl_lianxi.setVisibility(View.VISIBLE);
                            view_lianxi.setVisibility(View.VISIBLE);
                            tel1.setText(MemberInfo.getString("ContactTel"));
                        } else {
                            rl_lianxi.setVisibility(View.GONE);
                            view_lianxi.setVisibility(View.GONE);
                        }

                        //交易详情
                        text21.setText(TransactionInfo.getString("BorrowCount_All"));
                        text22.setText(TransactionInfo.getString("LoanCount_All"));
                        text23.setText(TransactionInfo.getString("BorrowAmount_All"));
                        text24.setText(TransactionInfo.getString("LoanAmount_All"));
                        text25.setText(TransactionInfo.getString("UnpaidBorrowAmount_All"));
                        text26.setText(TransactionInfo.getString("UnpaidloanAmount_All"));
                        // Unlike getOtherInfo, this reply fills text11 to text16 from the _Conduct
                        // keys and never touches text31 to text36. Missing keys pass null to
                        // setText, as in the other detail request.
                        text11.setText(TransactionInfo.getString("BorrowCount_Conduct"));
                        text12.setText(TransactionInfo.getString("LoanCount_Conduct"));
                        text13.setText(TransactionInfo.getString("BorrowAmount_Conduct"));
                        text14.setText(TransactionInfo.getString("LoanAmount_Conduct"));
                        text15.setText(TransactionInfo.getString("UnpaidBorrowAmount_Conduct"));
                        text16.setText(TransactionInfo.getString("UnpaidLoanAmount_Conduct"));
                        break;
                    // Status 4000 ends the session. All stored preferences are cleared and every
                    // tracked activity is removed, then the login screen opens before this one
                    // finishes. The same block appears in each server request handler here.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        finish();
                        break;
                    // Any other status shows the server's "message" field as a toast and leaves
                    // the page as it was.
                    default:
                        ShortToast(js.getString("message"));
                }

            }

            // Network or parse failures only run the base callback. No view is changed, so the
            // page keeps its layout values.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Loads the profile of the member given by {@code target} and shows its rank icons,
     * verification flags and loan statistics.
     */
    private void getOtherInfo() {

        // Sends both the logged-in user's stored "phone" and target. It is called from getUsers
        // only for another user's profile, after target has been set from that user's "userid"
        // extension.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        map.put("target", target);
        // The reply has the same shape as the own-detail reply: data with MemberInfo and
        // TransactionInfo. The status switch handles 200, 4000 and a message toast for anything
        // else.
        RequestSever.post(this, "https://www.lender.example:3688/Member/TargetDetail", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);

                // Parsed as in getUserMyInfo: the JSONObject gives access to the fields, and
                // Paser.getKey gives the status.
                JSONObject object = JSON.parseObject(body);
                int key = Paser.getKey(body);
                switch (key) {
                    case 200:
                        JSONObject data = object.getJSONObject("data");
                        JSONObject memberInfo = data.getJSONObject("MemberInfo");
                        JSONObject transactionInfo = data.getJSONObject("TransactionInfo");
                        Boolean IsBankCardPass = memberInfo.getBoolean("IsBankCardPass");//银行
                        Boolean IsIdentityPass = memberInfo.getBoolean("IsIdentityPass");//实名
                        Boolean IsPhonePass = memberInfo.getBoolean("IsPhonePass");
                        Boolean IsZhiMaPass = memberInfo.getBoolean("IsZhiMaPass");//征信
                        Boolean IsContactPass = memberInfo.getBoolean("IsContactPass");//通讯录
                        // As in getUserMyInfo, only the first ten characters of RegTime are shown,
                        // and a shorter or missing value throws before the badges are drawn.
                        createTime.setText(memberInfo.getString("RegTime").substring(0, 10));

                        // mask the middle digits of the phone number
                        if (StringUtils.isNotEmpty(target)) {
                            // Same mask as in getUserMyInfo. An 11-character id keeps its 3
                            // leading and 4 trailing characters around "****". Ids shorter than 8
                            // characters throw here.
                            String s = target.substring(0, target.length() - 8) + "****" + target.substring(target.length() - 4, target.length());
                            tel.setText(s);
                        }


                        // Badge styling matches getUserMyInfo exactly. A change to colours or
                        // drawables has to be made in both callbacks to keep the two profile views
                        // alike.
                        if (IsBankCardPass) {
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#34c147"));
                            card.setBackgroundResource(R.drawable.lv_shape);
                        } else {
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#333333"));
                            card.setBackgroundResource(R.drawable.gray_bg);
                        }
                        if (IsIdentityPass) {
                            shiming.setVisibility(View.VISIBLE);
                            xiaoxiang.setVisibility(View.VISIBLE);
                            shiming.setTextColor(Color.parseColor("#34c147"));
                            shiming.setBackgroundResource(R.drawable.lv_shape);
                            xiaoxiang.setTextColor(Color.parseColor("#34c147"));
                            xiaoxiang.setBackgroundResource(R.drawable.lv_shape);
                        } else {
                            shiming.setVisibility(View.VISIBLE);
                            xiaoxiang.setVisibility(View.VISIBLE);
                            shiming.setTextColor(Color.parseColor("#333333"));
                            shiming.setBackgroundResource(R.drawable.gray_bg);
                            xiaoxiang.setTextColor(Color.parseColor("#333333"));
                            xiaoxiang.setBackgroundResource(R.drawable.gray_bg);
                        }
                        if (memberInfo.getString("Rank") != null) {
                            //等级: a sun per 16 points, a moon per 4, a star per 1
                            if (memberInfo.getInteger("Rank") < 16) {
                                // bScore counts moons and sScore stars here, the same split as a
                                // and b in getUserMyInfo. Rank 9 gives bScore = 2 and sScore = 1,
                                // drawn as moon, moon, star.
                                Integer bScore = (int) Math.floor(memberInfo.getInteger("Rank") / 4);
                                Integer sScore = memberInfo.getInteger("Rank") % 4;
                                // This switch has no default case. A negative Rank still draws
                                // nothing, because bScore is then at most zero and no sScore
                                // branch matches a negative value.
                                switch (bScore) {
                                    // bScore = 0 means stars only. Rank 2 shows two stars in iv1
                                    // and iv2.
                                    case 0:
                                        if (sScore == 0) {
                                        } else if (sScore == 1) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 2) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.xingxing);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 3) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.xingxing);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                        }
                                        break;
                                    // bScore = 1 puts a moon in iv1, with stars after it. Rank 5
                                    // shows a moon and one star.
                                    case 1:
                                        if (sScore == 0) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                        } else if (sScore == 1) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 2) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 3) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.xingxing);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                        }

                                        break;
                                    // bScore = 2 puts moons in iv1 and iv2, with stars starting at
                                    // iv3. Rank 10 adds stars in iv3 and iv4.
                                    case 2:
                                        if (sScore == 0) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                        } else if (sScore == 1) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 2) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 3) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.xingxing);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                            iv5.setVisibility(View.VISIBLE);
                                            iv5.setImageResource(R.mipmap.xingxing);
                                        }


                                        break;
                                    // bScore = 3 gives three moons. Rank 14, with sScore = 2, adds
                                    // stars in iv4 and iv5.
                                    case 3:

                                        if (sScore == 0) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                        } else if (sScore == 1) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 2) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                            iv5.setVisibility(View.VISIBLE);
                                            iv5.setImageResource(R.mipmap.xingxing);
                                        } else if (sScore == 3) {
                                            iv1.setVisibility(View.VISIBLE);
                                            iv1.setImageResource(R.mipmap.yueliang);
                                            iv2.setVisibility(View.VISIBLE);
                                            iv2.setImageResource(R.mipmap.yueliang);
                                            iv3.setVisibility(View.VISIBLE);
                                            iv3.setImageResource(R.mipmap.yueliang);
                                            iv4.setVisibility(View.VISIBLE);
                                            iv4.setImageResource(R.mipmap.xingxing);
                                            iv5.setVisibility(View.VISIBLE);
                                            iv5.setImageResource(R.mipmap.xingxing);
                                            iv6.setVisibility(View.VISIBLE);
                                            iv6.setImageResource(R.mipmap.xingxing);
                                        }

                                        break;
                                }
                            } else if (memberInfo.getInteger("Rank") >= 16) {
                                // For Rank 16 and up the names change meaning: bScore counts suns,
                                // sScore moons and oScore stars, matching f, g and l in
                                // getUserMyInfo. The innermost choice is a switch instead of an if
                                // chain. Rank 21 gives 1, 1, 1, drawn as sun, moon, star.
                                Integer bScore = (int) Math.floor(memberInfo.getInteger("Rank") / 16);
                                Integer sScore = memberInfo.getInteger("Rank") % 16 / 4;//0,1,2,3
                                Integer oScore = memberInfo.getInteger("Rank") % 16 % 4;//0,1,2,3
                                // A bScore above 3, meaning Rank 64 and up, falls to default and
                                // draws the full nine-icon layout.
                                switch (bScore) {
                                    case 0:

                                        break;
                                    // bScore = 1: every layout in this block begins with one sun
                                    // in iv1.
                                    case 1:
                                        switch (sScore) {
                                            case 0:
                                                // With no moons, oScore alone sets how many stars
                                                // follow the sun. Rank 18 shows sun, star, star.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.xingxing);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.xingxing);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 1:
                                                // One moon follows the sun. Rank 23, with oScore 3,
                                                // fills iv1 to iv5.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 2:
                                                // Two moons follow the sun. Rank 24 shows sun, moon,
                                                // moon, and Rank 27 adds three stars up to iv6.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 3:
                                                // Three moons follow the sun, so stars start at iv5.
                                                // Rank 29, with oScore 1, ends at iv5.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.yueliang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                }


                                                break;


                                        }


                                        break;
                                    // bScore = 2: two suns lead every layout here. Rank 33 shows
                                    // two suns and one star.
                                    case 2:
                                        switch (sScore) {
                                            case 0:
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.xingxing);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 1:
                                                // Two suns and one moon come first, with stars
                                                // starting at iv4. Rank 39 fills iv1 to iv6.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);

                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 2:
                                                // Two suns and two moons come first, with stars
                                                // starting at iv5. Rank 41 ends at iv5.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 3:
                                                // Two suns and three moons fill iv1 to iv5. Rank 46
                                                // adds two stars in iv6 and iv7.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.yueliang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        iv8.setVisibility(View.VISIBLE);
                                                        iv8.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                }


                                                break;


                                        }
                                        break;
                                    // bScore = 3: three suns lead every layout here. Rank 48 shows
                                    // only those three.
                                    case 3:
                                        switch (sScore) {
                                            case 0:
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.xingxing);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 1:
                                                // Three suns and a moon come first. Rank 55, with
                                                // oScore 3, fills iv1 to iv7.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.xingxing);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 2:
                                                // Three suns and two moons come first, with stars
                                                // starting at iv6. Rank 57 ends at iv6.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);

                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.xingxing);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        iv8.setVisibility(View.VISIBLE);
                                                        iv8.setImageResource(R.mipmap.xingxing);
                                                        break;

                                                }


                                                break;
                                            case 3:
                                                // Three suns and three moons come first. Rank 60
                                                // fills iv1 to iv6, and Rank 63 fills all nine
                                                // slots.
                                                switch (oScore) {
                                                    case 0:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.yueliang);
                                                        break;
                                                    case 1:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.yueliang);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 2:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.yueliang);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        iv8.setVisibility(View.VISIBLE);
                                                        iv8.setImageResource(R.mipmap.xingxing);
                                                        break;
                                                    case 3:
                                                        iv1.setVisibility(View.VISIBLE);
                                                        iv1.setImageResource(R.mipmap.taiyang);
                                                        iv2.setVisibility(View.VISIBLE);
                                                        iv2.setImageResource(R.mipmap.taiyang);
                                                        iv3.setVisibility(View.VISIBLE);
                                                        iv3.setImageResource(R.mipmap.taiyang);
                                                        iv4.setVisibility(View.VISIBLE);
                                                        iv4.setImageResource(R.mipmap.yueliang);
                                                        iv5.setVisibility(View.VISIBLE);
                                                        iv5.setImageResource(R.mipmap.yueliang);
                                                        iv6.setVisibility(View.VISIBLE);
                                                        iv6.setImageResource(R.mipmap.yueliang);
                                                        iv7.setVisibility(View.VISIBLE);
                                                        iv7.setImageResource(R.mipmap.xingxing);
                                                        iv8.setVisibility(View.VISIBLE);
                                                        iv8.setImageResource(R.mipmap.xingxing);
                                                        iv9.setVisibility(View.VISIBLE);
                                                        iv9.setImageResource(R.mipmap.xingxing);

                                                        break;
                                                }


                                                break;


                                        }


                                        break;

                                    // Rank 64 and above: the nine-icon layout regardless of the
                                    // remainder, the same as the default in getUserMyInfo.
                                    default:
                                        iv1.setVisibility(View.VISIBLE);
                                        iv1.setImageResource(R.mipmap.taiyang);
                                        iv2.setVisibility(View.VISIBLE);
                                        iv2.setImageResource(R.mipmap.taiyang);
                                        iv3.setVisibility(View.VISIBLE);
                                        iv3.setImageResource(R.mipmap.taiyang);
                                        iv4.setVisibility(View.VISIBLE);
                                        iv4.setImageResource(R.mipmap.yueliang);
                                        iv5.setVisibility(View.VISIBLE);
                                        iv5.setImageResource(R.mipmap.yueliang);
                                        iv6.setVisibility(View.VISIBLE);
                                        iv6.setImageResource(R.mipmap.yueliang);
                                        iv7.setVisibility(View.VISIBLE);
                                        iv7.setImageResource(R.mipmap.xingxing);
                                        iv8.setVisibility(View.VISIBLE);
                                        iv8.setImageResource(R.mipmap.xingxing);
                                        iv9.setVisibility(View.VISIBLE);
                                        iv9.setImageResource(R.mipmap.xingxing);
                                        break;

                                }

                            }
                        } else {
                            // Rank missing: all nine slots are hidden, the only place this
                            // callback sets them to GONE.
                            iv1.setVisibility(View.GONE);
                            iv2.setVisibility(View.GONE);
                            iv3.setVisibility(View.GONE);
                            iv4.setVisibility(View.GONE);
                            iv5.setVisibility(View.GONE);
                            iv6.setVisibility(View.GONE);
                            iv7.setVisibility(View.GONE);
                            iv8.setVisibility(View.GONE);
                            iv9.setVisibility(View.GONE);

                        }
                        if (memberInfo.getString("RankName") != null) {
                            level.setVisibility(View.GONE);
                            level.setText(memberInfo.getString("RankName"));
                        } else {
                            level.setVisibility(View.GONE);
                        }
                        // Sign and ContactTel are handled exactly as in getUserMyInfo. An empty
                        // string still counts as present and shows the view.
                        if (memberInfo.getString("Sign") != null) {
                            sign.setVisibility(View.VISIBLE);
                            sign.setText(memberInfo.getString("Sign"));
                        } else {
                            sign.setVisibility(View.GONE);
                        }
                        if (memberInfo.getString("ContactTel") != null) {
                            rl_lianxi.setVisibility(View.VISIBLE);
                            view_lianxi.setVisibility(View.VISIBLE);
                            tel1.setText(memberInfo.getString("ContactTel"));
                        } else {
                            rl_lianxi.setVisibility(View.GONE);
                            view_lianxi.setVisibility(View.GONE);
                        }

                        // Same five-flag count as auth_num in getUserMyInfo, taken in a different
                        // order. The order does not change the total, and any missing flag throws
                        // on unboxing.
                        int isrenzhengNum = 0;
                        if (IsBankCardPass) {
                            isrenzhengNum++;
                        }
                        if (IsIdentityPass) {
                            isrenzhengNum++;
                        }
                        if (IsPhonePass) {
                            isrenzhengNum++;
                        }
                        if (IsZhiMaPass) {
                            isrenzhengNum++;
                        }
                        if (IsContactPass) {
                            isrenzhengNum++;
                        }
                        //正在借款
                        if (memberInfo.getInteger("BorrowCount")==0) {
                            jiedainum.setText("当前无借款");
                        } else {
                            jiedainum.setText(memberInfo.getInteger("BorrowCount") + "笔借款");
                        }
                        //是否认证
                        if (isrenzhengNum == 5) {
                            isrenzheng.setText("已通过认证");

                        } else {
                            // With 4 of the 5 checks passed this prints "1项未认证". The text matches
                            // what getUserMyInfo builds in one concatenation.
                            isrenzheng.setText((5-isrenzhengNum)+"项"+"未认证");

                        }
                        //逾期情况
                        if (memberInfo.getInteger("OverdueCount")==0) {
                            xinyonglist.setText("无逾期");
                        } else {
                            xinyonglist.setText(memberInfo.getInteger("OverdueCount") + "笔逾期");
                        }


                        // Row 2 (text21–text26) takes the _All figures, and text31–text36 take the
                        // matching _Ours figures in the same order. Values are shown exactly as
                        // the server sends them. A missing key passes null to setText, and
                        // TextView shows that as empty.
                        text21.setText(transactionInfo.getString("BorrowCount_All"));
                        text22.setText(transactionInfo.getString("LoanCount_All"));
                        text23.setText(transactionInfo.getString("BorrowAmount_All"));
                        text24.setText(transactionInfo.getString("LoanAmount_All"));
                        text25.setText(transactionInfo.getString("UnpaidBorrowAmount_All"));
                        text26.setText(transactionInfo.getString("UnpaidloanAmount_All"));
                        text31.setText(transactionInfo.getString("BorrowCount_Ours"));
                        text32.setText(transactionInfo.getString("LoanCount_Ours"));
                        text33.setText(transactionInfo.getString("BorrowAmount_Ours"));
                        text34.setText(transactionInfo.getString("LoanAmount_Ours"));
                        text35.setText(transactionInfo.getString("UnpaidBorrowAmount_Ours"));
                        text36.setText(transactionInfo.getString("UnpaidloanAmount_Ours"));
                        break;
                    // Same logout path as in the other requests: prefs cleared, activities
                    // removed, login opened, then this screen finishes.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ShortToast(object.getString("message"));
                        break;
                }


            }

            // Failure is silent here too. The other user's page keeps its layout values.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Fetches two accounts: index 0 is the profile being viewed, and the logged-in user from
     * "imAccount" is found by account, since viewing one's own profile asks for the same account
     * twice and may get one entry back.
     */
    private void getUsers() {
        // The viewed account goes first and the logged-in "imAccount" second. On one's own profile
        // both entries hold the same account.
        List<String> sessionList = new ArrayList<>();
        sessionList.add(account);
        sessionList.add(SharedPreferencesUtils.getString("imAccount", ""));
        // fetchUserInfo queries the IM server and reports through setCallback. onFailed and
        // onException are empty, so a failed fetch leaves the header blank and never starts either
        // detail request.
        NIMClient.getService(UserService.class).fetchUserInfo(sessionList)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> t) {
                        // A null or empty list ends the callback without touching any field.
                        // target, phone and type1 then stay empty, and the later actions send
                        // those empty values.
                        if (t != null && t.size() > 0) {
                            // A non-empty IM name is shown as it is, and the same text becomes
                            // name12 and jieName1.
                            if (t.get(0).getName() != null && !t.get(0).getName().equals("")) {
                                name.setText(t.get(0).getName() + "");
                                name12 = t.get(0).getName() + "";
                                jieName1 = t.get(0).getName();
                            } else {
                                // With no name, jieName1 keeps the raw account, while name and
                                // name12 show a masked form of it.
                                jieName1 = t.get(0).getAccount();
                                // Accounts over 8 characters keep their first length minus 8
                                // characters and their last four around "****". For example,
                                // "abc123456789" becomes "abc1****6789".
                                if (t.get(0).getAccount().length() > 8) {
                                    name.setText(t.get(0).getAccount().substring(0, t.get(0).getAccount().length() - 8) +
                                            "****" + t.get(0).getAccount().substring(t.get(0).getAccount().length() - 4, t.get(0).getAccount().length()));
                                    name12 = t.get(0).getAccount().substring(0, t.get(0).getAccount().length() - 8) +
                                            "****" + t.get(0).getAccount().substring(t.get(0).getAccount().length() - 4, t.get(0).getAccount().length());
                                } else {
                                    // Accounts of 8 characters or fewer show "****" plus their
                                    // last four characters. Math.max stops a shorter account such
                                    // as "ab" from producing a negative start index, giving
                                    // "****ab".
                                    name.setText("****" + t.get(0).getAccount().substring(Math.max(0, t.get(0).getAccount().length() - 4), t.get(0).getAccount().length()));
                                    name12 = "****" + t.get(0).getAccount().substring(Math.max(0, t.get(0).getAccount().length() - 4), t.get(0).getAccount().length());
                                }
                            }
                            // Concatenating with "" turns a missing "userid" extension into the
                            // text "null" rather than null. target and targetPhone get the viewed
                            // user's id, while phone gets the id of the entry whose account is the
                            // logged-in "imAccount".
                            // These are the two ids giveMoney sends.
                            target = t.get(0).getExtensionMap().get("userid") + "";

                            targetPhone = t.get(0).getExtensionMap().get("userid") + "";
                            // If no entry matches "imAccount", phone keeps its previous value,
                            // which is empty on the first load. If several entries match, the last
                            // one wins.
                            for (NimUserInfo u : t) {
                                if (u.getAccount().equals(SharedPreferencesUtils.getString("imAccount", ""))) {
                                    phone = u.getExtensionMap().get("userid") + "";
                                }
                            }
                            // url feeds the avatar viewer and the share picker.
                            // ImagexUtils.setHead draws the same value into the head view.
                            url = t.get(0).getAvatar();
                            ImagexUtils.setHead(head, t.get(0).getAvatar());
                            // Concatenation turns a missing "type" into the text "null". type is
                            // therefore never null, and such a value matches neither "0" nor "1"
                            // below, nor in giveMoney or the add-friend choice.
                            String type = t.get(0).getExtensionMap().get("type") + "";
                            type1 = t.get(0).getExtensionMap().get("type") + "";

                            if (type != null) {
                                // Values are trimmed before comparison, so " 0" still shows the
                                // vip badge. Any value other than "0" or "1" leaves the badge as
                                // the layout set it.
                                if (type.trim().equals("0")) {
                                    vip.setVisibility(View.VISIBLE);
                                } else if (type.trim().equals("1")) {
                                    vip.setVisibility(View.GONE);
                                }
                            }
                            // Own profile: the chat, loan and menu controls are hidden, nameid
                            // shows the raw userid, and the own-detail request runs.
                            if (account.equals(SharedPreferencesUtils.getString("imAccount", ""))) {
                                caozuo.setVisibility(View.GONE);
                                enter.setVisibility(View.GONE);
                                jiekuan.setVisibility(View.GONE);
                                all.setVisibility(View.VISIBLE);
                                woheta.setVisibility(View.GONE);
                                nameid.setText("借条ID：" + t.get(0).getExtensionMap().get("userid"));
                                getUserMyInfo();
                            } else {
                                // Other profile: phone12 keeps the userid for complaints, while
                                // nameid shows the masked account rather than the userid.
                                String phone1 = t.get(0).getExtensionMap().get("userid") + "";
                                String account1 = t.get(0).getAccount();
                                phone12 = phone1;
                                // This test uses >= 8, while the name mask uses > 8. For exactly 8
                                // characters both forms give "****" plus the last four, because
                                // the leading part is empty.
                                if (account1.length() >= 8) {
                                    String substring = account1.substring(0, account1.length() - 8) + "****" + account1.substring(account1.length() - 4, account1.length());
                                    nameid.setText("借条ID：" + substring);
                                } else {
                                    nameid.setText("借条ID：" + "****" + account1.substring(Math.max(0, account1.length() - 4), account1.length()));
                                }
                                // The chat, lending and operations-menu controls appear only on
                                // another user's profile, and getOtherInfo then fills the page.
                                caozuo.setVisibility(View.VISIBLE);
                                enter.setVisibility(View.VISIBLE);
                                jiekuan.setVisibility(View.VISIBLE);
                                all.setVisibility(View.GONE);
                                woheta.setVisibility(View.VISIBLE);
                                getOtherInfo();
                            }
                            // Read after the branches above, so jieId carries the "借条ID：" prefix
                            // and jieName holds the name text just set, masked or not.
                            jieId = nameid.getText().toString();
                            jieName = name.getText().toString();
                        }
                    }

                    // A failed fetch or an exception is ignored. No field is set, and neither
                    // detail request starts.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * enter opens a one-to-one chat with the viewed account through NimUIKit. jiekuan starts the
     * lending check.
     */
    @OnClick({R.id.enter, R.id.jiekuan})
    public void Onclick1(View v) {
        switch (v.getId()) {
            case R.id.enter:
                NimUIKit.startP2PSession(this, account);
                break;
            case R.id.jiekuan:
                // A click that Tools.isFastClick judges too fast only shows a toast and returns,
                // before the loading dialog opens or any request is sent.
                if (Tools.isFastClick()) {
                    ShortToast("您操作的太快了");
                    return;
                }
                // The loading dialog opens before the request. giveMoney closes it in both its
                // success and its error callbacks.
                LoadingDialog.getInstance(UserInfoActivity.this).showLoadDialog("");
                giveMoney();
                break;
        }
    }

    // 借钱前判断是否可借
    private void giveMoney() {
        // Sends the logged-in user's id as "phone", a fixed "type" of "1" and the viewed user's id
        // as "targetPhone", all captured by getUsers. If that fetch has not finished, both ids are
        // empty strings.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", "1");
        map.put("targetPhone", targetPhone);
        // The status codes in this reply pick which screen opens next. 200 leads to a loan screen,
        // and 310 to 316 lead to screens for missing prerequisites.
        RequestSever.post(this, "https://www.loanapp.example:3688/Loan/IsLoanToTarget", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Closed first, so every status path below runs with the loading dialog already
                // gone.
                LoadingDialog.closeLoadDialog();
                // L.e logs the raw reply body before it is parsed.
                L.e(s);
                JSONObject json = JSON.parseObject(s);
                int key = Paser.getKey(s);
                switch (key) {
                    // Status 200: data.amount is kept in a field for onActivityResult, then type1
                    // picks the loan screen. "0" opens TemplateListActivity with targetPhone as
                    // "account". "1" opens JietiaoActivity with the IM account. Any other type1
                    // opens nothing.
                    case 200:
                        amount = json.getJSONObject("data").getString("amount");
                        // type1 is trimmed before comparison, so surrounding spaces in the
                        // extension value do not change the choice.
                        if (type1.trim().equals("0")){
                            startActivityForResult(new Intent(UserInfoActivity.this, TemplateListActivity.class)
                                    .putExtra("amount", amount)
                                    .putExtra("simple", "1")
                                    .putExtra("title", "1")
                                    .putExtra("account", targetPhone), requestCodejt);
                        }else if (type1.trim().equals("1")){
                            startActivityForResult(new Intent(UserInfoActivity.this, JietiaoActivity.class)
                                    .putExtra("amount", amount)
                                    .putExtra("simple", "1")
                                    .putExtra("title", "1")
                                    .putExtra("account", account), requestCodejt);
                        }
                        break;
                    // Status 301 only shows the server message and opens nothing.
                    case 301:
                        UIHelper.showToast(UserInfoActivity.this,json.getString("message"));
                        break;
                    // Statuses 310 to 316 each open a screen for a missing prerequisite and show
                    // the message. They all use requestCodejt, so a RESULT_OK with data from any
                    // of them also reaches onActivityResult.
                    case 310:
                        startActivityForResult(new Intent(UserInfoActivity.this,AddAccountActivity.class),requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    // Statuses 311, 312, 313 and 314 all lead to ShouxinActivity, differing only
                    // in the message shown.
                    case 311:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 312:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 313:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 314:
                        startActivityForResult(new Intent(UserInfoActivity.this, ShouxinActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    // Status 315 opens ReportdDetailActivity, and 316 below opens
                    // CreditReportActivity, both with the server message.
                    case 315:
                        startActivityForResult(new Intent(UserInfoActivity.this, ReportdDetailActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    case 316:
                        startActivityForResult(new Intent(UserInfoActivity.this, CreditReportActivity.class), requestCodejt);
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                    // Status 4000 logs out as in the detail requests.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        finish();
                        break;
                    // Unknown statuses only show the server's "message" field.
                    default:
                        UIHelper.showToast(UserInfoActivity.this, json.getString("message"));
                        break;
                }
            }

            // The dialog is closed here as well; without this, a network error would leave it on
            // screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
            }
        });
    }

    /**
     * Handles the clicks registered with setOnClickListener(this) in onCreate. The base class's
     * handling runs first, then the switch on the view id.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            // Only the owner's profile opens ShouxinActivity. On another profile the click is
            // consumed without effect.
            case R.id.leadrenzhen:
                if (account.equals(SharedPreferencesUtils.getString("imAccount", ""))) {
                    startActivity(new Intent(this, ShouxinActivity.class));
                }

                break;
            // The two tab cases mirror each other. The chosen label and underline turn blue, the
            // other label takes text1 and its underline white, and only the matching ScrollView
            // stays visible.
            case R.id.tab_home:
                tv1.setTextColor(getResources().getColor(R.color.blue));
                v1.setBackgroundColor(getResources().getColor(R.color.blue));

                tv2.setTextColor(getResources().getColor(R.color.text1));
                v2.setBackgroundColor(getResources().getColor(R.color.white));
                zhuye.setVisibility(View.VISIBLE);
                jiaoyi.setVisibility(View.GONE);
                break;
            // Transaction tab: the jiaoyi view holds the rows filled from TransactionInfo.
            case R.id.tab_friend:
                tv2.setTextColor(getResources().getColor(R.color.blue));
                v2.setBackgroundColor(getResources().getColor(R.color.blue));
                tv1.setTextColor(getResources().getColor(R.color.text1));
                v1.setBackgroundColor(getResources().getColor(R.color.white));
                zhuye.setVisibility(View.GONE);
                jiaoyi.setVisibility(View.VISIBLE);
                break;
            // Opens the operations dialog built from caozuo_item. Its rows depend on isMyFriend,
            // set in onCreate or cleared by a later delete.
            case R.id.caozuo:
                DialogFactory.showAllDialog(this, R.layout.caozuo_item,
                        R.style.CustomDialog, 0, Gravity.TOP, 0.7f, 0f,
                        new DialogFactory.DialogListener() {
                            @Override
                            public void OnInitViewListener(View dialogRoot, Dialog dialog) {
                                LinearLayout inblack = (LinearLayout) dialogRoot.findViewById(R.id.ll_black);
                                LinearLayout lldel = (LinearLayout) dialogRoot.findViewById(R.id.ll_del);
                                LinearLayout lljj = (LinearLayout) dialogRoot.findViewById(R.id.ll_share);
                                LinearLayout lltousu = (LinearLayout) dialogRoot.findViewById(R.id.ll_tousu);
                                LinearLayout lladd = (LinearLayout) dialogRoot.findViewById(R.id.ll_add);

                                // These locals shadow the tab underline fields v1 and v2. Inside
                                // this listener they refer to the dialog's dividers, not the tab
                                // underlines.
                                View v1 = dialogRoot.findViewById(R.id.view_1);
                                View v2 = dialogRoot.findViewById(R.id.view_2);
                                View v3 = dialogRoot.findViewById(R.id.view_3);
                                View v4 = dialogRoot.findViewById(R.id.view_4);

                                // A friend sees the block, delete, share and complaint rows.
                                // Anyone else sees only the add row. v4 is hidden in both cases.
                                if (isMyFriend) {
                                    lladd.setVisibility(View.GONE);
                                    v4.setVisibility(View.GONE);
                                } else {
                                    inblack.setVisibility(View.GONE);
                                    lldel.setVisibility(View.GONE);
                                    lljj.setVisibility(View.GONE);
                                    lltousu.setVisibility(View.GONE);
                                    v1.setVisibility(View.GONE);
                                    v2.setVisibility(View.GONE);
                                    v3.setVisibility(View.GONE);
                                    v4.setVisibility(View.GONE);
                                }

                                // A type1 of "0" adds the friend directly. Any other value,
                                // including empty or "null", sends a verification request instead.
                                lladd.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (type1.trim().equals("0")){
                                            addfriendaccount1();
                                        }else {
                                        addfriendaccount();

                                        }
                                        dialog.dismiss();
                                    }
                                });

                                // Delete runs two independent calls: delF1 tells the app server,
                                // and delF removes the friend in the IM SDK. Neither waits for the
                                // other, and only delF's success leaves the screen.
                                lldel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        delF1();
                                        delF();
                                        dialog.dismiss();
                                    }
                                });

                                // Blacklisting does not change isMyFriend, so the dialog shows the
                                // same rows the next time it opens.
                                inblack.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        inblack();
                                        dialog.dismiss();
                                    }
                                });

                                // Share sends the viewed user's names, account, avatar and id to
                                // the friend picker under request code 2001. onActivityResult does
                                // not act on that code.
                                lljj.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivityForResult(new Intent(UserInfoActivity.this, SelectFriend1Activity.class)
                                                        .putExtra("name", jieName).
                                                        putExtra("name1", jieName1)
                                                        .putExtra("account", account)
                                                        .putExtra("url", url)
                                                        .putExtra("id", jieId)
                                                ,
                                                2001);
                                        dialog.dismiss();
                                    }
                                });

                                // A complaint passes phone12 and name12. phone12 is filled only by
                                // the other-profile branch of getUsers, so before that callback it
                                // is empty.
                                lltousu.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivity(new Intent(UserInfoActivity.this, TousuActivity.class)
                                                .putExtra("flag", "1")
                                                .putExtra("phone2", phone12)
                                                .putExtra("name2", name12)
                                        );
                                        dialog.dismiss();
                                    }
                                });

                                // A tap on the dialog root that no row's own handler takes
                                // dismisses the dialog.
                                dialogRoot.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                            }
                        });
                break;
        }
    }

    /**
     * Adds account to the IM blacklist. Only success gives feedback; onFailed and onException are
     * empty.
     */
    private void inblack() {
        NIMClient.getService(FriendService.class).addToBlackList(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ShortToast("加入成功");
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Removes account from the IM friend list. On success it marks isMyFriend false, opens
     * MainActivity with "flag" = "2" and finishes this screen. Failures show nothing and leave the
     * screen open.
     */
    private void delF() {
        NIMClient.getService(FriendService.class).deleteFriend(account).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ShortToast("删除成功");
                // Cleared before leaving, so the menu would offer only the add row if this
                // instance were shown again.
                isMyFriend = false;
                Intent intent = new Intent(UserInfoActivity.this, MainActivity.class);
                intent.putExtra("flag", "2");
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {
            }
        });
    }

    /**
     * Tells the app server to drop the pair, sending the stored "imAccount" as "accid" and the
     * viewed account as "faccid". It runs alongside delF, and its result does not decide whether
     * the screen closes.
     */
    private void delF1() {
        Map<String, Object> map = new HashMap<>();
        map.put("accid", SharedPreferencesUtils.getString("imAccount", ""));
        map.put("faccid", account);
        RequestSever.post(this, "https://www.loanapp.example:3688/Common/DeleteFriend_IM", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                JSONObject json = JSON.parseObject(s);
                int key = Paser.getKey(s);
                // Only status 4000 has an effect. 200 and 301 are matched but do nothing, and
                // other statuses fall out of the switch because there is no default branch.
                switch (key) {
                    case 200:
                        break;
                    case 301:
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        finish();
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Sends a friend request with a fixed greeting that the other side must approve. The success
     * toast reports that the request was sent, not that it was accepted.
     */
    private void addfriendaccount() {
        AddFriendData addFriendData = new AddFriendData(account, VerifyType.VERIFY_REQUEST, "申请添加为好友");
        NIMClient.getService(FriendService.class).addFriend(addFriendData).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ShortToast("申请成功,待对方验证");
            }

            @Override
            public void onFailed(int code) {
                ShortToast("好友请求失败");
            }

            @Override
            public void onException(Throwable exception) {
                ShortToast("好友请求失败");
            }
        });
    }

    /**
     * Adds the friend without approval and, on success, writes a tip message into the chat with
     * that account.
     */
    private void addfriendaccount1() {
        AddFriendData addFriendData = new AddFriendData(account, VerifyType.DIRECT_ADD, "申请添加为好友");
        NIMClient.getService(FriendService.class).addFriend(addFriendData).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ShortToast("添加成功");

                // The tip text travels in the remote extension under "content". Before sending,
                // the unread counter is disabled and the status is set to success. The false
                // passed to sendMessage is its resend flag, marking this as a new message.
                Map<String, Object> content = new HashMap<>(1);
                content.put("content", "你已经添加了好友，现在可以开始聊天了");
                IMMessage message = MessageBuilder.createTipMessage(account, SessionTypeEnum.P2P);
                message.setRemoteExtension(content);
                CustomMessageConfig config = new CustomMessageConfig();
                config.enableUnreadCount = false;
                message.setConfig(config);
                message.setStatus(MsgStatusEnum.success);
                NIMClient.getService(MsgService.class).sendMessage(message, false);

            }

            @Override
            public void onFailed(int code) {
                ShortToast("好友请求失败");
            }

            @Override
            public void onException(Throwable exception) {
                ShortToast("好友请求失败");
            }
        });
    }

    /**
     * Sends one custom P2P message to account for each entry of the "list" extra, so three
     * returned entries give three messages. Each attachment carries its entry's "Id", the type
     * "jt" and the single "money" extra shared by all entries. An empty list sends nothing.
     */
    private void sendRpMessage(Intent d) {
        // The extra must hold an ArrayList of HashMap entries. If "list" is missing, data is null
        // and the size call in the loop throws NullPointerException.
        ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) d.getExtras().getSerializable("list");
        for (int i = 0; i < data.size(); i++) {
            JtAttachment attachment = new JtAttachment();
            attachment.setId(data.get(i).get("Id"));
            attachment.setTypes("jt");
            attachment.setMoney(d.getStringExtra("money"));

            CustomMessageConfig config = new CustomMessageConfig();
            config.enableHistory = true;
            // History is enabled in the config, and the fixed text passed with each message is the
            // same for every entry; only the attachment differs.
            IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "发来了一个借条", attachment, config);
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        }
    }
}
