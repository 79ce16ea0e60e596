/*
 * Tests DashangCuishouActivity, which is opened with a loan's id, amounts and dates as extras,
 * loads its reward range (marked by the seek bar's max reaching 50) and submits the chosen
 * percentage after a confirm dialog. open() and submit() wrap those steps for every test. The
 * server's verdict comes back as a toast, and on success as the loan's collection record plus a
 * jump to CuiShouActivity. The explanation and agreement links open WebActivity with a page URL,
 * which the last test loads to check that the page opens and closes.
 */
package com.jm.jie;

import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/** Reward collection (悬赏催收): the terms, their pages in WebActivity, and the submission. */
@RunWith(RobolectricTestRunner.class)
public class DashangCuishouActivityTest {

    @BeforeClass
    public static void startServer() {
        // The returned Store is discarded; the call is made only so the shared Store exists before
        // the first test.
        Members.store();
    }

    /** Opened as the note's detail screen opens it (shenqingcuishou), once the terms are loaded. */
    static DashangCuishouActivity open(Store.Loan l) {
        // allmoney is the loan's own due amount, while bmoney and rate are fixed strings that
        // match the 1000 and 10 that overdue() seeds.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashangCuishouActivity.class).putExtra("id", l.id)
                .putExtra("allmoney", l.due().toString()).putExtra("bmoney", "1000.00").putExtra("rate", "10.00")
                .putExtra("borrowTime", l.loanDate.toString()).putExtra("expireDate", l.expireDate.toString());
        DashangCuishouActivity a = Robolectric.buildActivity(DashangCuishouActivity.class, intent).setup().get();
        // The seek bar's max becomes 50 only once the terms have loaded, so waiting for it keeps
        // later taps from racing the load.
        Await.until(() -> seekBar(a).getMax() == 50);
        return a;
    }

    static SeekBar seekBar(Activity a) {
        return a.findViewById(R.id.seekBar);
    }

    /** Sets the reward, ticks the agreement when asked, submits and confirms. */
    static void submit(DashangCuishouActivity a, int scale, boolean agree) {
        // setProgress does not end a drag, so a value under the minimum stays as set instead of
        // snapping up to 10.
        seekBar(a).setProgress(scale);
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(agree);
        // The latest dialog is read before and after the tap: a new one means the screen passed
        // its own checks and opened the confirm dialog, which is then confirmed; the same one
        // means the screen refused to submit.
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.tv_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != before) {
            assertEquals("确定提交催收？", text(confirm, R.id.tv_title));
            confirm.findViewById(R.id.txtSubmit).performClick();
        }
    }

    @Test
    public void submitsARewardCollection() {
        String lender = "13100000301";
        Members.signIn(lender);
        Store.Loan l = CuiShouActivityTest.overdue(lender, "13100000302", "杨一");
        DashangCuishouActivity a = open(l);
        assertEquals(l.due().toString(), text(a, R.id.tv_amount));
        assertEquals("10.00%", text(a, R.id.tv_rate));
        // The bar starts at or above the minimum of 10.
        assertTrue(seekBar(a).getProgress() >= 10);
        seekBar(a).setProgress(30);
        // The label above the bar follows the progress as a percentage.
        assertEquals("30%", text(a, R.id.tv_progress_top));

        submit(a, 30, true);
        Await.until(() -> "催收已提交".equals(ShadowToast.getTextOfLatestToast()));
        // After success every dialog this test saw, the confirm dialog included, must be closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CuiShouActivity.class.getName(), next.getComponent().getClassName());
        // The server records the submitted scale on the loan's collection.
        assertEquals(30, l.collection.scale);
        assertEquals(9, Members.store().state(l));
    }

    @Test
    public void withoutTheAgreementNothingIsSubmitted() {
        String lender = "13100000311";
        Members.signIn(lender);
        Store.Loan l = CuiShouActivityTest.overdue(lender, "13100000312", "朱二");
        DashangCuishouActivity a = open(l);
        Dialog before = ShadowDialog.getLatestDialog();
        submit(a, 30, false);
        assertEquals("您还未同意协议", ShadowToast.getTextOfLatestToast());
        // With the agreement unticked no confirm dialog opens, no screen is started and no
        // collection is recorded.
        assertSame(before, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(l.collection);
    }

    @Test
    public void aNoteNotOverdueOrARewardBelowTheMinimumIsRefused() {
        String lender = "13100000321";
        Members.signIn(lender);
        Members.store().addMember("13100000322", "abc123");
        // The note is seeded without moving the Store's clock on, so it is not overdue and the
        // server refuses the collection.
        Store.Loan running = Members.store().seedLoan("13100000322", lender, 1, "500", "12", 30, true);
        submit(open(running), 30, true);
        Await.until(() -> "只有逾期未处理的借条可以申请催收".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(running.collection);

        // the bar snaps up to the minimum only when a drag ends
        Store.Loan l = CuiShouActivityTest.overdue(lender, "13100000322", "秦三");
        // A reward of 5 reaches the server unchanged because no drag ended, and the server refuses
        // it as outside 10% to 50%.
        submit(open(l), 5, true);
        Await.until(() -> "悬赏比例须在10%至50%之间".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(l.collection);
    }

    @Test
    public void opensTheExplanationAndTheAgreementInWebActivity() {
        String lender = "13100000331";
        Members.signIn(lender);
        DashangCuishouActivity a = open(CuiShouActivityTest.overdue(lender, "13100000332", "尤四"));
        a.findViewById(R.id.tv_shuoming).performClick();
        Intent explain = shadowOf(a).getNextStartedActivity();
        // Only the end of the explanation URL is checked, so the test does not depend on the host
        // the screen uses.
        assertTrue(explain.getStringExtra("url").endsWith("/AppH5/reward.html"));
        a.findViewById(R.id.tv_cuishou_protocol).performClick();
        Intent agreement = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("url").endsWith("/AppH5/collection.html"));

        // The agreement intent is reused to build WebActivity, which must load exactly the URL it
        // was given.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, agreement).setup().get();
        assertEquals(agreement.getStringExtra("url"), shadowOf(web.webview).getLastLoadedUrl());
        // The back button finishes the page with RESULT_OK.
        web.back.performClick();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }
}
