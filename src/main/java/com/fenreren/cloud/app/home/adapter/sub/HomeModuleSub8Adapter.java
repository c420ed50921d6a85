/*
 * Binds HomeGameBean items into a row of image-only cards with an optional corner tag. No title or
 * description is set. Tag choice and per-position margins follow the same rules as the sibling
 * card adapters, so the first and last cards get the wider px24 spacing.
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
import com.fenreren.cloud.extend.IntKt;
import com.fenreren.cloud.util.HomeModuleUtil;

import java.util.List;

public class HomeModuleSub8Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {


    public HomeModuleSub8Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_model_8, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        HomeModuleAdapterNew.dispatchLiveFlag(helper,item);

        // Either flag makes the tag visible. When both are 1 the often-used branch wins, showing
        // the fixed string and colour instead of the item's superscript text and background
        // colour.
        helper.setGone(R.id.tv_tag,item.is_often() == 1 || item.is_show_superscript() == 1);
        if (item.is_often() == 1){
            HomeModuleUtil.INSTANCE.setTag(helper.getView(R.id.tv_tag), IntKt.toResS(R.string.module_tag_often_use),"#30CE89");//常用
        } else if(item.is_show_superscript()==1){
            HomeModuleUtil.INSTANCE.setTag(helper.getView(R.id.tv_tag), item.getSuperscript_text(),item.getSuperscript_bg_color());

        }

        SimpleDraweeView imageView = helper.getView(R.id.iv_picture);
        // Rebuilding the controller on each bind keeps recycled views from showing a previous
        // item's image. Autoplay covers animated formats.
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        imageView.setController(draweeController);

        // The first card passes px24 as its first margin and px16 as its third. The last card
        // passes px24 as its third. Every middle card passes px16. A one-item list only ever hits
        // the first branch.
        if (helper.getAdapterPosition() == 0) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, IntKt.toDimen(R.dimen.px24), 0, IntKt.toDimen(R.dimen.px16), 0);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, IntKt.toDimen(R.dimen.px24), 0);
        } else {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, IntKt.toDimen(R.dimen.px16), 0);
        }
    }
}
