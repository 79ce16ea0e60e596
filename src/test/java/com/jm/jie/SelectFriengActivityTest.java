/*
 * Exercises the friend screens against StandInServer and the in-memory NIM client. Covered are
 * searching and adding a member, sharing a card with SelectFriend1Activity, and lifting a block in
 * BlackLisyActivity. Friendships and blocks are set up directly through NIMClient's FriendService.
 * Outcomes are read from views, toasts, the friend and black lists, and InMemoryIm's message log
 * between two accounts. Members.signIn is called once per account, and the account signed in last
 * is the one acting on the screen.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.jm.jie.Tools.extension.MpAttachment;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SelectFriengActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** Types the account and taps 搜索. */
    private static void search(SelectFriengActivity a, String account) {
        ((EditText) a.findViewById(R.id.addfriend)).setText(account);
        // Tapping select with an empty field finishes the screen instead of searching, as the
        // second test shows at its end.
        click(a.findViewById(R.id.select));
    }

    @Test
    public void searchingAMemberAndAddingHimMakesAFriend() {
        Members.signIn("13140000201");
        // Marking the target as a lender makes adding immediate: the button turns to 添加成功, the
        // friendship exists at once, and exactly one message is logged between the two.
        Members.store().setLender("13140000201", true, false);
        Members.signIn("13140000202");
        // AddFriendActivity is built but held as SelectFriengActivity, which compiles only because
        // it is a subtype of it.
        SelectFriengActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        search(add, "13140000201");
        Await.until(() -> add.findViewById(R.id.item).getVisibility() == View.VISIBLE);
        assertEquals("添加好友", text(add, R.id.isadd));
        click(add.findViewById(R.id.isadd));
        Await.until(() -> text(add, R.id.isadd).equals("添加成功"));
        assertTrue(NIMClient.getService(FriendService.class).isMyFriend("13140000201"));
        assertEquals(1, InMemoryIm.messagesBetween("13140000202", "13140000201").size());

        // Tapping the result row starts UserInfoActivity with the found account in the "account"
        // extra.
        click(add.findViewById(R.id.item));
        Intent profile = shadowOf(add).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("13140000201", profile.getStringExtra("account"));
    }

    @Test
    public void theSearchChecksTheAccountAndShowsWhoIsAlreadyAFriend() {
        Members.signIn("13140000211");
        Members.signIn("13140000212");
        Members.signIn("13140000213");
        // The acting member, signed in last, adds the first account directly, so searching for it
        // later shows 已添加.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("13140000211", VerifyType.DIRECT_ADD, ""));
        SelectFriengActivity add = Robolectric.buildActivity(SelectFriengActivity.class).setup().get();
        // Ten digits are rejected with an immediate toast, while an eleven-digit number that
        // nobody holds is searched and the answer ends with the row hidden.
        search(add, "1314000021");
        assertEquals("请输入正确的帐号!", ShadowToast.getTextOfLatestToast());
        search(add, "13149999999");
        Await.until(() -> "暂无注册帐号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, add.findViewById(R.id.item).getVisibility());

        search(add, "13140000211");
        Await.until(() -> add.findViewById(R.id.item).getVisibility() == View.VISIBLE);
        assertEquals("已添加", text(add, R.id.isadd));

        search(add, "13140000212");      // not a lender: a request the other side approves
        Await.until(() -> text(add, R.id.isadd).equals("添加好友"));
        click(add.findViewById(R.id.isadd));
        // The request is sent without any message being logged between the two, unlike the lender
        // case above.
        Await.until(() -> text(add, R.id.isadd).equals("已发送"));
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        assertTrue(InMemoryIm.messagesBetween("13140000213", "13140000212").isEmpty());

        ((EditText) add.findViewById(R.id.addfriend)).setText("");
        click(add.findViewById(R.id.select));
        assertTrue(add.isFinishing());
    }

    @Test
    public void aCardIsSharedWithAChosenFriend() {
        Members.signIn("13140000221");
        Members.signIn("13140000223");
        Members.signIn("13140000222");
        // The intent describes the card being shared: a name, a title, the account the card
        // belongs to, a picture URL and an id line.
        Intent share = new Intent().putExtra("name", "张三").putExtra("name1", "张三的名片")
                .putExtra("account", "13140000223").putExtra("url", "http://203.0.113.10/head.png").putExtra("id", "ID 131****0223");
        // With no friends yet the screen shows a toast and leaves the list without an adapter.
        SelectFriend1Activity none = Robolectric.buildActivity(SelectFriend1Activity.class, share).setup().get();
        assertEquals("暂无好友，请先添加好友！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ((ListView) none.findViewById(R.id.listview)).getAdapter());

        NIMClient.getService(FriendService.class).addFriend(new AddFriendData("13140000221", VerifyType.DIRECT_ADD, ""));
        // A second instance is built after the friendship is added, so its list has a row to tap.
        SelectFriend1Activity select = Robolectric.buildActivity(SelectFriend1Activity.class, share).setup().get();
        ListView list = select.findViewById(R.id.listview);
        click(item(list, 0));
        assertEquals("张三", text(ShadowDialog.getLatestDialog(), R.id.name));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        assertTrue(select.isFinishing());
        // The card reaches the friend as an MpAttachment whose id, title and money fields hold the
        // shared account, title and picture URL in that order.
        MpAttachment card = (MpAttachment) InMemoryIm.messagesBetween("13140000222", "13140000221").get(0).getAttachment();
        assertEquals("13140000223 张三的名片 http://203.0.113.10/head.png",
                card.getId() + " " + card.getTitle() + " " + card.getMoney());
    }

    @Test
    public void aBlockedMemberIsListedAndCanBeLetBackIn() {
        Members.signIn("13140000231");
        Members.signIn("13140000232");
        NIMClient.getService(FriendService.class).addToBlackList("13140000231");
        // The black list shows the blocked account; tapping out removes it from FriendService's
        // black list, and with nothing left the nodate view appears.
        BlackLisyActivity black = Robolectric.buildActivity(BlackLisyActivity.class).setup().get();
        ListView list = black.findViewById(R.id.listview);
        View row = item(list, 0);
        assertEquals("13140000231", text(row, R.id.name));
        click(row.findViewById(R.id.out));
        Await.until(() -> black.findViewById(R.id.nodate).getVisibility() == View.VISIBLE);
        assertFalse(NIMClient.getService(FriendService.class).getBlackList().contains("13140000231"));
    }
}
