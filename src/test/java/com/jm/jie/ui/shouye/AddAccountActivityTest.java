/*
 * Tests card binding. BankList shows its empty state and opens AddAccountActivity, which fills the
 * name and ID number from the signed-in member. The form is validated in a fixed order before the
 * card and pay password go to the gateway. On success the screen finishes, the pay-password flag
 * is stored, and the card appears in the store and, once the list resumes, in BankList. On refusal
 * none of these change.
 */
package com.jm.jie.ui.shouye;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.pickOption;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jm.jie.Await;
import com.jm.jie.BankList;
import com.jm.jie.Members;
import com.jm.jie.R;
import com.jm.jie.util.SharedPreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.Store;

/** Binding a bank card with a pay password at the gateway (reg.c), and the card list. */
@RunWith(RobolectricTestRunner.class)
public class AddAccountActivityTest {
    static final String ID = "11010519491231002X";

    @BeforeClass
    public static void startServer() {
        Members.store();
    }

    /** A verified member signed in as LoginActivity leaves it (Name and CardNo stored). */
    private static void member(String phone) {
        Members.store().addMember(phone, "abc123");
        Members.store().verifyIdentity(phone, "吴十", ID, "");
        Members.signIn(phone);
        // CardNo is written by hand, and the form's ID field is expected to show this value.
        SharedPreferencesUtils.commitString("CardNo", ID);
    }

    private static void fill(AddAccountActivity a, String card, String pwd) {
        // Option 3 of the bank chooser gives 中国建设银行 and option 0 of the area chooser gives 北京市北京市,
        // as the first test asserts.
        pickOption(a.tv_bank, 3);
        a.et_card.setText(card);
        pickOption(a.tv_area, 0);
        a.et_phone.setText("13110000399");
        a.paypas.setText(pwd);
    }

    @Test
    public void bindsACardWithAPayPasswordAndListsIt() {
        String phone = "13110000301";
        member(phone);
        ActivityController<BankList> list = Robolectric.buildActivity(BankList.class).setup();
        Await.until(() -> list.get().findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        click(list.get().findViewById(R.id.add));
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(AddAccountActivity.class.getName(), next.getComponent().getClassName());

        AddAccountActivity a = Robolectric.buildActivity(AddAccountActivity.class, next).setup().get();
        assertEquals("吴十", a.et_name.getText().toString());
        assertEquals(ID, a.et_idcard.getText().toString());
        fill(a, "6227001311000301", "123456");
        assertEquals("中国建设银行", a.tv_bank.getText().toString());
        assertEquals("北京市北京市", a.tv_area.getText().toString());
        click(a.btnAdd);
        Await.until(a::isFinishing);
        assertEquals("绑卡成功", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false));
        Store.Member m = Members.store().member(phone);
        assertEquals("123456", m.payPassword);
        Store.BankCard c = m.cards.get(0);
        assertEquals("6227001311000301", c.cardNo);
        assertEquals("中国建设银行", c.bankName);
        // These codes are what the gateway recorded for the chosen bank, area and ID type.
        assertEquals("0105", c.bankCode);
        assertEquals("110100", c.areaCode);
        assertEquals("0", c.idType);

        // Pausing and resuming BankList must reload it, because the card was bound while it was in
        // the background.
        list.pause().resume();
        ListView listview = list.get().findViewById(R.id.listview);
        Await.until(() -> listview.getVisibility() == View.VISIBLE);
        View row = item(listview, 0);
        assertEquals("中国建设银行", text(row, R.id.tv_name));
        // The row shows only the card number's last four digits.
        assertEquals("0301", text(row, R.id.tv_card));
    }

    @Test
    public void checksTheFormInOrderAndShowsTheGatewaysRefusal() {
        String phone = "13110000302";
        member(phone);
        Members.store().addMember("13110000303", "abc123");
        // Another member already holds this card number, so the gateway will refuse it later.
        Members.store().bindBankCard("13110000303", "中国银行", "6227001311000302", "111111");
        AddAccountActivity a = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        a.et_card.setText("6227001311000302");
        // With only a card number typed, the bank check fails first, before the pay password is
        // looked at.
        click(a.btnAdd);
        assertEquals("请选择银行!", ShadowToast.getTextOfLatestToast());
        // Once bank and area are set, a five-digit password fails the six-digit rule.
        fill(a, "6227001311000302", "12345");
        click(a.btnAdd);
        assertEquals("请输入有效6位支付密码!", ShadowToast.getTextOfLatestToast());

        a.paypas.setText("123456");
        click(a.btnAdd);
        Await.until(() -> "该银行卡已被绑定".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the screen open, the pay-password flag unset and the member with no
        // cards.
        assertFalse(a.isFinishing());
        assertFalse(SharedPreferencesUtils.getBoolean("IsSetPaymentPwd", false));
        assertTrue(Members.store().member(phone).cards.isEmpty());
    }
}
