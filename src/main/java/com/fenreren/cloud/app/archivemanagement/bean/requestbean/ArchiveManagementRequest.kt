/*
 * Request body holding a list of game strings plus n2, which defaults to the cached uname or ""
 * when none is cached. It is Parcelable so it can be passed between components.
 */
package com.fenreren.cloud.app.archivemanagement.bean.requestbean

import android.os.Parcel
import android.os.Parcelable
import com.fenreren.cloud.util.NetCacheUtil

data class ArchiveManagementRequest(var games: List<String> = emptyList(), var n2: String = NetCacheUtil.getMineModuleData()?.uname ?: "") : Parcelable {

	override fun describeContents() = 0

	/**
	 * The list is written first and then n2, in the same order that createFromParcel reads them.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
		writeStringList(games)
		writeString(n2)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<ArchiveManagementRequest> = object : Parcelable.Creator<ArchiveManagementRequest> {
			// The !! operators throw if the parcel yields a null list or null string.
			override fun createFromParcel(source: Parcel): ArchiveManagementRequest = ArchiveManagementRequest(source.createStringArrayList()!!, source.readString()!!)
			override fun newArray(size: Int): Array<ArchiveManagementRequest?> = arrayOfNulls(size)
		}
	}
}
