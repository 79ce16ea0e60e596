/*
 * Test helpers for picture picking: add() inserts an image row into Robolectric's MediaStore and
 * writes a file of the requested size at the path the row reports, so the picker finds a real
 * file. pickNewest() taps a screen's add cell, drives PictureSelectorActivity to pick one picture,
 * and hands the picker's result back to the screen as an activity result.
 */
package com.jm.jie;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.luck.picture.lib.PictureSelectorActivity;

/** The device's pictures for tests: a MediaStore the picker reads, and a pick through the picker screen. */
public final class Gallery {
    private Gallery() {
    }

    /** Inserts a picture of the given size into Robolectric's MediaStore; returns its file (the row's DATA). */
    public static File add(String name, int size) throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        // The DATA column holds the path the provider chose for the row, and the file is written
        // exactly there.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            // The provider's directory may not exist yet, so it is created before writing.
            f.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(f)) {
                // Only the length matters to callers: the file holds size zero bytes.
                out.write(new byte[size]);
            }
            return f;
        }
    }

    /** Taps the screen's "+" cell, ticks the newest picture in the picker, taps 完成 and hands the result back. */
    public static void pickNewest(Activity screen, RecyclerView cells) {
        // The add cell is the last adapter position; the RecyclerView must already be laid out, or
        // findViewHolderForAdapterPosition returns null.
        cells.findViewHolderForAdapterPosition(cells.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The picker is built from the intent the screen started it with, so it sees the screen's
        // picking options.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, asked.intent).setup().get();
        View root = picker.findViewById(android.R.id.content);
        GridView grid = Ui.find(root, GridView.class, null);
        // The first grid cell is taken as the newest picture.
        grid.performItemClick(Ui.item(grid, 0), 0, 0);
        // The finish button is found by its exact text 完成(1/3), so the step fails unless exactly
        // one picture is ticked out of a limit of three.
        Ui.find(root, TextView.class, "完成(1/3)").performClick();
        // The picker's result code and data are delivered to the screen as if the picker had
        // returned to it.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Ui.idle();
    }
}
