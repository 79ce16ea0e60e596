package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.typePayPassword;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jm.jie.ui.mine.XuQiActivityTest;
import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.server.StandInServer;
import stubs.server.Store;

/** Repaying a typed part of a note (立即还款) with the face check and the pay password. Nothing in the app starts this screen. */
@RunWith(RobolectricTestRunner.class)
public class LijihuankuanTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** The screen with the extras it reads. */
    private static Lijihuankuan open(Store.Loan l) {
        // The amount due goes in as a plain decimal string and shows unchanged in allmoney; the
        // two phones and the id tell the screen which note and which members the payment is for.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Lijihuankuan.class).putExtra("money", l.due().toPlainString())
                .putExtra("BorrowPhone", l.borrower).putExtra("LendPhone", l.lender).putExtra("id", l.id);
        return Robolectric.buildActivity(Lijihuankuan.class, i).setup().get();
    }

    @Test
    public void theBorrowerRepaysPartOfANote() throws Exception {
        Store.Loan l = XuQiActivityTest.borrowing("13080000401", "13080000402");
        StandInServer.store().deposit(l.borrower, "300");
        Lijihuankuan a = open(l);
        assertEquals("1009.86", a.allmoney.getText().toString());
        // Paying 300 of the 1009.86 due leaves 709.86, and the store marks the note as partly
        // repaid.
        a.money.setText("300");
        click(a.up);
        typePayPassword("123456");
        Await.until(a::isFinishing);
        assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The borrower had 100, added 300 and paid 300, leaving 100; the lender receives the whole
        // 300.
        assertEquals(new BigDecimal("100.00"), StandInServer.store().balance(l.borrower));
        assertEquals(new BigDecimal("300.00"), StandInServer.store().balance(l.lender));
        assertEquals(new BigDecimal("709.86"), l.due());
        assertEquals(Store.Loan.PARTIAL, l.state);
    }

    @Test
    public void moreThanOwedIsRefusedAMemberWithoutAPayPasswordIsSentToSetOneAndNoFacePhotoStopsIt() throws Exception {
        Store.Loan l = XuQiActivityTest.borrowing("13080000403", "13080000404");
        StandInServer.store().deposit(l.borrower, "2000");
        Lijihuankuan a = open(l);
        // 1500 is more than the 1009.86 due; the refusal toast names the amount due, and the
        // screen closes.
        a.money.setText("1500");
        click(a.up);
        typePayPassword("123456");
        Await.until(a::isFinishing);
        assertEquals("还款金额不能大于待还金额1009.86元", ShadowToast.getTextOfLatestToast());
        // No money moves: the 2000 deposit plus the 100 already held stays at 2100.
        assertEquals(new BigDecimal("2100.00"), StandInServer.store().balance(l.borrower));

        // With the flag saying no pay password is set, submitting leads to the set-password screen
        // instead of the password prompt.
        SharedPreferencesUtils.commitBoolean("IsSetPaymentPwd", false);
        Lijihuankuan b = open(l);
        // Ticking the pay-all box fills the amount field with the whole amount due.
        b.isall.setChecked(true);
        assertEquals("1009.86", b.money.getText().toString());
        click(b.up);
        Await.until(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals(SetPassWordActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        // no face photo on the device: the face check cannot start
        SharedPreferencesUtils.commitString("livingPhoto", "");
        // Without the photo, submitting ends in the generic failure toast and the balance stays
        // put.
        click(b.up);
        Await.until(() -> "操作失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("2100.00"), StandInServer.store().balance(l.borrower));
    }
}
