/*
 * Lets the user ask for an extension of a loan. The date picker turns the chosen date into a day
 * count from today, with today counted as day 1, and stores it in expireDay. The yearly rate is
 * either the "lilv" extra, when the switch is on, or the typed value. The repaid amount is the
 * typed text or "0". upZhanQi posts id, delayDay, YearRate and amountReturned, and handles reply
 * codes 200, 4000 and the rest just as the write-off screen does.
 */
package com.jm.jie;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.UIHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ZhanQiActivity extends BaseActivity {
    TextView title,selecttime,daynumber,zhanqi;
    ImageView back;
    EditText yijie,lilv;
    LinearLayout selectlinner;
    Switch isfirst;
    /**
     * Set from the "lilv" extra in onCreate. upZhanQi sends this value, not the field text,
     * whenever the switch is on.
     */
    String lilvstr = "";
    /**
     * Sent as is if no date is picked. onCreate shows the date this many days reach, but daynumber
     * stays empty until a date is picked.
     */
    String expireDay="7";

    /**
     * Used only in the picker callback, where format then parse cuts a date down to local
     * midnight.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this,false);
        setContentView(R.layout.activity_zhan_qi);
        findViewById(R.id.view_state_bar).getLayoutParams().height = getStatusBarHeight();
        title = findViewById(R.id.title);
        lilvstr = getIntent().getStringExtra("lilv");
        title.setText("展期");
        selectlinner = (LinearLayout) findViewById(R.id.selectlinner);
        selecttime = (TextView) findViewById(R.id.selecttime);//选择时间
        daynumber = (TextView) findViewById(R.id.daynumber);//天数
        zhanqi = (TextView) findViewById(R.id.zhanqi);//展期
        yijie = (EditText) findViewById(R.id.yijie);
        lilv = (EditText) findViewById(R.id.lilv);//利率
        isfirst = (Switch) findViewById(R.id.isfirst);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        selectlinner.setOnClickListener(this);
        zhanqi.setOnClickListener(this);
        // The switch copies the "lilv" extra into the rate field or clears it. When the switch is
        // on, the typed rate is not what gets sent.
        isfirst.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    lilv.setText(getIntent().getStringExtra("lilv"));
                }else{
                    lilv.setText("");
                }
            }
        });
        // With expireDay "7", plusDay2 returns the date six days after today, and that date is
        // shown before any pick.
        selecttime.setText(plusDay2(Integer.parseInt(expireDay)));
    }

    /**
     * The date num days reach, today counted as day one as a picked date's count is, in the
     * default time zone as yyyy-MM-dd. num 1 gives today and num 7 the date six days ahead.
     */
    public static String plusDay2(int num) {
        Date newDate = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar ca = Calendar.getInstance();
        ca.add(Calendar.DATE, num - 1);// num为天数，今天算第一天
        newDate = ca.getTime();
        String enddate = simpleDateFormat.format(newDate);
        return  enddate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.selectlinner:
                // The picker allows dates from now to three years ahead and opens on today.
                Calendar selectedDate = Calendar.getInstance();
                Calendar startDate = Calendar.getInstance();
                Calendar endDate = Calendar.getInstance();
                endDate.add(Calendar.YEAR, 3);
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        try {
                            // Both dates are cut to midnight before subtracting. The millisecond
                            // gap divided by 86,400,000, plus one, gives the count. Picking today
                            // gives 1; picking three days ahead gives 259,200,000 ms, which is 3
                            // days, so the count is 4.
                            long selecttime = (sdf.parse(sdf.format(date)).getTime());
                            long curtime = (sdf.parse(sdf.format(new Date())).getTime());
                            long days = selecttime - curtime;
                            long day = days / 1000 / 24 / 60 / 60+1;
                            expireDay =""+ (int)day;
                            daynumber.setText(expireDay);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        selecttime.setText(getTime(date));
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setContentSize(18)
                        .setTitleSize(20)
                        .setTitleText("")
                        .setOutSideCancelable(false)
                        .isCyclic(false)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(0xff4c7bfd)
                        .setCancelColor(0xff4c7bfd)
                        .setTitleBgColor(Color.WHITE)
                        .setBgColor(Color.WHITE)
                        .setRangDate(startDate,endDate)
                        .setDate(selectedDate)
                        .setLabel("年", "月", "日", "", "", "")
                        .isCenterLabel(false)
                        .isDialog(false)
                        .build();
                pvTime.show();
                break;
            case R.id.zhanqi:
                upZhanQi();
                break;
        }
    }

    /**
     * A rate is required only when the switch is off. An empty rate field returns with a toast
     * before any request is built.
     */
    private void upZhanQi(){
        Map<String, Object> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));//借贷id
        map.put("delayDay", expireDay);//展期天数
        if(isfirst.isChecked()){
            map.put("YearRate", lilvstr);//年利率
        }else{
            if (lilv.getText().toString().equals("")){
                ShortToast("请输入利率");
                return;
            }else{
                map.put("YearRate", lilv.getText()+"");//年利率
            }
        }
        // A blank repaid amount is sent as "0". Any other text is sent as typed, without a numeric
        // check.
        if(!yijie.getText().toString().equals("")){
            map.put("amountReturned", "" + yijie.getText());//已还金额
        }else{
            map.put("amountReturned", "" + "0");//已还金额
        }
        RequestSever.post(ZhanQiActivity.this, "https://www.lender.example:3688/Loan/CreateDelay", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JSONObject obj=JSON.parseObject(response);
                int code=obj.getInteger("code");
                switch (code){
                    case 200:
                        ShortToast("展期发起成功");
                        finish();
                        break;
                    // Code 4000 wipes stored preferences, closes all activities and shows
                    // LoginActivity.
                    case 4000:
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(ZhanQiActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        UIHelper.showToast(ZhanQiActivity.this,obj.getString("message"));
                        break;
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the base handling runs, so a failed request shows nothing from this class.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Uses the same yyyy-MM-dd pattern as sdf and plusDay2, so picked dates and the default date
     * show in the same form.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
