package com.jm.jie.ui.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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
        assertEquals("借条发布期", ((TextView) a.findViewById(R.id.title)).getText().toString());
        a.findViewById(R.id.ic_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
