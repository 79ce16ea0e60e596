/*
 * Drives a form for drafting a loan note: the user enters an amount, an annual rate and an
 * interest figure that keep each other in step, picks a repayment date and a publish window,
 * chooses a purpose, and posts the note to the loan service. onCreate reads the extras that set
 * the mode: "title" sets the note type, and "simple" decides how getInfo finds the parties and
 * which of upGet, upNext or upGet1 the publish button runs. The three text watchers, the date
 * picker and any prefill extras all write the shared fields expireDay and period, which the submit
 * methods read at the moment of the click. Purpose, images and chosen recipients come back from
 * other screens through onActivityResult. In every submit path a reply code of 4000 clears the
 * session and sends the user to login.
 */
package com.jm.jie.ui.shouye;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.dalong.marqueeview.MarqueeView;
import com.jm.jie.ActivityCollector;
import com.jm.jie.BaseActivity;
import com.jm.jie.LoginActivity;
import com.jm.jie.R;
import com.jm.jie.SelectPesonActivity;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.WentiActivity;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.dialog.LoadingDialog;
import com.jm.jie.dialog.ShuomingDialog;
import com.jm.jie.util.L;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the whole form state in fields. The views are bound by ButterKnife in onCreate, so no
 * bound view may be touched before bind runs.
 */
