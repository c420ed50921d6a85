/*
 * Makes a rank id and name Parcelable by hand so Android can pass it between components.
 * writeToParcel and createFromParcel must handle the same two strings in the same order, or the
 * fields come back swapped.
 */
package com.fenreren.cloud.bean

import android.os.Parcel
import android.os.Parcelable

data class RankCategory (
        val id : String,
        val rank_name : String
) : Parcelable {
        override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(id)
                out.writeString(rank_name)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object CREATOR : Parcelable.Creator<RankCategory> {
                override fun createFromParcel(parcel: Parcel): RankCategory {
                        // This reads id and then rank_name, matching the write order; a null read
                        // fails with a NullPointerException.
                        return RankCategory(parcel.readString()!!, parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<RankCategory?> {
                        return arrayOfNulls(size)
                }
        }
}
