/*
 * Bundles optional lists of tips and images with two LoadingGif values so the whole set can travel
 * inside an Android Parcel. A Parcel is read back by position, so writeToParcel and the Parcel
 * constructor must walk the fields in the same order: tips, images, gif, then video.
 */
package com.lornelia.gamestream.core.bean

import android.os.Parcel
import android.os.Parcelable

data class LoadingBean(
    var loadingTips: List<LoadingTips>?,
    var loadingImgs: List<LoadingImgs>?,
    var loadingGif: LoadingGif?,
    var loadingVideo: LoadingGif?
) : Parcelable, INoProguard {
    /**
     * Reads back in write order; a null list written by writeTypedList comes back as null, not as
     * an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(LoadingTips.CREATOR),
        parcel.createTypedArrayList(LoadingImgs.CREATOR),
        parcel.readParcelable(LoadingGif::class.java.classLoader),
        parcel.readParcelable(LoadingGif::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(loadingTips)
        parcel.writeTypedList(loadingImgs)
        parcel.writeParcelable(loadingGif, flags)
        parcel.writeParcelable(loadingVideo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses CREATOR to rebuild LoadingBean objects from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<LoadingBean> {
        override fun createFromParcel(parcel: Parcel): LoadingBean {
            return LoadingBean(parcel)
        }

        override fun newArray(size: Int): Array<LoadingBean?> {
            return arrayOfNulls(size)
        }
    }
}
