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
 * This screen shows another member's profile. One request in getOtherInfo fills it: registration
 * date, verification badges, rank icons, signature, contact number, and loan and overdue
 * statistics.
 */
public class UserInfoActivity extends BaseActivity {


    @BindView(R.id.createTime)
    TextView createTime;
    @BindView(R.id.shiming)
    TextView shiming;
    @BindView(R.id.xiaoxiang)
    TextView xiaoxiang;
    @BindView(R.id.card)
    TextView card;

    /**
     * These are the nine rank icon slots, filled left to right. Nine is the largest display: three
     * taiyang, three yueliang and three xingxing.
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
     * Text views for the loan count, the overdue text and the verification summary, then the two
     * statistics rows.
     */
    @BindView(R.id.jiedainum) TextView jiedainum;
    @BindView(R.id.xinyonglist) TextView xinyonglist;
    @BindView(R.id.isrenzheng) TextView isrenzheng;
    @BindView(R.id.text21) TextView text21;
    @BindView(R.id.text22) TextView text22;
    @BindView(R.id.text23) TextView text23;
    @BindView(R.id.text24) TextView text24;
    @BindView(R.id.text25) TextView text25;
    @BindView(R.id.text26) TextView text26;
    @BindView(R.id.text31) TextView text31;
    @BindView(R.id.text32) TextView text32;
    @BindView(R.id.text33) TextView text33;
    @BindView(R.id.text34) TextView text34;
    @BindView(R.id.text35) TextView text35;
    @BindView(R.id.text36) TextView text36;
    @BindView(R.id.tel) TextView tel;
    @BindView(R.id.sign) TextView sign;
    @BindView(R.id.tel1) TextView tel1;
    @BindView(R.id.rl_lianxi) RelativeLayout rl_lianxi;
    @BindView(R.id.v_lianxi) View view_lianxi;
    @BindView(R.id.level) TextView level;


    /**
     * The member to look up, sent as "target" and also shown masked as a phone number. It is empty
     * by default, and then the masked phone is not set.
     */
    String target = "";

