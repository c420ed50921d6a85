/*
 * Binds each HomeGameBean to a simple card holding only a title and a cover image, with no tag or
 * margin handling.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapterNew;
import com.fenreren.cloud.bean.HomeGameBean;

import java.util.List;

public class HomeModuleSub6Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {
    public HomeModuleSub6Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_model_6, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        HomeModuleAdapterNew.dispatchLiveFlag(helper,item);
        helper.setText(R.id.tv_title, item.getProduct_name());
        SimpleDraweeView imageView = helper.getView(R.id.iv_picture);
        // A new controller is built for every bind so a recycled view drops the previous item's
        // image. Animated images start playing on their own.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        imageView.setController(draweeController);
    }
}
