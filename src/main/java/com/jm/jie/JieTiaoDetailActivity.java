/*
 * Shows one loan record and lets the user act on it. getInfo posts the "id" intent extra and the
 * stored phone, fills the text views from the returned map, and uses the ButtonType value to
 * decide which action rows become visible. It also saves the record id, both parties' phones, the
 * amounts, the rate and the raw dates in fields that onClick and the request methods read later,
 * so those actions only carry real values after the detail request has succeeded. Lending and
 * repaying follow a fixed chain: Glide loads the stored living photo, faceAuth or faceAuth2 runs a
 * face check against it, and then a password or confirm dialog triggers giveHe, giveHe1 or
 * HuanKuan. Whatever a child screen started from here returns is passed on to this screen's
 * caller, and this screen then closes.
 */
package com.jm.jie;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.authreal.api.AuthBuilder;
import com.authreal.api.OnResultListener;
import com.authreal.api.VideoParameter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jm.jie.Xutils.ImagexUtils;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.DialogFactory;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.fargment.DaimakerActivity;
import com.jm.jie.ui.mine.XuQiActivity;
import com.jm.jie.util.ImageUtil;
import com.jm.jie.util.L;
import com.jm.jie.util.ServerLogger;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.jungly.gridpasswordview.GridPasswordView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each clickable row is registered with `this` and handled in onClick, so BaseActivity must supply
 * the View.OnClickListener type that the class does not declare itself.
 */
public class JieTiaoDetailActivity extends BaseActivity {


    /**
     * Action rows that start in their layout state and are switched to VISIBLE according to
     * ButtonType in getInfo.
     */
    LinearLayout lijihuankuan;
    LinearLayout xuqi;
    LinearLayout zhanqi;
    LinearLayout xiaozhang;
    LinearLayout ll_cuishou_undo;
    LinearLayout ll_zhongcai_undo;
    LinearLayout zhanqiDetail;

    /**
     * Set only by findViewById in onCreate; no text is written to it here.
     */
    TextView cuishoujinduDetail;
    /**
     * Display fields filled by getInfo. name is filled by getUserInfo instead, once the chat
     * service answers.
     */
    TextView title, typename, name, state, daihuankuanjine, benjin, nianlilv, jiekuanriqi, daoqiriqi,
            typebenjin, jiegeita, jieDetail, lixi;
    /**
     * head shows the counterpart's avatar via ImagexUtils.setHead; back closes the screen.
     */
    ImageView head, back;


    /**
     * Rows and section headers revealed by ButtonType. cuishoufuwu, falvfuwu and zhongcaijindu are
     * only made visible and get no click listener.
     */
    LinearLayout jieta, looklist, dengdaiqueren, jujue, zhongcaijindu,
            chujieren, dianjiliaotian,
            shenqingcuishou,
            cuishoufuwu, falvfuwu, weituozhongcai, cuishoujindu;

