// Stands in for PictureSelector 2.x (com.luck.picture.lib): a small stand-in written for this project.
package com.luck.picture.lib.config;

/** Media kinds: the picker is asked for images; a picked item's MIME type maps back to its kind. */
public final class PictureMimeType {
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    private static final int AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    /** The kind of a picked item from its MIME type (for example "image/jpeg" gives the image kind). */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return VIDEO;
            }
            if (pictureType.startsWith("audio")) {
                return AUDIO;
            }
        }
        return IMAGE;
    }
}
