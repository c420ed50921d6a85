/*
 * Binds home entries that show an avatar, a name and a reason line, and gives position 0 its own
 * margins. The margins the layout inflates with are captured once, on the first bind that has
 * MarginLayoutParams, and every later item that is not first is reset to them.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapterNew;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.extend.IntKt;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.HomeModuleUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import android.view.ViewGroup;

import java.util.List;

public class HomeModuleSub11Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {
    /**
     * Left, top, right and bottom margins from the inflated layout, shared by all views of this
     * adapter.
     */
    private int[] mDefaultMargins;

    public HomeModuleSub11Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_model_11, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        HomeModuleAdapterNew.dispatchLiveFlag(helper,item);
        CircleImageView avatarCiv = helper.getView(R.id.iv_head);
        GlideUtil.loadImage(mContext, item.getAvatar(), avatarCiv);
        helper.setText(R.id.tv_game_name, item.getRealname());
        helper.setText(R.id.tv_reason, item.getReason());
        ViewGroup.LayoutParams params = helper.itemView.getLayoutParams();
        // The capture runs before the position 0 adjustment below, so the saved values are the
        // layout's own even when the first view bound is position 0.
        if (mDefaultMargins == null && params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
            mDefaultMargins = new int[]{mlp.leftMargin, mlp.topMargin, mlp.rightMargin, mlp.bottomMargin};
        }
        if (helper.getAdapterPosition() == 0) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, IntKt.toDimen(R.dimen.px24), 0, IntKt.toDimen(R.dimen.px16), IntKt.toDimen(R.dimen.px32));
        } else if (mDefaultMargins != null && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(mDefaultMargins[0], mDefaultMargins[1], mDefaultMargins[2], mDefaultMargins[3]);
            // Reapplying the params requests a new layout, so a view recycled from position 0
            // drops its special margins.
            helper.itemView.setLayoutParams(params);
        }
    }
}
