// Stand-in for PictureSelector 2.x's LocalMedia: one picked picture with its id and path
// fields, parcelable so the picker can return it as the "extra_result_media" list.
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    /** MediaStore id (0 for an item that is not a picked picture) */
    public long id;
    /** the content uri on Android Q and later, else the file path */
    public String path;
    /** the file path */
    public String realPath;
    public String originalPath;
    public String compressPath;
    public String cutPath;
    public String androidQToPath;
    /** mimeType */
    public String mimeType;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        id = in.readLong();
        path = in.readString();
        realPath = in.readString();
        originalPath = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        androidQToPath = in.readString();
        mimeType = in.readString();
    }

    public String getOriginalPath() {
        return originalPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(realPath);
        dest.writeString(originalPath);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeString(androidQToPath);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
