/*
 * Composes loan notes in JietiaoActivity against StandInServer and follows them through the child
 * screens that supply the purpose and the lenders. Helpers seed a borrower who passes the server's
 * checks and lenders, build the compose Intent, and pick days and dates. Because each activity is
 * built on its own, returnResult hands a finished child's result back to its parent by hand. The
 * tests check the loans and IM messages that the store and InMemoryIm record, the result handed
 * back to a chat caller, the amount, rate and interest arithmetic, and the refusals shown before
 * and after the request.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.idle;
import static com.jm.jie.Ui.pickDate;
import static com.jm.jie.Ui.pickOption;
import static com.jm.jie.Ui.text;
import static com.jm.jie.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.ui.shouye.JieYongtuActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class JietiaoActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** A borrower who passes the server's borrowing checks, signed in on this device. */
    static Store.Member borrower(String phone) {
        Store.Member m = Members.signIn(phone);
        // Name and card number end in the phone's last four digits: 13060000001 gives the suffix
        // 0001 and the card 62220000000000001.
        Members.store().verifyIdentity(phone, "借款人" + phone.substring(7), "11010519491231002X", "");
        Members.store().bindBankCard(phone, "工商银行", "6222000000000" + phone.substring(7), "123456");
        Members.store().grantCreditReport(phone, 30);
        return m;
    }

    static Store.Member lender(String phone) {
        Members.store().addMember(phone, "abc123");
        Members.store().verifyIdentity(phone, "出借人" + phone.substring(7), "11010519491231002X", "");
        Members.store().setLender(phone, true, false);
        return Members.store().member(phone);
    }

    /** Hands the finished child's result back to the parent that started it with this intent. */
    static void returnResult(Activity parent, Intent started, Activity child) {
        // The child must have finished first. Its result code and Intent are read from its shadow
        // and passed to the parent's onActivityResult through receiveResult, and idle then lets
        // the parent's handling run.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    static Intent compose(String simple, String title, String amount) {
        // Across the tests, title 1 composes type 1 notes and title 2 composes type 2 IOUs, and
        // simple 1 goes with a chat peer's account. The amount acts as the ceiling above which a
        // loan is refused, so 2000 fails against 1000.
        return new Intent(RuntimeEnvironment.getApplication(), JietiaoActivity.class)
                .putExtra("simple", simple).putExtra("title", title).putExtra("amount", amount);
    }

    /** Picks the publish days in the tv_xujie picker (index = days - 1). */
    static void pickPublishDays(Activity a, int days) {
        // Options start at one day, so picking 5 days selects index 4.
        pickOption(a.findViewById(R.id.tv_xujie), days - 1);
    }

    /** Picks the return date daysAhead days from today in the tv_qixian date picker. */
    static void pickReturnDate(Activity a, int daysAhead) {
        click(a, R.id.tv_qixian);
        // The date is counted from today so the day count shown does not depend on when the test
        // runs; 9 days ahead shows 10 because today counts.
        pickDate(LocalDate.now().plusDays(daysAhead));
        idle();
    }

    static List<Store.Loan> loansOf(String borrower) {
        List<Store.Loan> out = new ArrayList<>();
        // Filters every loan the store holds by borrower phone, keeping the store's order.
        for (Store.Loan l : Members.store().loans()) {
            if (borrower.equals(l.borrower)) {
                out.add(l);
            }
        }
        return out;
    }

    @Test
    public void publishesANoteToLendersPickedInSelectPerson1AndMessagesEach() {
        Store.Member me = borrower("13060000001");
        Store.Member a = lender("13060000011");
        Store.Member b = lender("13060000012");
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, compose("2", "1", "3000")).setup().get();
        idle();
        type(jt, R.id.moeney, "1000");
        type(jt, R.id.baifenbi, "12");
        pickReturnDate(jt, 9);
        // Interest is amount × rate% × days / 365 to one decimal: 1000 × 12% × 10 / 365 = 3.29,
        // shown as 3.3.
        assertEquals("10", text(jt, R.id.daynumber));
        assertEquals("3.3", text(jt, R.id.getmoney));
        pickPublishDays(jt, 5);

        // purpose: JieYongtuActivity, tab 医疗 and a reason
        click(jt, R.id.tv_yongtu);
        // getNextStartedActivityForResult keeps the request's Intent so that returnResult can
        // answer that exact request.
        Intent toPurpose = shadowOf(jt).getNextStartedActivityForResult().intent;
        JieYongtuActivity yt = Robolectric.buildActivity(JieYongtuActivity.class, toPurpose).setup().get();
        // tab5 selects the purpose later stored as 医疗, and des carries the reason stored as
        // purposeReason.
        click(yt, R.id.tab5);
        ((EditText) yt.findViewById(R.id.des)).setText("看病");
        click(yt, R.id.right);
        returnResult(jt, toPurpose, yt);

        // lenders: SelectPesonActivity -> 新的出借人 -> SelectPerson1, tick both
        click(jt, R.id.sendname);
        Intent toSelect = shadowOf(jt).getNextStartedActivityForResult().intent;
        SelectPesonActivity sp = Robolectric.buildActivity(SelectPesonActivity.class, toSelect).setup().get();
        click(sp, R.id.tv_chujie);
        Intent toP1 = shadowOf(sp).getNextStartedActivityForResult().intent;
        SelectPerson1 p1 = Robolectric.buildActivity(SelectPerson1.class, toP1).setup().get();
        ListView list = p1.findViewById(R.id.myListView);
        Await.until(() -> list.getAdapter().getCount() >= 2);
        // The check view in the row showing each lender's name is clicked, ticking both lenders.
        ChujierenTest.rowShowing(list, a.name).getRootView().findViewById(R.id.check).performClick();
        ChujierenTest.rowShowing(list, b.name).getRootView().findViewById(R.id.check).performClick();
        click(p1, R.id.right);
        // Results are returned innermost first, SelectPerson1 to SelectPesonActivity and then that
        // screen to the composer, as the stack unwinds.
        returnResult(sp, toP1, p1);
        returnResult(jt, toSelect, sp);
        assertEquals("好友", text(jt, R.id.sendname));

        click(jt, R.id.fabu);
        Await.until(jt::isFinishing);
        List<Store.Loan> loans = loansOf(me.phone);
        // One note is made per ticked lender. Each has its own id and one IM message to that
        // lender, whose JtAttachment carries the note's id and amount.
        assertEquals(2, loans.size());
        for (Store.Loan l : loans) {
            assertEquals(1, l.type);
            // The store keeps the amount with two decimals, while the attachment keeps the typed
            // 1000.
            assertEquals("1000.00", l.amount.toPlainString());
            assertEquals(10, l.periodDays);
            assertEquals(5, l.publishDays);
            assertEquals("医疗", l.purpose);
            assertEquals("看病", l.purposeReason);
            List<IMMessage> msgs = InMemoryIm.messagesBetween(me.accid, Members.store().member(l.lender).accid);
            assertEquals(1, msgs.size());
            JtAttachment att = (JtAttachment) msgs.get(0).getAttachment();
            assertEquals(l.id, att.getId());
            assertEquals("1000", att.getMoney());
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    /** Purpose from JieYongtuActivity as a finished child would return it. */
    static void pickPurpose(JietiaoActivity jt, int tab) {
        click(jt, R.id.tv_yongtu);
        Intent toPurpose = shadowOf(jt).getNextStartedActivityForResult().intent;
        JieYongtuActivity yt = Robolectric.buildActivity(JieYongtuActivity.class, toPurpose).setup().get();
        click(yt, tab);
        click(yt, R.id.right);
        returnResult(jt, toPurpose, yt);
    }

    @Test
    public void publishesAnIouToAChatPeerAndReturnsTheListToTheCaller() {
        Store.Member me = borrower("13060000021");
        Store.Member peer = lender("13060000022");
        // With account set, the lender is the chat peer, so no SelectPesonActivity is opened, and
        // sendname shows the peer's name once it loads.
        Intent i = compose("1", "2", "5000").putExtra("account", peer.accid);
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, i).setup().get();
        Await.until(() -> peer.name.equals(text(jt, R.id.sendname)));
        assertEquals("打欠条", text(jt, R.id.title));
        assertEquals("发布欠条", text(jt, R.id.fabu));
        type(jt, R.id.moeney, "2000");
        type(jt, R.id.baifenbi, "10");
        pickPublishDays(jt, 3);
        pickPurpose(jt, R.id.tab_friend);
        click(jt, R.id.fabu);
        Await.until(jt::isFinishing);

        Store.Loan l = loansOf(me.phone).get(0);
        assertEquals(2, l.type);
        assertEquals(peer.phone, l.lender);
        // No return date is picked here, so the term is the default 7 days; tab_friend gives the
        // purpose 资金周转.
        assertEquals(7, l.periodDays);
        assertEquals("资金周转", l.purpose);
        // The composer returns RESULT_OK with the typed money and a list whose first map holds the
        // new loan's Id and LendPhone.
        assertEquals(Activity.RESULT_OK, shadowOf(jt).getResultCode());
        Intent result = shadowOf(jt).getResultIntent();
        assertEquals("2000", result.getStringExtra("money"));
        List<?> list = (List<?>) result.getSerializableExtra("list");
        assertEquals(l.id, ((java.util.Map<?, ?>) list.get(0)).get("Id"));
        assertEquals(peer.phone, ((java.util.Map<?, ?>) list.get(0)).get("LendPhone"));
    }

    @Test
    public void purposeImagesGoUpWithANoteToAHistoryLender() throws Exception {
        Store.Member me = borrower("13060000031");
        Store.Member old = lender("13060000032");
        // A started loan with this lender puts that member in the history list that SelectPerson2
        // loads.
        Members.store().seedLoan(me.phone, old.phone, 1, "100", "10", 10, true);
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, compose("2", "1", "4900")).setup().get();
        idle();
        type(jt, R.id.moeney, "300");
        type(jt, R.id.baifenbi, "6");
        pickPublishDays(jt, 1);

        click(jt, R.id.tv_yongtu);
        Intent toPurpose = shadowOf(jt).getNextStartedActivityForResult().intent;
        JieYongtuActivity yt = Robolectric.buildActivity(JieYongtuActivity.class, toPurpose).setup().get();
        RecyclerView grid = yt.findViewById(R.id.recycler);
        // The first grid cell opens the image picker; its answer is given through receiveResult
        // with two LocalMedia built from temporary files, under the picker's result key.
        grid.getChildAt(0).performClick();
        Intent toGallery = shadowOf(yt).getNextStartedActivityForResult().intent;
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (int n = 1; n <= 2; n++) {
            File f = File.createTempFile("i6-img" + n + "-", ".jpg");
            // Each file holds three bytes, the size later checked on the store's uploads as img1:3
            // and img2:3.
            Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) n});
            picked.add(new LocalMedia(f.getPath(), null, "image/jpeg"));
        }
        shadowOf(yt).receiveResult(toGallery, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("com.luck.picture.lib.result", picked));
        idle();
        // The two picked images plus the cell that opened the picker make three items.
        assertEquals(3, grid.getAdapter().getItemCount());
        click(yt, R.id.right);
        returnResult(jt, toPurpose, yt);
        // With images but no tab clicked, the purpose shown is 个人消费.
        assertEquals("个人消费", text(jt, R.id.tv_yongtu));

        // lenders: SelectPesonActivity -> 历史出借人 -> SelectPerson2
        click(jt, R.id.sendname);
        Intent toSelect = shadowOf(jt).getNextStartedActivityForResult().intent;
        SelectPesonActivity sp = Robolectric.buildActivity(SelectPesonActivity.class, toSelect).setup().get();
        click(sp, R.id.tv_historychujie);
        Intent toP2 = shadowOf(sp).getNextStartedActivityForResult().intent;
        SelectPerson2 p2 = Robolectric.buildActivity(SelectPerson2.class, toP2).setup().get();
        ListView list = p2.findViewById(R.id.listview);
        Await.until(() -> list.getAdapter().getCount() == 1);
        // populateItems lays out the ListView's rows so that getChildAt(0) exists to click.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.check).performClick();
        click(p2, R.id.right);
        returnResult(sp, toP2, p2);
        returnResult(jt, toSelect, sp);
        assertEquals(old.name, text(jt, R.id.sendname).trim());

        click(jt, R.id.fabu);
        Await.until(jt::isFinishing);
        // The seeded loan for the same borrower is already started, so only the loan in PUBLISHED
        // state is the new one.
        Store.Loan l = null;
        for (Store.Loan x : loansOf(me.phone)) {
            if (x.state == Store.Loan.PUBLISHED) {
                l = x;
            }
        }
        assertEquals(old.phone, l.lender);
        java.util.Set<String> fields = new java.util.TreeSet<>();
        for (Store.Upload u : l.images) {
            fields.add(u.field + ":" + u.size);
        }
        // Collecting field:size pairs in a TreeSet sorts them, so the comparison does not depend
        // on upload order.
        assertEquals("[img1:3, img2:3]", fields.toString());
        assertEquals(1, InMemoryIm.messagesBetween(me.accid, old.accid).size());
    }

    @Test
    public void opensTheAgreementAndTheFeeExplanation() {
        borrower("13060000041");
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, compose("2", "1", "1000")).setup().get();
        click(jt, R.id.read);
        Intent next = shadowOf(jt).getNextStartedActivity();
        assertEquals(WentiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("type"));
        // The agreement opens in WentiActivity with type 3 and the agreement page's url.
        assertEquals("http://203.0.113.10:6688/jiekuanxieyi.html", next.getStringExtra("url"));

        click(jt, R.id.iv_shuoming);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("其他费用说明", text(d, R.id.tv_title));
        assertTrue(text(d, R.id.tv_content).startsWith("其他费用是最高不超过借款金额的50%"));
        // txtSubmit closes the dialog, which the final assertion confirms.
        d.findViewById(R.id.txtSubmit).performClick();
        assertTrue(!d.isShowing());
    }

    @Test
    public void refusesAnEmptyAmountAnAmountUnder10AndARateOver24() {
        Store.Member me = borrower("13060000051");
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, compose("2", "1", "1000")).setup().get();
        // Local checks run in a fixed order, with one toast per press: empty amount, amount under
        // 10, amount over the 1000 limit from the Intent, rate above 24, no purpose, no lender. A
        // rate of exactly 24 passes.
        click(jt, R.id.fabu);
        assertEquals("请输入借款金额", ShadowToast.getTextOfLatestToast());
        type(jt, R.id.moeney, "5");
        click(jt, R.id.fabu);
        assertEquals("借款金额不能低于10", ShadowToast.getTextOfLatestToast());
        type(jt, R.id.moeney, "2000");
        click(jt, R.id.fabu);
        assertEquals("借款超出信用额度", ShadowToast.getTextOfLatestToast());
        type(jt, R.id.moeney, "500");
        type(jt, R.id.baifenbi, "24.5");
        click(jt, R.id.fabu);
        assertEquals("年化率超出最大可借利率", ShadowToast.getTextOfLatestToast());
        type(jt, R.id.baifenbi, "24");
        click(jt, R.id.fabu);
        assertEquals("请输入借款用途", ShadowToast.getTextOfLatestToast());
        pickPurpose(jt, R.id.tab_home);
        click(jt, R.id.fabu);
        assertEquals("请选择发布对象", ShadowToast.getTextOfLatestToast());
        // None of these presses reached the server: no loan exists and the screen stays open.
        assertTrue(loansOf(me.phone).isEmpty());
        assertTrue(!jt.isFinishing());
    }

    @Test
    public void amountRateAndInterestRecomputeEachOther() {
        borrower("13060000061");
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, compose("2", "1", "5000")).setup().get();
        TextView interest = jt.findViewById(R.id.getmoney);
        TextView rate = jt.findViewById(R.id.baifenbi);
        TextView total = jt.findViewById(R.id.allmoney);
        type(jt, R.id.moeney, "1000");
        // With no rate, the total is just the amount, a space and 元.
        assertEquals("1000 元", total.getText().toString());
        // default return date: 7 days counting today
        type(jt, R.id.baifenbi, "24");
        // 1000 × 24% × 7 / 365 = 4.60, shown as 4.6, and the total becomes 1004.6.
        assertEquals("4.6", interest.getText().toString());
        assertEquals("1004.6 元", total.getText().toString());
        type(jt, R.id.getmoney, "9.2");
        // Typing the interest runs the formula backwards: 9.2 × 365 / (1000 × 7) = 47.97%, shown
        // as 48.0.
        assertEquals("48.0", rate.getText().toString());
        type(jt, R.id.getmoney, "");
        // Clearing the interest sets the rate to 0 and returns the total to the bare amount.
        assertEquals("0", rate.getText().toString());
        assertEquals("1000 元", total.getText().toString());
        type(jt, R.id.baifenbi, "12");
        pickReturnDate(jt, 29);
        assertEquals("30", text(jt, R.id.daynumber));
        // 30 days at 12% gives 1000 → 9.86, shown as 9.9; raising the amount to 2000 gives 19.73,
        // shown as 19.7, so a change of amount also recomputes the interest.
        assertEquals("9.9", interest.getText().toString());
        type(jt, R.id.moeney, "2000");
        assertEquals("19.7", interest.getText().toString());
        assertEquals("2019.7 元", total.getText().toString());
        // a rate or an interest begun with "." is no number yet: nothing is recomputed
        type(jt, R.id.baifenbi, ".");
        type(jt, R.id.moeney, "3000");
        type(jt, R.id.getmoney, ".");
        // endMoney still follows the amount and shows the bare 3000, with no interest added.
        assertEquals("3000 元", text(jt, R.id.endMoney));
    }

    @Test
    public void aServerRefusalIsShownAndAStaleSessionGoesToLogin() {
        Store.Member me = borrower("13060000071");
        Store.Member peer = lender("13060000072");
        Intent i = compose("1", "1", "5000").putExtra("account", peer.accid);
        JietiaoActivity jt = Robolectric.buildActivity(JietiaoActivity.class, i).setup().get();
        Await.until(() -> peer.name.equals(text(jt, R.id.sendname)));
        // 1005 passes every local check and is refused by the server, whose message is shown as
        // the toast; the screen stays open and fabu stays clickable.
        type(jt, R.id.moeney, "1005");
        type(jt, R.id.baifenbi, "10");
        pickPublishDays(jt, 2);
        pickPurpose(jt, R.id.tab9);
        click(jt, R.id.fabu);
        Await.until(() -> "借款金额须为10的倍数".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!jt.isFinishing());
        assertTrue(jt.findViewById(R.id.fabu).isClickable());

        // With the session expired, the corrected 1000 is sent; the rejected token finishes the
        // screen and starts LoginActivity, and no loan is created.
        Members.store().expireToken(me.phone);
        type(jt, R.id.moeney, "1000");
        click(jt, R.id.fabu);
        Await.until(jt::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(jt).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loansOf(me.phone).isEmpty());
    }
}
