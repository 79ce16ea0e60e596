/*
 * Shows one loan note and the actions allowed on it, and runs those actions against the server.
 * onCreate binds the views, routes almost every panel click to onClick and then calls getInfo.
 * getInfo fills the labels and the shared string fields, and it picks the visible action panels
 * from the response's ButtonType. onClick and the request methods read those same fields (id, BM,
 * allmoney, firstlv, the dates, the phones, type, name1, avatar), so an action only carries real
 * values once getInfo's response has been handled; before that the fields are empty strings or
 * null. Lending and repaying both run in order: stored photo load, face verification,
 * payment-password dialog, transfer post. Child screens start with request code 1001, and any
 * result they return closes this screen.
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Passing this as each panel's click listener compiles only because BaseActivity is a
 * View.OnClickListener, so onClick below is the single dispatcher. Back is the one exception and
 * has its own listener.
 */
public class QianTiaoDetailActivity extends BaseActivity {

    /**
     * Avatar view, filled by getUserInfo from the chat profile of the other party, not from the
     * loan response.
     */
    ImageView head;
    /**
     * Text fields written once per getInfo response; amounts get a 元 suffix and the rate gets %.
     */
    TextView title, name, state, daihuankuanjine, benjin, nianlilv, daoqiriqi, cuishoujinduDetail
            , jiekuanriqi, typebenjin, jiegeita, lixi, typename, jieDetail;

    /**
     * Action panels. getInfo only ever sets these to VISIBLE and the code never hides one again,
     * so if getInfo runs twice on this screen the result is the union of both ButtonType sets.
     */
    LinearLayout jieta,                    // 借给TA
            looklist,                      // 查看借、出借记录
            dengdaiqueren,                 // 等待确认
            jujue,                         // 拒绝出借
            chujieren,                     // 出借人
            lijihuankuan,                  // 立即还款
            xuqi,                          // 续期
            zhanqi,                        // 展期申请
            xiaozhang,                     // 销账申请
            ll_cuishou_undo,               // 撤销催讨
            ll_zhongcai_undo,              // 撤销中裁
            shenqingcuishou,               // 申请催讨
            dianjiliaotian,                // 联系对方
            cuishoujindu,                  // 查看催收进度
            zhanqiDetail,                  // 展期详情
            weituozhongcai,                // 委托中裁
            cuishoufuwu,                   // 催收服务
            falvfuwu,                      // 法律服务
            zhongcaijindu;                 // 查看中裁进度

    /**
     * view1 is the header strip tinted by Operation; view2 is hidden only when ButtonType has a
     * value outside the handled cases.
     */
    View view1, view2;

    ImageView back;

    /**
     * id starts empty and becomes the server's Id field; getInfo and CancelZhongCai read the
     * intent extra instead, every other request reads this field. account is the chat account used
     * by 联系对方; avatar and stateName stay null until their responses arrive. LendPhone and
     * BorrowPhone become the two sides of every transfer.
     */
    String id = "", account = "", avatar, type = "", operation, stateName,
            LendPhone = "", BorrowPhone = "";

    /**
     * Principal as a string; giveHe sends it as the lending amount, and it is also passed on to
     * DashangCuishouActivity.
     */
    String BM = "";                     // 借款本金
    /**
     * Repayment total as a string; HuanKuan sends it as the transfer amount, and it is also passed
     * to XiaoHuActivity and DashangCuishouActivity.
     */
    String allmoney = "";                     //还款金额

    /**
     * Raw rate string from YearRate, without the % sign; it is passed on as lilv and as rate.
     */
    String firstlv = "";                // 年利率
    /**
     * Kept in the server's yyyy-MM-dd form, not the displayed yyyy/MM/dd form, because that raw
     * string is what DashangCuishouActivity receives.
     */
    String loanDate = "";               //  开始时间
    String expireDate = "";             // 过期时间
    String overdueDay = "";             // 过期天数
    /**
     * Display name from the chat profile, or the looked-up account itself when the profile name is
     * blank; null while the lookup is pending or if it fails.
     */
    String name1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fullScreen runs before setContentView, and the status-bar spacer is then sized to the
        // real status bar height so the layout starts below the bar.
        fullScreen(this, false);
        setContentView(R.layout.activity_qian_tiao_detail);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();

