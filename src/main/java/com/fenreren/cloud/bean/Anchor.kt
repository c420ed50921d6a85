/*
 * Anchor record sent between Android components as a Parcelable. The creator and writeToParcel
 * must handle the seven fields in the same order.
 */
package com.fenreren.cloud.bean

import android.os.Parcel
import android.os.Parcelable

data class Anchor(
    val id: Int,
    val rank: Int,
    val user_id: String,
    val user_name: String,
    val room_id: Int,
    val reason: String,
    val cover: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Anchor> {
            // Reads ints and strings in exactly the writeToParcel order; a null string read throws
            // because of !!.
            override fun createFromParcel(parcel: Parcel) = Anchor(
                parcel.readInt(), parcel.readInt(), parcel.readString()!!,
                parcel.readString()!!, parcel.readInt(), parcel.readString()!!, parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<Anchor>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeInt(id)
        writeInt(rank)
        writeString(user_id)
        writeString(user_name)
        writeInt(room_id)
        writeString(reason)
        writeString(cover)
    }
}
