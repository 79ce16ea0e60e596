/*
 * Starts three activities with an empty Intent and checks what each shows before any data arrives.
 * Two list screens share one helper that expects a titled, visible but empty list with the loading
 * and no-data views hidden, and expects back to finish the screen. The third screen is checked
 * only for a single view carrying its placeholder text.
 */
package com.jm.jie;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Screens nothing starts (HistoryPager, JieStreetActivity, DetailActivity): what each shows on its own. */
@RunWith(RobolectricTestRunner.class)
public class HistoryPagerTest {

    /**
     * The list id is a parameter because the two screens name their lists differently (myListView
     * and my_listView). Back is clicked only after every visibility check, since isFinishing is
     * the last assertion.
     */
    static void assertEmptyListThenBack(Activity a, String title, int listId) {
        assertEquals(title, text(a, R.id.title));
        ListView list = a.findViewById(listId);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, a.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
        click(a, R.id.back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void historyArticlesShowAnEmptyList() {
        assertEmptyListThenBack(Robolectric.buildActivity(HistoryPager.class, new Intent()).setup().get(),
                "历史文章", R.id.myListView);
    }

    @Test
    public void loanStreetShowsAnEmptyList() {
        assertEmptyListThenBack(Robolectric.buildActivity(JieStreetActivity.class, new Intent()).setup().get(),
                "借条街", R.id.my_listView);
    }

    @Test
    public void detailShowsItsPlaceholder() {
        DetailActivity a = Robolectric.buildActivity(DetailActivity.class, new Intent()).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the whole decor view by text content, so a count of exactly
        // one also shows the placeholder appears nowhere else in the window.
        a.getWindow().getDecorView().findViewsWithText(found, "暂无更多内容", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }
}
