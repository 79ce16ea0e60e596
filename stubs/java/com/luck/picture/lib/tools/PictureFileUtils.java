// Stands in for PictureSelector 2.x (com.luck.picture.lib): a small stand-in written for this project.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/** The picker's own cache folder (under the app's cache dir), and its clean-up. */
public final class PictureFileUtils {
    private static final String CACHE_DIR = "picture_selector";

    private PictureFileUtils() {
    }

    /** Deletes the picker's cache folder and everything in it. Picked originals are never touched. */
    public static void deleteCacheDirFile(Context context) {
        deleteTree(new File(context.getCacheDir(), CACHE_DIR));
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        if (file.exists()) {
            file.delete();
        }
    }
}
