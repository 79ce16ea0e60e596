// Stands in for PictureSelector 2.x (com.luck.picture.lib): a small stand-in written for this project.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/** Entry point: opens the picker for an activity, and reads the picked items back from its result. */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The items picked, in the order they were ticked; an empty list when the Intent carries none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = data.getParcelableArrayListExtra(PictureSelectorActivity.EXTRA_RESULT);
        }
        return result != null ? result : new ArrayList<LocalMedia>();
    }
}