    /**
     * view1 is tinted by the Operation value; view2 is hidden when ButtonType holds a value the
     * switch does not list.
     */
    View view1;
    View view2;
    /**
     * Record id as returned in the detail response's "Id". It stays "" until getInfo succeeds, so
     * a click before that sends an empty id.
     */
    String id = "";
    /**
     * Chat account from "Nim_Accid", passed to NimUIKit.startP2PSession when the chat row is
     * tapped.
     */
    String account = "";
    /**
     * Record type from the response: "1" or "2" sets the title and action label, and decides
     * whether faceAuth continues to the password dialog or to the confirm dialog. The local `type`
     * in the chujieren click branch hides this field there.
     */
    String type = "";
    /**
     * Lender and borrower phones. They swap places as source (czzh) and target (rzzh) between
     * giveHe and HuanKuan.
     */
    String LendPhone = "";
    String BorrowPhone = "";
    /**
     * BM is the principal ("Amount"), which giveHe transfers. allmoney is the repayment total
     * ("RepaymentAmount"), which HuanKuan transfers and xiaozhang passes on.
     */
    String BM = "";
    String allmoney = "";
    /**
     * Counterpart display name and avatar. Both are written only by getUserInfo's callback, so
     * they stay null if that lookup fails or has not returned, and the intents built from them
     * then carry null extras.
     */
    String name1;
    String avatar;
    /**
     * Raw "Operation" text. It labels the principal row, tints view1, and goes to
     * ZhanQiDetailActivity as an extra.
     */
    String operation;
    /**
     * Year rate string without the percent sign. It is shown with "%" appended and passed
     * unchanged to the rollover and collection screens.
     */
    String firstlv = "";
    /**
     * Dates kept in the server's yyyy-MM-dd form. Only the displayed copies are reformatted, and
     * these raw strings are what the collection screen receives.
     */
    String loanDate = "";
    String expireDate = "";
    String overdueDay = "";
    /**
     * Server-provided status text. It is shown as it is; the State code only chooses the icon next
     * to it.
     */
    String stateName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.activity_jie_tiao_detail);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title = findViewById(R.id.title);
        typename = findViewById(R.id.typename);
        name = findViewById(R.id.name);
        state = findViewById(R.id.state);
        daihuankuanjine = findViewById(R.id.daihuankuanjine);
        benjin = findViewById(R.id.benjin);
        nianlilv = findViewById(R.id.nianlilv);
        jiekuanriqi = findViewById(R.id.jiekuanriqi);
        daoqiriqi = findViewById(R.id.daoqiriqi);
        cuishoujinduDetail = findViewById(R.id.cuishoujinduDetail);
        typebenjin = findViewById(R.id.typebenjin);
        jiegeita = findViewById(R.id.jiegeita);
        jieDetail = findViewById(R.id.jieDetail);
        lixi = findViewById(R.id.lixi);
        head = findViewById(R.id.head);
        back = findViewById(R.id.back);

        jieta = findViewById(R.id.jieta);
        looklist = findViewById(R.id.looklist);
        dengdaiqueren = findViewById(R.id.dengdaiqueren);
        jujue = findViewById(R.id.jujue);
        chujieren = findViewById(R.id.chujieren);

        lijihuankuan = findViewById(R.id.lijihuankuan);
        xuqi = findViewById(R.id.xuqi);
        zhanqi = findViewById(R.id.zhanqi);
        xiaozhang = findViewById(R.id.xiaozhang);


        ll_cuishou_undo = findViewById(R.id.ll_cuishou_undo);
        ll_zhongcai_undo = findViewById(R.id.ll_zhongcai_undo);
        zhanqiDetail = findViewById(R.id.zhanqiDetail);
        zhongcaijindu = findViewById(R.id.zhongcaijindu);
        dianjiliaotian = findViewById(R.id.dianjiliaotian);
        shenqingcuishou = findViewById(R.id.shenqingcuishou);
        cuishoufuwu = findViewById(R.id.cuishoufuwu);
        falvfuwu = findViewById(R.id.falvfuwu);
        weituozhongcai = findViewById(R.id.weituozhongcai);
        cuishoujindu = findViewById(R.id.cuishoujindu);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        // The back arrow uses its own listener, not onClick, and simply closes the screen without
        // setting a result.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Every action row is routed to the shared onClick before its visibility is known. The
        // ButtonType switch later decides which rows the user can actually see.
        jieta.setOnClickListener(this);
        looklist.setOnClickListener(this);
        jujue.setOnClickListener(this);
        chujieren.setOnClickListener(this);
        dengdaiqueren.setOnClickListener(this);
        lijihuankuan.setOnClickListener(this);
        xuqi.setOnClickListener(this);
        zhanqi.setOnClickListener(this);
        xiaozhang.setOnClickListener(this);
        shenqingcuishou.setOnClickListener(this);
        ll_cuishou_undo.setOnClickListener(this);
        ll_zhongcai_undo.setOnClickListener(this);
        dianjiliaotian.setOnClickListener(this);
        weituozhongcai.setOnClickListener(this);
        cuishoujindu.setOnClickListener(this);
        zhanqiDetail.setOnClickListener(this);
        // Called last so every view field is bound before the asynchronous callback writes to it.
        getInfo();
    }


    /**
     * Loads the record and drives the whole screen from one response. The response code picks
     * among filling the views (200), forcing a fresh login (4000) or showing the server message.
     */
    private void getInfo() {
        Map<String, Object> params = new HashMap();
        // The id comes from the intent extra here. From then on the rest of the class uses the
        // "Id" the server returns.
        params.put("id", getIntent().getStringExtra("id"));
        params.put("userPhone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, "https://www.loan-service.example:3688/Loan/Detail", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                switch (Paser.getKey(result)) {
                    case 200:
                        // Reading "data" as Map<String, String> makes every value a string:
                        // numbers are compared as text such as "1", and a missing key gives null.
                        Map<String, String> map = JSON.parseObject(jsonObject.getString("data"), new TypeReference<Map<String, String>>() {
                        });
                        id = map.get("Id");
                        typename.setText(map.get("Operation"));
                        allmoney = map.get("RepaymentAmount");
                        BM = map.get("Amount");
                        // The amounts are shown as the server sends them, with the currency
                        // character appended and no number formatting.
                        daihuankuanjine.setText(allmoney + "元");
                        benjin.setText(BM + "元");
                        lixi.setText(map.get("Interest") + "元");
                        operation = map.get("Operation");
                        typebenjin.setText(operation + "本金");
                        // Only the two known Operation values change anything. The first tints
                        // view1 and relabels jieDetail, the second only tints; any other value
                        // leaves both as laid out.
                        switch (operation) {
                            case "借入":
                                view1.setBackgroundColor(Color.parseColor("#E0FF6100"));
                                jieDetail.setText("  借入详情");
                                break;
                            case "借出":
                                view1.setBackgroundColor(Color.parseColor("#4c7bfd"));
                                break;
                        }
                        firstlv = map.get("YearRate");
                        nianlilv.setText(firstlv + "%");
                        loanDate = map.get("LoanDate");
                        expireDate = map.get("ExpireDate");
                        // The server sends dates as yyyy-MM-dd. Each one is parsed with
                        // simpleDateFormat2 and shown through simpleDateFormat, so dashes become
                        // slashes. A ParseException is only printed.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null, date2 = null;
                        try {
                            date = simpleDateFormat2.parse(loanDate);
                            date2 = simpleDateFormat2.parse(expireDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        jiekuanriqi.setText(simpleDateFormat.format(date));
                        daoqiriqi.setText(simpleDateFormat.format(date2));
                        // Stored for the chat row; the counterpart's name and avatar are fetched
                        // separately from the AccordingPhone value.
                        account = map.get("Nim_Accid");
                        // getUserInfo is asynchronous and returns at once, so the fields below are
                        // filled before the name and avatar arrive.
                        getUserInfo(map.get("AccordingPhone"));
                        type = map.get("Type");
                        LendPhone = map.get("LendPhone");
                        BorrowPhone = map.get("BorrowPhone");
                        overdueDay = map.get("OverdueDay");
                        stateName = map.get("StateName");
                        // Type "1" and "2" set the title and the jiegeita label; any other value
                        // leaves both as laid out.
                        if (map.get("Type") != null)
                            switch (map.get("Type")) {
                                case "1":
                                    jiegeita.setText("借给TA");
                                    title.setText("借条详情");
                                    break;
                                case "2":
                                    jiegeita.setText("同意");
                                    title.setText("欠条详情");
                                    break;
                            }
                        // Each listed State code shows stateName with an icon: 5, 6 and 10 use
                        // gouxiao, the other listed codes use jietaok. Codes not listed, and an
                        // empty value, leave the state view unchanged.
                        if (map.get("State") != null && !map.get("State").equals(""))
                            switch (map.get("State")) {
                                case "1":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "2":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "3":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "4":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "5":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "6":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "7":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "8":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "9":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "10":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.gouxiao), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "12":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "13":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                                case "15":
                                    state.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.jietaok), null, null, null);
                                    state.setText(stateName);
                                    break;
                            }
                        // ButtonType picks which action rows appear. For example, "4" shows both
                        // lijihuankuan and xuqi, "11" shows nothing, and a value not listed hides
                        // view2. The switch only ever sets VISIBLE, so rows shown by an earlier
                        // run stay shown.
                        if (map.get("ButtonType") != null && !map.get("ButtonType").isEmpty())
                            switch (map.get("ButtonType")) {
                                case "1":
                                    jieta.setVisibility(View.VISIBLE);
                                    jujue.setVisibility(View.VISIBLE);
                                    break;
                                case "2":
                                    looklist.setVisibility(View.VISIBLE);
                                    break;
                                case "3":
                                    lijihuankuan.setVisibility(View.VISIBLE);
                                    break;
                                case "4":
                                    lijihuankuan.setVisibility(View.VISIBLE);
                                    xuqi.setVisibility(View.VISIBLE);
                                    break;
                                case "5":
                                    zhanqi.setVisibility(View.VISIBLE);
                                    xiaozhang.setVisibility(View.VISIBLE);
                                    break;
                                case "6":
                                    zhanqi.setVisibility(View.VISIBLE);
                                    xiaozhang.setVisibility(View.VISIBLE);
                                    cuishoufuwu.setVisibility(View.VISIBLE);
                                    falvfuwu.setVisibility(View.VISIBLE);
                                    zhongcaijindu.setVisibility(View.VISIBLE);
                                    cuishoujindu.setVisibility(View.VISIBLE);
                                    shenqingcuishou.setVisibility(View.VISIBLE);
                                    weituozhongcai.setVisibility(View.VISIBLE);
                                    // cuishoujindu is shown here but made non-clickable after its
                                    // listener was set, so taps on it do not reach onClick in this
                                    // state. ButtonType "12" does the same.
                                    cuishoujindu.setClickable(false);
                                    break;
                                case "7":
                                    falvfuwu.setVisibility(View.VISIBLE);
                                    zhongcaijindu.setVisibility(View.VISIBLE);
                                    ll_zhongcai_undo.setVisibility(View.VISIBLE);
                                    break;
                                case "8":
                                    cuishoufuwu.setVisibility(View.VISIBLE);
                                    cuishoujindu.setVisibility(View.VISIBLE);
                                    ll_cuishou_undo.setVisibility(View.VISIBLE);
                                    break;
                                case "9":
                                    dengdaiqueren.setVisibility(View.VISIBLE);
                                    break;
                                case "10":
                                    zhanqiDetail.setVisibility(View.VISIBLE);
                                    break;
                                case "11":
                                    break;
                                case "12":
                                    zhanqi.setVisibility(View.VISIBLE);
                                    xiaozhang.setVisibility(View.VISIBLE);
                                    cuishoufuwu.setVisibility(View.VISIBLE);
                                    cuishoujindu.setVisibility(View.VISIBLE);
                                    shenqingcuishou.setVisibility(View.VISIBLE);
                                    cuishoujindu.setClickable(false);
                                    break;
                                default:
                                    view2.setVisibility(View.GONE);
                                    break;
                            }
                        break;
                    // Code 4000 ends the session: stored preferences are cleared, every tracked
                    // activity is closed, and the login screen is opened in their place.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(JieTiaoDetailActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        ShortToast(jsonObject.getString("message"));
                        break;
                }

            }

            // Only the base callback runs on a network error, so the fields stay in their layout
            // state.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * One handler for every registered row, keyed by view id. Each branch reads the fields that
     * getInfo filled. Every screen opened for a result uses request code 1001, and
     * onActivityResult does not check the code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // zhanqiDetail and dengdaiqueren open the same screen with the same extras.
            case R.id.zhanqiDetail:
                startActivityForResult(new Intent(this, ZhanQiDetailActivity.class).putExtra("id", id).putExtra("operation", operation), 1001);
                break;
            case R.id.cuishoujindu:
                Intent intent = new Intent(this, CuiShouJinDuActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("avatar", avatar);
                startActivityForResult(intent, 1001);

                break;
            case R.id.dianjiliaotian:
                // Opens a one-to-one chat with the account taken from "Nim_Accid". If getInfo has
                // not succeeded, account is still "".
                NimUIKit.startP2PSession(this, account);
                break;
            case R.id.weituozhongcai:
                Intent i = new Intent(this, WeiTuoZhongCaiActivity.class);
                i.putExtra("id", id);
                i.putExtra("name", name1);
                i.putExtra("avatar", avatar);
                startActivityForResult(i, 1001);
                break;
            case R.id.ll_zhongcai_undo:
                CancelZhongCai();
                break;
            case R.id.ll_cuishou_undo:
                CancelCuiShou();
                break;

            // The collection screen gets the repayment total, the principal, the rate and both raw
            // yyyy-MM-dd dates, all as strings.
            case R.id.shenqingcuishou:
                Intent cuishouIntent = new Intent(this, DashangCuishouActivity.class).putExtra("id", id);
                cuishouIntent.putExtra("allmoney", allmoney);
                cuishouIntent.putExtra("bmoney", BM);
                cuishouIntent.putExtra("rate", firstlv);
                cuishouIntent.putExtra("borrowTime", loanDate);
                cuishouIntent.putExtra("expireDate", expireDate);
                startActivityForResult(cuishouIntent, 1001);
                break;
            case R.id.xiaozhang:
                startActivityForResult(new Intent(this, XiaoHuActivity.class).putExtra("id", id).putExtra("money", allmoney), 1001);
                break;
            case R.id.jujue:
                SayNo();
                break;
            // Repayment path. Glide loads the stored living photo, the drawable is turned into a
            // Bitmap, and faceAuth2 runs the face check that leads to the password dialog and
            // HuanKuan. If the conversion yields null, nothing further happens; if the load fails,
            // a failure toast appears.
            case R.id.lijihuankuan:
                Glide.with(this).load(SharedPreferencesUtils.getString("livingPhoto", "")).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                        if (bitmap != null)
                            faceAuth2(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        UIHelper.showToast(JieTiaoDetailActivity.this, getString(R.string.fail_info));
                    }
                });


                break;
            case R.id.dengdaiqueren:
                startActivityForResult(new Intent(this, ZhanQiDetailActivity.class).putExtra("id", id).putExtra("operation", operation), 1001);
                break;

            // Lending path. It is the same as repayment except that faceAuth runs, which branches
            // on type to either the password dialog and giveHe or the confirm dialog and giveHe1.
            case R.id.jieta:
                Glide.with(this).load(SharedPreferencesUtils.getString("livingPhoto", "")).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                        if (bitmap != null)
                            faceAuth(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        UIHelper.showToast(JieTiaoDetailActivity.this, getString(R.string.fail_info));
                    }
                });
                break;


            // Opens the list screen with no extras.
            case R.id.looklist:
                startActivityForResult(new Intent(this, OutAndInListActivity.class), 1001);
                break;
            case R.id.xuqi:
                Intent xuqiIntent = new Intent(this, XuQiActivity.class);
                xuqiIntent.putExtra("id", id);
                xuqiIntent.putExtra("name", name1);
                xuqiIntent.putExtra("avatar", avatar);
                startActivityForResult(xuqiIntent, 1001);
                break;
            case R.id.zhanqi:
                startActivityForResult(new Intent(this, ZhanQiActivity.class).putExtra("id", id).putExtra("lilv", firstlv), 1001);
                break;
            // The member type comes from preferences and defaults to "1". "1" opens Chujieren for
            // a result, "2" opens DaimakerActivity without one, and any other value does nothing.
            case R.id.chujieren:
                String type = SharedPreferencesUtils.getString("LendMemberType", "1");
                if (type.equals("1"))
                    startActivityForResult(new Intent(this, Chujieren.class), 1001);
                else if (type.equals("2")) {
                    startActivity(new Intent(this, DaimakerActivity.class));
                }
                break;
        }
    }

    /**
     * Withdraws the request tracked by the zhongcai rows. It sends the intent's id as "lid" and
     * reads a resp_code/resp_desc reply rather than the code/message form used elsewhere.
     */
    private void CancelZhongCai() {
        Map<String, Object> params = new HashMap<>();
        params.put("lid", getIntent().getStringExtra("id"));
        RequestSever.post(this, getString(R.string.CancelZhongCai), params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    // "0000" means success, so the screen closes. Any other code shows resp_desc.
                    // A parsing failure, such as a body without resp_code, lands in the catch and
                    // shows the generic retry toast.
                    switch (jsonObject.getString("resp_code")) {
                        case "0000":
                            UIHelper.showToast(JieTiaoDetailActivity.this, "撤销成功");
                            finish();
                            break;
                        default:
                            UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                            break;
                    }
                } catch (Exception e) {
                    UIHelper.showToast(JieTiaoDetailActivity.this, "撤销出错，请稍候再试");
                }


            }

            // Here the retry toast is shown before the base error handling runs.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UIHelper.showToast(JieTiaoDetailActivity.this, "撤销出错，请稍候再试");
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Withdraws a collection request. It sends the stored token, the record id and the phone to an
     * endpoint built by joining two string resources, the host and the path.
     */
    private void CancelCuiShou() {
        Map<String, Object> params = new HashMap<>();
        params.put("token", SharedPreferencesUtils.getString("token", ""));
        params.put("id", id);
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, getString(R.string.Host_Addr) + getString(R.string.LoanCollectionCancel), params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // The code is compared as the string "200". On success the screen closes;
                // otherwise the server's message is shown and the screen stays open.
                if ("200".equals(jsonObject.getString("code"))) {
                    UIHelper.showToast(JieTiaoDetailActivity.this, "撤销催收成功！");
                    finish();
                } else UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("message"));

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UIHelper.showToast(JieTiaoDetailActivity.this, "撤销出错，请稍候再试");
            }
        });
    }

    /**
     * Rejects the record. It posts ConfirmLoan with state "0", the value giveHe1 sends as "1".
     */
    private void SayNo() {
        Map<String, Object> params = new HashMap();
        params.put("id", id);
        params.put("state", "0");
        RequestSever.post(this, "https://www.loan-service.example:3688/Loan/ConfirmLoan", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // The server message is shown and the screen closes whatever the outcome, so a
                // failed rejection also leaves the screen.
                UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("message"));
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 活体认证
     */
    private void faceAuth(Bitmap bitmap) {
        // Builds the callback key from the stored phone, or a literal when no phone is stored,
        // followed by the current time in milliseconds, so each attempt gets its own key. The key
        // is logged before the check starts and the raw result is logged when it returns.
        String callBackKey = SharedPreferencesUtils.getString("phone", "JieTiaoDetail") + new Date().getTime();
        ServerLogger.Companion.SendFaceAuthLog(this, callBackKey, HttpURLConnection.HTTP_OK);
        // Results arrive in onResult. A null parse or a missing ret_code ends the attempt
        // silently, a ret_code other than "000000" shows ret_msg, and only "000000" goes on to the
        // two pass checks.
        AuthBuilder ab = new AuthBuilder(callBackKey, "AUTH_APP_ID_PLACEHOLDER", null, new OnResultListener() {
            public void onResult(String result) {
                L.e("result", result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    ServerLogger.Companion.SendFaceAuthLog(JieTiaoDetailActivity.this, result, HttpURLConnection.HTTP_OK);
                    if (jsonObject.getString("ret_code") != null) {
                        if ("000000".equals(jsonObject.getString("ret_code"))) {
                            //验证是否通过
                            String ispass = jsonObject.getString("result_auth");
                            //验证活体
                            String living_attack = jsonObject.getJSONObject("risk_tag").getString("living_attack");

                            // Both conditions are needed: result_auth must be "T" and
                            // risk_tag.living_attack must be "0". Anything else shows the failure
                            // toast.
                            if ("T".equals(ispass) && "0".equals(living_attack)) {
                                UIHelper.showToast(JieTiaoDetailActivity.this, "认证成功");
                                // The record type picks the next step. Type "1" continues to the
                                // password dialog, or to the password setup screen if no payment
                                // password is set; type "2" asks for confirmation; other types
                                // stop after the success toast.
                                if (type != null)
                                    switch (type) {
                                        case "1":
                                            if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false))
                                                DialogFactory.ButtonDialog(JieTiaoDetailActivity.this, R.layout.pay_password_layout, R.style.CustomDialog, 0, Gravity.BOTTOM, 0.7f, 0f, new DialogFactory.DialogListener() {
                                                    @Override
                                                    public void OnInitViewListener(View v, final Dialog dialog) {
                                                        GridPasswordView gridPasswordView = v.findViewById(R.id.password);
                                                        ImageView imageView = v.findViewById(R.id.close);
                                                        TextView textView = v.findViewById(R.id.forget);
                                                        // Brings up the keyboard for the password grid after
                                                        // a short delay; see showKeyboard1.
                                                        showKeyboard1(gridPasswordView);
                                                        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                                            @Override
                                                            public void onTextChanged(String psw) {
                                                            }

                                                            @Override
                                                            public void onInputFinish(String psw) {
                                                                giveHe(psw);
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        imageView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                        textView.setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                // The forget link leads to IdentityActivity when a
                                                                // payment password exists and to SetPassWordActivity
                                                                // otherwise. The dialog closes in both cases.
                                                                if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false))
                                                                    startActivity(new Intent(JieTiaoDetailActivity.this, IdentityActivity.class));
                                                                else
                                                                    startActivity(new Intent(JieTiaoDetailActivity.this, SetPassWordActivity.class));
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                    }
                                                });
                                            else {
                                                startActivity(new Intent(JieTiaoDetailActivity.this, SetPassWordActivity.class));
                                            }
                                            break;
                                        case "2":
                                            // Type "2" needs no password. The yes button calls
                                            // giveHe1 to confirm the record, and the no button
                                            // only closes the dialog.
                                            DialogFactory.showAllDialog(JieTiaoDetailActivity.this, R.layout.jieta_layout, R.style.CustomDialog, 0, Gravity.CENTER, 0.7f, 0f, new DialogFactory.DialogListener() {
                                                @Override
                                                public void OnInitViewListener(View v, final Dialog dialog) {
                                                    TextView no, yes;
                                                    no = v.findViewById(R.id.no);
                                                    yes = v.findViewById(R.id.yes);
                                                    no.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    yes.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            giveHe1();
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                }
                                            });
                                            break;
                                    }
                            } else {
                                UIHelper.showToast(JieTiaoDetailActivity.this, "认证失败");
                            }
                        } else {
                            String ret_msg = jsonObject.getString("ret_msg");
                            UIHelper.showToast(JieTiaoDetailActivity.this, ret_msg);
                        }
                    }
                }
            }
        });
        // VideoParameter is obtained through getInstance. The reference photo is set on it just
        // before faceIdentify starts the check.
        VideoParameter cInfo = VideoParameter.getInstance();
        cInfo.setCustomerBitmap(bitmap);
        ab.faceIdentify(this, cInfo);
        ab.setVoiceEnable(true);//true表示开启语音
    }

    /**
     * 活体认证
     */
    private void faceAuth2(Bitmap bitmap) {
        String callBackKey = SharedPreferencesUtils.getString("phone", "JeTiaoDetail") + new Date().getTime();
        ServerLogger.Companion.SendFaceAuthLog(this, callBackKey, HttpURLConnection.HTTP_OK);
        AuthBuilder ab = new AuthBuilder(callBackKey, "AUTH_APP_ID_PLACEHOLDER", null, new OnResultListener() {
            public void onResult(String result) {
                L.e("result", result);
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject != null) {
                    ServerLogger.Companion.SendFaceAuthLog(JieTiaoDetailActivity.this, result, HttpURLConnection.HTTP_OK);
                    if (jsonObject.getString("ret_code") != null) {
                        if ("000000".equals(jsonObject.getString("ret_code"))) {
                            //验证是否通过
                            String ispass = jsonObject.getString("result_auth");
                            //验证活体
                            String living_attack = jsonObject.getJSONObject("risk_tag").getString("living_attack");

                            if ("T".equals(ispass) && "0".equals(living_attack)) {
                                UIHelper.showToast(JieTiaoDetailActivity.this, "认证成功");
                                // Without a stored payment password the user is sent to set one,
                                // and the repayment is not attempted.
                                if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false))
                                    DialogFactory.ButtonDialog(JieTiaoDetailActivity.this, R.layout.pay_password_layout, R.style.CustomDialog, 0, Gravity.BOTTOM, 0.7f, 0f, new DialogFactory.DialogListener() {
                                        @Override
                                        public void OnInitViewListener(View v, final Dialog dialog) {
                                            GridPasswordView gridPasswordView = v.findViewById(R.id.password);
                                            ImageView imageView = v.findViewById(R.id.close);
                                            TextView textView = v.findViewById(R.id.forget);
                                            showKeyboard1(gridPasswordView);
                                            gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                                @Override
                                                public void onTextChanged(String psw) {
                                                }

                                                @Override
                                                public void onInputFinish(String psw) {
                                                    HuanKuan(psw);
                                                    dialog.dismiss();
                                                }
                                            });
                                            imageView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            textView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false))
                                                        startActivity(new Intent(JieTiaoDetailActivity.this, IdentityActivity.class));
                                                    else
                                                        startActivity(new Intent(JieTiaoDetailActivity.this, SetPassWordActivity.class));
                                                    dialog.dismiss();
                                                }
                                            });
                                        }
                                    });
                                else {
                                    startActivity(new Intent(JieTiaoDetailActivity.this, SetPassWordActivity.class));
                                }
                            } else {
                                UIHelper.showToast(JieTiaoDetailActivity.this, "认证失败");
                            }
                        } else {
                            String ret_msg = jsonObject.getString("ret_msg");
                            UIHelper.showToast(JieTiaoDetailActivity.this, ret_msg);
                        }
                    }
                }
            }
        });
        VideoParameter cInfo = VideoParameter.getInstance();
        cInfo.setCustomerBitmap(bitmap);
        ab.faceIdentify(this, cInfo);
        ab.setVoiceEnable(true);//true表示开启语音
    }

    /**
     * Repays the record. The borrower's account (czzh) pays the lender's (rzzh) the full repayment
     * total with tranType "1", and the record is referenced as "lid".
     */
    private void HuanKuan(String ppwd) {
        Map<String, Object> params = new HashMap<>();
        params.put("czzh", BorrowPhone);
        params.put("rzzh", LendPhone);
        params.put("je", allmoney);
        params.put("tranType", "1");
        params.put("ppwd", ppwd);
        params.put("lid", id);
        RequestSever.post(this, "https://www.loan-service.example:9595/BM/account/transferBu_ppwd.c", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);

                // Success is judged by the presence of resp_desc: if it is present it is shown and
                // the screen closes, otherwise "msg" is shown and the screen stays open. Unlike
                // giveHe, no button is locked while the request is pending.
                if (jsonObject.getString("resp_desc") != null) {
                    UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                    finish();
                } else
                    UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("msg"));

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    //出借人向借款人转账本金
    private void giveHe(String ppwd) {
        Map<String, Object> params = new HashMap();
        params.put("czzh", LendPhone);
        params.put("rzzh", BorrowPhone);
        params.put("je", BM);
        params.put("tranType", "0");
        params.put("ppwd", ppwd);
        params.put("lid", id);
        // The jieta row is detached and disabled for the length of the request so another tap
        // cannot start a second transfer. Both callbacks attach and enable it again.
        jieta.setOnClickListener(null);
        jieta.setClickable(false);
        RequestSever.post(this, "https://www.loan-service.example:9595/BM/account/transferBu_ppwd.c", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                jieta.setOnClickListener(JieTiaoDetailActivity.this);
                jieta.setClickable(true);
                JSONObject jsonObject = JSON.parseObject(result);

                // Either resp_desc or, if it is absent, "msg" is shown, and the screen closes in
                // both cases.
                if (jsonObject.getString("resp_desc") != null) {
                    UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                    finish();
                } else
                    UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("msg"));
                finish();
            }

            // A network error closes the loading dialog and unlocks jieta, so the user can try
            // again from this screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
                jieta.setOnClickListener(JieTiaoDetailActivity.this);
                jieta.setClickable(true);
            }
        });
    }

    //确认接条，更新借条状态
    private void giveHe1() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("state", "1");
        jieta.setOnClickListener(null);
        jieta.setClickable(false);
        RequestSever.post(this, "https://www.loan-service.example:3688/Loan/ConfirmLoan", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                jieta.setOnClickListener(JieTiaoDetailActivity.this);
                jieta.setClickable(true);
                JSONObject jsonObject = JSON.parseObject(result);
                // Either resp_desc or, if it is absent, "message" is shown, and the screen closes
                // in both cases.
                if (jsonObject.getString("resp_desc") != null) {
                    UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                    finish();
                } else
                    UIHelper.showToast(JieTiaoDetailActivity.this, jsonObject.getString("message"));
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
                jieta.setOnClickListener(JieTiaoDetailActivity.this);
                jieta.setClickable(true);
            }
        });
    }

    /**
     * 显示键盘
     *
     * @param et
     */
    public void showKeyboard1(final GridPasswordView et) {
        et.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    UIHelper.setObjectFunction(et);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * @param phone 获取云信的用户信息
     */
    public void getUserInfo(final String phone) {
        List<String> list = new ArrayList<>();
        list.add(phone);
        NIMClient.getService(UserService.class).fetchUserInfo(list).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                if (param != null && param.size() > 0) {
                    if (param.get(0).getName() != null && !param.get(0).getName().equals("")) {
                        // name1 keeps whichever value is shown, the profile name or the phone,
                        // because the xuqi and weituozhongcai screens receive it as "name".
                        name1 = param.get(0).getName();
                        name.setText(name1);
                    } else {
                        name1 = phone;
                        name.setText(phone);
                    }
                    // The avatar is kept for the next screens and also drawn into head. It may be
                    // null or empty if the profile has none.
                    avatar = param.get(0).getAvatar();
                    ImagexUtils.setHead(head, avatar);
                }
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable throwable) {
            }
        });
    }

    /**
     * Runs the whole setup again with a null bundle: the content view is set again, views are
     * rebound, listeners are re-registered and the detail is requested again.
     */
    public void refresh() {
        onCreate(null);
    }

    /**
     * The request code is not checked, so any child started for a result ends up here. Its result
     * code and data are passed to this screen's caller as its own result, and this screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();

    }
}
