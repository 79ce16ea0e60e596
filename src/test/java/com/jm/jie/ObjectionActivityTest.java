package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.StandInServer;
import stubs.server.Store;

@RunWith(RobolectricTestRunner.class)
public class ObjectionActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    private static Store.Feedback feedbackOf(String phone) {
        // Scans the whole feedback list and keeps the last entry from this phone, or null when
        // there is none; each test uses its own phone, so entries never mix.
        Store.Feedback found = null;
        for (Store.Feedback f : StandInServer.store().feedback()) {
            found = f.phone.equals(phone) ? f : found;
        }
        return found;
    }

    @Test
    public void sendsFeedbackWithAPicture() throws Exception {
        Members.signIn("13130000501");
        // The picture is 2048 bytes, the size later expected on the stored upload.
        File picture = Gallery.add("screen1.jpg", 2048);
        ObjectionActivity a = Robolectric.buildActivity(ObjectionActivity.class).setup().get();
        assertEquals("13130000501", ((EditText) a.findViewById(R.id.et_phone)).getText().toString());
        ((EditText) a.findViewById(R.id.et_content)).setText("还款后借条没有变成已还清");
        // Picking the newest gallery entry attaches the picture just added.
        Gallery.pickNewest(a, (RecyclerView) a.findViewById(R.id.recycler));
        a.findViewById(R.id.tijiao).performClick();
        // Sending is asynchronous, so the test waits both for the stored entry and for the screen
        // to close after success.
        Await.until(() -> feedbackOf("13130000501") != null && a.isFinishing());

        Store.Feedback f = feedbackOf("13130000501");
        assertEquals("还款后借条没有变成已还清", f.opinion);
        assertEquals("13130000501", f.contactWay);
        assertEquals(1, f.images.size());
        // The single picture is sent under the field name "img1" with its original file name and
        // byte size.
        assertEquals("img1", f.images.get(0).field);
        assertEquals(picture.getName(), f.images.get(0).filename);
        assertEquals(2048, f.images.get(0).size);
        assertEquals("您的意见反馈已成功发送！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTextIsRefusedAndAnEmptyContactIsLeftOut() throws Exception {
        Members.signIn("13130000502");
        ObjectionActivity a = Robolectric.buildActivity(ObjectionActivity.class).setup().get();
        a.findViewById(R.id.tijiao).performClick();
        // With empty text, the tap only shows this prompt and sends nothing.
        assertEquals("描述你的问题", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.et_content)).setText("无图");
        ((EditText) a.findViewById(R.id.et_phone)).setText("");
        a.findViewById(R.id.tijiao).performClick();
        Await.until(() -> feedbackOf("13130000502") != null);
        // The contact field was cleared, so the stored contact is an empty string rather than the
        // prefilled phone.
        assertEquals("", feedbackOf("13130000502").contactWay);
        assertTrue(feedbackOf("13130000502").images.isEmpty());
    }
}
