/*
 * Groups, as nested classes, the list and pager adapters for the keyboard settings screens. The
 * pager adapter serves a fixed list of fragments. The alias adapter shows text or icon aliases and
 * tracks one selected row in its own fields. The two keyboard-list adapters keep a checked flag on
 * each item instead, and rebind the whole list after every change.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting

import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.loader.DLImageLoader
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard

/**
 * <pre>
 *     @Desc :键盘设置相关的adapter集合
 * </pre>
 */
class VkAdapter {
    /**
     * Page count and order come directly from the list passed in; a position outside it throws.
     */
    class VpAliasAdapter(fm: FragmentManager, private val fragmentList: List<Fragment>) :
        FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

    }

    /**
     * mType picks the item layout once, at construction: TYPE_PIC uses the picture layout, and any
     * other value uses the text layout.
     */
    class AliasAdapter(private val mType: Int) :
        BaseQuickAdapter<String, BaseViewHolder>(
            if (mType == TYPE_PIC) R.layout.dl_item_vk_setting_pic else R.layout.dl_item_vk_setting_text
        ) {

        /**
         * -1 means no selection. preSelectedPosition records the last selected position whose row
         * was actually bound.
         */
        private val initialPosition = -1
        private var selectedPosition: Int = initialPosition
        private var preSelectedPosition = initialPosition

        /**
         * Text mode sets the alias text. Icon mode shows the pressed image only when KeyAliasUtil
         * returns a resource > 0, and otherwise leaves the ImageView as it is. Binding the
         * selected row copies selectedPosition into preSelectedPosition.
         */
        override fun convert(helper: BaseViewHolder?, item: String) {
            helper?.let {
                val adapterPosition = helper.layoutPosition
                if (mType == TYPE_WRODS) {// 文字模式
                    helper.setText(R.id.tv_alias, item)
                } else if (mType == TYPE_PIC) {// 图标模式
                    if (KeyAliasUtil.instance.getPressedRes(item) > 0) {
                        DLImageLoader.getInstance().displayImage(
                            helper.getView<ImageView>(R.id.img_alias),
                            KeyAliasUtil.instance.getPressedRes(item)
                        )
                        helper.getView<ImageView>(R.id.img_alias).isSelected = true
                    }
                }
                if (adapterPosition == selectedPosition) {
                    helper.itemView.isSelected = true
                    preSelectedPosition = selectedPosition
                } else {
                    helper.itemView.isSelected = false
                }
            }
        }

        /**
         * 设置当前选中的位置
         */
        fun setSelectedPositon(position: Int) {
            // Selecting the same row again only rebinds that row. Otherwise the old and new rows
            // are both rebound: moving from 2 to 5 refreshes items 2 and 5, and passing -1
            // refreshes only the old row.
            if (position == selectedPosition) {
                if (position != initialPosition) {
                    notifyItemChanged(position)
                }
                return
            }
            if (selectedPosition != initialPosition) {
                notifyItemChanged(selectedPosition)
            }
            selectedPosition = position
            if (selectedPosition != initialPosition) {
                notifyItemChanged(selectedPosition)
            }
        }

        /**
         * 判断当前是否有已刷新显示的选中项（与传入位置无关）
         */
        fun isSelected(position: Int): Boolean {
            // The argument is ignored. The result is true only when a selection exists and its row
            // has been bound since the selection was set.
            return preSelectedPosition == selectedPosition && preSelectedPosition != initialPosition
        }

        /**
         * 清除选中状态；
         */
        fun clearSelectedPosition() {
            // Clearing rebinds every row. preSelectedPosition keeps its old value, so isSelected
            // returns false from then on.
            if (selectedPosition == initialPosition) {
                return
            }
            selectedPosition = initialPosition
            notifyDataSetChanged()
        }

        companion object {
            const val TYPE_WRODS = 0
            const val TYPE_PIC = 1
        }

    }

    class MyKeyboardsAdapter : BaseQuickAdapter<KeyboardInfo, BaseViewHolder>(
        R.layout.dl_item_vk_setting_keyboards
    ) {
        override fun convert(
            helper: BaseViewHolder?,
            item: KeyboardInfo?
        ) {
            if (item == null || helper == null) {
                return
            }
            helper.setText(R.id.tv_keyboard_name, item.key_name)
            helper.itemView.isSelected = item.isChecked
        }

        /**
         * Toggles the item at pos and unchecks all others, so tapping the checked keyboard leaves
         * none checked; a pos outside the list unchecks everything.
         */
        fun setPosChecked(pos: Int) {
            var i = 0
            for (keyboardInfo in data) {
                if (pos == i) {
                    keyboardInfo.isChecked = !keyboardInfo.isChecked
                } else {
                    keyboardInfo.isChecked = false
                }
                i++
            }
            notifyDataSetChanged()
        }

        /**
         * Unlike setPosChecked, this checks exactly the item at pos, without toggling.
         */
        fun setInitChecked(pos: Int) {
            var i = 0
            for (keyboardInfo in data) {
                keyboardInfo.isChecked = i == pos
                i++
            }
            notifyDataSetChanged()
        }

        /**
         * Null or empty input is ignored. Otherwise the items are appended to the current list,
         * which is set again as the data to refresh the view.
         */
        fun addDataAll(newData: List<KeyboardInfo>?) {
            if (newData != null && newData.size > 0) {
                data.addAll(newData)
                setNewData(data)
            }
        }
    }

    class SwitchKeyboardsAdapter(data: List<SwitchKeyboard> = ArrayList<SwitchKeyboard>()) :
        BaseQuickAdapter<SwitchKeyboard, BaseViewHolder>(
            R.layout.dl_item_keyboard_switch,
            data
        ) {

        override fun convert(
            helper: BaseViewHolder?,
            item: SwitchKeyboard?
        ) {
            if (item == null || helper == null) {
                return
            }
            helper.setText(R.id.tv_keyboard_name, formatStr(item.key_name?:""))
            helper.getView<TextView>(R.id.tv_keyboard_name).isSelected = item.isChecked
        }


        /**
         * Checks only the item at pos, without toggling; a pos outside the list unchecks all
         * items.
         */
        fun setPosChecked(pos: Int) {
            var i = 0
            for (keyboardInfo in data) {
                keyboardInfo.isChecked = i == pos
                i++
            }
            notifyDataSetChanged()
        }

        /**
         * Names longer than 6 chars are cut to their first 6 chars plus "...", so an 8-char name
         * shows 6 chars and the ellipsis; a 6-char name stays whole. Length is counted in UTF-16
         * chars.
         */
        fun formatStr(str: String): String {
            if (str.isEmpty()) {
                return ""
            } else if (str.length > 6) {
                return str.substring(0, 6) + "..."
            }
            return str
        }
    }
}