    /**
     * Loads the profile of the member given by {@code target} and shows its rank icons,
     * verification flags and loan statistics.
     */
    private void getOtherInfo() {

        // The request sends two values. One is the phone stored under "phone", which is empty when
        // none is stored. The other is target, the member whose profile is looked up.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", SharedPreferencesUtils.getString("phone", ""));
        map.put("target", target);
        // The views are filled from the callback after the response arrives. They must already be
        // bound by then, or the setText and setVisibility calls hit null fields.
        RequestSever.psot(this, "https://www.lender.example:3688/Member/TargetDetail", map, new MyStringCallback<String>() {
            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);

                JSONObject object = JSON.parseObject(body);
                // The switch runs on key. On 200 the screen is filled. On 4000 stored preferences
                // are cleared and LoginActivity opens. Any other value shows the server's message.
                // object is parsed before the switch because the 200 branch and the default branch
                // both read from it.
                int key = Paser.getKey(body);
                switch (key) {
                    case 200:
                        // The 200 branch relies on data, MemberInfo and TransactionInfo all being
                        // present. getJSONObject returns null for a missing key, and the next
                        // dereference then throws.
                        JSONObject data = object.getJSONObject("data");
                        JSONObject memberInfo = data.getJSONObject("MemberInfo");
                        JSONObject transactionInfo = data.getJSONObject("TransactionInfo");
                        // Each pass flag is held as a Boolean and later unboxed in an if or a
                        // count. MemberInfo must therefore carry all five keys. A missing key
                        // gives null, and unboxing it throws NullPointerException inside this
                        // callback.
                        Boolean IsBankCardPass = memberInfo.getBoolean("IsBankCardPass");//银行
                        Boolean IsIdentityPass = memberInfo.getBoolean("IsIdentityPass");//实名
                        Boolean IsPhonePass = memberInfo.getBoolean("IsPhonePass");
                        Boolean IsZhiMaPass = memberInfo.getBoolean("IsZhiMaPass");//征信
                        Boolean IsContactPass = memberInfo.getBoolean("IsContactPass");//通讯录
                        // RegTime must be present and at least ten characters long. Only its first
                        // ten characters are shown.
                        createTime.setText(memberInfo.getString("RegTime").substring(0, 10));

                        // mask the middle digits of the phone number
                        if (StringUtils.isNotEmpty(target)) {
                            // The phone is masked in three parts. It keeps everything except the
                            // last 8 characters, then adds "****", then the last 4, so the 4
                            // characters in between are dropped. An 11-character target
                            // "abcdefghijk" becomes "abc****hijk", the same length. target must be
                            // at least 8 characters long or substring throws
                            // StringIndexOutOfBoundsException. At exactly 8 the result is "****"
                            // followed by the last 4.
                            String s = target.substring(0, target.length() - 8) + "****" + target.substring(target.length() - 4, target.length());
                            tel.setText(s);
                        }


                        // The card badge is made visible in both branches, so only its text colour
                        // and background tell passed from not passed. Each branch must set all
                        // three properties, or a badge reused from an earlier state could keep the
                        // wrong look.
                        if (IsBankCardPass) {
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#34c147"));
                            card.setBackgroundResource(R.drawable.lv_shape);
                        } else {
                            card.setVisibility(View.VISIBLE);
                            card.setTextColor(Color.parseColor("#333333"));
                            card.setBackgroundResource(R.drawable.gray_bg);
                        }
                        // shiming and xiaoxiang both follow IsIdentityPass alone, so they always
                        // look the same: #34c147 on lv_shape when passed, and #333333 on gray_bg
                        // when not.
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
                        // Rank is tested for presence with getString and then read with
                        // getInteger, so its value must be an integer or a string fastjson can
                        // turn into one. A null Rank hides all nine icons. Every other path here
                        // only makes icons visible and never hides any, so slots a smaller rank
                        // leaves unused keep whatever visibility they already had.
                        if (memberInfo.getString("Rank") != null) {
                            //等级: a sun per 16 points, a moon per 4, a star per 1
                            if (memberInfo.getInteger("Rank") < 16) {
                                // Below Rank 16 only two tiers are used. Rank / 4 is integer
                                // division, so bScore is already a whole number before Math.floor.
                                // bScore counts yueliang icons and sScore counts xingxing icons.
                                // Rank 11 gives bScore 2 and sScore 3: two yueliang, then three
                                // xingxing in iv1–iv5.
                                Integer bScore = (int) Math.floor(memberInfo.getInteger("Rank") / 4);
                                // For a non-negative Rank, sScore is 0 to 3. A negative Rank never
                                // matches a case below. Either the remainder is negative (−1 % 4
                                // is −1 in Java), or bScore is negative (−5 / 4 is −1), so no icon
                                // is touched.
                                Integer sScore = memberInfo.getInteger("Rank") % 4;
                                // Icons fill from iv1 upward: first the bScore yueliang icons,
                                // then the sScore xingxing icons. Below 16 the widest case is Rank
                                // 15, which uses iv1–iv6.
                                switch (bScore) {
                                    case 0:
                                        // With bScore 0 and sScore 0, which is Rank 0, no icon is
                                        // changed.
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
                                    // This covers Rank 4–7: one yueliang in iv1, then sScore
                                    // xingxing icons. Rank 6 gives one yueliang and two xingxing
                                    // in iv1–iv3.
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
                                    // This covers Rank 8–11: two yueliang in iv1–iv2, then sScore
                                    // xingxing icons from iv3. Rank 10 fills iv1–iv4.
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
                                    // This covers Rank 12–15: three yueliang in iv1–iv3, then
                                    // xingxing icons from iv4. Rank 15 fills iv1–iv6, the most the
                                    // two-tier path uses.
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
                                // From Rank 16 on a third tier is added, and bScore now counts
                                // taiyang icons at 16 points each. Rank 23 gives 23 / 16 = 1
                                // taiyang, then 7 / 4 = 1 yueliang, then 7 % 4 = 3 xingxing, shown
                                // in iv1–iv5. The division is on ints, so Math.floor does not
                                // change the result.
                                Integer bScore = (int) Math.floor(memberInfo.getInteger("Rank") / 16);
                                // This is the remainder after whole sixteens, counted in fours. It
                                // is always 0 to 3, because Rank % 16 is at most 15 and 15 / 4 is
                                // 3.
                                Integer sScore = memberInfo.getInteger("Rank") % 16 / 4;//0,1,2,3
                                // This is what is left after sixteens and fours, also always 0 to
                                // 3. sScore * 4 + oScore equals Rank % 16, so Rank = 16 * bScore +
                                // 4 * sScore + oScore. Rank 45 gives 2, 3 and 1.
                                Integer oScore = memberInfo.getInteger("Rank") % 16 % 4;//0,1,2,3
                                // Every case lays out bScore taiyang icons first, then sScore
                                // yueliang icons, then oScore xingxing icons, starting at iv1 with
                                // no gap. The most there can be is 3 + 3 + 3 = 9 icons, which is
                                // why there are nine ImageViews.
                                switch (bScore) {
                                    case 0:

                                        break;
                                    // This covers Rank 16–31: iv1 is taiyang, then sScore yueliang
                                    // icons, then oScore xingxing icons. Rank 16 shows a single
                                    // taiyang, and Rank 31 fills iv1–iv7.
                                    case 1:
                                        switch (sScore) {
                                            case 0:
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
                                            // With sScore 1, iv2 is a yueliang and xingxing icons
                                            // start at iv3. Rank 23 ends at iv5.
                                            case 1:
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
                                            // With sScore 3, iv2–iv4 are yueliang and xingxing
                                            // icons start at iv5. Rank 31 ends at iv7.
                                            case 3:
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
                                    // This covers Rank 32–47: taiyang in iv1–iv2, then the same
                                    // pattern shifted one slot to the right. Rank 32 shows two
                                    // taiyang, and Rank 47 fills iv1–iv8.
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
                                    // This covers Rank 48–63: taiyang in iv1–iv3. Rank 63 fills
                                    // all nine slots, the same as the default case.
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
                                            // With sScore 3 and oScore 3, which is Rank 63, this
                                            // is the only exact rank that reaches iv9.
                                            case 3:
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

                                    // A bScore of 4 or more, which is Rank 64 and above, lands
                                    // here. It shows the same nine icons as Rank 63 (3 × 16 + 3 ×
                                    // 4 + 3), so the display stops growing at 63 however high Rank
                                    // goes.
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
                            // This is the only path that hides the rank icons. GONE also frees the
                            // space they took in the layout.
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
                        // RankName only sets the text of level. Both branches leave level GONE.
                        if (memberInfo.getString("RankName") != null) {
                            level.setVisibility(View.GONE);
                            level.setText(memberInfo.getString("RankName"));
                        } else {
                            level.setVisibility(View.GONE);
                        }
                        // A non-null Sign is shown and a null one hides the view. An empty string
                        // is not null, so it leaves the view visible with no text.
                        if (memberInfo.getString("Sign") != null) {
                            sign.setVisibility(View.VISIBLE);
                            sign.setText(memberInfo.getString("Sign"));
                        } else {
                            sign.setVisibility(View.GONE);
                        }
                        // rl_lianxi and view_lianxi are always shown or hidden together.
                        // ContactTel goes into tel1 only when it is present.
                        if (memberInfo.getString("ContactTel") != null) {
                            rl_lianxi.setVisibility(View.VISIBLE);
                            view_lianxi.setVisibility(View.VISIBLE);
                            tel1.setText(memberInfo.getString("ContactTel"));
                        } else {
                            rl_lianxi.setVisibility(View.GONE);
                            view_lianxi.setVisibility(View.GONE);
                        }

                        // This counts how many of the five pass flags are true, and the count
                        // drives the isrenzheng text below. IsPhonePass, IsZhiMaPass and
                        // IsContactPass are used only in this count. IsBankCardPass and
                        // IsIdentityPass also set the colours of their badges above.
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
                            // BorrowCount is unboxed for the comparison, so it must be present. A
                            // value of 0 shows a fixed text. Any other value is shown with a
                            // suffix, so 3 gives "3笔借款".
                            jiedainum.setText("当前无借款");
                        } else {
                            jiedainum.setText(memberInfo.getInteger("BorrowCount") + "笔借款");
                        }
                        //是否认证
                        if (isrenzhengNum == 5) {
                            isrenzheng.setText("已通过认证");

                        } else {
                            // With n flags passed, the text shows 5 − n, so three passed gives
                            // "2项未认证". The 5 here and in the check above must stay equal to the
                            // number of flags counted.
                            isrenzheng.setText((5-isrenzhengNum)+"项"+"未认证");

                        }
                        //逾期情况
                        if (memberInfo.getInteger("OverdueCount")==0) {
                            // OverdueCount follows the same rule as BorrowCount: it must be
                            // present, 0 gives the fixed text, and 2 gives "2笔逾期".
                            xinyonglist.setText("无逾期");
                        } else {
                            xinyonglist.setText(memberInfo.getInteger("OverdueCount") + "笔逾期");
                        }


                        // Row 2 (text21–text26) takes the _All figures, and text31–text35 take the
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
                        text36.setText(transactionInfo.getString("UnpaidBorrowAmount_Ours"));
                        break;
                    case 4000:
                        // Stored preferences are cleared before LoginActivity starts. This
                        // includes the "phone" value that getOtherInfo sends with its request.
                        SharedPreferencesUtils.removeAll();
                        ActivityCollector.removeAllActivity();
                        startActivity(new Intent(UserInfoActivity.this, LoginActivity.class));
                        // finish() removes this screen from the back stack, so Back from
                        // LoginActivity does not return to it.
                        finish();
                        break;
                    default:
                        // For any other key, only the "message" field is shown as a toast. No view
                        // is changed, so the screen keeps what it showed before.
                        ShortToast(object.getString("message"));
                        break;
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Request errors go only to the base callback. No view is changed, so the screen
                // keeps its earlier contents.
                super.onError(ex, isOnCallback);
            }
        });
    }
}