public class JietiaoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.moeney)
    EditText moeney;
    @BindView(R.id.baifenbi)
    EditText baifenbi;
    @BindView(R.id.daynumber)
    TextView daynumber;
    @BindView(R.id.view_state_bar)
    View stateBarView;
    @BindView(R.id.tv_qixian)
    TextView tv_qixian;
    @BindView(R.id.tv_xujie)
    TextView tv_xujie;
    @BindView(R.id.getmoney)
    EditText getmoney;
    @BindView(R.id.allmoney)
    TextView allmoney;
    @BindView(R.id.sendname)
    TextView sendname;
    @BindView(R.id.issimple)
    LinearLayout issimple;
    @BindView(R.id.read)
    TextView read;
    @BindView(R.id.endMoney)
    TextView endMoney;
    @BindView(R.id.fabu)
    Button fabu;
    @BindView(R.id.tv_yongtu)
    TextView tv_yongtu;
    /**
     * Picker for the publish window. initPicker builds it once from listtime, and tapping tv_xujie
     * opens it only when it exists.
     */
    OptionsPickerView TimeKeep;
    /**
     * Holds the picker choices "1" to "30". onCreate fills it before initPicker hands the list to
     * the picker.
     */
    List<String> listtime = new ArrayList<>();
    String heaccount = "";
    /**
     * Userid of the signed-in user, read from its NIM extension map by getInfo. Every submit path
     * sends it as "phone", and upNext, upGet and upGet1 will not post while it is empty.
     */
    String jieru = "";
    /**
     * Userid of the other party in modes 1 and 3. upGet and upGet1 send it as "lendPhones".
     */
    String jiechu = "";
    MarqueeView mMarqueeView;
    /**
     * Publish window in days, set by the option picker. The submit methods send it under the key
     * "expireDay".
     */
    String period = "3";
    /**
     * Number of days to repayment, counting today as day one. The interest formulas multiply by
     * it, and the submit methods send it under the key "period". The default of 7 matches the date
     * plusDay2(7) shows at start.
     */
    String expireDay = "7";
    /**
     * purpose and purposeReason are replaced by the result of the purpose screen (request 2222).
     */
    String purpose = "临时周转";
    String purposeReason = "";
    /**
     * Day-only format, used to drop the time of day before counting the days between two dates.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * select maps recipient keys of the form "id,..." to display names, and selectim's keys are IM
     * account ids. Both are replaced by the result of SelectPesonActivity (request 1000).
     */
    HashMap<String, String> select = new HashMap<String, String>();
    HashMap<String, String> selectim = new HashMap<String, String>();
    /**
     * Comma-joined ids, each followed by a comma, such as "a1,b2,". upNext cuts off the last
     * character before sending.
     */
    String selectUserid = "";
    String selectUserim = "";
    /**
     * Set from the "title" extra: "1" for a borrow note and "2" for an IOU. It is sent as "type".
     */
    String sendType = "1";
    /**
     * Images returned by the purpose screen. Only upNext and upNext1 attach them, as img1 to img3.
     */
    ArrayList<LocalMedia> imgList = new ArrayList<>();
    /**
     * Read from the starting intent. Only upGet1 sends it, as "taskId".
     */
    String taskId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this, false);
        setContentView(R.layout.jietiao_activity);
        ButterKnife.bind(this);
        // The layout runs full screen, so the placeholder view is sized to the real status bar
        // height to keep content below it.
        stateBarView.getLayoutParams().height = getStatusBarHeight();
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");
        // Sets the heading, the hint and the button text for the note type. The "amount" extra
        // shown in the hint is the credit limit that the submit checks later compare against.
        switch (intent.getStringExtra("title")) {
            case "1":
                sendType = "1";
                title.setText("我要借款");
                moeney.setHint("10的倍数(最大可借" + intent.getStringExtra("amount") + ")");
                fabu.setText("发布借条");
                break;
            case "2":
                sendType = "2";
                title.setText("打欠条");
                moeney.setHint("10的倍数(最大可借" + intent.getStringExtra("amount") + ")");
                fabu.setText("发布欠条");
                break;

        }
        switch (intent.getStringExtra("simple")) {
            case "1":

                break;
            case "2":

                break;
        }
        // Fills the window choices with 1 to 30 days before the picker is built from them.
        for (int i = 1; i < 31; i++) {
            listtime.add(i + "");
        }
        initPicker("发布日期");

        mMarqueeView=(MarqueeView) findViewById(R.id.mMarqueeView);
        mMarqueeView.setText("警惕\"扫码退款\"\"转账到安全账户\"等骗术，请保护好你的资金安全");
        // Each of the three watchers recomputes from the field the user is typing in. Each checks
        // isFocused first. When one watcher writes another field, that field's watcher also fires,
        // but its field has no focus, so it stops and the fields don't keep rewriting each other.
        moeney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirmation line mirrors the raw amount text on every change, whether or
                // not the field has focus.
                endMoney.setText(moeney.getText().toString() + " 元");

                if (moeney.isFocused()) {
                    if (!moeney.getText().toString().equals("") && !baifenbi.getText().toString().equals("") && !expireDay.equals("")) {
                        Double money;
                        Double lixi;
                        // Simple daily interest is rate / 100 / 365 * principal * days. For
                        // example, 1000 at 24 for 7 days gives 24/100/365*1000*7 ≈ 4.60, so the
                        // interest shows "4.6" and the total "1004.6 元". Text that is not a number
                        // yet, such as a lone "." in the rate, recomputes nothing.
                        try {
                            money = Double.parseDouble(moeney.getText().toString());
                            lixi = Double.parseDouble(baifenbi.getText().toString()) / 100 / 365 * money * Double.parseDouble(expireDay);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The interest is rounded half up to one decimal for display. The total
                        // adds the unrounded interest and is then formatted to one decimal.
                        getmoney.setText(new BigDecimal(lixi).setScale(1, BigDecimal.ROUND_HALF_UP) + "");
                        String a = new DecimalFormat("0.0").format(money + lixi);
                        allmoney.setText(a + " 元");
                    } else if (!moeney.getText().toString().equals("") && baifenbi.getText().toString().equals("")) {
                        allmoney.setText(moeney.getText().toString() + " 元");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        // Typing an interest figure derives the annual rate back from it, using the current amount
        // and day count.
        getmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (getmoney.isFocused()) {
                    // Without an amount there is nothing to divide by, so nothing changes.
                    if (moeney.getText().toString().equals("")) {
                        return;
                    }
                    if (!getmoney.getText().toString().equals("")) {
                        Double lixi;
                        Double money;
                        // A lone "." is no number yet, and a principal of 0 gives no rate: nothing
                        // is recomputed.
                        try {
                            lixi = Double.parseDouble(getmoney.getText().toString());
                            money = Double.parseDouble(moeney.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        if (money == 0) {
                            return;
                        }
                        // Inverts the interest formula: rate = interest / days * 365 / principal *
                        // 100. For example, 4.6 over 7 days on 1000 gives 4.6/7*365/1000*100 ≈
                        // 23.99, which shows as "24.0".
                        Double fen = lixi / Double.parseDouble(expireDay) * 365 / money * 100;
                        BigDecimal b = new BigDecimal(fen);
                        BigDecimal a2 = b.setScale(1, BigDecimal.ROUND_HALF_UP);
                        baifenbi.setText(a2 + "");
                        // The two Doubles are added before the string is joined, so 4.6 and 1000.0
                        // give "1004.6 元". This total is not rounded.
                        allmoney.setText(lixi + money + " 元");
                    } else {
                        // Clearing the interest sets the rate to "0" and the total to the bare
                        // amount.
                        baifenbi.setText("0");
                        allmoney.setText(moeney.getText().toString() + " 元");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs when the rate is the focused field. It uses the same formula as the amount watcher
        // to refresh the interest and the total.
        baifenbi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (baifenbi.isFocused()) {
                    if (moeney.getText().toString().equals("")) {
                        return;
                    }
                    if (!moeney.getText().toString().equals("") && !baifenbi.getText().toString().equals("") && !expireDay.equals("")) {
                        Double money;
                        Double lixi;
                        try {
                            money = Double.parseDouble(moeney.getText().toString());
                            lixi = Double.parseDouble(baifenbi.getText().toString()) / 100 / 365 * money * Double.parseDouble(expireDay);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        BigDecimal b = new BigDecimal(lixi);
                        BigDecimal a2 = b.setScale(1, BigDecimal.ROUND_HALF_UP);
                        getmoney.setText(a2 + "");
                        String a = new DecimalFormat("0.0").format(money + lixi);
                        allmoney.setText(a + " 元");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A "map" extra prefills the form from a saved note. When "from" is "moban", the date and
        // window views are made unclickable, so the saved terms can't be changed.
        if (intent.getExtras().getSerializable("map") != null) {
            String from = intent.getStringExtra("from");
            if (from != null && from.equals("moban")) {
                tv_xujie.setClickable(false);
                tv_qixian.setClickable(false);
            } else {
                tv_xujie.setClickable(true);
                tv_qixian.setClickable(true);
            }
            HashMap<String, String> map = (HashMap<String, String>) intent.getExtras().getSerializable("map");
            // The saved "Period" becomes the day count. The window label shows the current period,
            // which at this point still holds its default.
            expireDay = map.get("Period");
            tv_xujie.setText(period + "天");
            tv_qixian.setText(map.get("ExpireDate"));
            daynumber.setText(expireDay);
            // These setText calls fire the watchers, but no field has focus yet. The saved fee and
            // total are therefore shown as given rather than recomputed.
            moeney.setText(map.get("Amount"));
            baifenbi.setText(map.get("YearRate"));
            L.e(map.get("fee") + "----" + map.get("all"));
            getmoney.setText(map.get("fee"));
            allmoney.setText(map.get("all") + "元");
        } else {
            // Without a saved note, the repayment date starts at plusDay2(7), six days from today.
            // The date picker's own count would turn that date back into 7 days.
            tv_qixian.setText(plusDay2(Integer.parseInt(expireDay)));
        }
        // Starts the NIM user lookups, which answer asynchronously. jieru and jiechu stay empty
        // until their callbacks fill them.
        getInfo();
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in WentiActivity with type "3".
                Intent intent1 = new Intent(JietiaoActivity.this, WentiActivity.class)
                        .putExtra("type", "3")
                        .putExtra("url", "http://203.0.113.10:6688/jiekuanxieyi.html");
                startActivity(intent1);
            }
        });
    }

    //    获取 num-1 天之后的日期
    public static String plusDay2(int num) {
        // Counts today as day one: plusDay2(7) called on the 10th returns the 16th, in yyyy-MM-dd
        // form. This inclusive count is the same one the date picker uses when it adds one to the
        // day gap.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, num - 1);
        Date currentTime2 = ca.getTime();
        String enddate = formatter.format(currentTime2);
        return enddate;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The marquee runs only while the screen is visible: it starts here and stops in onStop.
        mMarqueeView.startScroll();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mMarqueeView.stopScroll();
    }

    private void getInfo() {
        // Looks up NIM user info for the signed-in IM account, taken from preferences. In modes 1
        // and 3 it also looks up the "account" extra. The results are used by position: the first
        // entry fills jieru, and the second fills jiechu and the sendname label. The order of the
        // lookup list therefore matters.
        switch (getIntent().getStringExtra("simple")) {
            case "1":
                List<String> accounts = new ArrayList<>();
                accounts.add(SharedPreferencesUtils.getString("imAccount", ""));
                accounts.add(getIntent().getStringExtra("account"));
                NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        // Only a reply holding both users changes anything. Failures and
                        // exceptions are ignored, which leaves jieru empty, so the submit methods
                        // then show the "借入人信息有误" toast.
                        if (param.size() == 2) {
                            jieru = param.get(0).getExtensionMap().get("userid") + "";
                            jiechu = param.get(1).getExtensionMap().get("userid") + "";
                            // Shows the account id when the other user has no nickname.
                            if ((param.get(1).getName() != null && !param.get(1).getName().equals(""))) {
                                sendname.setText(param.get(1).getName());
                            } else {
                                sendname.setText(param.get(1).getAccount());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                break;
            case "2":
                List<String> accounts1 = new ArrayList<>();
                // Mode 2 looks up only the signed-in user. Recipients are chosen later, by tapping
                // sendname.
                accounts1.add(SharedPreferencesUtils.getString("imAccount", ""));
                NIMClient.getService(UserService.class).fetchUserInfo(accounts1).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param.size() == 1) {
                            jieru = param.get(0).getExtensionMap().get("userid").toString();
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                break;
            case "3":
                // Mode 3 repeats the mode 1 lookup, so jiechu and sendname are filled the same
                // way.
                List<String> accounts2 = new ArrayList<>();
                accounts2.add(SharedPreferencesUtils.getString("imAccount", ""));
                accounts2.add(getIntent().getStringExtra("account"));
                NIMClient.getService(UserService.class).fetchUserInfo(accounts2).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param.size() == 2) {
                            jieru = param.get(0).getExtensionMap().get("userid") + "";
                            jiechu = param.get(1).getExtensionMap().get("userid") + "";
                            if ((param.get(1).getName() != null && !param.get(1).getName().equals(""))) {
                                sendname.setText(param.get(1).getName());
                            } else {
                                sendname.setText(param.get(1).getAccount());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int code) {

                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_shuoming, R.id.tv_qixian, R.id.tv_xujie, R.id.sendname, R.id.tv_yongtu, R.id.fabu})
    public void Onclick(View view) {
        // One handler serves every bound view and branches on the view id. The sendname and fabu
        // branches branch again on the "simple" mode extra.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shuoming:
                // Shows an info dialog about the other-fees rule. Every submit path sends
                // otherCost as "0".
                new ShuomingDialog(this).builder()
                        .setTitle("其他费用说明")
                        .setContent("其他费用是最高不超过借款金额的50%,由借款人商议后自行设置,平台在交易成功之后划拨至出借人账户.")
                        .setPositiveButton(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.tv_qixian:
                // The repayment date can be picked from today up to three years ahead, and the
                // picker opens on today.
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                endDate.add(Calendar.YEAR, 3);
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        try {
                            // Both dates are formatted and parsed back with the day format, which
                            // drops the time of day. The millisecond gap is then turned into whole
                            // days, plus one. Picking today gives 1 and tomorrow gives 2, the same
                            // count plusDay2 uses.
                            long diff = (sdf.parse(sdf.format(date)).getTime() - sdf.parse(sdf.format(new Date())).getTime()) / 1000 / 24 / 60 / 60 + 1;
                            expireDay = (int) diff + "";
                            daynumber.setText(expireDay);
                            // A new day count recomputes the interest and the total with the same
                            // formula as the watchers.
                            if (!moeney.getText().toString().equals("") && !baifenbi.getText().toString().equals("") && !expireDay.equals("")) {
                                Double money;
                                Double lixi;
                                money = Double.parseDouble(moeney.getText().toString());
                                lixi = Double.parseDouble(baifenbi.getText().toString()) / 100 / 365 * money * Double.parseDouble(expireDay);
                                BigDecimal b = new BigDecimal(lixi);
                                BigDecimal a2 = b.setScale(1, BigDecimal.ROUND_HALF_UP);
                                getmoney.setText(a2 + "");
                                String a = new DecimalFormat("0.0").format(money + lixi);
                                allmoney.setText(a + " 元");
                            }
                        } catch (ParseException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                        // The chosen date is shown even if the day count or the amounts could not
                        // be parsed.
                        tv_qixian.setText(getTime(date));
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)//年月日
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .isDialog(false)//是否显示为对话框样式
                        .setRangDate(startDate, endDate)//起始终止年月日设定
                        .setOutSideCancelable(false)
                        .setDate(selectedDate)
                        .setLabel("年", "月", "日", "", "", "")
                        .setContentSize(18)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setTitleText("")//标题文字
                        .isCyclic(false)//是否循环滚动
                        .setSubmitColor(0xFF4C7BFD)//确定按钮文字颜色
                        .setCancelColor(0xFF4C7BFD)//取消按钮文字颜色
                        .setTitleColor(0xff000000)//标题颜色
                        .setBgColor(0xffffffff)//滚轮背景颜色
                        .setTitleBgColor(0xffffffff)//标题背景颜色
                        .isCenterLabel(false)
                        .build();
                pvTime.show();
                break;
            case R.id.tv_xujie:
                // initPicker builds the picker in onCreate, so it is normally present here.
                if (TimeKeep != null) {
                    TimeKeep.show();
                }
                break;
            case R.id.tv_yongtu:
                // Opens the purpose screen. Its result arrives in onActivityResult under request
                // 2222.
                startActivityForResult(new Intent(this, JieYongtuActivity.class), 2222);
                break;
            case R.id.sendname:
                // Only mode 2 lets the user pick recipients. The choice returns under request
                // 1000, and in other modes the tap does nothing.
                switch (getIntent().getStringExtra("simple")) {
                    case "2":
                        startActivityForResult(new Intent(this, SelectPesonActivity.class)
                                .putExtra("flag", "1"), 1000);
                        break;
                }

                break;
            case R.id.fabu:
                // The mode picks the endpoint and how the reply is handled. In mode 2, upNext
                // messages each lender itself. In modes 1 and 3, upGet and upGet1 hand the outcome
                // back to the starting screen. Any other mode value does nothing.
                switch (getIntent().getStringExtra("simple")) {
                    case "1":
                        upGet();
                        break;
                    case "2":
                        upNext();
                        break;
                    case "3":
                        upGet1();
                        break;
                }

                break;
        }
    }


    /*
     * 发布借条*/
    private void upNext() {
        // Checks run in order and stop at the first failure, with a toast: an amount is entered, a
        // limit was passed in, the amount is not above that limit and is at least 10, a rate is
        // entered and is not a lone ".", the rate is at most 24, a day count exists, and purpose,
        // recipients and window have all left the "请选择" placeholder.
        if (moeney.getText().toString().equals("")) {
            ShortToast("请输入借款金额");
            return;
        }
        if (getIntent().getStringExtra("amount") == null) {
            ShortToast("帐号无可借金额");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) > Double.parseDouble(getIntent().getStringExtra("amount"))) {
            ShortToast("借款超出信用额度");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) < 10) {
            ShortToast("借款金额不能低于10");
            return;
        }
        if (baifenbi.getText().toString().equals("") || baifenbi.getText().toString().equals(".")) {
            ShortToast("请输入年化率");
            return;
        }
        if (Double.parseDouble(baifenbi.getText().toString()) > 24) {
            ShortToast("年化率超出最大可借利率");
            return;
        }
        if (expireDay.equals("")) {
            ShortToast("请输入归还日期");
            return;
        }
        if (tv_yongtu.getText().toString().equals("请选择")) {
            ShortToast("请输入借款用途");
            return;
        }
        if (sendname.getText().toString().equals("请选择")) {
            ShortToast("请选择发布对象");
            return;
        }
        if (tv_xujie.getText().toString().equals("请选择")) {
            ShortToast("请选择发布日期");
            return;
        }
        // getInfo fills jieru asynchronously. Until it does, the note can't be posted.
        if (jieru != null && (!jieru.equals(""))) {
            // The button stays disabled until the request reports back, so a second post can't
            // start while one is in flight.
            fabu.setClickable(false);
            Map map = new HashMap();
            map.put("phone", jieru);
            // The trailing comma is cut off, so "a1,b2," is sent as "a1,b2". The same is done for
            // the user ids below.
            map.put("imAccid", selectUserim.substring(0, selectUserim.length() - 1));
            map.put("amount", moeney.getText() + "");
            map.put("purposeReason", purposeReason);
            map.put("Interest", getmoney.getText() + "");
            // The window length from the option picker goes under "expireDay". The repayment day
            // count goes under "period".
            map.put("expireDay", period);
            map.put("yearRate", baifenbi.getText() + "");
            map.put("purpose", purpose);
            map.put("type", sendType);
            map.put("lendPhones", selectUserid.substring(0, selectUserid.length() - 1));
            map.put("otherCost", "0");
            map.put("period", expireDay);
            // Only lists of one to three images are attached. A list of any other size adds no
            // file.
            if (imgList != null && imgList.size() > 0) {
                switch (imgList.size()) {
                    case 1:
                        map.put("img1", new File(imgList.get(0).getPath()));
                        break;
                    case 2:
                        map.put("img1", new File(imgList.get(0).getPath()));
                        map.put("img2", new File(imgList.get(1).getPath()));
                        break;
                    case 3:
                        map.put("img1", new File(imgList.get(0).getPath()));
                        map.put("img2", new File(imgList.get(1).getPath()));
                        map.put("img3", new File(imgList.get(2).getPath()));
                        break;
                }
            }
            RequestSever.post(this, "https://www.loanapp.example:3688/Loan/Create", map, new MyStringCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    LoadingDialog.closeLoadDialog();
                    L.e(s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    switch (Paser.getKey(s)) {
                        case 200:
                            // The reply's data is a list with one entry per created note. Each
                            // entry gives the note's "Id" and the lender's IM account under
                            // "LendPhone".
                            final ArrayList<HashMap<String, String>> list = JSON.parseObject(jsonObject.getString("data"), new TypeReference<ArrayList<HashMap<String, String>>>() {
                            });
                            for (int i = 0; i < list.size(); i++) {
                                // Each lender gets a custom P2P message. Its attachment carries
                                // the note id, type "jt" and the amount, and the message is kept
                                // in history.
                                JtAttachment attachment = new JtAttachment();
                                attachment.setId(list.get(i).get("Id"));
                                attachment.setTypes("jt");
                                attachment.setMoney(moeney.getText() + "");
                                CustomMessageConfig customMessageConfig = new CustomMessageConfig();
                                customMessageConfig.enableHistory = true;
                                IMMessage message = MessageBuilder.createCustomMessage(list.get(i).get("LendPhone"), SessionTypeEnum.P2P, "发来了一个借条", attachment, customMessageConfig);
                                NIMClient.getService(MsgService.class).sendMessage(message, false);
                            }
                            UIHelper.showToast(JietiaoActivity.this, jsonObject.getString("message"));
                            finish();
                            break;
                        // Code 4000 clears the saved preferences, closes every tracked activity
                        // and opens the login screen.
                        case 4000:
                            SharedPreferencesUtils.removeAll();
                            ActivityCollector.removeAllActivity();
                            startActivity(new Intent(JietiaoActivity.this, LoginActivity.class));
                            finish();
                            break;
                        default:
                            UIHelper.showToast(JietiaoActivity.this, jsonObject.getString("message"));
                            break;
                    }
                    // The button is made clickable again after any handled reply. onError and
                    // onFinished do the same for failures.
                    fabu.setClickable(true);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    LoadingDialog.closeLoadDialog();
                    fabu.setClickable(true);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    fabu.setClickable(true);
                }

            });
        } else {
            ShortToast("借入人信息有误");
        }
    }

    private void upNext1() {
        // Posts a note to the Create_Sys endpoint, with no recipient chosen by the user. It checks
        // the amount, the limit, the rate, the day count, the purpose and the window in the same
        // order as upNext.
        if (moeney.getText().toString().equals("")) {
            ShortToast("请输入借款金额");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) > Double.parseDouble(getIntent().getStringExtra("amount"))) {
            ShortToast("借款超出信用额度");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) < 10) {
            ShortToast("借款金额不能低于10");
            return;
        }
        if (baifenbi.getText().toString().equals("") || baifenbi.getText().toString().equals(".")) {
            ShortToast("请输入年化率");
            return;
        }
        if (Double.parseDouble(baifenbi.getText().toString()) > 24) {
            ShortToast("年化率超出最大可借利率");
            return;
        }
        if (expireDay.equals("")) {
            ShortToast("请输入归还日期");
            return;
        }
        if (tv_yongtu.getText().toString().equals("请选择")) {
            ShortToast("请输入借款用途");
            return;
        }
        if (tv_xujie.getText().toString().equals("请选择")) {
            ShortToast("请选择发布日期");
            return;
        }
        // The request fields match upNext's, but there is no imAccid or lendPhones. The server
        // picks the other party.
        fabu.setClickable(false);
        Map map = new HashMap();
        map.put("phone", jieru);
        map.put("amount", moeney.getText() + "");
        map.put("purposeReason", purposeReason);
        map.put("Interest", getmoney.getText() + "");
        map.put("expireDay", period);
        map.put("yearRate", baifenbi.getText() + "");
        map.put("purpose", purpose);
        map.put("type", sendType);
        map.put("otherCost", "0");
        map.put("period", expireDay);
        if (imgList != null && imgList.size() > 0) {
            switch (imgList.size()) {
                case 1:
                    map.put("img1", new File(imgList.get(0).getPath()));
                    break;
                case 2:
                    map.put("img1", new File(imgList.get(0).getPath()));
                    map.put("img2", new File(imgList.get(1).getPath()));
                    break;
                case 3:
                    map.put("img1", new File(imgList.get(0).getPath()));
                    map.put("img2", new File(imgList.get(1).getPath()));
                    map.put("img3", new File(imgList.get(2).getPath()));
                    break;
            }
        }
        RequestSever.post(this, "https://www.loanapp.example:3688/Loan/Create_Sys", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoadingDialog.closeLoadDialog();
                L.e(s);
                JSONObject jsonObject = JSON.parseObject(s);
                switch (Paser.getKey(s)) {
                    case 200:
                        // The reply's data is one object. Its "id" names the note and its "accid"
                        // names the IM account that receives it.
                        JSONObject data = jsonObject.getJSONObject("data");
                            JtAttachment attachment = new JtAttachment();
                            attachment.setId(data.getString("id"));
                            attachment.setTypes("jt");
                            attachment.setMoney(moeney.getText() + "");
                            CustomMessageConfig customMessageConfig = new CustomMessageConfig();
                            customMessageConfig.enableHistory = true;
                            IMMessage message = MessageBuilder.createCustomMessage(data.getString("accid"), SessionTypeEnum.P2P, "发来了一个借条", attachment, customMessageConfig);
                            NIMClient.getService(MsgService.class).sendMessage(message, false);
                            // After sending the note message, this opens a chat with that account,
                            // passing the same message, and then closes the form.
                            NimUIKit.startP2PSession(JietiaoActivity.this, data.getString("accid"), message);
                        finish();
                        break;
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(JietiaoActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(JietiaoActivity.this, jsonObject.getString("message"));
                        break;
                }
                fabu.setClickable(true);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                LoadingDialog.closeLoadDialog();
                fabu.setClickable(true);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                fabu.setClickable(true);
            }

        });
    }



    /*
     *   拿钱发布请求
     *
     * */

    private void upGet() {
        // Used in mode 1. It makes the same checks as upNext, except that the minimum is tested
        // before the limit's presence. It then posts to Create with the single counterparty found
        // by getInfo, and attaches no images.
        if (moeney.getText().toString().equals("")) {
            ShortToast("请输入借款金额");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) < 10) {
            ShortToast("借款金额不能低于10");
            return;
        }
        if (getIntent().getStringExtra("amount") == null) {
            ShortToast("帐号无可借金额");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) > Double.parseDouble(getIntent().getStringExtra("amount"))) {
            ShortToast("借款超出信用额度");
            return;
        }
        if (baifenbi.getText().toString().equals("") || baifenbi.getText().toString().equals(".")) {
            ShortToast("请输入年化率");
            return;
        }
        if (Double.parseDouble(baifenbi.getText().toString()) > 24) {
            ShortToast("年化率超出最大可借利率");
            return;
        }
        if (expireDay.equals("")) {
            ShortToast("请输入归还日期");
            return;
        }
        if (tv_yongtu.getText().toString().equals("请选择")) {
            ShortToast("请输入借款用途");
            return;
        }
        if (sendname.getText().toString().equals("请选择")) {
            ShortToast("请选择发布对象");
            return;
        }
        if (tv_xujie.getText().toString().equals("请选择")) {
            ShortToast("请选择发布日期");
            return;
        }
        if (jieru != null && (!jieru.equals(""))) {
            fabu.setClickable(false);
            Map map = new HashMap();
            map.put("phone", jieru);
            // The counterparty's IM account comes straight from the "account" extra, and jiechu
            // goes as "lendPhones".
            map.put("imAccid", getIntent().getStringExtra("account"));
            map.put("amount", moeney.getText() + "");
            map.put("purposeReason", purposeReason);
            map.put("Interest", getmoney.getText() + "");
            map.put("expireDay", period);
            map.put("yearRate", baifenbi.getText() + "");
            map.put("purpose", purpose);
            map.put("type", sendType);
            map.put("lendPhones", jiechu);
            map.put("otherCost", "0");
            map.put("period", expireDay);
            RequestSever.post(this, "https://www.loanapp.example:3688/Loan/Create", map, new MyStringCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    // The button is re-enabled before the reply is handled, because each outcome
                    // either finishes the screen or leaves it open with a toast.
                    fabu.setClickable(true);
                    LoadingDialog.closeLoadDialog();
                    L.e(s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    switch (Paser.getKey(s)) {
                        case 200:
                            final ArrayList<HashMap<String, String>> list = JSON.parseObject(jsonObject.getString("data"), new TypeReference<ArrayList<HashMap<String, String>>>() {
                            });
                            // The created-note list goes back to the starting screen as the "list"
                            // extra, with the entered amount as "money". This screen sends no IM
                            // message in mode 1.
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("list", list);
                            intent.putExtras(bundle);
                            intent.putExtra("money", moeney.getText() + "");
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 4000:
                            SharedPreferencesUtils.removeAll();
                            ActivityCollector.removeAllActivity();
                            startActivity(new Intent(JietiaoActivity.this, LoginActivity.class));
                            finish();
                            break;
                        default:
                            UIHelper.showToast(JietiaoActivity.this, jsonObject.getString("message"));
                            break;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    LoadingDialog.closeLoadDialog();
                    fabu.setClickable(true);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    fabu.setClickable(true);
                }

            });
        } else {
            ShortToast("借入人信息有误");
        }
    }

    /*
     *   拿钱发布超市借条
     *
     * */

    private void upGet1() {
        // Used in mode 3. It makes the same checks as upGet, then posts to Create_Supermarket with
        // the extra "taskId".
        if (moeney.getText().toString().equals("")) {
            ShortToast("请输入借款金额");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) < 10) {
            ShortToast("借款金额不能低于10");
            return;
        }
        if (getIntent().getStringExtra("amount") == null) {
            ShortToast("帐号无可借金额");
            return;
        }
        if (Double.parseDouble(moeney.getText().toString()) > Double.parseDouble(getIntent().getStringExtra("amount"))) {
            ShortToast("借款超出信用额度");
            return;
        }
        if (baifenbi.getText().toString().equals("") || baifenbi.getText().toString().equals(".")) {
            ShortToast("请输入年化率");
            return;
        }
        if (Double.parseDouble(baifenbi.getText().toString()) > 24) {
            ShortToast("年化率超出最大可借利率");
            return;
        }
        if (expireDay.equals("")) {
            ShortToast("请输入归还日期");
            return;
        }
        if (tv_yongtu.getText().toString().equals("请选择")) {
            ShortToast("请输入借款用途");
            return;
        }
        if (sendname.getText().toString().equals("请选择")) {
            ShortToast("请选择发布对象");
            return;
        }
        if (tv_xujie.getText().toString().equals("请选择")) {
            ShortToast("请选择发布日期");
            return;
        }
        if (jieru != null && (!jieru.equals(""))) {
            fabu.setClickable(false);
            Map map = new HashMap();
            map.put("phone", jieru);
            map.put("imAccid", getIntent().getStringExtra("account"));
            map.put("amount", moeney.getText() + "");
            map.put("purposeReason", purposeReason);
            map.put("Interest", getmoney.getText() + "");
            map.put("expireDay", period);
            map.put("yearRate", baifenbi.getText() + "");
            map.put("purpose", purpose);
            map.put("type", sendType);
            map.put("lendPhones", jiechu);
            map.put("otherCost", "0");
            map.put("period", expireDay);
            map.put("taskId", taskId);
            RequestSever.post(this, "https://www.loanapp.example:3688/Loan/Create_Supermarket", map, new MyStringCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    fabu.setClickable(true);
                    LoadingDialog.closeLoadDialog();
                    L.e(s);
                    JSONObject jsonObject = JSON.parseObject(s);
                    switch (Paser.getKey(s)) {
                        case 200:
                            // Here the reply's data is a single id string. It goes back to the
                            // starting screen as "data", together with the entered amount as
                            // "money".
                            String id = jsonObject.getString("data");
                            Intent intent = new Intent();
                            intent.putExtra("data", id);
                            intent.putExtra("money", moeney.getText() + "");
                            setResult(RESULT_OK, intent);
                            finish();
                            break;
                        case 4000:
                            SharedPreferencesUtils.removeAll();
                            ActivityCollector.removeAllActivity();
                            startActivity(new Intent(JietiaoActivity.this, LoginActivity.class));
                            finish();
                            break;
                        default:
                            UIHelper.showToast(JietiaoActivity.this, jsonObject.getString("message"));
                            break;
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    LoadingDialog.closeLoadDialog();
                    fabu.setClickable(true);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    fabu.setClickable(true);
                }

            });
        } else {
            ShortToast("借入人信息有误");
        }
    }



    private void initPicker(final String msg) {
        // Builds the window picker with a custom layout whose title text is msg. The layout's own
        // cancel and confirm views replace the default buttons.
        TimeKeep = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                period = listtime.get(options1);
                tv_xujie.setText(listtime.get(options1) + " 天");
            }
        })
                .setLayoutRes(R.layout.pickerview1, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvQuxiao = (TextView) v.findViewById(R.id.quxiao);
                        TextView tvOk = (TextView) v.findViewById(R.id.sure);
                        TextView tv_message = (TextView) v.findViewById(R.id.tv_message);
                        tv_message.setText(msg);
                        //取消
                        tvQuxiao.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only closes the picker, so period and the label keep
                                // their previous values.
                                TimeKeep.dismiss();
                            }
                        });
                        //确定
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel position to the select
                                // listener above, which updates period and tv_xujie. The picker is
                                // closed only after that.
                                TimeKeep.returnData();
                                TimeKeep.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setLineSpacingMultiplier(5.0f)
                .build();
        // The wheel shows the 1 to 30 choices filled in onCreate.
        TimeKeep.setPicker(listtime);
    }


    /**
     * Formats the picked date day-only, the same format plusDay2 returns.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date) + "";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // On the purpose result, the purpose, the reason, the label and the image list are all
        // replaced. A cancelled result or one without data keeps the previous values.
        if (requestCode == 2222) {
            if (data != null && resultCode == RESULT_OK) {
                purpose = data.getStringExtra("purpose");
                purposeReason = data.getStringExtra("purposeReason");
                tv_yongtu.setText(data.getStringExtra("purpose"));
                imgList.clear();
                imgList = data.getParcelableArrayListExtra("imgList");
            }
        }
        if (requestCode == 1000 && data != null && resultCode == RESULT_OK) {
            // On the recipient result, both id strings and both maps are reset before the new
            // choice is read, so earlier recipients never carry over.
            selectUserid = "";
            selectUserim = "";
            select.clear();
            selectim.clear();
            select = (HashMap<String, String>) data.getSerializableExtra("map");
            selectim = (HashMap<String, String>) data.getSerializableExtra("im");
            if (select != null) {
                // One recipient shows its name followed by two spaces, and several show "好友". In
                // both cases selectUserid collects the part of each key before the first comma,
                // and selectUserim collects each IM key, each followed by a comma.
                if (select.size() == 1) {
                    String name = "";
                    for (Map.Entry entry : select.entrySet()) {
                        name = name + (String) entry.getValue() + "  ";
                        // For example, a key "a1,x" adds "a1," to selectUserid.
                        selectUserid = selectUserid + ((String) entry.getKey()).split(",")[0] + ",";
                    }
                    for (Map.Entry entry : selectim.entrySet()) {
                        selectUserim = selectUserim + (String) entry.getKey() + ",";

                    }
                    sendname.setText(name);
                } else {
                    sendname.setText("好友");
                    for (Map.Entry<String, String> entry : select.entrySet()) {
                        String[] split = entry.getKey().split(",");
                        selectUserid = selectUserid + split[0] + ",";
                    }
                    for (Map.Entry entry : selectim.entrySet()) {
                        selectUserim = selectUserim + (String) entry.getKey() + ",";
                    }
                }
            }
        }
    }
}
