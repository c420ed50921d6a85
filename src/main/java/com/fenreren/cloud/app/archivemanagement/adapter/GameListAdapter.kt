/*
 * Binds game archive records into list rows and manages a checkbox selection mode over them.
 * convert formats the name, upload time, file count and size, and picks one of eight cycling
 * backgrounds. The mShowCheckBox flag decides whether the check image appears. The other methods
 * change the checked flags stored on the Game items or remove items, then ask for a redraw.
 */
package com.fenreren.cloud.app.archivemanagement.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.app.archivemanagement.bean.responsebean.Game

/**游戏列表适配器**/
class GameListAdapter(data: ArrayList<Game> = ArrayList()) : BaseQuickAdapter<Game, BaseViewHolder>(R.layout.item_game_save_list, data) {
	/**
	 * When true, the check image is visible on every row; when false, it is gone.
	 */
	var mShowCheckBox: Boolean = false
	val mBgList: ArrayList<Int> = arrayListOf(
		R.mipmap.game_save_bg1,
		R.mipmap.game_save_bg2,
		R.mipmap.game_save_bg3,
		R.mipmap.game_save_bg4,
		R.mipmap.game_save_bg5,
		R.mipmap.game_save_bg6,
		R.mipmap.game_save_bg7,
		R.mipmap.game_save_bg8)

	override fun convert(holder: BaseViewHolder, item: Game?) {
		//显示游戏名称
		holder.setText(R.id.item_game_save_list_tv_name, if (item?.GameName?.length ?: 0 > 12) item?.GameName?.substring(0, 12) + "..." else item?.GameName)
		//显示上传时间
		holder.setText(R.id.item_game_save_list_tv_upload_date, item?.UploadTime)
		//显示文件数量
		holder.setText(R.id.item_game_save_list_tv_file_quantity, "文件数量：${item?.TotalCount}")
		//显示文件大小
		val totalSize = item?.TotalSize ?: 0L
		// Integer division drops the remainder, so 1,536,000 bytes is below 1048576 and shows as
		// "1500 KB".
		holder.setText(R.id.item_game_save_list_tv_file_size, "文件大小：${if (totalSize < 1024) "$totalSize B" else if (totalSize < 1024 * 1024) "${totalSize / 1024} KB" else if (totalSize < 1024 * 1024 * 1024) "${totalSize / (1024 * 1024)} MB" else "${totalSize / (1024 * 1024 * 1024)} GB"}")
		//设置列表不同背景
		holder.setBackgroundRes(R.id.item_game_save_list_ll, mBgList[holder.layoutPosition % mBgList.size])
		//是否显示复选框
		holder.setGone(R.id.item_game_save_list_iv, mShowCheckBox)
		//是否显示超过1G的提示
		val gb = (item?.TotalSize ?: 0L) / (1024 * 1024 * 1024)
		// The over-1G hint shows only when the size is at least 1,073,741,824 bytes.
		holder.setGone(R.id.item_game_save_list_tv_cdgd, gb >= 1)
		//设置CheckBox的复选状态
		if (item != null && item.checked) {
			holder.setImageResource(R.id.item_game_save_list_iv, R.mipmap.game_save_selected)
		} else {
			holder.setImageResource(R.id.item_game_save_list_iv, R.mipmap.game_save_unselected)
		}
	}

	/**设置复选框显示状态**/
	fun setShowCheckBox(showStatus: Boolean) {
		mShowCheckBox = showStatus
		if (showStatus) {
			// Entering selection mode always starts with nothing checked, while leaving it keeps
			// any earlier marks.
			if (data.any { it.checked }) {
				for (item in data) {
					item.checked = false
				}
			}
		}
		notifyDataSetChanged()
	}

	/**设置指定Position被选中**/
	fun setPosChecked(pos: Int) {
		// Toggles the flag, so a second tap unchecks the row; pos must lie within data.
		data[pos].checked = !data[pos].checked
		notifyItemChanged(pos)
	}

	/**设置所有复选框为未选中状态**/
	fun cancelAllChecked() {
		if (data.any { it.checked }) {
			for (item in data) {
				item.checked = false
			}
			notifyDataSetChanged()
		}
	}

	// 给定指定位置，则移除数据
	fun delPos(positions: ArrayList<Int>) {
		for (position in positions) {
			// Nulling in place keeps every other index valid during the loop, so positions may
			// come in any order or repeat.
			data[position] = null
		}
		// setNewData replaces the list with the remaining rows and redraws them.
		setNewData(data.filterNotNull())
	}
}
