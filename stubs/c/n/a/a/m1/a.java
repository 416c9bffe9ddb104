// Stand-in for PictureSelector 2.x's LocalMedia (c.n.a.a.m1.a): one picked picture with its id and path
// fields, parcelable so the picker can return it as the "extra_result_media" list.
package c.n.a.a.m1;

import android.os.Parcel;
import android.os.Parcelable;

public class a implements Parcelable {
    /** MediaStore id (0 for an item that is not a picked picture) */
    public long a;
    /** path: the content uri on Android Q and later, else the file path */
    public String b;
    /** realPath: the file path */
    public String c;
    /** originalPath */
    public String d;
    /** compressPath */
    public String e;
    /** cutPath */
    public String f;
    /** androidQToPath */
    public String g;
    /** mimeType */
    public String mimeType;

    public a() {
    }

    protected a(Parcel in) {
        a = in.readLong();
        b = in.readString();
        c = in.readString();
        d = in.readString();
        e = in.readString();
        f = in.readString();
        g = in.readString();
        mimeType = in.readString();
    }

    /** getOriginalPath() */
    public String b() {
        return d;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(a);
        dest.writeString(b);
        dest.writeString(c);
        dest.writeString(d);
        dest.writeString(e);
        dest.writeString(f);
        dest.writeString(g);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel source) {
            return new a(source);
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };
}
