// Stand-in for the NetEase IM UIKit, written for this project (screens and helpers over the in-memory IM).
package com.netease.nim.uikit.common.util.file;

/** File-name helpers. */
public class FileUtil {

    /** The name without its extension: "a/b.png" gives "a/b"; a name without a dot is returned as is. */
    public static String getFileNameNoEx(String filename) {
        if (filename == null) {
            return null;
        }
        int dot = filename.lastIndexOf('.');
        int slash = filename.lastIndexOf('/');
        return dot > slash + 1 ? filename.substring(0, dot) : filename;
    }
}