        title = (TextView) findViewById(R.id.title);
        typename = (TextView) findViewById(R.id.typename);
        name = (TextView) findViewById(R.id.name);
        state = (TextView) findViewById(R.id.state);
        daihuankuanjine = (TextView) findViewById(R.id.daihuankuanjine);
        benjin = (TextView) findViewById(R.id.benjin);
        nianlilv = (TextView) findViewById(R.id.nianlilv);
        jiekuanriqi = (TextView) findViewById(R.id.jiekuanriqi);
        daoqiriqi = (TextView) findViewById(R.id.daoqiriqi);
        cuishoujinduDetail = (TextView) findViewById(R.id.cuishoujinduDetail);
        typebenjin = (TextView) findViewById(R.id.typebenjin);
        jiegeita = (TextView) findViewById(R.id.jiegeita);
        jieDetail = (TextView) findViewById(R.id.jieDetail);
        lixi = (TextView) findViewById(R.id.lixi);

        head = (ImageView) findViewById(R.id.head);
        back = (ImageView) findViewById(R.id.back);

        jieta = (LinearLayout) findViewById(R.id.jieta);
        looklist = (LinearLayout) findViewById(R.id.looklist);
        dengdaiqueren = (LinearLayout) findViewById(R.id.dengdaiqueren);
        jujue = (LinearLayout) findViewById(R.id.jujue);
        chujieren = (LinearLayout) findViewById(R.id.chujieren);
        lijihuankuan = (LinearLayout) findViewById(R.id.lijihuankuan);
        xuqi = (LinearLayout) findViewById(R.id.xuqi);
        zhanqi = (LinearLayout) findViewById(R.id.zhanqi);
        xiaozhang = (LinearLayout) findViewById(R.id.xiaozhang);
        ll_cuishou_undo = (LinearLayout) findViewById(R.id.ll_cuishou_undo);
        ll_zhongcai_undo = (LinearLayout) findViewById(R.id.ll_zhongcai_undo);
        zhanqiDetail = (LinearLayout) findViewById(R.id.zhanqiDetail);
        dianjiliaotian = (LinearLayout) findViewById(R.id.dianjiliaotian);
        shenqingcuishou = (LinearLayout) findViewById(R.id.shenqingcuishou);
        cuishoufuwu = (LinearLayout) findViewById(R.id.cuishoufuwu);
        falvfuwu = (LinearLayout) findViewById(R.id.falvfuwu);
        weituozhongcai = (LinearLayout) findViewById(R.id.weituozhongcai);
        cuishoujindu = (LinearLayout) findViewById(R.id.cuishoujindu);
        zhongcaijindu = (LinearLayout) findViewById(R.id.zhongcaijindu);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);


        // Back only closes the screen; nothing is returned to the caller.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Panels are registered here even though most start hidden; getInfo decides which ones the
        // user can actually reach.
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
        // Runs last so that every view field is bound before the asynchronous response writes into
        // them.
        getInfo();

    }

    /**
     * Loads the note identified by the launching intent's id extra, for the phone stored in
     * preferences, and turns the response into labels, fields and visible panels. It is also
     * called again after ConfirmLoan and after repayment.
     */
    private void getInfo() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", getIntent().getStringExtra("id"));
        params.put("userPhone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(this, "https://www.lending.example:3688/Loan/Detail", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // Paser.getKey yields the response's status code: 200 fills the screen, 4000 ends
                // the session, and any other code shows the server message without touching the
                // views.
                switch (Paser.getKey(result)) {
                    case 200:
                        // The whole data object is read as string to string, so numeric values
                        // arrive as text and absent keys come back as null, which the switches
                        // below compare as strings.
                        Map<String, String> map = JSON.parseObject(jsonObject.getString("data"), new TypeReference<Map<String, String>>() {
                        });
                        // From here on, requests use the server's Id rather than the intent extra.
                        id = map.get("Id");
                        typename.setText(map.get("Operation"));
                        allmoney = map.get("RepaymentAmount");                         // 还款金额
                        BM = map.get("Amount");

                        daihuankuanjine.setText(allmoney + "元");
                        benjin.setText(BM + "元");
                        lixi.setText(map.get("Interest") + "元");

                        operation = map.get("Operation");
                        // Label reads for example 借入本金 or 借出本金, following the Operation text.
                        typebenjin.setText(operation + "本金");
                        // Only the two known operation texts are handled: 借入 tints the header
                        // orange and renames the detail heading, 借出 tints it blue, and any other
                        // text leaves both untouched.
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


                        // Dates come as yyyy-MM-dd and are shown as yyyy/MM/dd; both formats use
                        // the device's default locale and time zone.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                        Date date = null;
                        Date date2 = null;
                        try {
                            date = sdf2.parse(loanDate);
                            date2 = sdf2.parse(expireDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        jiekuanriqi.setText(sdf.format(date));
                        daoqiriqi.setText(sdf.format(date2));

                        // Nim_Accid is the chat account opened by 联系对方, while the profile name and
                        // avatar are fetched with AccordingPhone, which is a different value.
                        account = map.get("Nim_Accid");
                        // Starts a second, independent request; its result can arrive before or
                        // after the rest of this block has run.
                        getUserInfo(map.get("AccordingPhone"));
                        // type later picks faceAuth's branch: "1" asks for the payment password
                        // and transfers the principal, "2" only confirms the note.
                        type = map.get("Type");
                        LendPhone = map.get("LendPhone");
                        BorrowPhone = map.get("BorrowPhone");
                        overdueDay = map.get("OverdueDay");                  // 过期天数
                        stateName = map.get("StateName");
                        // Type "1" reads as a loan note with a 借给TA button, type "2" as an IOU
                        // with a 同意 button; other values keep the layout's defaults.
                        if (map.get("Type") != null) {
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
                        }

                        // Every listed state shows stateName. States 5, 6 and 10 use the gouxiao
                        // icon and the others use jietaok. States not listed, such as 11 or 14,
                        // set neither the icon nor the text.
                        if (map.get("State") != null && !map.get("State").equals("")) {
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
                        }
                        // Maps ButtonType to the action panels. For example, "6" shows extension,
                        // write-off, collection and arbitration panels together, while "8" shows
                        // only collection progress and its undo. "11" shows nothing, and any value
                        // outside 1 to 12 hides view2 instead. A null or empty ButtonType skips
                        // the whole mapping.
                        if (map.get("ButtonType") != null && !map.get("ButtonType").isEmpty()) {
                            switch (map.get("ButtonType")) {
                                case "1":
                                    //待用户同意，显示（借他、拒绝）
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
                                    xiaozhang.setVisibility(View.VISIBLE);//销账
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
                                    shenqingcuishou.setVisibility(View.VISIBLE);// 申请催收
                                    break;
                                default:
                                    view2.setVisibility(View.GONE);
                                    break;
                            }
                        }

                        break;
                    // The session is treated as invalid: stored preferences are cleared, every
                    // tracked activity is closed and the login screen starts, in that order.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(QianTiaoDetailActivity.this, LoginActivity.class));
                        QianTiaoDetailActivity.this.finish();
                        break;
                    default:
                        ShortToast(jsonObject.getString("message"));
                        break;
                }
            }

            // Network errors get only the base callback's handling; the screen stays as laid out,
            // with its fields still empty.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Single dispatcher for the panels registered in onCreate; the ids registered there without a
     * case here are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 借给TA first loads the stored living photo as the reference face for verification.
            // Only a non-null bitmap continues into faceAuth, and a failed load shows the
            // fail_info toast and stops.
            case R.id.jieta:            // 借给TA
                Glide.with(QianTiaoDetailActivity.this)
                        .load(SharedPreferencesUtils.getString("livingPhoto", ""))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    faceAuth(bitmap);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                UIHelper.showToast(QianTiaoDetailActivity.this, QianTiaoDetailActivity.this.getString(R.string.fail_info));
                            }
                        });
                break;
            case R.id.looklist:          // 查看借、出借记录
                // All child screens here use request 1001, and onActivityResult closes this screen
                // whenever any of them returns.
                startActivityForResult(new Intent(this, OutAndInListActivity.class), 1001);
                break;
            case R.id.dengdaiqueren:     // 等待确认
                // Same target and extras as 展期详情 below: the note id plus the operation text.
                startActivityForResult(new Intent(this, ZhanQiDetailActivity.class).putExtra("id", id).putExtra("operation", operation), 1001);
                break;
            case R.id.jujue:             // 拒绝出借
                SayNo();
                break;
            case R.id.chujieren:         // 出借人
                // Member type defaults to "1" when not stored; any value other than "1" or "2"
                // makes this click do nothing.
                String MemberType = SharedPreferencesUtils.getString("LendMemberType", "1");
                if (MemberType.equals("1")) {
                    startActivityForResult(new Intent(this, Chujieren.class), 1001);
                } else if (MemberType.equals("2")) {
                    startActivity(new Intent(QianTiaoDetailActivity.this, DaimakerActivity.class));
                }
                break;
            case R.id.lijihuankuan:      // 立即还款
                // Repayment follows the same photo-then-face flow as 借给TA, but hands off to
                // faceAuth2, which ends in HuanKuan instead of giveHe.
                Glide.with(QianTiaoDetailActivity.this)
                        .load(SharedPreferencesUtils.getString("livingPhoto", ""))
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                                Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    faceAuth2(bitmap);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                UIHelper.showToast(QianTiaoDetailActivity.this, QianTiaoDetailActivity.this.getString(R.string.fail_info));
                            }
                        });
                break;
            case R.id.xuqi:               // 续期
                // name1 and avatar are null here if the chat profile lookup has not succeeded yet.
                Intent intent = new Intent(this, XuQiActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name1);
                intent.putExtra("avatar", avatar);
                startActivityForResult(intent, 1001);
                break;
            case R.id.zhanqi:            // 展期申请
                // Passes the raw YearRate string, without the % sign, as lilv.
                startActivityForResult(new Intent(this, ZhanQiActivity.class).putExtra("id", id).putExtra("lilv", firstlv), 1001);
                break;
            case R.id.xiaozhang:           // 销账申请
                // The write-off screen receives the repayment total, not the principal.
                startActivityForResult(new Intent(this, XiaoHuActivity.class).putExtra("id", id).putExtra("money", allmoney), 1001);
                break;


            case R.id.ll_cuishou_undo:    // 撤销催讨
                CancelCuiShou();
                break;
            case R.id.ll_zhongcai_undo:   // 撤销中裁
                CancelZhongCai();
                break;

            case R.id.dianjiliaotian:    // 联系对方
                // Opens a chat with the Nim_Accid account from the loan response; before getInfo
                // succeeds this is the empty string.
                NimUIKit.startP2PSession(this, account);
                break;
            case R.id.cuishoujindu:      // 查看催收进度
                intent = new Intent(this, CuiShouJinDuActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("avatar", avatar);
                startActivityForResult(intent, 1001);
                break;
            case R.id.shenqingcuishou:      // 申请催讨
                // Hands over every figure shown on this screen, with the dates still in yyyy-MM-dd
                // form.
                intent = new Intent(QianTiaoDetailActivity.this, DashangCuishouActivity.class).putExtra("id", id);
                intent.putExtra("allmoney", allmoney);
                intent.putExtra("bmoney", BM);
                intent.putExtra("rate", firstlv);
                intent.putExtra("borrowTime", loanDate);
                intent.putExtra("expireDate", expireDate);
                startActivityForResult(intent, 1001);
                break;

            case R.id.weituozhongcai:   // 委托中裁
                intent = new Intent(QianTiaoDetailActivity.this, WeiTuoZhongCaiActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("name", name1);
                intent.putExtra("avatar", avatar);
                startActivityForResult(intent, 1001);
                break;

            case R.id.zhanqiDetail:     // 展期详情
                startActivityForResult(new Intent(this, ZhanQiDetailActivity.class).putExtra("id", id).putExtra("operation", operation), 1001);
                break;
        }
    }


    /**
     * Cancels arbitration for the note named by the intent extra, sent as lid. This endpoint
     * answers in a different shape from Loan/Detail: success is resp_code "0000" and the error
     * text is in resp_desc.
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
                    // A missing resp_code makes the switch throw, and that lands in the catch
                    // below together with any parse failure, so every such case shows the same
                    // retry toast.
                    switch (jsonObject.getString("resp_code")) {
                        case "0000":
                            UIHelper.showToast(QianTiaoDetailActivity.this, "撤销成功");
                            // After a successful undo, the screen closes instead of refreshing.
                            finish();
                            break;
                        default:
                            UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                            break;
                    }
                } catch (Exception e) {
                    UIHelper.showToast(QianTiaoDetailActivity.this, "撤销出错，请稍候再试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean hasInternet) {
                // Here the toast is shown before the base error handling, the reverse of the order
                // in CancelCuiShou.
                UIHelper.showToast(QianTiaoDetailActivity.this, "撤销出错，请稍候再试");
                super.onError(ex, hasInternet);
            }
        });

    }

    /**
     * Cancels collection for the note using the session token and the stored phone. The URL is the
     * Host_Addr resource joined with the path resource, and success is code "200" compared as a
     * string.
     */
    private void CancelCuiShou() {
        Map params = new HashMap();
        params.put("token", SharedPreferencesUtils.getString("token", ""));
        params.put("id", id);
        params.put("phone", SharedPreferencesUtils.getString("phone", ""));
        RequestSever.post(QianTiaoDetailActivity.this, getString(R.string.Host_Addr) + getString(R.string.LoanCollectionCancel), params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                if ("200".equals(jsonObject.getString("code"))) {
                    UIHelper.showToast(QianTiaoDetailActivity.this, "撤销催讨成功！");
                    // As with arbitration, success closes the screen rather than reloading it.
                    finish();
                } else {
                    UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("message"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean hasInternet) {
                super.onError(ex, hasInternet);
                UIHelper.showToast(QianTiaoDetailActivity.this, "撤销出错，请稍候再试");
            }
        });
    }

    /**
     * Rejects the note by posting state "0" to ConfirmLoan; giveHe1 posts "1" to the same endpoint
     * to accept it.
     */
    private void SayNo() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("state", "0");
        RequestSever.post(this, "https://www.lending.example:3688/Loan/ConfirmLoan", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                getInfo();
                UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("message"));
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean hasInternet) {
                super.onError(ex, hasInternet);
            }
        });
    }

    /**
     * Starts face verification for lending or confirming. The order id is the stored phone, or a
     * fixed fallback when none is stored, followed by the current epoch milliseconds; for example,
     * phone 123 at time 456 gives 123456. It is logged to the server before the check starts, and
     * each result is logged as well. The bitmap goes into the shared VideoParameter instance
     * before faceIdentify is called.
     */
    private void faceAuth(Bitmap bitmap) {
        // 活体检测
        String orderId = SharedPreferencesUtils.getString("phone", "JieTiaoDetail") + new Date().getTime();
        ServerLogger.Companion.SendFaceAuthLog(QianTiaoDetailActivity.this, orderId, 200);

        AuthBuilder authBuilder = new AuthBuilder(orderId, "YOUR_AUTHREAL_APP_KEY", null, new OnResultListener() {
            @Override
            public void onResult(String result) {
                L.e("result", result);
                //解析result
                JSONObject jsonObject = JSON.parseObject(result);
                // Unparseable output and results without ret_code end the flow silently, with no
                // toast; the unparseable case is not even sent to the server log.
                if (jsonObject == null)
                    return;
                ServerLogger.Companion.SendFaceAuthLog(QianTiaoDetailActivity.this, result, 200);
                if (jsonObject.getString("ret_code") == null) {
                    return;
                }

                // "000000" only means the call itself went through. The person passes only when
                // result_auth is "T" and risk_tag.living_attack is "0"; anything else shows 认证失败,
                // and a failed call shows ret_msg.
                if ("000000".equals(jsonObject.getString("ret_code"))) {
                    String result_auth = jsonObject.getString("result_auth");
                    String living_attack = jsonObject.getJSONObject("risk_tag").getString("living_attack");

                    if ("T".equals(result_auth) && "0".equals(living_attack)) {
                        UIHelper.showToast(QianTiaoDetailActivity.this, "认证成功");
                        // A null type, or any type other than "1" or "2", shows the success toast
                        // and then stops.
                        if (type != null)
                            switch (type) {
                                case "1": //借
                                    //判断是否设置交易密码
                                    if (!SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                                        // 进入设置交易密码
                                        startActivity(new Intent(QianTiaoDetailActivity.this, SetPassWordActivity.class));
                                    } else {
                                        // Bottom-anchored password sheet. The lending transfer
                                        // starts from onInputFinish, so it fires as soon as the
                                        // last digit is entered, with no separate confirm button.
                                        DialogFactory.ButtonDialog(QianTiaoDetailActivity.this, R.layout.pay_password_layout, R.style.CustomDialog, Gravity.NO_GRAVITY, Gravity.BOTTOM, 0.7f, 0f, new DialogFactory.DialogListener() {
                                            @Override
                                            public void OnInitViewListener(View view, Dialog dialog) {
                                                GridPasswordView et = (GridPasswordView) view.findViewById(R.id.password);
                                                ImageView close = (ImageView) view.findViewById(R.id.close);
                                                TextView forget = (TextView) view.findViewById(R.id.forget);
                                                // Asks for the keyboard for the grid 100 ms later
                                                // instead of during view setup.
                                                showKeyboard1(et);
                                                et.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                                    @Override
                                                    public void onTextChanged(String psw) {

                                                    }

                                                    @Override
                                                    public void onInputFinish(String psw) {
                                                        // giveHe runs before the dialog is dismissed, and
                                                        // the typed password is never kept after this call.
                                                        giveHe(psw);
                                                        dialog.dismiss();
                                                    }
                                                });

                                                close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                                //忘记
                                                forget.setOnClickListener(new View.OnClickListener() {
                                                    // In this branch the flag was true when the sheet
                                                    // opened, so 忘记 goes to identity verification unless
                                                    // the flag changed while the sheet was open.
                                                    @Override
                                                    public void onClick(View v) {
                                                        //判断是否设置交易密码
                                                        if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                                                            // 进入身份证验证
                                                            startActivity(new Intent(QianTiaoDetailActivity.this, IdentityActivity.class));
                                                        } else {
                                                            // 进入设置交易密码
                                                            startActivity(new Intent(QianTiaoDetailActivity.this, SetPassWordActivity.class));

                                                        }
                                                        dialog.dismiss();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                    break;
                                case "2"://欠
                                    // Type "2" needs no password: a centered yes/no dialog, and
                                    // yes calls giveHe1 to confirm the note.
                                    com.jm.jie.dialog.DialogFactory.showAllDialog(QianTiaoDetailActivity.this, R.layout.jieta_layout, R.style.CustomDialog, Gravity.NO_GRAVITY, Gravity.CENTER, 0.7f, 0f, new com.jm.jie.dialog.DialogFactory.DialogListener() {
                                        @Override
                                        public void OnInitViewListener(View view, Dialog dialog) {
                                            TextView no = (TextView) view.findViewById(R.id.no);
                                            TextView yes = (TextView) view.findViewById(R.id.yes);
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
                        UIHelper.showToast(QianTiaoDetailActivity.this, "认证失败");
                    }
                } else {
                    String ret_msg = jsonObject.getString("ret_msg");
                    UIHelper.showToast(QianTiaoDetailActivity.this, ret_msg);
                }
            }
        });

        VideoParameter videoParameter = VideoParameter.getInstance();
        videoParameter.setCustomerBitmap(bitmap);
        authBuilder.faceIdentify(QianTiaoDetailActivity.this, videoParameter);
        authBuilder.setVoiceEnable(true);
    }

    /**
     * Face verification before repayment, with the same order-id scheme, logging and pass rule as
     * faceAuth; only the fallback prefix differs. There is no type branch: a pass always leads to
     * the password sheet and HuanKuan.
     */
    private void faceAuth2(Bitmap bitmap) {
        // 活体检测
        String orderId = SharedPreferencesUtils.getString("phone", "JeTiaoDetail") + new Date().getTime();
        ServerLogger.Companion.SendFaceAuthLog(QianTiaoDetailActivity.this, orderId, 200);

        AuthBuilder authBuilder = new AuthBuilder(orderId, "YOUR_AUTHREAL_APP_KEY", null, new OnResultListener() {
            @Override
            public void onResult(String result) {
                L.e("result", result);
                //解析result
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject == null)
                    return;
                ServerLogger.Companion.SendFaceAuthLog(QianTiaoDetailActivity.this, result, 200);
                if (jsonObject.getString("ret_code") == null) {
                    return;
                }

                // Same three outcomes as in faceAuth: passed, 认证失败, or the server's ret_msg.
                if ("000000".equals(jsonObject.getString("ret_code"))) {
                    String result_auth = jsonObject.getString("result_auth");
                    String living_attack = jsonObject.getJSONObject("risk_tag").getString("living_attack");

                    if ("T".equals(result_auth) && "0".equals(living_attack)) {
                        UIHelper.showToast(QianTiaoDetailActivity.this, "认证成功");
                        //判断是否设置交易密码
                        if (!SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                            // 进入设置交易密码
                            startActivity(new Intent(QianTiaoDetailActivity.this, SetPassWordActivity.class));
                        } else {
                            // Same password sheet as for lending; finishing the input sends the
                            // repayment immediately.
                            DialogFactory.ButtonDialog(QianTiaoDetailActivity.this, R.layout.pay_password_layout, R.style.CustomDialog, Gravity.NO_GRAVITY, Gravity.BOTTOM, 0.7f, 0f, new DialogFactory.DialogListener() {
                                @Override
                                public void OnInitViewListener(View view, Dialog dialog) {
                                    GridPasswordView et = (GridPasswordView) view.findViewById(R.id.password);
                                    ImageView close = (ImageView) view.findViewById(R.id.close);
                                    TextView forget = (TextView) view.findViewById(R.id.forget);
                                    showKeyboard1(et);
                                    et.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
                                        @Override
                                        public void onTextChanged(String psw) {

                                        }

                                        @Override
                                        public void onInputFinish(String psw) {
                                            HuanKuan(psw);
                                            dialog.dismiss();
                                        }
                                    });

                                    close.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    //忘记
                                    forget.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //判断是否设置交易密码
                                            if (SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false)) {
                                                // 进入身份证验证
                                                startActivity(new Intent(QianTiaoDetailActivity.this, IdentityActivity.class));
                                            } else {
                                                // 进入设置交易密码
                                                startActivity(new Intent(QianTiaoDetailActivity.this, SetPassWordActivity.class));

                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        UIHelper.showToast(QianTiaoDetailActivity.this, "认证失败");
                    }
                } else {
                    String ret_msg = jsonObject.getString("ret_msg");
                    UIHelper.showToast(QianTiaoDetailActivity.this, ret_msg);
                }
            }
        });

        VideoParameter videoParameter = VideoParameter.getInstance();
        videoParameter.setCustomerBitmap(bitmap);
        authBuilder.faceIdentify(QianTiaoDetailActivity.this, videoParameter);
        authBuilder.setVoiceEnable(true);
    }


    /**
     * Repays the note: money goes from BorrowPhone to LendPhone for the full repayment total, with
     * tranType "1", the repayment code listed in giveHe's parameter notes. The password goes
     * through as typed.
     */
    private void HuanKuan(String pass) {
        Map<String, Object> params = new HashMap<>();
        params.put("czzh", BorrowPhone);
        params.put("rzzh", LendPhone);
        params.put("je", allmoney);
        params.put("tranType", "1");
        params.put("ppwd", pass);
        params.put("lid", id);
        RequestSever.post(QianTiaoDetailActivity.this, "https://www.lending.example:9595/BM/account/transferBu_ppwd.c", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSON.parseObject(result);
                // The note is reloaded first. A resp_desc in the answer is shown and closes the
                // screen; otherwise msg is shown and the screen stays, with the reloaded panels
                // added to the current ones.
                getInfo();
                if (jsonObject.getString("resp_desc") != null) {
                    UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                    finish();
                } else {
                    UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("msg"));
                }

            }

            @Override
            public void onError(Throwable ex, boolean hasInternet) {
                super.onError(ex, hasInternet);

            }
        });
    }

    /**
     * Lends on the note: the reverse direction of HuanKuan, from LendPhone to BorrowPhone, for the
     * principal BM rather than the repayment total, with tranType "0".
     */
    private void giveHe(String pass) {
        // * 参数：
        // * 	1.czzh:出账账户
        // * 	2.rzzh:入账账户
        // * 	3.je:交易金额
        // * 	4.tranType: 1还款 0出借
        // * 	5.ppwd:支付密码
        // * 	6.lid:借条id
        Map<String, Object> params = new HashMap<>();
        params.put("czzh", LendPhone);
        params.put("rzzh", BorrowPhone);
        params.put("je", BM);
        params.put("tranType", "0");
        params.put("ppwd", pass);
        params.put("lid", id);
        // Both the listener and clickability are removed, so a second tap cannot start another
        // verification and transfer while this one is in flight; both are restored when the
        // request ends either way.
        jieta.setOnClickListener(null);
        jieta.setClickable(false);
        RequestSever.post(QianTiaoDetailActivity.this, "https://www.lending.example:9595/BM/account/transferBu_ppwd.c", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                jieta.setOnClickListener(QianTiaoDetailActivity.this);
                jieta.setClickable(true);

                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getString("resp_desc") != null) {
                    UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                    finish();
                } else {
                    UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("msg"));
                }
                // The screen closes after any success response, whichever message was shown above.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean hasInternet) {
                super.onError(ex, hasInternet);
                // On failure the loading dialog is closed and the button is enabled again, so the
                // user can retry from 借给TA, which restarts the face check.
                LoadingDialog.closeLoadDialog();
                jieta.setOnClickListener(QianTiaoDetailActivity.this);
                jieta.setClickable(true);
            }
        });
    }

    /**
     * Accepts an IOU by posting state "1" to ConfirmLoan. It locks the 借给TA button the same way as
     * giveHe, and this endpoint's failure text is in message rather than msg.
     */
    private void giveHe1() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("state", "1");
        jieta.setOnClickListener(null);
        jieta.setClickable(false);
        RequestSever.post(QianTiaoDetailActivity.this, "https://www.lending.example:3688/Loan/ConfirmLoan", params, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                jieta.setOnClickListener(QianTiaoDetailActivity.this);
                jieta.setClickable(true);

                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getString("resp_desc") != null) {
                    UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("resp_desc"));
                    finish();
                } else {
                    UIHelper.showToast(QianTiaoDetailActivity.this, jsonObject.getString("message"));
                }
                // As in giveHe, any success response closes the screen.
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean hasInternet) {
                super.onError(ex, hasInternet);
                LoadingDialog.closeLoadDialog();
                jieta.setOnClickListener(QianTiaoDetailActivity.this);
                jieta.setClickable(true);
            }
        });
    }


    /**
     * Defers the reflective UIHelper.setObjectFunction call on the grid by 100 ms. Its three
     * reflection exceptions are only printed, so a failure leaves the dialog open without that
     * call having taken effect.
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
     * Fetches one chat profile for the given account, to fill the name label, name1, avatar and
     * the head image.
     */
    public void getUserInfo(final String acc) {
        List<String> accounts = new ArrayList<>();
        accounts.add(acc);
        NIMClient.getService(UserService.class).fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> users) {
                        if (users != null && users.size() > 0) {
                            // A null or empty profile name falls back to the account string
                            // itself, for both the label and name1.
                            if (users.get(0).getName() == null || users.get(0).getName().equals("")) {
                                name1 = acc;
                                name.setText(acc);
                            } else {
                                name1 = users.get(0).getName();
                                name.setText(name1);
                            }
                            // The avatar is stored even when null and handed to ImagexUtils as is;
                            // the same value is later passed to child screens.
                            avatar = users.get(0).getAvatar();
                            ImagexUtils.setHead(head, avatar);
                        }
                    }

                    // Failures and exceptions are ignored: the name and head keep their layout
                    // defaults, and name1 and avatar stay null.
                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * Any child started for a result closes this screen when it returns, whatever the request
     * code, result code or data. Screens opened with plain startActivity never reach this method.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();

    }
}
