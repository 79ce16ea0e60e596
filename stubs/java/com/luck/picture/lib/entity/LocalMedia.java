// Stands in for PictureSelector 2.x (com.luck.picture.lib): a small stand-in written for this project.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One picked file: its path, the crop output path (null when no crop was asked for) and its MIME type. */
public class LocalMedia implements Parcelable {
    private final String path;
    private final String cutPath;
    private final String pictureType;

    public LocalMedia(String path, String cutPath, String pictureType) {
        this.path = path;
        this.cutPath = cutPath;
        this.pictureType = pictureType;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        cutPath = in.readString();
        pictureType = in.readString();
    }

    public String getPath() {
        return path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(cutPath);
        dest.writeString(pictureType);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
