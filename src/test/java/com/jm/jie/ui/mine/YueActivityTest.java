/*
 * Checks YueActivity, which only shows the two balances passed as the extras yue1 and yue2, this
 * month's label and an empty detail list. A second test checks that MineFragment inflates its
 * layout.
 */
package com.jm.jie.ui.mine;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.jm.jie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class YueActivityTest {

    @Test
    public void showsTheTwoBalancesAndThisMonth() {
        YueActivity a = Robolectric.buildActivity(YueActivity.class,
                new Intent().putExtra("yue1", "1200.50").putExtra("yue2", "300.00")).setup().get();
        assertEquals("账户余额", text(a, R.id.title));
        assertEquals("1200.50", text(a, R.id.tv_yue1));
        // yue2 is wrapped in a label and a unit, while yue1 is shown exactly as passed.
        assertEquals("不可用余额300.00元", text(a, R.id.tv_yue2));
        // The expected month is formatted when the assertion runs, with the yyyy年MM月 pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()), text(a, R.id.tv_year));
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());

        // "收支明细" is bound to the click handler, which handles only back.
        click(a, R.id.right);
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a, R.id.back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void mineFragmentTwinInflatesTheMineLayout() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment f = new MineFragment();
        // A plain FragmentActivity hosts the fragment, and commitNow attaches it at once, so
        // getView is ready for the assertion.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        assertEquals("退出登录", text(f.getView(), R.id.logout));
    }
}
