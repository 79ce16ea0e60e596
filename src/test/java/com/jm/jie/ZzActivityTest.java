/*
 * Covers transfers from a chat through ZzActivity. payer() prepares a signed-in account with a
 * balance and the stored face photo, and transfer() types an amount, taps the transfer button and
 * enters the pay password. The first test opens the form from a chat action, checks both balances,
 * and hands the screen's result back to the chat, which must then send a ZzAttachment carrying the
 * amount and the transaction id. The second test checks that an empty amount, one under ten and a
 * wrong password are each refused without moving money.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.jm.jie.Tools.extension.ZzAttachment;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.InMemoryIm;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZzActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** The payer signed in with a balance and the face photo LoginActivity stores (livingPhoto). */
    private static void payer(String phone, String deposit) throws Exception {
        P2PMessageActivityTest.borrower(phone);
        Members.store().deposit(phone, deposit);
        // The payer is signed in last, so the payer is the current user even when the recipient
        // signed in first.
        Members.signIn(phone);
        // The face photo is stored after sign-in; the face check that transfer() passes relies on
        // it.
        Ui.storeFacePhoto();
    }

    /** Types the amount, taps 转账, passes the face check and enters the pay password. */
    private static void transfer(ZzActivity zz, String amount, String password) {
        ((EditText) zz.findViewById(R.id.money)).setText(amount);
        Ui.click(zz, R.id.zhuangzhang);
        Ui.typePayPassword(password);
    }

    @Test
    public void transferringInChatMovesTheMoneyAndSendsTheTransfer() throws Exception {
        // Signing the recipient in first creates that member before payer() switches the session
        // to the payer.
        Members.signIn("13140000101");
        payer("13140000102", "500");
        P2PMessageActivity chat = P2PMessageActivityTest.openChat("13140000101");
        ShadowActivity.IntentForResult form = P2PMessageActivityTest.tapAction(chat, "转账");
        ZzActivity zz = Robolectric.buildActivity(ZzActivity.class, form.intent).setup().get();
        // The available balance comes from the server, so the test waits for it before typing.
        Await.until(() -> Ui.text(zz, R.id.keyong).equals("可用余额: 500.00"));

        transfer(zz, "120", "123456");
        Await.until(zz::isFinishing);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        // 500 less 120 leaves 380.00 for the payer, and the recipient, who started at nothing,
        // holds 120.00.
        assertEquals(new BigDecimal("380.00"), Members.store().balance("13140000102"));
        assertEquals(new BigDecimal("120.00"), Members.store().balance("13140000101"));

        // The chat receives ZzActivity's result only here, and only after that does it send the
        // transfer message.
        shadowOf(chat).receiveResult(form.intent, shadowOf(zz).getResultCode(), shadowOf(zz).getResultIntent());
        Await.until(() -> !InMemoryIm.messagesBetween("13140000101", "13140000102").isEmpty());
        ZzAttachment sent = (ZzAttachment) InMemoryIm.messagesBetween("13140000101", "13140000102").get(0).getAttachment();
        assertEquals("120", sent.getMoney());
        // The attachment's id must equal the txn of the payer's second transfer entry in the
        // Store.
        assertEquals(Members.store().transfers("13140000102").get(1).txn, sent.getId());
    }

    @Test
    public void aTransferUnderTenOrWithAWrongPasswordMovesNothing() throws Exception {
        Members.signIn("13140000111");
        payer("13140000112", "500");
        // The screen is opened directly with only the recipient's account, without a chat.
        Intent intent = new Intent().putExtra("account", "13140000111");
        ZzActivity zz = Robolectric.buildActivity(ZzActivity.class, intent).setup().get();
        Ui.click(zz, R.id.zhuangzhang);
        // An empty amount is refused on the tap itself, before any face check or password.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

        transfer(zz, "5", "123456");
        // An amount of 5 is refused because the minimum is 10.
        assertEquals("最低转账10元", ShadowToast.getTextOfLatestToast());
        transfer(zz, "50", "654321");
        // The wrong password is rejected by the server, so the toast arrives asynchronously.
        Await.until(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new BigDecimal("500.00"), Members.store().balance("13140000112"));
        assertTrue(!zz.isFinishing());
    }
}
