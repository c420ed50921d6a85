/*
 * Binds product tiles into the item_home_model_1 layout, filling in name, description, main image
 * and an optional corner tag; the constructor passes only the layout and no list.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.extend.IntKt;
import com.fenreren.cloud.util.HomeModuleUtil;

public class HomeModuleSub1Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {

    public HomeModuleSub1Adapter() {
        super(R.layout.item_home_model_1);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        // The tag's visibility follows whether either flag is 1. The often-used label in green
        // takes priority over the superscript text and colour from the bean.
        helper.setGone(R.id.tv_tag, item.is_often() == 1 || item.is_show_superscript() == 1);
        if (item.is_often() == 1) {
            HomeModuleUtil.INSTANCE.setTag(helper.getView(R.id.tv_tag), IntKt.toResS(R.string.module_tag_often_use), "#30CE89");
        } else if (item.is_show_superscript() == 1) {
            HomeModuleUtil.INSTANCE.setTag(helper.getView(R.id.tv_tag), item.getSuperscript_text(), item.getSuperscript_bg_color());
        }
        // The title view is looked up through another module's R class rather than this app's.
        helper.setText(com.beltetra.matisse.R.id.tv_title, item.getProduct_name());
        helper.setText(R.id.tv_desc, item.getDesc());
        SimpleDraweeView view = helper.getView(R.id.iv_picture);
        // Animated images start playing by themselves once loaded.
        DraweeController build = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        view.setController(build);
    }
}
