/*
 * Shows search suggestion strings and highlights the current keyword inside each one in color
 * cl_3781ff through SpanUtil.matcherSearchText.
 */
package com.fenreren.cloud.app.search.adapter

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.extend.isONotEmpty
import com.fenreren.cloud.extend.toResC
import com.fenreren.cloud.util.SpanUtil

/**
 * 页面名称：搜索提示adapter
 */
class SearchHintAdapter : BaseAdapter<String>(R.layout.item_search_hint) {

    /**
     * The fragment sets this before hints are requested; while isONotEmpty is false for it, items
     * are shown as plain text.
     */
    var keyword: String? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(
            R.id.tv_hint,
            if (keyword.isONotEmpty()) SpanUtil.matcherSearchText(
                R.color.cl_3781ff.toResC(),
                item,
                keyword!!
            ) else item
        )
    }

}
