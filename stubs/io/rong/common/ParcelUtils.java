// Stand-in for RongCloud IMLib (not served): a presence flag, then the Parcelable.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readInt() == 1 ? in.readParcelable(cls.getClassLoader()) : null;
    }

    public static void writeToParcel(Parcel out, Parcelable model) {
        out.writeInt(model == null ? 0 : 1);
        if (model != null) {
            out.writeParcelable(model, 0);
        }
    }
}
