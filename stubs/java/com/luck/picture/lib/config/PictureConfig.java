// Stands in for PictureSelector 2.x (com.luck.picture.lib): a small stand-in written for this project.
package com.luck.picture.lib.config;

/** Selection modes and the request code the app uses in its onActivityResult switches. */
public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
