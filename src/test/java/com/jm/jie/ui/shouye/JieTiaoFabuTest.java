/*
 * Checks that JieTiaoFabu shows its title and that clicking its ic_back view, rather than a view
 * with id back as on the other screens, finishes it.
 */
package com.jm.jie.ui.shouye;

import static com.jm.jie.Ui.click;
import static com.jm.jie.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jm.jie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JieTiaoFabuTest {

    @Test
    public void showsItsTitleAndGoesBack() {
        JieTiaoFabu a = Robolectric.buildActivity(JieTiaoFabu.class, new Intent()).setup().get();
        assertEquals("借条发布期", text(a, R.id.title));
        click(a, R.id.ic_back);
        assertTrue(a.isFinishing());
    }
}
