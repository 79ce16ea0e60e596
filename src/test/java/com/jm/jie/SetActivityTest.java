/*
 * Covers the settings screen and the screens that it or HelperActivity opens. StandInServer starts
 * once, and each test signs in its own member. Every test runs inside the rule built by
 * Ui.butterKnifeClicks, and start builds each screen through Robolectric's setup. Most checks
 * follow a tap through to the next started activity, a toast, shared preferences or the server
 * store. Logout is checked both with a live token and with an expired one.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.started;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jm.jie.ui.mine.HuodongList;
import com.jm.jie.ui.mine.Liaojiewomen;
import com.jm.jie.ui.mine.SetActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.InMemoryIm;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Rule
    public final TestRule clicks = Ui.butterKnifeClicks();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void logsOut() {
        Members.signIn("13124000001");
        final SetActivity s = start(SetActivity.class, new Intent());
        click(s, R.id.ll_quit);
        // Logout ends by starting LoginActivity, so the test waits for a started activity before
        // checking anything else.
        Await.until(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(s));
        assertEquals("成功退出登录！", ShadowToast.getTextOfLatestToast());
        // A live logout clears the server token, logs the IM client out, empties the stored phone
        // and finishes the screen.
        assertNull(Members.store().token("13124000001"));
        assertFalse(InMemoryIm.isLoggedIn());
        assertEquals("", SharedPreferencesUtils.getString("phone", ""));
        assertTrue(s.isFinishing());
    }

    @Test
    public void aStaleSessionStillLogsOutLocally() {
        Members.signIn("13124000071");
        // With the token already expired on the server, no toast appears, yet the local token is
        // still cleared and LoginActivity is still started.
        Members.store().expireToken("13124000071");
        final SetActivity s = start(SetActivity.class, new Intent());
        click(s, R.id.ll_quit);
        Await.until(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(s));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", SharedPreferencesUtils.getString("token", ""));
    }

    @Test
    public void opensTheWithdrawPasswordResetPageOnlyOnceAPayPasswordIsSet() {
        Members.signIn("13124000011");
        // Without a bound card, the isshow row stays GONE.
        assertEquals(View.GONE, start(SetActivity.class, new Intent()).findViewById(R.id.isshow).getVisibility());

        Members.store().bindBankCard("13124000011", "工商银行", "6222000000001311", "123456");
        // signIn is repeated after binding, and only then is a new settings screen built.
        Members.signIn("13124000011");
        SetActivity s = start(SetActivity.class, new Intent());
        assertEquals(View.VISIBLE, s.findViewById(R.id.isshow).getVisibility());
        click(s, R.id.setpaypass);
        Intent page = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("提现密码重置", page.getStringExtra("title"));
        // The reset URL carries busi_tp=3 and ends with the member's phone.
        assertEquals("https://app.example:9595/BM/app/appResetPassWord.c?busi_tp=3&zh=13124000011", page.getStringExtra("url"));
    }

    @Test
    public void settingsRowsOpenTheirScreensAndAboutShows() {
        Members.signIn("13124000021");
        SetActivity s = start(SetActivity.class, new Intent());
        // Each tap is checked before the next one, so every row is paired with the screen it
        // started.
        click(s, R.id.ll_hei);
        assertEquals(BlackLisyActivity.class.getName(), started(s));
        click(s, R.id.setpay);
        assertEquals(PayManagementActivity.class.getName(), started(s));
        click(s, R.id.ll_yijian);
        assertEquals(ObjectionActivity.class.getName(), started(s));
        click(s, R.id.ll_about);
        Intent about = shadowOf(s).getNextStartedActivity();
        assertEquals(Liaojiewomen.class.getName(), about.getComponent().getClassName());

        // The about screen is built from the intent that SetActivity started.
        Liaojiewomen l = start(Liaojiewomen.class, about);
        assertEquals("了解我们", text(l, R.id.title));
        // onclick finishes whichever screen it belongs to, first the about screen and then the
        // settings screen.
        click(l, R.id.onclick);
        assertTrue(l.isFinishing());
        click(s, R.id.onclick);
        assertTrue(s.isFinishing());
    }

    @Test
    public void helperOpensTheAssistantChatVipAndArticles() {
        Members.signIn("13124000031");
        HelperActivity h = start(HelperActivity.class, new Intent());
        assertEquals("借条大师助手", text(h, R.id.title));
        click(h, R.id.ll_vip);
        assertEquals(VipActivity.class.getName(), started(h));
        click(h, R.id.ll_pager);
        Intent articles = shadowOf(h).getNextStartedActivity();
        assertEquals(HuodongList.class.getName(), articles.getComponent().getClassName());
        assertEquals("1", articles.getStringExtra("flag"));
        // enter starts the chat with account 99999999 and also finishes the helper screen.
        click(h, R.id.enter);
        Intent chat = shadowOf(h).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("99999999", chat.getStringExtra("account"));
        assertTrue(h.isFinishing());
    }

    @Test
    public void vipStaysUnpaid() {
        Members.signIn("13124000041");
        final VipActivity v = start(VipActivity.class, new Intent().putExtra("flag", "1"));
        assertEquals("开通会员", text(v, R.id.title));
        v.findViewById(R.id.tv_tijiao).performClick();
        // The test waits for a toast to appear, then expects the unpaid message while the screen
        // stays open.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("会员需付费开通，未完成支付", ShadowToast.getTextOfLatestToast());
        assertFalse(v.isFinishing());
    }

    @Test
    public void showsAndSavesTheOfficialAccountImage() {
        Members.signIn("13124000051");
        // The image URL is stored in shared preferences under "WeiXin" before the screen is built.
        SharedPreferencesUtils.commitString("WeiXin", "https://www.lender.example:3688/Content/weixin.png");
        GongzhongActivity g = start(GongzhongActivity.class, new Intent());
        click(g, R.id.iv_img);
        // ll_shipin in the dialog opened by tapping the image saves it, which ends with a success
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_shipin).performClick();
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void looksUpDefaulters() {
        Members.signIn("13124000061");
        Store st = Members.store();
        st.addMember("13124000062", null);
        st.addMember("13124000063", null);
        // Type 1 with principal 1000, and then the expiry is set three days before the loan date,
        // so the listing reports 已逾期3天.
        Store.Loan l = st.seedLoan("13124000062", "13124000063", 1, "1000", "0", 10, true);
        l.expireDate = l.loanDate.minusDays(3);
        final ShixinActivity a = start(ShixinActivity.class, new Intent());
        a.findViewById(R.id.tv_sousuo).performClick();
        // An empty search box is refused with a toast before the list is ever filled.
        assertEquals("请输入姓名、身份证号或手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.et_sousuo)).setText("13124000062");
        a.findViewById(R.id.tv_sousuo).performClick();
        final ListView lv = a.findViewById(R.id.listview);
        // The phone of the seeded borrower finds the note, and the first row shows the principal
        // with two decimals.
        Await.until(() -> lv.getAdapter().getCount() > 0);
        View row = item(lv, 0);
        assertEquals("欠款1000.00元", text(row, R.id.tv_money));
        assertTrue(text(row, R.id.tv_time).endsWith("已逾期3天"));
    }
}
