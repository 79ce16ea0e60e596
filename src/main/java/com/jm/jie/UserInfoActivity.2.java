package com.jm.jie;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jm.jie.Xutils.MyStringCallback;
import com.jm.jie.Xutils.Paser;
import com.jm.jie.Xutils.RequestSever;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.util.StringUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户详情信息页面
 */

public class UserInfoActivity extends BaseActivity {

    /**
     * These fields stay null until ButterKnife binds the layout. Any code that touches them,
     * including the response callback below, must run after binding.
     */
    @BindView(R.id.card)
    TextView card;
    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.isrenzheng)
    TextView isrenzheng;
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
    @BindView(R.id.jiedainum)
    TextView jiedainum;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.rl_lianxi)
    RelativeLayout rl_lianxi;
    @BindView(R.id.shiming)
    TextView shiming;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.tel1)
    TextView tel1;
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
    @BindView(R.id.v_lianxi)
    View view_lianxi;
    @BindView(R.id.xiaoxiang)
    TextView xiaoxiang;
    @BindView(R.id.xinyonglist)
    TextView xinyonglist;

    /**
     * target is the number masked into tel. While it is empty, the masking step is skipped and tel
     * keeps its current text.
     */
    String target = "";


    /**
     * Requests the member details for the stored phone. On status 200 it fills the verification
     * badges, the rank icons, the borrowing and overdue counts, the sign, the contact row and the
     * transaction table. Status 4000 clears the stored session and moves to the login screen.
     */
    private void getUserMyInfo() {
        Map<String, Object> map = new HashMap<>();

        // The request is keyed by the phone saved in preferences; with none saved, an empty string
        // is sent.
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));

        // The callback writes to views directly, so it must be delivered on the main thread and
        // only after the views have been bound.
        RequestSever.psot(this, "https://www.lending.example:3688/Member/Detail", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The base callback runs before the response is parsed.
                super.onSuccess(result);
                // js is kept for "data" on status 200 and for "message" on other statuses. The
                // status itself is read from the raw string.
                JSONObject js = JSON.parseObject(result);
                // Only 200 fills the page and only 4000 ends the session. Every other status shows
                // the response's message and leaves the views unchanged.
                int status = Paser.getKey(result);
                switch (status) {
                    case 200:
                        // Data and MemberInfo must both be present in a status 200 response. A
                        // missing object makes its first use throw NullPointerException.
                        JSONObject Data = js.getJSONObject("data");
                        JSONObject MemberInfo = Data.getJSONObject("MemberInfo");
                        // TransactionInfo is first read at the end of this case. If the response
                        // lacks it, the exception comes only after every member view has already
                        // been filled.
                        JSONObject TransactionInfo = Data.getJSONObject("TransactionInfo");

                        // Identity holds IsBankCardPass, not the identity flag; it drives the card
                        // badge and counts toward auth_num. Each flag is a boxed Boolean that
                        // fastjson returns as null when the key is absent, and unboxing a null
                        // flag in the if statements below throws NullPointerException.
                        Boolean Identity = MemberInfo.getBoolean("IsBankCardPass");//验证银行卡是否通过
                        Boolean IsIdentityPass = MemberInfo.getBoolean("IsIdentityPass");//验证实名是否通过
                        Boolean IsPhonePass = MemberInfo.getBoolean("IsPhonePass");//验证手机是否通过
                        Boolean IsZhiMaPass = MemberInfo.getBoolean("IsZhiMaPass");//验证芝麻信用是否通过
                        Boolean IsContactPass = MemberInfo.getBoolean("IsContactPass");//验证是否添加了联系人
                        // RegTime must be present and at least 10 characters long. Only its first
                        // ten characters are shown. A shorter or missing value throws here, before
                        // any badge, icon or count is set.
                        createTime.setText(MemberInfo.getString("RegTime").substring(0, 10));

                        // The card badge is made visible in both branches; only its text colour
                        // and background switch between the passed and not-passed styles.
                        if (Identity) {//银行卡
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#34c147"));
                            card.setBackgroundResource(R.drawable.lv_shape);
                        } else {
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#333333"));
                            card.setBackgroundResource(R.drawable.gray_bg);
                        }
                        // The identity flag drives two badges, shiming and xiaoxiang, which are
                        // always made visible and styled together.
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
                        // auth_num is declared here but counted only after the rank icons; the
                        // rank code does not touch it.
                        int auth_num = 0;
                        // 等级图标：每 4 颗星换 1 个月亮，每 4 个月亮换 1 个太阳
                        if (MemberInfo.getString("Rank") != null) {
                            if (MemberInfo.getInteger("Rank") < 16) {
                                // Below 16, a is the number of moons and b the number of stars.
                                // Rank / 4 is already integer division, so Math.floor has no
                                // effect. Example: Rank 7 gives a = 1 and b = 3, shown as a moon
                                // in iv1 and stars in iv2–iv4. A negative Rank gives a negative a
                                // or b, which matches no case and shows no icons.
                                Integer a = (int) Math.floor(MemberInfo.getInteger("Rank") / 4);
                                Integer b = MemberInfo.getInteger("Rank") % 4;
                                // Every case only turns slots on and sets their image. Nothing in
                                // either rank branch hides the slots beyond the count, so a slot
                                // that was already visible keeps its visibility and image. This
                                // branch shows a + b icons, at most 6 (Rank 15).
                                switch (a) {
                                    case 0:
                                        // Rank 0 gives a = 0 and b = 0, so no icon is shown.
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
                                    case 1:
                                        // Rank 4 gives a = 1 and b = 0: a single moon in iv1 and
                                        // no stars.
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
                                    default:
                                        break;
                                }
                            } else if (MemberInfo.getInteger("Rank") >= 16) {//太阳
                                // Ranks of 16 and above are split first by 16 and then by 4. That
                                // gives f suns, then g moons, then l stars, filled from iv1 onward
                                // in that order. Example: Rank 37 gives f = 2, d = 5, g = 1 and l
                                // = 1, so iv1–iv2 show suns, iv3 a moon and iv4 a star. Math.floor
                                // changes nothing here because the int division has already
                                // truncated.
                                Integer f = (int) Math.floor(MemberInfo.getInteger("Rank") / 16);
                                int d = MemberInfo.getInteger("Rank") % 16;
                                Integer g = d / 4;
                                Integer l = d % 4;

                                switch (f) {
                                    case 0:
                                        break;
                                    case 1:

                                        // The total shown in this branch is f + g + l, at most 9
                                        // (Rank 63 gives 3 + 3 + 3), which matches the slots
                                        // iv1–iv9.
                                        switch (g) {
                                            // Rank 16 lands here with g = 0 and l = 0 and shows a
                                            // single sun in iv1.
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
                                    case 2:

                                        switch (g) {
                                            // Rank 32 gives f = 2 with g = 0 and l = 0: suns in
                                            // iv1 and iv2 only.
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

                                    case 3:
                                        switch (g) {
                                            // Rank 48 gives f = 3 with g = 0 and l = 0: suns in
                                            // iv1–iv3 only.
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
                                    // An f of 4 or more means Rank is at least 64. The display
                                    // then stops at three suns, three moons and three stars, the
                                    // same as Rank 63, because only nine image slots exist.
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
                            // This is the only place that hides the icon slots; the branches that
                            // draw icons never set a slot back to GONE.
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
                        // level ends up GONE in both branches whatever the response holds;
                        // RankName only changes its text.
                        if (MemberInfo.getString("RankName") != null) {
                            level.setVisibility(View.GONE);
                            level.setText(MemberInfo.getString("RankName"));
                        } else {
                            level.setVisibility(View.GONE);
                        }
                        if (StringUtils.isNotEmpty(target)) {
                            // The mask needs target to be at least 8 characters long, or substring
                            // throws StringIndexOutOfBoundsException; the isNotEmpty check above
                            // does not ensure that. The result is everything before the last 8
                            // characters, then "****", then the last 4, so the 4 characters just
                            // before the last 4 are hidden. For an 11-character value, indices 0–2
                            // stay, 3–6 become "****" and 7–10 stay. For exactly 8 characters,
                            // only "****" and the last 4 remain.
                            String string2 = target.substring(0, target.length() - 8);
                            string2 += "****" + target.substring(target.length() - 4, target.length());
                            tel.setText(string2);
                        }

                        // Each of the five flags adds 1, so auth_num ranges from 0 to 5. Three of
                        // the five (phone, ZhiMa and contact) have no badge of their own above but
                        // still count here.
                        if (IsIdentityPass) {
                            auth_num += 1;
                        }
                        if (IsPhonePass) {
                            auth_num += 1;
                        }
                        if (IsZhiMaPass) {
                            auth_num += 1;
                        }
                        if (Identity) {
                            auth_num += 1;
                        }
                        if (IsContactPass) {
                            auth_num += 1;
                        }
                        // BorrowCount is unboxed for the comparison, so a missing value throws
                        // NullPointerException. Zero shows the no-borrowing text; any other value,
                        // including a negative one, is shown as a count.
                        if (MemberInfo.getInteger("BorrowCount") == 0) {
                            jiedainum.setText("当前无借款");
                        } else {
                            jiedainum.setText(MemberInfo.getInteger("BorrowCount") + "笔借款");
                        }

                        //4 个人信息

                        if (auth_num == 5) {

                            isrenzheng.setText("已通过认证");
                        } else {
                            // The label shows how many of the five checks are still missing.
                            // Example: 3 passed gives "2项未认证". Only when all five pass does the
                            // branch above show the passed text.
                            isrenzheng.setText((5 - auth_num) + "项未认证");
                        }
                        //5 信用详情
                        if (MemberInfo.getInteger("OverdueCount") == 0) {
                            // OverdueCount is unboxed the same way as BorrowCount. A missing value
                            // throws before the sign, contact and transaction views are set.
                            xinyonglist.setText("无逾期");
                        } else {
                            xinyonglist.setText(MemberInfo.getInteger("OverdueCount") + "笔逾期");
                        }
                        // Sign is shown whenever the key holds a value, even an empty string; only
                        // an absent key or a JSON null hides it.
                        if (MemberInfo.getString("Sign") != null) {
                            sign.setVisibility(View.VISIBLE);
                            sign.setText(MemberInfo.getString("Sign"));
                        } else {
                            sign.setVisibility(View.GONE);
                        }

                        // The contact row and its divider are shown and hidden together. A present
                        // but empty ContactTel still shows the row.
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
                        // The key spelling differs in case: "UnpaidloanAmount_All" here and
                        // "UnpaidLoanAmount_Conduct" below. JSONObject lookups are case-sensitive,
                        // so each key must match the response exactly. A missing key yields null,
                        // and the TextView then shows empty text.
                        text26.setText(TransactionInfo.getString("UnpaidloanAmount_All"));
                        // The text1x views take the _Conduct figures and the text2x views take the
                        // _All figures. Both follow the same column order: BorrowCount, LoanCount,
                        // BorrowAmount, LoanAmount, UnpaidBorrowAmount, UnpaidLoanAmount.
                        text11.setText(TransactionInfo.getString("BorrowCount_Conduct"));
                        text12.setText(TransactionInfo.getString("LoanCount_Conduct"));
                        text13.setText(TransactionInfo.getString("BorrowAmount_Conduct"));
                        text14.setText(TransactionInfo.getString("LoanAmount_Conduct"));
                        text15.setText(TransactionInfo.getString("UnpaidBorrowAmount_Conduct"));
                        text16.setText(TransactionInfo.getString("UnpaidLoanAmount_Conduct"));
                        break;
                    case 4000:
                        // This clears every stored preference, including the phone this request
                        // was keyed by, and closes all tracked activities. It then opens the login
                        // screen; finish() also removes this screen, so going back does not return
                        // to it.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        finish();
                        break;
                    default:
                        // If the response has no "message", getString returns null and ShortToast
                        // receives null.
                        ShortToast(js.getString("message"));
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only passed to the base callback and no view is changed, so the
                // screen keeps whatever it showed before.
                super.onError(ex, isOnCallback);
            }
        });

    }
}
