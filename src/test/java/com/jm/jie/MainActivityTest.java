/*
 * Drives MainActivity under Robolectric against StandInServer, whose Store is seeded before each
 * screen is built. Members.signIn writes the session into shared preferences and the in-memory IM,
 * then start() builds the activity and waits until the startup answers have written their
 * preference keys. The other helpers read the result: next and awaitNext pop started intents,
 * dialogTitled finds a shown dialog by its title view, fragment looks a fragment up by its
 * class-name tag, and page fetches a URL. MessageFragmentTest and MineFragmentTest import these
 * static helpers, so a change here changes how those classes wait and what they see.
 */
package com.jm.jie;

import static com.jm.jie.Members.store;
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
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jm.jie.fargment.FriendFragment;
import com.jm.jie.fargment.HomePageFragment;
import com.jm.jie.fargment.MessageFragment;
import com.jm.jie.fargment.MineFragment;
import com.jm.jie.ui.shouye.AddAccountActivity;
import com.jm.jie.ui.shouye.JietiaoActivity;
import com.jm.jie.ui.shouye.ShouxinActivity;
import com.jm.jie.util.SharedPreferencesUtils;
import com.netease.nimlib.InMemoryIm;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.umeng.analytics.MobclickAgent;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

import stubs.server.StandInServer;

