/*
 * Exercises XuQiActivity, the renewal screen, reached from a note's detail screen through
 * ZhanQiActivityTest.fromDetail. open waits for the fee to replace the layout's 0元. The renew
 * button brings up the pay-password dialog. A correct password makes the server extend the note,
 * take the fee from the balance and send the borrower to JieRuActivity's running tab. Refusals and
 * failed answers must leave the note, the balance and the screen as they were.
 */
package com.jm.jie.ui.mine;

import static com.jm.jie.Ui.dialogWith;
import static com.jm.jie.Ui.text;
import static com.jm.jie.Ui.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jm.jie.Await;
import com.jm.jie.R;
import com.jm.jie.Ui;
import com.jm.jie.ZhanQiActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The borrower renews (续期) a note from its detail screen: the fee, the face check and the pay password. */
@RunWith(RobolectricTestRunner.class)
public class XuQiActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** A borrower with a bound card (pay password 123456), 100 in the balance and its face photo on the device. */
    public static Store.Loan borrowing(String borrower, String lender) throws IOException {
        Store.Loan l = ZhanQiActivityTest.note(borrower, lender, 1, borrower);
        Ui.payAccount(borrower, "100");
        Ui.storeFacePhoto();
        return l;
    }

    private static XuQiActivity open(Store.Loan l) {
        Intent next = ZhanQiActivityTest.fromDetail(l, R.id.xuqi);
        XuQiActivity x = Robolectric.buildActivity(XuQiActivity.class, next).setup().get();
        // the layout shows "0元" until the list answer arrives
        Await.until(() -> !"0元".equals(x.xuqijine.getText().toString()));
        return x;
    }

    @Test
    public void theBorrowerRenewsANote() throws IOException {
        Store.Loan l = borrowing("13080000201", "13080000202");
        LocalDate expiry = l.expireDate;
        XuQiActivity x = open(l);
        // For this note's terms the fee is 9.86, the amount later taken from the 100 balance.
        assertEquals("9.86元", x.xuqijine.getText().toString());
        x.faqixuqi.performClick();
        typePayPassword("123456");
        Await.until(() -> "发起续期成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent next = shadowOf(x).getNextStartedActivity();
        assertEquals(JieRuActivity.class.getName(), next.getComponent().getClassName());
        // "2" opens JieRuActivity on its running tab, which JieRuActivityTest checks from the
        // other side.
        assertEquals("2", next.getStringExtra("toDangqian"));
        // expiry was read before the renewal, so the note must now end 30 days later.
        assertEquals(expiry.plusDays(30), l.expireDate);
        // 100 less the 9.86 fee is 90.14. BigDecimal.equals also compares scale, so the expected
        // value keeps two decimals.
        assertEquals(new BigDecimal("90.14"), StandInServer.store().balance("13080000201"));

        // the renewal now shows in the list, with the lender's avatar and name the detail screen handed on
        XuQiActivity again = open(l);
        Await.until(() -> again.recyclerView.getChildCount() == 1);
        assertEquals("9.86元", text(again.recyclerView.getChildAt(0), R.id.money));
        assertEquals(expiry.plusDays(30).toString(),
                text(again.recyclerView.getChildAt(0), R.id.endtime));
    }

    @Test
    public void aListWithoutRowsAndARenewalAnswerWithoutItsCodeLeaveTheScreenUsable() throws IOException {
        Store.Loan l = borrowing("13080000205", "13080000206");
        Intent next = ZhanQiActivityTest.fromDetail(l, R.id.xuqi);
        XuQiActivity[] x = new XuQiActivity[1];
        // The screen's first answer is replaced by one with the code as the string "200" and a fee
        // but no rows. The fee still shows while the list stays empty. The one-element array lets
        // the lambda hand out the built activity.
        Ui.answering("{\"code\":\"200\",\"data\":{\"renewalAmount\":\"9.86\"}}",
                () -> x[0] = Robolectric.buildActivity(XuQiActivity.class, next).setup().get());
        Await.until(() -> x[0].xuqijine.getText().length() > 0);
        assertEquals(0, x[0].recyclerView.getAdapter().getItemCount());

        x[0].faqixuqi.performClick();
        dialogWith(R.id.password);
        // The renewal answer carries a numeric 500 and a message. The dialog must close, nothing
        // may be started and no renewal may be recorded.
        Ui.answering("{\"code\":500,\"message\":\"系统异常\"}", () -> typePayPassword("123456"));
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(x[0]).getNextStartedActivity());
        assertTrue(l.renewals.isEmpty());
    }

    @Test
    public void aWrongPayPasswordRenewsNothing() throws IOException {
        Store.Loan l = borrowing("13080000203", "13080000204");
        XuQiActivity x = open(l);
        x.faqixuqi.performClick();
        typePayPassword("654321");
        Await.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(l.renewals.isEmpty());
        // The balance is untouched, so no fee was taken for the refused attempt.
        assertEquals(new BigDecimal("100.00"), StandInServer.store().balance("13080000203"));
        assertNull(shadowOf(x).getNextStartedActivity());
    }
}
