/*
 * Checks the mine tab of MainActivity. Each test seeds the Store through Members, starts the
 * screen with MainActivityTest.start and switches tabs in mine(). The tab's fields are filled from
 * server answers, so the tests wait on field text before exact checks. The balance and bank rows
 * follow the same order of checks as the Borrow button: identity, then bank card, then credit
 * report.
 */
package com.jm.jie;

import static com.jm.jie.MainActivityTest.afterASecond;
import static com.jm.jie.MainActivityTest.awaitNext;
import static com.jm.jie.MainActivityTest.fragment;
import static com.jm.jie.MainActivityTest.next;
import static com.jm.jie.MainActivityTest.pref;
import static com.jm.jie.MainActivityTest.start;
import static com.jm.jie.MainActivityTest.target;
import static com.jm.jie.Members.store;
import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.jm.jie.fargment.MineFragment;
import com.jm.jie.ui.mine.JieChuActivity;
import com.jm.jie.ui.mine.JieRuActivity;
import com.jm.jie.ui.mine.SetActivity;
import com.jm.jie.ui.mine.XiaoxiActivity;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.InMemoryIm;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The mine tab: summary and balance, my account and bank cards behind Loan/IsLoan, navigation rows, log out. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Rule
    public final TestRule noRecentClick = Ui.noRecentClick();

    /**
     * Switches to the mine tab after start() has finished waiting for the startup settings.
     */
    private static MainActivity mine() {
        MainActivity a = start();
        click(a.findViewById(R.id.tab_mine));
        return a;
    }

    @Test
    public void summaryShowsWhatIsOwedAndTheBalance() {
        String phone = "13050000031";
        Members.signIn(phone);
        store().addMember("13050000032", "abc123");
        store().verifyIdentity(phone, "钱七", "11010519491231002X", "");
        // A 30-day loan from another member plus a 250 deposit gives known balance and owed
        // amounts.
        Store.Loan loan = store().seedLoan(phone, "13050000032", 1, "1000", "12", 30, true);
        store().deposit(phone, "250");
        MainActivity a = mine();
        View v = fragment(a, MineFragment.class).getView();
        // Both fields are filled asynchronously; the wait needs the balance and a non-empty owed
        // amount before the exact checks below.
        Await.until(() -> text(v, R.id.allmoney).equals("250.00") && !text(v, R.id.inmoney).isEmpty());
        // The owed amount is compared with the Store's own loan.due(), so the expected number
        // follows the Store's calculation.
        assertEquals(loan.due().toPlainString(), text(v, R.id.inmoney));
        assertEquals("0.00", text(v, R.id.outmoney));
        // Nothing is due today, since the 30-day loan was just seeded.
        assertEquals("今日应还:0.00", text(v, R.id.tv_plan));
        assertEquals("钱七", text(v, R.id.name));
        assertEquals("借条ID：" + phone, text(v, R.id.nameid));
    }

    @Test
    public void myAccountAndBankCardsWaitForTheChecks() {
        String phone = "13050000033";
        Members.signIn(phone);
        store().deposit(phone, "80");
        MainActivity a = mine();
        View v = fragment(a, MineFragment.class).getView();
        Await.until(() -> text(v, R.id.allmoney).equals("80.00"));

        // Without identity, the bank row sends to ShouxinActivity; each later step adds one check
        // and waits a second before the next tap.
        click(v.findViewById(R.id.ll_bank));
        assertEquals(ShouxinActivity.class.getName(), target(awaitNext(a)));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());

        store().verifyIdentity(phone, "周九", "11010519491231002X", "");
        afterASecond();
        click(v.findViewById(R.id.myaccount));
        assertEquals(AddAccountActivity.class.getName(), target(awaitNext(a)));

        store().bindBankCard(phone, "工商银行", "6222020000000000033", "123456");
        afterASecond();
        click(v.findViewById(R.id.ll_bank));
        // Once identity and card are in place, the bank row opens BankList.
        assertEquals(BankList.class.getName(), target(awaitNext(a)));

        store().grantCreditReport(phone, 30);
        afterASecond();
        click(v.findViewById(R.id.myaccount));
        Intent account = awaitNext(a);
        assertEquals(MyAccountActivity.class.getName(), target(account));
        // MyAccountActivity receives the balance in yue1 as "80.00", while yue2 arrives as "0.0",
        // with one decimal.
        assertEquals("80.00", account.getStringExtra("yue1"));
        assertEquals("0.0", account.getStringExtra("yue2"));
    }

    @Test
    public void rowsOpenTheirScreens() {
        String phone = "13050000034";
        Members.signIn(phone);
        SharedPreferencesUtils.commitString("CustomerServiceOnline", "88888888");
        MainActivity a = mine();
        View v = fragment(a, MineFragment.class).getView();
        // Each pair is a view id and the screen its tap must start; the UserInfoActivity and
        // P2PMessageActivity rows also have their extras checked.
        Object[][] rows = {
                {R.id.tv_msg, XiaoxiActivity.class},
                {R.id.shouhuan_plan, ShouhuanActivity.class},
                {R.id.ll_jiechu, JieChuActivity.class},
                {R.id.ll_jieju, JieRuActivity.class},
                {R.id.ll_tousu, TousuActivity.class},
                {R.id.ll_shouxin, ShouxinActivity.class},
                {R.id.ll_shixin, ShixinActivity.class},
                {R.id.ll_kefu, P2PMessageActivity.class},
                {R.id.ll_wenti, WentiActivity.class},
                {R.id.head, UserInfoActivity.class},
                {R.id.tv_set, SetActivity.class},
                {R.id.ll_fankui, ObjectionActivity.class},
        };
        for (Object[] row : rows) {
            click(v.findViewById((Integer) row[0]));
            // Pops exactly one intent per tap, so a row that started two screens would shift every
            // later comparison.
            Intent i = next(a);
            assertEquals(((Class<?>) row[1]).getName(), target(i));
            if (row[1] == UserInfoActivity.class) {
                assertEquals(phone, i.getStringExtra("account"));
            } else if (row[1] == P2PMessageActivity.class) {
                assertEquals("88888888", i.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
            }
        }
    }

    @Test
    public void logOutLeavesTheImAndForgetsTheSession() {
        Members.signIn("13050000035");
        MainActivity a = mine();
        // Logging out starts LoginActivity, finishes this screen, signs out of the IM and clears
        // token and phone.
        click(fragment(a, MineFragment.class).getView().findViewById(R.id.logout));
        assertEquals(LoginActivity.class.getName(), target(next(a)));
        assertTrue(a.isFinishing());
        assertFalse(InMemoryIm.isLoggedIn());
        assertEquals("", pref("token"));
        assertEquals("", pref("phone"));
    }
}
