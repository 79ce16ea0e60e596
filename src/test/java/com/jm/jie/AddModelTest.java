/*
 * Checks that the template form refuses input outside the note rules with the matching toast. A
 * refused template is neither stored for the member nor does it close the screen.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddModelTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void aTemplateOutsideTheNoteRulesIsRefusedOnTheSpot() {
        Members.signIn("13140000401");
        AddModel add = Robolectric.buildActivity(AddModel.class).setup().get();
        // Each row holds the amount, annual rate and period, then the expected toast. 105 fails as
        // not a multiple of 10, 24.5 exceeds the rate cap, a period of 0 counts as missing, and
        // "1x" is not a number.
        String[][] cases = {
                {"", "12", "30", "请输入借款金额"},
                {"105", "12", "30", "借款金额须为10的倍数且不低于10"},
                {"100", "", "30", "请输入年化率"},
                {"100", "24.5", "30", "年化率超出最大可借利率"},
                {"100", "12", "0", "请输入借款周期"},
                {"100", "1x", "30", "请输入正确的数字"}};
        // All three fields are overwritten on every pass, so each case sees only its own values.
        for (String[] c : cases) {
            ((EditText) add.findViewById(R.id.et_money)).setText(c[0]);
            ((EditText) add.findViewById(R.id.et_lilv)).setText(c[1]);
            ((EditText) add.findViewById(R.id.et_qixian)).setText(c[2]);
            click(add.findViewById(R.id.sure));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) add.findViewById(R.id.et_lilv)).setText("12");
        ((EditText) add.findViewById(R.id.et_other)).setText("80");   // more than half the amount
        click(add.findViewById(R.id.sure));
        // With the rate back at 12, only the other fee of 80 on an amount of 100 breaks a rule.
        // That toast comes after further main-looper work, so it is awaited rather than read at
        // once.
        Await.until(() -> "其他费用不能超过借款金额的50%".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the on-the-spot refusals nor the fee check leave a template in the store, and
        // the form stays open.
        assertTrue(Members.store().member("13140000401").templates.isEmpty());
        assertTrue(!add.isFinishing());
    }
}
