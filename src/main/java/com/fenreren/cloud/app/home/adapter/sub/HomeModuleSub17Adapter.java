/*
 * Lays out products in a three-column grid. Each cell is sized from the screen width, and margins
 * are picked by column so the three cells split the screen evenly.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.util.DisplayUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HomeGameBean;

import java.util.List;

public class HomeModuleSub17Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {

    /**
     * Screen width, read again on every bind.
     */
    private int ivWd;

    public HomeModuleSub17Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_module_17, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {

        helper.setText(R.id.tv_game_name, item.getProduct_name());
        helper.setText(R.id.tv_game_des, item.getDesc());
        SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_picture);
        LinearLayout.LayoutParams layoutParamsIv = (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
        ivWd = ScreenUtil.getScreenWidth(mContext);
        // The image is a third of the screen wide minus 12dp, the same width given to ll_item
        // below.
        layoutParamsIv.width = ivWd / 3 - DisplayUtil.dip2px(mContext, 12);//iv尺寸
        simpleDraweeView.setLayoutParams(layoutParamsIv);
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build());
        LinearLayout mLinearLayout = helper.getView(R.id.ll_item);
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) helper.itemView.getLayoutParams();
        GridLayoutManager.LayoutParams layoutParamsLl = (GridLayoutManager.LayoutParams) mLinearLayout.getLayoutParams();
        layoutParamsLl.width = ivWd / 3 - DisplayUtil.dip2px(mContext, 12);
        layoutParams.width = ScreenUtil.getScreenWidth(mContext) / 3;

        // The column is taken as adapter position mod 3, which matches the grid only when item 0
        // sits in the first column. Each column's margins add up to 12dp (12+0, 6+6 and 0+12), so
        // content width plus margins equals a third of the screen. On a 1080px screen at density
        // 3, each cell is 360px: 324px of content and 36px of margin.
        if (helper.getAdapterPosition() % 3 == 0) {
            layoutParamsLl.leftMargin = DisplayUtil.dip2px(mContext, 12);
            layoutParamsLl.rightMargin = 0;
        } else if (helper.getAdapterPosition() % 3 == 1) {
            layoutParamsLl.leftMargin = DisplayUtil.dip2px(mContext, 6);
            layoutParamsLl.rightMargin = DisplayUtil.dip2px(mContext, 6);
        } else if (helper.getAdapterPosition() % 3 == 2) {
            layoutParamsLl.leftMargin = 0;
            layoutParamsLl.rightMargin = DisplayUtil.dip2px(mContext, 12);
        }
        mLinearLayout.setLayoutParams(layoutParamsLl);
    }
}
