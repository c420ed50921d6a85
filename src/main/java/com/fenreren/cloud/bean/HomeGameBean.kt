/*
 * A home-list entry model that carries product, share, room, anchor, live-status and ordering
 * fields for one item. It reports its layout kind to a multi-type recycler adapter and can be
 * written to and rebuilt from an Android Parcel. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order, which is also the constructor's parameter order. Nullable
 * Int fields and the nested anchor are sent as a 0/1 presence flag followed by the value. A field
 * that is added, removed or moved must change in all three places.
 */
package com.fenreren.cloud.bean

import android.os.Parcel
import android.os.Parcelable
import com.lornelia.dlbaselib.recyclerview.entity.MultiItemEntity

/**
 * createFromParcel passes its values by position, so the order of these parameters is part of the
 * parcel format. mItemType defaults to 3, the same value as ITEM_TYPE_PIC. Properties declared
 * var, such as game_status, liveCount or the order fields, can be changed after construction and
 * are parcelled with their current values.
 */
data class HomeGameBean(
    var mItemType: Int = 3,
    val often_image: String? = "",
    val product_info_name: String? = "",
    val product_name: String? = "",
    var click_type: Int? = 1,
    val jump_link: String? = "",
    val product_info_id: Int? = 0,
    val product_code: String? = "",
    val product_main_image: String? = "",
    val bg_img: String? = "",
    val product_info_icon: String? = "",
    val desc: String? = "",
    val is_show_superscript: Int? = 0,
    val superscript_text: String? = "",
    val superscript_bg_color: String? = "",
    val cooperate_game_id: Int = 0,
    val is_often: Int = 0,
    var game_status: Int = 0,
    val is_share: Int? = 0,
    val share_icon: String? = "",
    val share_desc: String? = "",
    val share_title: String? = "",
    val tags: List<String>? = listOf(),
    val user_name: String? = "",
    val room_name: String? = "",
    val room_type: Int = 1,
    val game_name: String? = "",
    val logo: String? = "",
    val hotValue: Int = 0,
    val avatar: String? = "",
    val realname: String? = "",
    val id: String? = "",
    val room_id: Int? = 0,
    val reason: String? = "",
    val recommended_anchor: Anchor? = null,
    var liveCount: Int = 0,
    var attention: Int = 0,
    var hasRedEnvelopes: Boolean = false,
    var hasSuperRedEnvelopes: Boolean = false,
    var play_url: String? = "",
    var obs_play_loading: Int = 0,
    val is_open: Int? = 0,
    val lib_depict: String? = "",//库描述
    val game_type: Int = 2,
    var is_order: Int = 0,
    var user_order: Int = 0,
    var default_order : Int = 0,
    val last_pay: String? = "",
    val source: String? = "",
) : Parcelable, MultiItemEntity {

    // These are the values that mItemType is expected to hold; getItemType returns mItemType
    // unchanged, so a value outside these three reaches the adapter as is.
    companion object {
        const val ITEM_TYPE_BIND_STEAM = 1
        const val ITEM_TYPE_RECOMMEND_HINT_TEXT = 2
        const val ITEM_TYPE_PIC = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<HomeGameBean> {

            // Each read mirrors a write in writeToParcel. For example, a click_type written as
            // flag 1 then 5 is read back as 5, and a flag of 0 gives null with no further read.
            // One read out of step shifts every later field.
            override fun createFromParcel(parcel: Parcel): HomeGameBean {
                return HomeGameBean(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) Anchor.CREATOR.createFromParcel(parcel) else null,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    )
            }

            // The returned array holds only nulls; the framework fills it in.
            override fun newArray(size: Int): Array<HomeGameBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    // The multi-type adapter uses this value to choose the item layout.
    override fun getItemType(): Int {
        return mItemType
    }

    // 0 states that the parcel carries no file descriptors or other special objects.
    override fun describeContents(): Int {
        return 0
    }

    // Fields are written in declaration order, so createFromParcel can read them back by position.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(mItemType)
        parcel.writeString(often_image)
        parcel.writeString(product_info_name)
        parcel.writeString(product_name)
        // A nullable Int is written as a 0 flag when it is null, or as 1 followed by the value, so
        // that null and 0 stay distinct after the round trip.
        if (click_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(click_type!!)
        }
        parcel.writeString(jump_link)
        if (product_info_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(product_info_id!!)
        }
        parcel.writeString(product_code)
        parcel.writeString(product_main_image)
        parcel.writeString(bg_img)
        parcel.writeString(product_info_icon)
        parcel.writeString(desc)
        if (is_show_superscript == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(is_show_superscript!!)
        }
        parcel.writeString(superscript_text)
        parcel.writeString(superscript_bg_color)
        parcel.writeInt(cooperate_game_id)
        parcel.writeInt(is_often)
        parcel.writeInt(game_status)
        if (is_share == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(is_share!!)
        }
        parcel.writeString(share_icon)
        parcel.writeString(share_desc)
        parcel.writeString(share_title)
        // writeStringList marks a null list so that createStringArrayList returns null for it
        // rather than an empty list.
        parcel.writeStringList(tags)
        parcel.writeString(user_name)
        parcel.writeString(room_name)
        parcel.writeInt(room_type)
        parcel.writeString(game_name)
        parcel.writeString(logo)
        parcel.writeInt(hotValue)
        parcel.writeString(avatar)
        parcel.writeString(realname)
        parcel.writeString(id)
        if (room_id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(room_id!!)
        }
        parcel.writeString(reason)
        // The anchor writes its own fields inline at this point. Anchor.CREATOR must consume
        // exactly what Anchor.writeToParcel writes, or every field read after it, starting with
        // liveCount, will be misaligned.
        if (recommended_anchor == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            recommended_anchor.writeToParcel(parcel, flags)
        }
        parcel.writeInt(liveCount)
        parcel.writeInt(attention)
        // Booleans travel as 1 or 0 and are restored by comparing the read value with 0.
        parcel.writeInt(if (hasRedEnvelopes) 1 else 0)
        parcel.writeInt(if (hasSuperRedEnvelopes) 1 else 0)
        parcel.writeString(play_url)
        parcel.writeInt(obs_play_loading)
        // is_open uses the same presence flag as the other nullable Ints, even though it sits
        // between non-null fields.
        if (is_open == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(is_open!!)
        }
        parcel.writeString(lib_depict)
        parcel.writeInt(game_type)
        parcel.writeInt(is_order)
        parcel.writeInt(user_order)
        parcel.writeInt(default_order)
        // last_pay and source are the final two strings, matching the last two reads in
        // createFromParcel.
        parcel.writeString(last_pay)
        parcel.writeString(source)
    }
}