/** MainActivity: startup calls, tabs and badge, the Borrow button, stale token, back key. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once before the first test of the class. Members.store() calls StandInServer.start()
     * again on every access.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Rule
    public final TestRule noRecentClick = Ui.noRecentClick();

    /**
     * A missing key reads as "", so the waits below test for emptiness rather than null.
     */
    static String pref(String key) {
        return SharedPreferencesUtils.getString(key, "");
    }

    /** Starts MainActivity as LoginActivity does, once the settings (and the home banner) are in; forgets the permission request. */
    static MainActivity start() {
        // start(Intent) waits only for LendMemberType. The extra wait for ShareUrl means both keys
        // are written before the caller looks at the screen.
        MainActivity a = start(new Intent());
        Await.until(() -> !pref("ShareUrl").isEmpty());
        return a;
    }

    static MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume, so onCreate's requests are
        // already sent when this returns.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits for the first startup answer, whose values LendMemberType and the other settings
        // are stored as preferences.
        Await.until(() -> !pref("LendMemberType").isEmpty());
        // getNextStartedActivity removes the intent it returns, so looping until null drains every
        // queued start. Without this, a test's first next(a) would see the permission request
        // instead of the screen its own click opened.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the permission request of onCreate
        }
        return a;
    }

    static void afterASecond() {
        // Advances the main looper's clock by 1.1 seconds and runs what falls due. The Borrow
        // tests call it between taps so the one-second repeat-tap refusal (checked at the end of
        // borrowSendsToTheFirstMissingCheck) does not swallow the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    static Intent next(Activity a) {
        // Pops the oldest started intent, or returns null when nothing was started since the last
        // pop.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for the next screen started (a server answer) and returns it. */
    static Intent awaitNext(Activity a) {
        // peekNextStartedActivity does not consume the intent, so it is still there for next to
        // return.
        Await.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        return next(a);
    }

    static String target(Intent i) {
        // Assumes an explicit intent; getComponent returns null for one that names only an action.
        return i.getComponent().getClassName();
    }

    static <T extends Fragment> T fragment(MainActivity a, Class<T> type) {
        // Fragments are looked up by a tag equal to their class's full name. Class.cast passes
        // null through, so assertNull can check a fragment that was never added.
        return type.cast(a.getSupportFragmentManager().findFragmentByTag(type.getName()));
    }

    /** The dialog on screen whose title (tv_title) starts with the text, or null. */
    static Dialog dialogTitled(String title) {
        // getShownDialogs keeps dialogs that were later dismissed, so only those still showing are
        // searched.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.isShowing() ? d.findViewById(R.id.tv_title) : null;
            // The whole title must match, so the plain new-version title is not confused with its
            // longer forced variant.
            if (t != null && t.getText().toString().equals(title)) {
                return d;
            }
        }
        return null;
    }

    /** A page of the stand-in server, as a WebView would load it. */
    static String page(String url) throws Exception {
        // With the \A delimiter, next() returns the whole stream as one token; an empty body
        // throws instead of returning "".
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void startupStoresTheSettingsAndPhotoAndShowsTheNotice() {
        String phone = "13050000001";
        Members.signIn(phone);
        store().verifyIdentity(phone, "王五", "11010519491231002X", "/Content/face-13050000001.png");
        start();
        // livingPhoto is read with a default of "-", so the wait ends once the key has been
        // written at all.
        Await.until(() -> dialogTitled("系统公告") != null && !SharedPreferencesUtils.getString("livingPhoto", "-").equals("-"));
        assertEquals("1", pref("LendMemberType"));
        assertEquals("1", pref("IsShowCredit"));
        assertEquals("0", pref("zmfAuthType"));
        assertEquals("/Content/face-13050000001.png", pref("livingPhoto"));
        // The IM account and the analytics profile are both the member's phone.
        assertEquals(phone, InMemoryIm.currentAccount());
        assertEquals(phone, MobclickAgent.signedInProfile());

        Dialog notice = dialogTitled("系统公告");
        assertEquals("欢迎使用借条，借款前请仔细阅读借款协议。", text(notice, R.id.tv_content));
        // Tapping the submit button must close the notice.
        notice.findViewById(R.id.txtSubmit).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void aNewerVersionIsOfferedAndRefusingAForcedOneCloses() {
        Members.signIn("13050000002");
        try {
            // With the second argument at 1.0.00, the offer below can be accepted or refused;
            // raising it to 1.3.00 later turns the same version into the forced dialog.
            store().publishVersion("1.3.00", "1.0.00");
            MainActivity a = start();
            Await.until(() -> dialogTitled("发现新版本") != null);
            Dialog offer = dialogTitled("发现新版本");
            assertEquals("修复已知问题", text(offer, R.id.tv_content));
            offer.findViewById(R.id.txtSubmit).performClick();
            assertFalse(offer.isShowing());
            // Accepting queues exactly one DownloadManager request, seen through its shadow.
            DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals(1, shadowOf(dm).getRequestCount());
            assertEquals("https://api.example:3688/Download/app.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());

            store().publishVersion("1.3.00", "1.3.00");
            // A second MainActivity is started in the same test; the exact-title search picks the
            // forced dialog, not the first screen's dialog.
            MainActivity b = start();
            Await.until(() -> dialogTitled("发现新版本（必须更新）") != null);
            Dialog forced = dialogTitled("发现新版本（必须更新）");
            forced.findViewById(R.id.txtCancel).performClick();
            assertFalse(forced.isShowing());
            assertTrue(b.isFinishing());
        } finally {
            // Cleared in finally, so a failing assertion still leaves later startups without a
            // version offer.
            store().publishVersion(null, null);
        }
    }

    @Test
    public void aStaleTokenReturnsToLogin() {
        String phone = "13050000003";
        Members.signIn(phone);
        store().expireToken(phone);
        // Built directly rather than through start(), which would wait for LendMemberType; here
        // the screen finishes instead, so the wait is on isFinishing.
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        Await.until(a::isFinishing);
        Intent login = next(a);
        assertEquals(LoginActivity.class.getName(), target(login));
        // Both session keys are cleared along with the return to LoginActivity.
        assertEquals("", pref("token"));
        assertEquals("", pref("imAccount"));
    }

    @Test
    public void tabsSwitchAndTheBadgeCountsUnreadChats() {
        String me = "13050000004";
        String peer = "13050000005";
        store().addMember(me, "abc123");
        // The peer signs in to the server and the IM and sends one custom message before the
        // member signs in, so exactly one unread message is waiting.
        store().signIn(peer, "abc123");
        InMemoryIm.login(new LoginInfo(peer, store().member(peer).imToken));
        NIMClient.getService(MsgService.class).sendMessage(MessageBuilder.createCustomMessage(me, SessionTypeEnum.P2P, "在吗", null, null), false);
        // Members.signIn logs the IM in again as the member, so the message is now incoming.
        Members.signIn(me);
        MainActivity a = start();

        TextView badge = a.findViewById(R.id.tabnumber1);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
        // Marks the conversation read; idle() runs the posted callbacks so the badge can update
        // before the check.
        InMemoryIm.markRead(me, peer);
        idle();
        assertEquals(View.GONE, badge.getVisibility());

        // Tapping view1 hides it and stores "1" under splash1.
        click(a.findViewById(R.id.view1));
        assertEquals(View.GONE, a.findViewById(R.id.view1).getVisibility());
        assertEquals("1", pref("splash1"));

        click(a.findViewById(R.id.tab_msg));
        assertTrue(fragment(a, MessageFragment.class).isVisible());
        assertFalse(fragment(a, HomePageFragment.class).isVisible());
        // The selected tab's label takes the colour #4c7bfd.
        assertEquals(Color.parseColor("#4c7bfd"), ((TextView) a.findViewById(R.id.tv_3)).getCurrentTextColor());
        click(a.findViewById(R.id.tab_mine));
        assertTrue(fragment(a, MineFragment.class).isVisible());
        assertFalse(fragment(a, MessageFragment.class).isVisible());
        click(a.findViewById(R.id.tab_home));
        assertTrue(fragment(a, HomePageFragment.class).isVisible());
        assertFalse(fragment(a, MineFragment.class).isVisible());

        // the contacts tile of the home tab opens the friends tab
        click(fragment(a, HomePageFragment.class).getView().findViewById(R.id.layout_home_contact));
        assertTrue(fragment(a, FriendFragment.class).isVisible());
        assertEquals(Color.parseColor("#4c7bfd"), ((TextView) a.findViewById(R.id.tv_2)).getCurrentTextColor());

        // tab_friend does not switch fragments here; it starts WebActivity with the mall url in
        // the "url" extra.
        click(a.findViewById(R.id.tab_friend));
        Intent mall = next(a);
        assertEquals(WebActivity.class.getName(), target(mall));
        assertEquals("http://mall.example/#/mall", mall.getStringExtra("url"));
    }

    @Test
    public void flagTwoOpensTheFriendsTabListingImFriends() {
        String me = "13050000010";
        String friend = "13050000013";
        store().addMember(friend, "abc123");
        store().verifyIdentity(friend, "吴十", "11010519491231002X", "");
        Members.signIn(me);
        // The friend is added through the IM friend service while signed in as the member; the
        // server only supplies the friend's verified name.
        NIMClient.getService(FriendService.class).addFriend(new AddFriendData(friend, VerifyType.DIRECT_ADD, ""));
        // The flag extra "2" opens FriendFragment directly, and HomePageFragment is never added.
        MainActivity a = start(new Intent().putExtra("flag", "2"));
        assertTrue(fragment(a, FriendFragment.class).isVisible());
        assertNull(fragment(a, HomePageFragment.class));
        ListView friends = fragment(a, FriendFragment.class).getView().findViewById(R.id.lv_friend);
        // One row per IM friend, labelled with the verified name from the Store rather than the
        // account.
        assertEquals(1, friends.getAdapter().getCount());
        View row = item(friends, 0);
        assertEquals("吴十", text(row, R.id.name));
        click(row);
        Intent profile = next(a);
        assertEquals(UserInfoActivity.class.getName(), target(profile));
        assertEquals(friend, profile.getStringExtra("account"));
    }

    @Test
    public void borrowOpensANewNoteWhenEveryCheckPasses() {
        String phone = "13050000006";
        Members.signIn(phone);
        store().verifyIdentity(phone, "赵六", "11010519491231002X", "");
        store().bindBankCard(phone, "工商银行", "6222020000000000006", "123456");
        // All three checks are met before the tap: identity, bank card and credit report.
        store().grantCreditReport(phone, 30);
        MainActivity a = start();
        click(a.findViewById(R.id.iv_jie));
        Intent note = awaitNext(a);
        assertEquals(JietiaoActivity.class.getName(), target(note));
        // The new note arrives with amount "5000.00" and with simple "2" and title "1" in its
        // extras.
        assertEquals("5000.00", note.getStringExtra("amount"));
        assertEquals("2", note.getStringExtra("simple"));
        assertEquals("1", note.getStringExtra("title"));
    }

    @Test
    public void borrowSendsToTheFirstMissingCheck() throws Exception {
        String phone = "13050000007";
        Members.signIn(phone);
        store().addMember("13050000008", "abc123");
        MainActivity a = start();
        View borrow = a.findViewById(R.id.iv_jie);

        // With no identity, the tap opens ShouxinActivity and shows a toast; each later step
        // satisfies the previous missing check and waits a second before tapping again.
        click(borrow);
        assertEquals(ShouxinActivity.class.getName(), target(awaitNext(a)));
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());

        store().verifyIdentity(phone, "孙八", "11010519491231002X", "");
        afterASecond();
        click(borrow);
        assertEquals(AddAccountActivity.class.getName(), target(awaitNext(a)));

        store().bindBankCard(phone, "工商银行", "6222020000000000007", "123456");
        afterASecond();
        click(borrow);
        assertEquals(CreditReportActivity.class.getName(), target(awaitNext(a)));
        assertEquals("请先购买信用报告", ShadowToast.getTextOfLatestToast());

        store().grantCreditReport(phone, 30);
        // A report that exists but is not authorized opens the report detail screen with type "2".
        store().member(phone).reports.get(0).authorized = false;
        afterASecond();
        click(borrow);
        Intent report = awaitNext(a);
        assertEquals(ReportdDetailActivity.class.getName(), target(report));
        assertEquals("2", report.getStringExtra("type"));
        // the page knows the member by the page token
        assertTrue(page(report.getStringExtra("url")).contains("信用报告未认证或已过期"));

        store().member(phone).reports.get(0).authorized = true;
        // seedLoan returns the Loan, so its expireDate can be set three days back, making it
        // overdue.
        store().seedLoan(phone, "13050000008", 1, "100", "12", 7, true).expireDate = java.time.LocalDate.now().minusDays(3);
        afterASecond();
        click(borrow);
        // This refusal is only a toast that follows a server answer, so the test waits for the
        // text and then checks that no screen started.
        Await.until(() -> "您有逾期未还的借款，暂不能借款".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(a));

        // a second tap within a second is refused
        afterASecond();
        click(borrow);
        // Two taps with no looper advance between them: the second falls inside the one-second
        // window.
        click(borrow);
        assertTrue(ShadowToast.showedToast("您操作的太快了"));
    }

    @Test
    public void oneBackPressOnlyWarns() throws Exception {
        Members.signIn("13050000009");
        MainActivity a = start();
        // true means the key-up was consumed rather than passed on.
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Reset so the next check cannot be satisfied by the first toast.
        ShadowToast.reset();
        // more than a second later it warns again instead of exiting
        Thread.sleep(1100);
        // Thread.sleep moves the real clock and afterASecond the looper's clock, both by more than
        // a second, so the second press counts as a new first press.
        afterASecond();
        assertTrue(a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aClosedMainScreenNoLongerHearsTheIm() {
        String phone = "13050000014";
        Members.signIn(phone);
        // Built without start(), so it waits only for ShareUrl before tearing the screen down.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Await.until(() -> !pref("ShareUrl").isEmpty());
        // After destroy, anything the screen registered with the IM must stop acting.
        c.pause().stop().destroy();
        while (next(c.get()) != null) {
            // the permission request of onCreate
        }
        // An IM login change fires after destroy; because next stays null, no listener of the dead
        // screen started anything.
        InMemoryIm.login(new LoginInfo(phone, "wrong"));
        idle();
        assertNull(next(c.get()));
    }
}
