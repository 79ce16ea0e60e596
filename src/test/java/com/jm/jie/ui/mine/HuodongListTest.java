/*
 * Checks the article list HuodongList and its two detail screens. The default intent shows the
 * first title, and a tapped row opens HuodongDetail with the row's url, whose WebView loads it
 * under the row's title. Flag "1" gives the list another title, and Huodong1Detail loads a url
 * passed alone, as the chat's activity card passes it. The last test hands the pull layout and the
 * list's pageNum to Ui.failedPullsGiveTheirPageBack after the first page has loaded, then checks
 * the list still holds exactly that page's row.
 */
package com.jm.jie.ui.mine;

import static com.jm.jie.Ui.item;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.jm.jie.Await;
import com.jm.jie.Members;
import com.jm.jie.R;
import com.jm.jie.Ui;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HuodongListTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void listsActivitiesAndOpensOne() {
        Members.signIn("13130000401");
        // An Intent without the flag extra gives the default title.
        HuodongList a = Robolectric.buildActivity(HuodongList.class, new Intent()).setup().get();
        ListView list = a.findViewById(R.id.myListView);
        // Rows arrive from the server asynchronously, so the test waits until the adapter has one.
        Await.until(() -> list.getAdapter().getCount() > 0);
        assertEquals("精选活动", text(a, R.id.title));
        View row = item(list, 0);
        assertEquals("新手借款指南", text(row, R.id.title));
        assertEquals("三步打一张借条", text(row, R.id.text));
        assertEquals("01-01 10:00", text(row, R.id.time));

        // Simulates the list's item click at position 0, which starts HuodongDetail with the row's
        // url extra.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HuodongDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("https://api.lending.example:3688/AppH5/guide.html", next.getStringExtra("url"));

        HuodongDetail d = Robolectric.buildActivity(HuodongDetail.class, next).setup().get();
        assertEquals("新手借款指南", text(d, R.id.title));
        // The shadow WebView records the last url it was asked to load, which must equal the url
        // extra.
        assertEquals("https://api.lending.example:3688/AppH5/guide.html",
                shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void historyArticlesAndTheChatCardUseTheirOwnEntries() {
        Members.signIn("13130000411");
        // The flag extra "1" selects the other list and its title.
        HuodongList a = Robolectric.buildActivity(HuodongList.class, new Intent().putExtra("flag", "1")).setup().get();
        assertEquals("历史文章", text(a, R.id.title));
        Await.until(() -> ((ListView) a.findViewById(R.id.myListView)).getAdapter().getCount() > 0);

        // The chat's activity card (MessageHolder) passes only the url.
        Huodong1Detail d = Robolectric.buildActivity(Huodong1Detail.class,
                new Intent().putExtra("url", "https://api.lending.example:3688/AppH5/guide.html")).setup().get();
        assertEquals("https://api.lending.example:3688/AppH5/guide.html",
                shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void aFailedPullEndsAndTheNextLoadAsksForTheSamePage() {
        Members.signIn("13130000421");
        HuodongList a = Robolectric.buildActivity(HuodongList.class, new Intent()).setup().get();
        Await.until(() -> ((ListView) a.findViewById(R.id.myListView)).getAdapter().getCount() > 0);
        PullToRefreshLayout pull = a.findViewById(R.id.pullToRefreshLayout);
        // pageNum is read through a supplier, so the helper sees its value after each pull rather
        // than once.
        Ui.failedPullsGiveTheirPageBack(pull, () -> a.pageNum);
        // After the failed pulls the list still holds only the one row of the first page: nothing
        // was dropped or added twice.
        assertEquals(1, ((ListView) a.findViewById(R.id.myListView)).getAdapter().getCount());
    }
}
