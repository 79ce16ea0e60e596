/*
 * Checks the messages tab of MainActivity using the helpers of MainActivityTest and Members: one
 * test fills a conversation through the in-memory IM before the screen starts, and the other walks
 * the tab's menu. pick opens the menu through the caozuo button, taps one row and expects the menu
 * to close, after which next(a) shows the screen that row started. The share row is checked
 * through ShareAction's recorded shares, and WXEntryActivity is built on its own at the end.
 */
package com.jm.jie;

import static com.jm.jie.Members.store;
import static com.jm.jie.MainActivityTest.fragment;
import static com.jm.jie.MainActivityTest.next;
import static com.jm.jie.MainActivityTest.start;
import static com.jm.jie.MainActivityTest.target;
import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.idle;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.fargment.MessageFragment;
import com.jm.jie.util.SharedPreferencesUtils;
import com.jm.jie.wxapi.WXEntryActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.ImMessage;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

/** The messages tab: its recent conversations, and its menu (add a friend, call or chat with customer service, official account, share, complain). */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** Opens the menu, taps one row and checks the menu closed. */
    private static void pick(MainActivity a, int row) {
        // The menu is taken as the latest dialog, so nothing else may open a dialog between the
        // tap and the lookup.
        click(fragment(a, MessageFragment.class).getView().findViewById(R.id.caozuo));
        Dialog menu = ShadowDialog.getLatestDialog();
        click(menu.findViewById(row));
        assertFalse(menu.isShowing());
    }

    @Test
    public void theTabListsRecentConversationsAndATapOpensOne() {
        String me = "13050000031";
        String peer = "13050000032";
        store().addMember(me, "abc123");
        // The peer signs in and sends a text and then a custom note message to the member before
        // the member signs in.
        store().signIn(peer, "abc123");
        store().verifyIdentity(peer, "郑七", "11010519491231002X", "");
        InMemoryIm.login(new LoginInfo(peer, store().member(peer).imToken));
        MsgService im = NIMClient.getService(MsgService.class);
        im.sendMessage(new ImMessage(me, SessionTypeEnum.P2P, MsgTypeEnum.text, "在吗", null), false);
        im.sendMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, "发来了一个借条", new JtAttachment(), null), false);
        Members.signIn(me);
        MainActivity a = start();
        click(a.findViewById(R.id.tab_msg));

        View tab = fragment(a, MessageFragment.class).getView();
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // Both messages belong to one conversation, so there is a single row showing the later
        // custom message.
        assertEquals(Collections.singletonList("发来了一个借条"), NoteRows.texts(list, R.id.tv_message));
        // The row is named from the peer's verified identity in the Store, not from the IM
        // account.
        assertEquals("郑七", text(list.getChildAt(0), R.id.tv_name));
        assertEquals(View.GONE, tab.findViewById(R.id.empty_text).getVisibility());

        // my answer becomes the conversation's last message
        im.sendMessage(new ImMessage(peer, SessionTypeEnum.P2P, MsgTypeEnum.text, "好的", null), false);
        // Runs the posted IM callbacks so the list refreshes before it is read.
        idle();
        assertEquals("好的", NoteRows.texts(list, R.id.tv_message).get(0));

        click(list.getChildAt(0));
        Intent chat = next(a);
        assertEquals(P2PMessageActivity.class.getName(), target(chat));
        assertEquals(peer, chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void menuRowsOpenTheirScreensAndShareTheApp() {
        String phone = "13050000021";
        Members.signIn(phone);
        // stored by LoginActivity from the login answer
        SharedPreferencesUtils.commitString("CustomerServiceTel", "400-000-0000");
        // The customer-service chat is opened with this account as the P2P peer.
        SharedPreferencesUtils.commitString("CustomerServiceOnline", "88888888");
        MainActivity a = start();
        click(a.findViewById(R.id.tab_msg));

        pick(a, R.id.ll_add);
        assertEquals(AddFriendActivity.class.getName(), target(next(a)));
        pick(a, R.id.ll_lianxi);
        Intent dial = next(a);
        // The call row starts an ACTION_DIAL intent whose data is the stored phone number.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        pick(a, R.id.ll_kefu);
        Intent chat = next(a);
        assertEquals(P2PMessageActivity.class.getName(), target(chat));
        assertEquals("88888888", chat.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));
        pick(a, R.id.ll_gongzhonghao);
        assertEquals(GongzhongActivity.class.getName(), target(next(a)));
        pick(a, R.id.ll_tousu);
        assertEquals(TousuActivity.class.getName(), target(next(a)));

        // Clears the recorded shares, so the single share checked below is the one made by this
        // tap.
        ShareAction.clearShares();
        pick(a, R.id.ll_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the share board is WeChat (WEIXIN).
        shadowOf(board).clickOnItem(0);
        List<ShareAction.Share> shares = ShareAction.shares();
        assertEquals(1, shares.size());
        assertEquals(SHARE_MEDIA.WEIXIN, shares.get(0).platform);
        // The shared link ends with the member's phone after "rp=".
        assertEquals("https://www.lender.example:3688/ExtensionLink/Index?id=app&rp=" + phone, shares.get(0).web.getUrl());
        assertEquals("熟人借款，打借条上借条", shares.get(0).web.getDescription());

        // WeChat's answer comes back through the callback screen, which closes at once
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
