/*
 * Robolectric tests of UserInfoActivity, the member profile, run against StandInServer, the
 * members and loans seeded through Members.store(), and the messages InMemoryIm records. Each test
 * signs a member in, seeds the other member and opens the profile with an account extra. It then
 * checks the views, the toasts, the intent the screen starts next, and the friend, blacklist and
 * message state left behind. Requests that run after a tap are awaited with Await.until before
 * their results are read. Every test uses its own phone numbers, so the members one test seeds are
 * not the ones another reads.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.idle;
import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.jm.jie.Tools.Tools;
import com.jm.jie.Tools.extension.JtAttachment;
import com.jm.jie.Tools.extension.MpAttachment;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any test signs in.
        StandInServer.start();
    }

    @Rule
    public final TestRule clicks = Ui.butterKnifeClicks();

    /** As MineFragment, FriendFragment and SelectFriengActivity start it. */
    private static UserInfoActivity open(String account) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // on return; the answers to its requests may still be pending.
        return Robolectric.buildActivity(UserInfoActivity.class,
                new Intent().putExtra("account", account)).setup().get();
    }

    /** Opens the "more" menu (caozuo) and taps one of its rows. */
    private static void more(UserInfoActivity a, int row) {
        // caozuo is tapped without an idle, so the menu must open at once for getLatestDialog to
        // return it. The single idle after the row tap runs what that tap posted.
        a.findViewById(R.id.caozuo).performClick();
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        idle();
    }

    /** Taps a button Tools.isFastClick guards, a while after any earlier tap. */
    static void tapLater(Activity a, int id) {
        // Calling the guard first and then moving the looper clock on two seconds puts the real
        // tap two seconds after the last click the guard saw, whoever made it. No idle follows the
        // tap, so callers wait for its result.
        Tools.isFastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
    }

    private static FriendService friends() {
        return NIMClient.getService(FriendService.class);
    }

    @Test
    public void showsOwnProfileStats() {
        Members.signIn("13121000001");
        // Only the phone check is marked passed, and the screen reports four checks still
        // unverified.
        Members.store().setPass("13121000001", "phone", true);
        final UserInfoActivity a = open("13121000001");
        Await.until(() -> text(a, R.id.createTime).length() > 0);
        // One's own profile shows the whole account, while another member's is masked.
        assertEquals("借条ID：13121000001", text(a, R.id.nameid));
        assertEquals("4项未认证", text(a, R.id.isrenzheng));
        assertEquals("当前无借款", text(a, R.id.jiedainum));
        assertEquals("0", text(a, R.id.text21));
        // The menu button is hidden on one's own profile.
        assertEquals(View.GONE, a.findViewById(R.id.caozuo).getVisibility());
    }

    @Test
    public void showsAnotherMembersProfileAndWhatEachOwesTheOther() {
        Members.signIn("13121000011");
        Store st = Members.store();
        st.addMember("13121000012", null);
        // One loan of 1000 and one of 500, with the two members swapped, so each side owes the
        // other.
        st.seedLoan("13121000012", "13121000011", 1, "1000", "0", 30, true);
        st.seedLoan("13121000011", "13121000012", 1, "500", "0", 30, true);
        final UserInfoActivity a = open("13121000012");
        // text36 is the figure awaited; until the answer arrives it reads 0.
        Await.until(() -> !"0".equals(text(a, R.id.text36)));
        // Another member's account keeps its first three and last four digits: 13121000012 becomes
        // 131****0012.
        assertEquals("借条ID：131****0012", text(a, R.id.nameid));
        assertEquals("1笔借款", text(a, R.id.jiedainum));
        assertEquals("1000.00", text(a, R.id.text33));
        assertEquals("1000.00", text(a, R.id.text35));
        assertEquals("500.00", text(a, R.id.text36));

        // click idles, so the chat start is already queued when it returns, and the chat receives
        // the profile's account.
        click(a, R.id.enter);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13121000012", chat.getStringExtra("account"));
    }

    @Test
    public void addsALenderAsFriendAtOnceAndAsksAnyoneElse() {
        Members.signIn("13121000021");
        Members.store().addMember("13121000022", null);
        // With the lender flag set, adding needs no verification from the other side.
        Members.store().setLender("13121000022", true, false);
        Members.store().addMember("13121000023", null);

        UserInfoActivity a = open("13121000022");
        more(a, R.id.ll_add);
        assertTrue(friends().isMyFriend("13121000022"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The immediate add also sends exactly one message between the two members.
        assertEquals(1, InMemoryIm.messagesBetween("13121000021", "13121000022").size());

        // Not yet a friend: the menu offers adding only; a member who is no lender is asked.
        UserInfoActivity b = open("13121000023");
        b.findViewById(R.id.caozuo).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // Between members who are not friends, the blacklist and delete rows are hidden.
        assertEquals(View.GONE, menu.findViewById(R.id.ll_black).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.ll_del).getVisibility());
        menu.findViewById(R.id.ll_add).performClick();
        idle();
        assertEquals("申请成功,待对方验证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blacklistsAFriendAndUnblocksFromSettings() {
        Members.signIn("13121000031");
        Members.store().addMember("13121000032", null);
        // DIRECT_ADD makes them friends without verification, so the menu offers blacklisting and
        // deleting.
        friends().addFriend(new AddFriendData("13121000032", VerifyType.DIRECT_ADD, ""));

        more(open("13121000032"), R.id.ll_black);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertTrue(friends().getBlackList().contains("13121000032"));

        BlackLisyActivity list = Robolectric.buildActivity(BlackLisyActivity.class, new Intent()).setup().get();
        ListView lv = list.findViewById(R.id.listview);
        // The list holds only the blocked member; item builds that row so its out button can be
        // tapped.
        assertEquals(1, lv.getAdapter().getCount());
        View row = item(lv, 0);
        assertEquals("13121000032", text(row, R.id.name));
        row.findViewById(R.id.out).performClick();
        // After the idle, the list reflects the new blacklist: the adapter is empty and nodate is
        // shown.
        idle();
        assertFalse(friends().getBlackList().contains("13121000032"));
        assertEquals(0, lv.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.nodate).getVisibility());
    }

    @Test
    public void deletesAFriendAndReturnsToTheFriendTab() {
        Members.signIn("13121000041");
        Members.store().addMember("13121000042", null);
        friends().addFriend(new AddFriendData("13121000042", VerifyType.DIRECT_ADD, ""));

        UserInfoActivity a = open("13121000042");
        more(a, R.id.ll_del);
        assertFalse(friends().isMyFriend("13121000042"));
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with flag 2, and the profile finishes itself.
        assertEquals("2", main.getStringExtra("flag"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void sendsTheLoanNotesJietiaoActivityReturnsToTheProfilesMember() {
        Members.signIn("13121000051");
        Store st = Members.store();
        // Identity, card and credit report are seeded so the loan button opens the note; a test
        // further down shows the path without them.
        st.verifyIdentity("13121000051", "张三", "110105198001011318", "");
        st.bindBankCard("13121000051", "工商银行", "6222000000000051", "123456");
        st.grantCreditReport("13121000051", 30);
        st.addMember("13121000052", null);
        final UserInfoActivity a = open("13121000052");

        tapLater(a, R.id.jiekuan);
        // peek leaves the start queued, so the next line can take it.
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent note = shadowOf(a).getNextStartedActivity();
        assertEquals(JietiaoActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("1", note.getStringExtra("simple"));
        assertEquals("13121000052", note.getStringExtra("account"));
        assertEquals("5000.00", note.getStringExtra("amount"));

        // A loan is seeded so the returned result carries a real id that the sent message can be
        // checked against.
        String id = st.seedLoan("13121000051", "13121000052", 1, "800", "12", 30, false).id;
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        HashMap<String, String> row = new HashMap<>();
        row.put("Id", id);
        list.add(row);
        // The result has the shape the screen reads: a list of maps under "list", each with an Id,
        // plus money.
        Bundle b = new Bundle();
        b.putSerializable("list", list);
        // receiveResult delivers this to the profile as the answer to the intent it started.
        shadowOf(a).receiveResult(note, Activity.RESULT_OK, new Intent().putExtras(b).putExtra("money", "800"));
        List<IMMessage> sent = InMemoryIm.messagesBetween("13121000051", "13121000052");
        // The newest message between the two carries a JtAttachment with the seeded loan's id and
        // the money.
        JtAttachment jt = (JtAttachment) sent.get(sent.size() - 1).getAttachment();
        assertEquals(id, jt.getId());
        assertEquals("800", jt.getMoney());
    }

    @Test
    public void aLendersTemplatesComeFirstAndThePickedOneOpensTheLoanNote() {
        Members.signIn("13121000091");
        Store st = Members.store();
        st.verifyIdentity("13121000091", "王五", "110105198001011342", "");
        st.bindBankCard("13121000091", "工商银行", "6222000000000091", "123456");
        st.grantCreditReport("13121000091", 30);
        st.addMember("13121000092", null);
        // For a lender, the member's templates are offered first instead of the note.
        st.setLender("13121000092", true, false);
        final UserInfoActivity a = open("13121000092");
        tapLater(a, R.id.jiekuan);
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent templates = shadowOf(a).getNextStartedActivity();
        assertEquals(TemplateListActivity.class.getName(), templates.getComponent().getClassName());
        assertEquals("13121000092", templates.getStringExtra("account"));
        assertEquals("1", templates.getStringExtra("title"));

        HashMap<String, String> map = new HashMap<>();
        map.put("Amount", "500");
        Bundle b = new Bundle();
        b.putSerializable("map", map);
        // Returning type 1 with the chosen template map makes the profile open the note, passing
        // the same map on.
        shadowOf(a).receiveResult(templates, Activity.RESULT_OK, new Intent().putExtra("type", "1").putExtras(b));
        Intent note = shadowOf(a).getNextStartedActivity();
        assertEquals(JietiaoActivity.class.getName(), note.getComponent().getClassName());
        assertEquals("13121000092", note.getStringExtra("account"));
        // Compared with equals, so the map has to match by content only.
        assertEquals(map, note.getSerializableExtra("map"));
    }

    @Test
    public void sharesAFriendsCardWithAnotherFriendAndOpensAComplaint() {
        Members.signIn("13121000081");
        Members.store().addMember("13121000082", null);
        Members.store().addMember("13121000083", null);
        friends().addFriend(new AddFriendData("13121000082", VerifyType.DIRECT_ADD, ""));
        friends().addFriend(new AddFriendData("13121000083", VerifyType.DIRECT_ADD, ""));
        UserInfoActivity a = open("13121000082");
        more(a, R.id.ll_share);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectFriend1Activity.class.getName(), pick.getComponent().getClassName());

        // Built from the very intent the profile started, so it receives the same extras.
        SelectFriend1Activity s = Robolectric.buildActivity(SelectFriend1Activity.class, pick).setup().get();
        ListView lv = s.findViewById(R.id.listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = item(lv, i);
            if ("13121000083".equals(text(row, R.id.name))) {
                row.performClick();
            }
        }
        // yes on the confirm dialog sends the card, and one idle runs what that tap posts.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        idle();
        List<IMMessage> sent = InMemoryIm.messagesBetween("13121000081", "13121000083");
        // The card message sent to 83 names 82, the member whose profile was shared.
        assertEquals("13121000082", ((MpAttachment) sent.get(sent.size() - 1).getAttachment()).getId());
        assertTrue(s.isFinishing());

        more(a, R.id.ll_tousu);
        Intent complaint = shadowOf(a).getNextStartedActivity();
        assertEquals(TousuActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("1", complaint.getStringExtra("flag"));
        assertEquals("13121000082", complaint.getStringExtra("phone2"));
    }

    @Test
    public void anUnverifiedBorrowerIsSentToTheCreditChecks() {
        Members.signIn("13121000061");
        Members.store().addMember("13121000062", null);
        final UserInfoActivity a = open("13121000062");
        tapLater(a, R.id.jiekuan);
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        // Without the identity checks, the loan button goes to ShouxinActivity and shows a toast.
        assertEquals(ShouxinActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaleSessionSendsTheProfileToLogin() {
        Members.signIn("13121000071");
        // The token is expired before the profile opens, so the screen's first request is refused.
        Members.store().expireToken("13121000071");
        final UserInfoActivity a = open("13121000071");
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The default is null, so this holds only when the token key is gone.
        assertNull(com.jm.jie.util.SharedPreferencesUtils.getString("token", null));
    }
}
