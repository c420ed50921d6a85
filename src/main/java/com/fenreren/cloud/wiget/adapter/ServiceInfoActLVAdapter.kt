/*
 * Binds each ServiceInfoFun to a list row, filling an image, a title and a button whose taps are
 * left to the adapter's owner.
 */
package com.fenreren.cloud.wiget.adapter

import android.widget.ImageView

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.ServiceInfoFun
import com.fenreren.cloud.core.base.BaseAdapter
import com.fenreren.cloud.util.GlideUtil

/**
 * 描述：服务页面列表适配器
 */
class ServiceInfoActLVAdapter : BaseAdapter<ServiceInfoFun>(R.layout.view_serviceinfoact_listview_item) {

    /**
     * Runs for each row; addOnClickListener registers the button so its taps are reported through
     * the adapter rather than handled in this method.
     */
    override fun convert(helper: BaseViewHolder, item: ServiceInfoFun) {
        //图片
        GlideUtil.loadUrl(mContext, helper.getView<ImageView>(R.id.serviceInfoAct_listview_item_img), item.pic_url)
        //文字
        helper.setText(R.id.serviceInfoAct_listview_item_text,item.title)
            .setText(R.id.serviceInfoAct_listview_item_btn,item.btn_text)
            .addOnClickListener(R.id.serviceInfoAct_listview_item_btn)
    }


}
