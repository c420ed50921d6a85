/*
 * Shows selectable issues grouped under section headers, with each item a checkbox whose state
 * lives in its bean's isCheck flag. Every toggle notifies mListener. Callers then read the
 * selection through getCheckedBean or getSelectIssueList, which walk the whole data list in order.
 */
package com.fenreren.cloud.app.serviceinfo.adapter

import android.widget.CompoundButton
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.app.serviceinfo.scorsystem.bean.UploadScoreReason
import com.fenreren.cloud.bean.SectionBean
import com.fenreren.cloud.bean.ServiceIssueBean
import com.fenreren.cloud.core.base.BaseSectionAdapter

class ServiceIssueAdapter : BaseSectionAdapter<SectionBean<ServiceIssueBean>>(R.layout.item_service_issue, R.layout.item_head_service_issue, null) {

    var mListener: (() -> Unit)? = null

    override fun convertHead(helper: BaseViewHolder, item: SectionBean<ServiceIssueBean>) {
        helper.setText(R.id.tv_issue_head, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SectionBean<ServiceIssueBean>) {
        // Cleared before setChecked so that a recycled view's earlier listener does not fire and
        // write this state into another item's bean.
        helper.getView<CompoundButton>(R.id.cb_issues).setOnCheckedChangeListener(null)
        helper.setChecked(R.id.cb_issues, item.t.isCheck)
            .setText(R.id.cb_issues, item.t.content).setOnCheckedChangeListener(R.id.cb_issues) { _, isChecked ->
                item.t.isCheck = isChecked
                mListener?.invoke()
            }

    }

    fun getCheckedBean(): List<SectionBean<ServiceIssueBean>> {
        return mData.filter {
            // Header entries are skipped first, so only real issue items are checked for isCheck.
            !it.isHeader &&it.t.isCheck
        }
    }

    fun getSelectIssueList(): List<UploadScoreReason> {
        return getCheckedBean().map { UploadScoreReason(it.t.cate_id, it.t.content) }
    }
}
