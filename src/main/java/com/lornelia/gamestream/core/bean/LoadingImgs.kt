/*
 * Carries the same fields and Parcel layout as LoadingGif: a title, an integer type, content and
 * platform. LoadingBean rebuilds its image list through this CREATOR.
 */
package com.lornelia.gamestream.core.bean

import android.os.Parcel
import android.os.Parcelable

data class LoadingImgs(
    var title: String?,
    var type: Int,
    var content: String?,
    var platform: String?,
) : Parcelable, INoProguard {
    /**
     * Reads values in writeToParcel's order; type always gets an int, while each string may come
     * back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(type)
        parcel.writeString(content)
        parcel.writeString(platform)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoadingImgs> {
        override fun createFromParcel(parcel: Parcel): LoadingImgs {
            return LoadingImgs(parcel)
        }

        /**
         * Gives Android a null-filled array of the requested size to fill when unparceling.
         */
        override fun newArray(size: Int): Array<LoadingImgs?> {
            return arrayOfNulls(size)
        }
    }
}
