/*
 * Drives the lender list (Chujieren) and the screens it leads to. Tapping a lender opens the
 * template list, and the chosen template comes back to the list, which opens the IOU form
 * (JietiaoActivity). Publishing the form stores a loan, sends one IM message carrying the loan id,
 * and opens the chat. Other tests follow the market path from SelectPesonActivity, how the
 * server's answer routes a borrower who is not ready, avatars in reused rows, and the unpaid VIP
 * offer. The helpers must run in order: lenders waits for rows, tapLender waits out the fast-click
 * guard, and awaitStart waits for a start and consumes it.
 */
package com.jm.jie;

import static com.jm.jie.JietiaoActivityTest.borrower;
import static com.jm.jie.JietiaoActivityTest.lender;
import static com.jm.jie.JietiaoActivityTest.loansOf;
import static com.jm.jie.JietiaoActivityTest.pickPurpose;
import static com.jm.jie.JietiaoActivityTest.returnResult;
import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.idle;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.started;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.adapter.Chujie1Adapter;
import com.jm.jie.adapter.ChujieAdapter;
import com.jm.jie.adapter.ChujieNoHolidayAdapter;
import com.jm.jie.beans.ChujierenBean;
import com.jm.jie.fargment.DaimakerActivity;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ChujierenTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Rule
    public final TestRule noRecentClick = Ui.noRecentClick();

    /** The row view (built by the screen's own adapter) showing the text, or null. */
    static View rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = item(list, i);
            ArrayList<View> found = new ArrayList<>();
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        // Null means no position shows the text.
        return null;
    }

    static Chujieren lenders() {
        Chujieren c = Robolectric.buildActivity(Chujieren.class,
                new Intent(RuntimeEnvironment.getApplication(), Chujieren.class).putExtra("type", "1")).setup().get();
        ListView list = c.findViewById(R.id.listview);
        ListView noHoliday = c.findViewById(R.id.listviewNewYear);
        // Waits on either list, since a lender may appear only in listviewNewYear.
        Await.until(() -> list.getAdapter().getCount() + noHoliday.getAdapter().getCount() > 0);
        return c;
    }

    /** Taps the lender's half of its row (layout1 or layout2), past the fast-click guard. */
    static void tapLender(Chujieren c, int list, Store.Member lender) {
        // Advancing the main looper's clock by two seconds lets the previous tap age past the
        // screen's fast-click guard before this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((View) rowShowing(c.findViewById(list), lender.name).getParent()).performClick();
    }

    /** Waits until the screen starts the activity (the most recent start) and takes its intent. */
    static Intent awaitStart(Activity a, Class<?> screen) {
        Await.until(() -> {
            // peek looks at the most recent start without consuming it; once it matches,
            // getNextStartedActivity removes it.
            Intent n = shadowOf(a).peekNextStartedActivity();
            return n != null && n.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The signed-in borrower picks a lender from the first list, applies the first of that
     * lender's two templates, and publishes the note it fills in.
     */
    @Test
    public void publishesAMarketTaskToAListedLenderThroughATemplate() {
        Store.Member me = borrower("13060000101");
        Store.Member lender = lender("13060000102");
        Chujieren c = lenders();
        assertEquals("活跃出借人", text(c, R.id.title));
        assertEquals("开通会员，成为出借人", text(c, R.id.tv_view));
        tapLender(c, R.id.listview, lender);
        // The template list opens for the tapped lender, whose phone travels as account.
        Intent toTemplates = awaitStart(c, TemplateListActivity.class);
        assertEquals(lender.phone, toTemplates.getStringExtra("account"));

        TemplateListActivity t = Robolectric.buildActivity(TemplateListActivity.class, toTemplates).setup().get();
        ListView rows = t.findViewById(R.id.listview);
        Await.until(() -> rows.getAdapter().getCount() == 2);
        View row = item(rows, 0);
        // 501.2 is the 500 principal plus the 1.2 that the note form shows below.
        assertEquals("到期还款金额: 501.2元", text(row, R.id.endmoney));
        row.findViewById(R.id.apply).performClick();
        // After the template's outcome is returned, Chujieren opens the note form checked next.
        returnResult(c, toTemplates, t);

        Intent toNote = awaitStart(c, JietiaoActivity.class);
        // A note built from a template opens with simple "3" and from "moban".
        assertEquals("3", toNote.getStringExtra("simple"));
        assertEquals("moban", toNote.getStringExtra("from"));
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, toNote).setup().get();
        // The lender's name arrives asynchronously, so the form is ready only once sendname shows
        // it.
        Await.until(() -> lender.name.equals(text(jt, R.id.sendname)));
        assertEquals("500", text(jt, R.id.moeney));
        assertEquals("1.2", text(jt, R.id.getmoney));
        // The period comes from the template and cannot be changed on the form.
        assertFalse(jt.findViewById(R.id.tv_qixian).isClickable());
        // tab6 is the purpose stored as "旅游", which is checked on the loan below.
        pickPurpose(jt, R.id.tab6);
        click(jt, R.id.fabu);
        // Waiting for the form to finish covers the whole publish round trip.
        Await.until(jt::isFinishing);
        returnResult(c, toNote, jt);

        // The borrower's first loan records the lender, a task id of "T" plus the lender's id, the
        // template's 7-day period and the picked purpose.
        Store.Loan l = loansOf(me.phone).get(0);
        assertEquals(lender.phone, l.lender);
        assertEquals("T" + lender.id, l.taskId);
        assertEquals(7, l.periodDays);
        assertEquals("旅游", l.purpose);
        // The first message between the two IM accounts has a JtAttachment whose id is the new
        // loan's id.
        List<IMMessage> msgs = InMemoryIm.messagesBetween(me.accid, lender.accid);
        assertEquals(l.id, ((JtAttachment) msgs.get(0).getAttachment()).getId());
        // Chujieren's last start is the chat, and it then finishes itself.
        assertEquals(P2PMessageActivity.class.getName(), started(c));
        assertTrue(c.isFinishing());
    }

    /**
     * Each tap stops at the first unmet requirement: without identity it goes to ShouxinActivity,
     * without a bank card to AddAccountActivity, without a credit report to CreditReportActivity,
     * and with an unauthorized report to ReportdDetailActivity. The store gains one requirement
     * between taps, so each tap shows the next step.
     */
    @Test
    public void askingALenderRoutesByTheServersAnswer() {
        String phone = "13060000111";
        Members.signIn(phone);
        Store.Member lender = lender("13060000112");
        // After this setLender call, the lender is tapped in listviewNewYear, and new_year_layout
        // must be visible.
        Members.store().setLender(lender.phone, true, true);
        Chujieren c = lenders();
        assertEquals(View.VISIBLE, c.findViewById(R.id.new_year_layout).getVisibility());
        tapLender(c, R.id.listviewNewYear, lender);
        awaitStart(c, ShouxinActivity.class);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());

        Members.store().verifyIdentity(phone, "甲", "11010519491231002X", "");
        tapLender(c, R.id.listviewNewYear, lender);
        awaitStart(c, AddAccountActivity.class);

        Members.store().bindBankCard(phone, "工商银行", "6222000000000111", "123456");
        tapLender(c, R.id.listviewNewYear, lender);
        awaitStart(c, CreditReportActivity.class);

        Members.store().grantCreditReport(phone, 30);
        // The report is granted and then marked unauthorized, so the check fails on authorization
        // rather than on a missing report.
        Members.store().member(phone).reports.get(0).authorized = false;
        tapLender(c, R.id.listviewNewYear, lender);
        awaitStart(c, ReportdDetailActivity.class);
        assertEquals("请先认证信用报告", ShadowToast.getTextOfLatestToast());

        // a second tap at once is refused before anything is asked
        tapLender(c, R.id.listviewNewYear, lender);
        ((View) rowShowing(c.findViewById(R.id.listviewNewYear), lender.name).getParent()).performClick();
        // The second click comes without tapLender's two-second wait, so the guard answers with
        // this toast instead of asking the server.
        assertEquals("您操作的太快了", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The IOU template list for a lender returns its single template's figures to the caller as a
     * map, with type "1".
     */
    @Test
    public void theIouTemplateListReturnsTheChosenTemplateWithItsFees() {
        Members.signIn("13060000121");
        Store.Member lender = lender("13060000122");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TemplateListActivity.class)
                .putExtra("title", "2").putExtra("account", lender.phone).putExtra("amount", "5000").putExtra("simple", "1");
        TemplateListActivity t = Robolectric.buildActivity(TemplateListActivity.class, i).setup().get();
        assertEquals("欠条模板", text(t, R.id.title));
        ListView rows = t.findViewById(R.id.listview);
        Await.until(() -> rows.getAdapter().getCount() == 1);
        View row = item(rows, 0);
        assertEquals("年利率: 0%", text(row, R.id.lilv));
        assertEquals("借款周期: 30天", text(row, R.id.keep));
        row.findViewById(R.id.apply).performClick();
        // The result is read straight from the list activity; no caller screen is involved.
        Intent result = shadowOf(t).getResultIntent();
        assertEquals("1", result.getStringExtra("type"));
        HashMap<?, ?> map = (HashMap<?, ?>) result.getSerializableExtra("map");
        // Amount comes from the template, 1000, not from the "5000" amount extra. With a 0% rate
        // the fee is 0.0, and all is 1000 + 0.0 = 1000.0.
        assertEquals("1000", map.get("Amount"));
        assertEquals("0.0", map.get("fee"));
        assertEquals("1000.0", map.get("all"));
    }

    /**
     * With LendMemberType "2" saved, the lend entry of SelectPesonActivity leads to the market
     * (DaimakerActivity). There the lender's ￥1000 offer is applied for and published as a 30-day
     * loan of 1000.00.
     */
    @Test
    public void theLoanMarketplacePublishesATaskWhenLendersAreMarketListed() {
        Store.Member me = borrower("13060000131");
        Store.Member lender = lender("13060000132");
        SharedPreferencesUtils.commitString("LendMemberType", "2");
        SelectPesonActivity sp = Robolectric.buildActivity(SelectPesonActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPesonActivity.class).putExtra("flag", "1")).setup().get();
        click(sp, R.id.tv_chujie);
        Intent toMarket = shadowOf(sp).getNextStartedActivity();
        DaimakerActivity d = Robolectric.buildActivity(DaimakerActivity.class, toMarket).setup().get();
        ListView list = d.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() > 0);
        View row = null;
        // Rows are matched on both the lender's name and "￥1000", and the loop stops at the first
        // match.
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View r = item(list, i);
            if (lender.name.equals(text(r, R.id.name))
                    && "￥1000".equals(text(r, R.id.money))) {
                row = r;
            }
        }
        // The same two-second wait as in tapLender lets the apply tap pass the fast-click guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row.findViewById(R.id.apply).performClick();
        Intent toNote = awaitStart(d, JietiaoActivity.class);
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, toNote).setup().get();
        Await.until(() -> lender.name.equals(text(jt, R.id.sendname)));
        pickPurpose(jt, R.id.tab7);
        click(jt, R.id.fabu);
        Await.until(jt::isFinishing);
        returnResult(d, toNote, jt);

        Store.Loan l = loansOf(me.phone).get(0);
        // The amount is stored with two decimals, so toPlainString gives "1000.00".
        assertEquals("1000.00", l.amount.toPlainString());
        assertEquals(30, l.periodDays);
        assertEquals(1, InMemoryIm.messagesBetween(me.accid, lender.accid).size());
        assertEquals(P2PMessageActivity.class.getName(), started(d));
    }

    /**
     * Binds a row for a lender whose photo is a real file, then rebinds the same view to an entry
     * without a phone before the looper runs. Each of the three adapters must end up showing the
     * default touxiangxiao image.
     */
    @Test
    public void aRowReusedBeforeItsAvatarReplyShowsNoFormerLendersAvatar() throws Exception {
        Members.signIn("13060000151");
        Store.Member a = lender("13060000152");
        File head = new File(RuntimeEnvironment.getApplication().getFilesDir(), "head152.png");
        FileOutputStream out = new FileOutputStream(head);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Because the photo is a readable PNG, a reply for this lender would load a real image, so
        // a wrong avatar would be visible.
        a.photo = "file://" + head.getAbsolutePath();
        Members.store().setLender(a.phone, true, false);
        Chujieren c = lenders();
        ChujierenBean.DataBean.ListBean l = new ChujierenBean.DataBean.ListBean();
        ChujierenBean.DataBean.NoHolidayListBean n = new ChujierenBean.DataBean.NoHolidayListBean();
        Map<String, String> m = new HashMap<>();
        l.setUserPhone(a.phone);
        n.setUserPhone(a.phone);
        m.put("UserPhone", a.phone);
        List<ChujierenBean.DataBean.ListBean> ls = new ArrayList<>(Arrays.asList(l));
        List<ChujierenBean.DataBean.NoHolidayListBean> ns = new ArrayList<>(Arrays.asList(n));
        List<Map<String, String>> ms = new ArrayList<>(Arrays.asList(m));
        // The three adapters take their data in three forms, and each one is given the same lender
        // phone.
        BaseAdapter[] adapters = {new ChujieAdapter(c, ls), new ChujieNoHolidayAdapter(c, ns), new Chujie1Adapter(c, ms)};
        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            // A null convertView makes each adapter create a fresh row.
            rows[i] = adapters[i].getView(0, null, null);
        }
        // before the replies arrive each row is reused for a lender with no phone
        ls.set(0, new ChujierenBean.DataBean.ListBean());
        ns.set(0, new ChujierenBean.DataBean.NoHolidayListBean());
        ms.set(0, new HashMap<String, String>());
        for (int i = 0; i < 3; i++) {
            // Passing rows[i] back as convertView makes each adapter reuse the view it built
            // before.
            adapters[i].getView(0, rows[i], null);
        }
        // Pending work runs only now, after every row already shows the entry without a phone.
        idle();
        for (View row : rows) {
            ImageView avatar = row.findViewById(R.id.iv_touxiang);
            assertEquals(R.mipmap.touxiangxiao, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * The VIP offer on the lender list opens VipActivity with flag "1". Submitting there only
     * shows a toast that payment is not done, and the screen stays open.
     */
    @Test
    public void theVipOfferStaysUnpaid() {
        Members.signIn("13060000141");
        lender("13060000142");
        Chujieren c = lenders();
        click(c, R.id.tv_view);
        Intent toVip = shadowOf(c).getNextStartedActivity();
        assertEquals("1", toVip.getStringExtra("flag"));
        VipActivity v = Robolectric.buildActivity(VipActivity.class, toVip).setup().get();
        assertEquals("开通会员", text(v, R.id.title));
        click(v, R.id.tv_tijiao);
        Await.until(() -> "会员需付费开通，未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(v.isFinishing());
    }
}
