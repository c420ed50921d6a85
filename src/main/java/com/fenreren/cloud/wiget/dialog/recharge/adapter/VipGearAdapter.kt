/*
 * Binds each PayGearBean to a gear row, using the landscape or portrait item layout depending on
 * isLand, and tracks one highlighted row. setSelectPositon stores the new position and refreshes
 * only the affected rows. convert then marks a row selected when its adapter position equals the
 * stored one.
 */
package com.fenreren.cloud.wiget.dialog.recharge.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.PayGearBean
import com.fenreren.cloud.util.GlideUtil
import com.fenreren.cloud.wiget.dialog.recharge.RechargeTool

class VipGearAdapter(private val isLand: Boolean) :
    BaseQuickAdapter<PayGearBean, BaseViewHolder>(if (isLand) R.layout.item_vip_gear_land else R.layout.item_vip_gear) {

    /**
     * Adapter position of the highlighted row; -1 means no row is highlighted.
     */
    private var mSelectPosition = -1

    //上一次选中的位置
    private var mTempPositon = -1

    override fun convert(helper: BaseViewHolder?, item: PayGearBean?) {
        helper ?: return
        item?.run {
            helper.run {
                setText(R.id.tv_yundou, RechargeTool.payGearTransform(mContext, bean, give_bean, give_grow))
                setText(R.id.tv_price, "${pay_money}¥")
                val iconView = getView<ImageView>(R.id.img_icon)
                // Both branches set the icon's visibility, so a reused row shows the corner image
                // only when corner_image is non-empty.
                if (!TextUtils.isEmpty(corner_image)) {
                    iconView.visibility = View.VISIBLE
                    GlideUtil.load(mContext, iconView, corner_image)
                } else {
                    iconView.visibility = View.GONE
                }
                itemView.isSelected = adapterPosition == mSelectPosition
            }
        }
    }

    /**
     * Passing -1 clears the highlight and refreshes only the old row, and passing the current
     * position does nothing. Any other value refreshes both the old and the new row.
     */
    fun setSelectPositon(position: Int) {
        if (position == -1 && mSelectPosition != -1) {
            val oldPosition = mSelectPosition
            mSelectPosition = position
            notifyItemChanged(oldPosition)
        } else if (position != mSelectPosition) {
            mTempPositon = mSelectPosition
            mSelectPosition = position
            notifyItemChanged(mTempPositon)
            notifyItemChanged(mSelectPosition)
        }
    }
}
