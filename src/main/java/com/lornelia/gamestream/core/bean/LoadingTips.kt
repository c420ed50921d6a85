/*
 * Carries a title, content and platform as nullable strings and writes them to a Parcel so
 * LoadingBean can send its list of tips.
 */
package com.lornelia.gamestream.core.bean

import android.os.Parcel
import android.os.Parcelable

data class LoadingTips(
    var title: String?,
    var content: String?,
    var platform: String?,
) : Parcelable, INoProguard {
    /**
     * Reads the three strings in the order writeToParcel writes them, so the title, content and
     * platform each land back in their own field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(platform)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadingTips> {
        override fun createFromParcel(parcel: Parcel): LoadingTips {
            return LoadingTips(parcel)
        }

        override fun newArray(size: Int): Array<LoadingTips?> {
            return arrayOfNulls(size)
        }
    }
}
