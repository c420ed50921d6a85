/*
 * Shows each string of the list as one row of the platform's simple one-line text layout, restyled
 * on each bind to the cl_99 color at 13sp.
 */
package com.fenreren.cloud.app.archivemanagement.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fenreren.cloud.R

/**说明列表适配器**/
class ExplainAdapter(data: ArrayList<String> = ArrayList()) :
	BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.test_list_item, data) {

	/**
	 * Every bind sets the text, color and size again, so a recycled row always ends up styled the
	 * same way.
	 */
	override fun convert(holder: BaseViewHolder, str: String?) {
		holder.setText(android.R.id.text1, str)
		holder.setTextColor(android.R.id.text1, mContext.resources.getColor(R.color.cl_99))
		(holder.getView<View>(android.R.id.text1) as TextView).textSize = 13f
	}
}
