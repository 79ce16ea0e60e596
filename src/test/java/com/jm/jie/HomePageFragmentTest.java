/*
 * Drives the home tab of a started MainActivity against StandInServer, which the class starts once
 * before any test. Helpers imported from MainActivityTest start the activity, find the fragment,
 * read preferences and take the next started Intent. The tests read the banner, ticker and share
 * preferences that the first load fills, and fire pull-to-refresh by calling its listener through
 * reflection. They also remove the fragment in the middle of a load, and click each shortcut tile
 * to check which screen it launches.
 */
package com.jm.jie;

import static com.jm.jie.MainActivityTest.afterASecond;
import static com.jm.jie.MainActivityTest.fragment;
import static com.jm.jie.MainActivityTest.next;
import static com.jm.jie.MainActivityTest.page;
import static com.jm.jie.MainActivityTest.pref;
import static com.jm.jie.MainActivityTest.start;
import static com.jm.jie.MainActivityTest.target;
import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ViewFlipper;

import com.jm.jie.fargment.DaimakerActivity;
import com.jm.jie.fargment.HomePageFragment;
import com.jm.jie.util.SharedPreferencesUtils;
import com.youth.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubs.server.StandInServer;

/** The home tab: banner, notice ticker, share texts, shortcut tiles and the invite page. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void bannerAndTickerComeFromTheServerAndARefreshDoesNotRepeatThem() throws Exception {
        Members.signIn("13050000011");
        MainActivity a = start();
        View home = fragment(a, HomePageFragment.class).getView();
        // The first load writes the share link and title into preferences, and pref reads them
        // back here.
        assertEquals("https://www.lender.example:3688/ExtensionLink/Index?id=app", pref("ShareUrl"));
        assertEquals("借条", pref("ShareTitle"));

        Banner banner = home.findViewById(R.id.banner);
        assertEquals(2, banner.getChildCount());
        // The first slide has no target, so clicking it must start nothing; only the second
        // carries a url and a title to WebActivity.
        banner.getChildAt(0).performClick();
        assertNull(next(a));
        banner.getChildAt(1).performClick();
        Intent slide = next(a);
        assertEquals(WebActivity.class.getName(), target(slide));
        assertEquals("https://www.lender.example:3688/AppH5/guide.html", slide.getStringExtra("url"));
        assertEquals("新手指南", slide.getStringExtra("title"));

        ViewFlipper ticker = home.findViewById(R.id.marqueetop_view);
        // The ticker's child count after the first load is kept so the refresh can be checked not
        // to add a second copy of the same lines.
        int lines = ticker.getChildCount();
        assertEquals("借款逾期将影响个人信用，请按时还款", text(ticker.getChildAt(0), R.id.tv_notice));

        // Clearing ShareUrl gives a signal that the refresh's request has come back, because the
        // wait below ends only once the preference is written again.
        SharedPreferencesUtils.commitString("ShareUrl", "");
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and its onRefresh is called as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The delayed step of the refresh has to run before the counts are compared; an unchanged
        // count of 2 slides shows they were replaced, not appended.
        afterASecond();
        Await.until(() -> !pref("ShareUrl").isEmpty());
        assertEquals(lines, ticker.getChildCount());
        assertEquals(2, banner.getChildCount());
    }

    @Test
    public void leavingTheHomeTabWhileItLoadsIsHarmless() throws Exception {
        Members.signIn("13050000015");
        MainActivity a = start();
        HomePageFragment home = fragment(a, HomePageFragment.class);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SharedPreferencesUtils.commitString("ShareUrl", "");
        // initBanner and onRefresh both start work whose answers arrive after commitNow has
        // removed the fragment. The test passes only if those late callbacks cope with the view
        // being gone rather than throwing.
        home.initBanner();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.getView().findViewById(R.id.swipeRefresh))).onRefresh();
        a.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        // the banner's answer and the refresh's delayed step come after the view is gone
        Await.until(() -> !pref("ShareUrl").isEmpty());
        afterASecond();
        // A null view confirms the removal took effect, so the callbacks above really ran against
        // a fragment with no view.
        assertNull(home.getView());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        String phone = "13050000012";
        Members.signIn(phone);
        MainActivity a = start();
        View home = fragment(a, HomePageFragment.class).getView();
        // Each row pairs a tile's view id with the activity class its click must start; both
        // home_chujieren and home_chujieren_hy lead to Chujieren.
        Object[][] tiles = {
                {R.id.home_zhongcai, ZhongCaiActivity.class},
                {R.id.home_cuishoujindu, CuiShouActivity.class},
                {R.id.home_cuishou, WentiActivity.class},
                {R.id.home_daichao, DaimakerActivity.class},
                {R.id.home_jietiaozhongxin, JittianCenter.class},
                {R.id.home_shixinchaxun, ShixinActivity.class},
                {R.id.home_chujieren, Chujieren.class},
                {R.id.home_chujieren_hy, Chujieren.class},
                {R.id.home_tousu, TousuActivity.class},
                {R.id.layout_home_search, SelectFriengActivity.class},
                {R.id.layout_home_add, AddFriendActivity.class},
        };
        for (Object[] tile : tiles) {
            click(home.findViewById((Integer) tile[0]));
            assertEquals(((Class<?>) tile[1]).getName(), target(next(a)));
        }

        click(home.findViewById(R.id.home_fengxiang));
        Intent invite = next(a);
        assertEquals(WebActivity.class.getName(), target(invite));
        assertEquals("邀请好友", invite.getStringExtra("title"));
        // The invite page is fetched, and its markup must contain the share link with this
        // member's phone as rp; the ampersand appears escaped because it is read from HTML.
        assertTrue(page(invite.getStringExtra("url")).contains("/ExtensionLink/Index?id=app&amp;rp=" + phone));
    }
}
