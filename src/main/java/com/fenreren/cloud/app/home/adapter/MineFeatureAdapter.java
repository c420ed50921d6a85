/*
 * Shows the mine page's features in sections: headers show a title, and items show a name and icon
 * plus an optional red dot or tag image chosen by the item's icon type. Features whose numbers are
 * in the clicked set lose their marker when their icon rule is 2.
 */
package com.fenreren.cloud.app.home.adapter;

import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.MineFeatureBean;
import com.fenreren.cloud.bean.SectionBean;
import com.fenreren.cloud.core.base.BaseSectionAdapter;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ParseUtil;
import com.fenreren.cloud.util.StringUtil;

import java.util.Set;

public class MineFeatureAdapter extends BaseSectionAdapter<SectionBean<MineFeatureBean>> {
    /**
     * The caller's set itself is stored, so numbers the caller adds later take effect on the next
     * bind.
     */
    private final Set<String> mClickList;

    public MineFeatureAdapter(Set<String> list) {
        super(R.layout.item_mine_option, R.layout.head_mine_module, null);
        mClickList = list;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionBean<MineFeatureBean> item) {
        helper.setText(R.id.tv_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, SectionBean<MineFeatureBean> item) {
        helper.setText(R.id.tv_name, item.t.getFeat_name());
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        GlideUtil.loadImage(mContext, item.t.getIcon_image(), ivIcon);

        //红点显示逻辑
        boolean isClicked = ParseUtil.toInt(item.t.getIcon_rule()) == 2
                && mClickList.contains(item.t.getFeat_num());
        // Icon type 1, or a clicked feature under rule 2, hides both markers and stops here.
        if (ParseUtil.toInt(item.t.getIcon_type()) == 1 || isClicked) {
            helper.setGone(R.id.view_point, false).setGone(R.id.iv_tag, false);
            return;
        }
        //标记
        helper.setGone(R.id.view_point, ParseUtil.toInt(item.t.getIcon_type()) == 2)
                .setGone(R.id.iv_tag, ParseUtil.toInt(item.t.getIcon_type()) == 3);
        ivIcon = helper.getView(R.id.iv_tag);
        if (ParseUtil.toInt(item.t.getIcon_type()) == 3) {
            GlideUtil.loadImage(mContext, item.t.getIcon_tag_image(), ivIcon);
        }
    }

    /**
     * Removes only the first non-header item whose jump link is "2", returning at once because a
     * removal shifts the later indices.
     */
    public void removeCommentAward() {
        for (int i = 0; i < mData.size(); i++) {
            SectionBean<MineFeatureBean> item = mData.get(i);
            if (!item.isHeader && StringUtil.equals(item.t.getJump_link(), "2")) {
                remove(i);
                return;
            }
        }
    }

}
