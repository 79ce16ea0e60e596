/*
 * Robolectric tests of XiaoHuActivity, opened on a note from ZhanQiActivityTest.note through the
 * intent fromDetail builds for the xiaozhang row. The tests fill in the amount, pick a reason and
 * tap up. They then check the toast, whether the screen finishes, and the write-offs, amount due
 * and state the store records for the loan.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.server.StandInServer;
import stubs.server.Store;

/** The lender writes a note off (销帐) from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class XiaoHuActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static XiaoHuActivity open(Store.Loan l) {
        return Robolectric.buildActivity(XiaoHuActivity.class, ZhanQiActivityTest.fromDetail(l, R.id.xiaozhang)).setup().get();
    }

    @Test
    public void theLenderWritesOffAnIou() {
        Store.Loan l = ZhanQiActivityTest.note("13080000301", "13080000302", 2, "13080000302");
        XiaoHuActivity x = open(l);
        assertEquals("1009.86", x.allmoney.getText().toString());
        // Checking isall copies the full amount owed, shown in allmoney, into money.
        x.isall.setChecked(true);
        assertEquals("1009.86", x.money.getText().toString());
        // the reason picker: 不要
        x.selectreason.performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) box.findViewById(android.R.id.content);
        ((NumberPicker) root.findViewWithTag("options1")).setValue(0);
        // The picker is confirmed at index 0, and the chosen text then appears in selectreason.
        Ui.find(root, TextView.class, "确定").performClick();
        assertEquals("不要", x.selectreason.getText().toString());
        x.up.performClick();
        Await.until(x::isFinishing);
        assertEquals("销帐成功!", ShadowToast.getTextOfLatestToast());
        // Index 0 is stored as reason 1; the default reason used in the next test is stored as 2.
        assertEquals("1", l.writeOffs.get(0).reason);
        assertEquals(new BigDecimal("1009.86"), l.writeOffs.get(0).amount);
        assertEquals(Store.Loan.SETTLED, l.state);
    }

    @Test
    public void amountsAreCheckedBeforeAndByTheServer() {
        Store.Loan l = ZhanQiActivityTest.note("13080000303", "13080000304", 1, "13080000304");
        XiaoHuActivity x = open(l);
        // The first three taps fail the screen's own checks, so each toast is read at once, with
        // no wait.
        x.up.performClick();
        assertEquals("请输入销帐金额", ShadowToast.getTextOfLatestToast());
        x.money.setText("9.99");
        x.up.performClick();
        assertEquals("请输入正确销帐金额", ShadowToast.getTextOfLatestToast());
        x.money.setText(".");
        x.up.performClick();
        assertEquals("请输入正确销帐金额", ShadowToast.getTextOfLatestToast());
        x.money.setText("2000");
        x.up.performClick();
        // 2000 gets past those checks, and the server's refusal names the 1009.86 still owed.
        Await.until(() -> "销帐金额不能大于待还金额1009.86元".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(x.isFinishing());
        // A refused request records no write-off.
        assertTrue(l.writeOffs.isEmpty());
        // a part written off with the default reason (其它方式付款) leaves the rest owed
        x.money.setText("10");
        x.up.performClick();
        Await.until(x::isFinishing);
        assertEquals("2", l.writeOffs.get(0).reason);
        // 10 taken off 1009.86 leaves 999.86 owed.
        assertEquals(new BigDecimal("999.86"), l.due());
    }

    @Test
    public void aStaleSessionGoesBackToLogin() {
        Store.Loan l = ZhanQiActivityTest.note("13080000305", "13080000306", 1, "13080000306");
        XiaoHuActivity x = open(l);
        // The token expires only after the screen has opened, so only the write-off request is
        // refused.
        StandInServer.store().expireToken("13080000306");
        x.money.setText("100");
        x.up.performClick();
        Await.until(x::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(x).getNextStartedActivity().getComponent().getClassName());
        // The default is empty, so this holds whether the token was removed or emptied.
        assertEquals("", SharedPreferencesUtils.getString("token", ""));
        assertTrue(l.writeOffs.isEmpty());
    }
}
