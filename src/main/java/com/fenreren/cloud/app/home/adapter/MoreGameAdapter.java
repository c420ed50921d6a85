/*
 * Binds the two-column game grid: each cell shows a name, a description and a Fresco image that
 * auto-plays animations, sized to half the screen width less 32 dp, with margins picked by whether
 * the cell sits in the left or right column.
 */
package com.fenreren.cloud.app.home.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lornelia.dlbaselib.util.DisplayUtil;
import com.lornelia.dlbaselib.util.ScreenUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.HomeGameBean;

import java.util.List;

public class MoreGameAdapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {

    private int ivWidth;

    public MoreGameAdapter(List<HomeGameBean> data) {
        super(R.layout.item_more_game, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        helper.setText(R.id.tv_game_name, item.getProduct_name());
        helper.setText(R.id.tv_game_des, item.getDesc());
        SimpleDraweeView sdvGame = helper.getView(R.id.iv_picture);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) sdvGame.getLayoutParams();
        // Recomputed on every bind. Example: a 1080 px screen at density 3 gives 1080 - 96 = 984,
        // so each image is 492 px wide.
        ivWidth = ScreenUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 32);
        layoutParams.width = ivWidth / 2;
        sdvGame.setLayoutParams(layoutParams);
        DraweeController ctrl = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        sdvGame.setController(ctrl);
        LinearLayout llItem = helper.getView(R.id.ll_item);
        // The item root's params must be GridLayoutManager params, so the list needs a
        // GridLayoutManager.
        GridLayoutManager.LayoutParams llLayoutParams = (GridLayoutManager.LayoutParams) llItem.getLayoutParams();
        // Parity matches columns only with two spans and no rows before the first cell; each
        // cell's margins add up to 16 dp, matching the 32 dp taken off the width. NO_POSITION (-1)
        // gives -1 here, so neither branch runs and the holder keeps its old margins.
        if (helper.getAdapterPosition() % 2 == 0) {
            //左
            llLayoutParams.leftMargin = DisplayUtil.dip2px(mContext, 12);
            llLayoutParams.rightMargin = DisplayUtil.dip2px(mContext, 4);
        } else if (helper.getAdapterPosition() % 2 == 1) {
            //右
            llLayoutParams.leftMargin = DisplayUtil.dip2px(mContext, 4);
            llLayoutParams.rightMargin = DisplayUtil.dip2px(mContext, 12);
        }
        llItem.setLayoutParams(llLayoutParams);
    }
}
