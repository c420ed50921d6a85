/*
 * Shows a non-cancelable-by-design-free popup listing linked keyboards and reports which one the
 * user picks. showSwitchKeyboardsDialog drops entries whose key_id is 0, shows a toast if none
 * remain, and otherwise shows the dialog and fills the adapter. Clicking an unchecked row marks it
 * checked, passes its key_id and the adapter's list to the listener, then dismisses.
 * mIsClickItemDismiss is reset on every show, so the dismiss listener posts AutoHideKeyboardEvent
 * only when the dialog closes some other way, such as an outside touch or back press.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus
import com.lornelia.gamestream.core.R
import com.lornelia.gamestream.core.constant.Constant
import com.lornelia.gamestream.core.utils.CommonUtils
import com.lornelia.gamestream.core.widget.toast.XToastUtil
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.keySetting.VkAdapter
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent

class SwitchKeyboardsDlg(var mmContext: Context) : Dialog(mmContext ) {
    /**
     * Set true just before an item-driven dismiss and false on each show; the dismiss listener
     * reads it to skip posting the event.
     */
    var mIsClickItemDismiss = false // 是否由item点击而dismiss的dialog
    var onKeyBoardItemClickListener : OnKeyBoardItemClickListener? = null
    var mSwitchKeyboardsAdapter = VkAdapter.SwitchKeyboardsAdapter()

    init {
        setContentView(R.layout.dl_dialog_switch_keyboards)
        // An empty BitmapDrawable draws nothing, so the window background is transparent, and a
        // dim of 0 leaves the screen behind undarkened.
        window?.setBackgroundDrawable(BitmapDrawable())
        window?.setDimAmount(0f)

        // 点击外部返回
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setData()
    }

    private fun setData() {
        val recyclerView: RecyclerView =
            findViewById(R.id.dialog_switch_key_board_recycler_view)
        recyclerView.adapter = mSwitchKeyboardsAdapter
        mSwitchKeyboardsAdapter.setOnItemClickListener { adapter, view, position ->

            mSwitchKeyboardsAdapter.getItem(position)?.let {
                // Clicking the row that is already checked does nothing and leaves the dialog
                // open.
                if (!it.isChecked) {
                    mSwitchKeyboardsAdapter.setPosChecked(position)
                    // key_id is read again after setPosChecked and falls back to 0 if the item is
                    // gone.
                    onKeyBoardItemClickListener?.switchKeyboardItemClick(
                        mSwitchKeyboardsAdapter.getItem(position)?.key_id ?: 0,
                        mSwitchKeyboardsAdapter.data
                    )

                    mIsClickItemDismiss = true
                    dismissSwitchKeyBoardDialog()
                }
            }
        }
        //非item点击而关闭弹窗时，发送AutoHideKeyboardEvent
        this.setOnDismissListener { dialog ->
            if(!mIsClickItemDismiss){
                // The event mode is picked from the global edit flag: 102 while editing, 100
                // otherwise.
                var mode = if(Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    102
                }else {
                    100
                }
                EventBus.getDefault().post(AutoHideKeyboardEvent(mode));
            }
        }
    }

    /**
     * Dismisses only when the context is an Activity that is not finishing; with any other context
     * this call leaves the dialog showing.
     */
    fun dismissSwitchKeyBoardDialog() {
        //仅在activity未结束时关闭dialog
        if (mmContext is Activity) {
            if (!(mmContext as Activity).isFinishing) {
                super.dismiss()
            }
        }
    }

    fun showSwitchKeyBoardDialog(data: List<SwitchKeyboard>?) {
        // For example, ids [0, 5] show one row, while [0, 0] or an empty list only shows the
        // toast.
        if (data == null || data.isEmpty() || data.filter { it.key_id != 0 }.isEmpty()) {//无数据或key_id均为0
            XToastUtil.getInstance().show(mmContext, "关联键盘不存在")
        } else {
            if (mmContext is Activity) {
                if (!(mmContext as Activity).isFinishing) {
                    // The size check counts the unfiltered list, zero ids included; above 4
                    // entries the list height is fixed at 162dp, otherwise the layout's own height
                    // stays.
                    if (data.size > 4) {
                        val params: ViewGroup.LayoutParams =
                            findViewById<RecyclerView>(R.id.dialog_switch_key_board_recycler_view).layoutParams
                        params.height = CommonUtils.dip2px(mmContext, 162f)
                        findViewById<RecyclerView>(R.id.dialog_switch_key_board_recycler_view).layoutParams =
                            params
                    }

                    mIsClickItemDismiss = false
                    super.show()
                    // The adapter is filled after show and receives only entries with a non-zero
                    // key_id.
                    mSwitchKeyboardsAdapter.setNewData(data.filter { it.key_id != 0 })
                }
            }
        }
    }

    public interface OnKeyBoardItemClickListener{
        /**
         * switchBoards is the adapter's whole list, in which the clicked entry has just been set
         * checked.
         */
        fun switchKeyboardItemClick(keyBoardId : Int, switchBoards: List<SwitchKeyboard>)
    }
}
