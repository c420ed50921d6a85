/*
 * Draws one feature entry inside a section grid: its name, its icon loaded through GlideUtil, and
 * a badge area made of a dot view and a tag image. The badge flags depend on icon_type and
 * icon_rule, both parsed as ints, and on whether the entry's feat_num is in the shared click set.
 */
package com.fenreren.cloud.app.home.mine;

import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.MineFeatureBean;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ParseUtil;

import java.util.List;
import java.util.Set;

public class MineFeatureSubAdapter extends BaseQuickAdapter<MineFeatureBean, BaseViewHolder> {

    private final Set<String> mClickList;

    public MineFeatureSubAdapter(List<MineFeatureBean> data, Set<String> clickList) {
        super(R.layout.item_mine_option, data);
        this.mClickList = clickList;
    }

    @Override
    protected void convert(BaseViewHolder helper, MineFeatureBean item) {
        helper.setText(R.id.tv_name, item.getFeat_name());
        GlideUtil.loadImage(mContext, item.getIcon_image(), (ImageView) helper.getView(R.id.iv_icon));
        boolean showPoint = false;
        // Rule 2 counts only when the feature number is in the click set; for example, icon_rule
        // "2" with feat_num in the set makes showPoint true, while icon_rule "2" with feat_num
        // missing leaves it false.
        if (ParseUtil.toInt(item.getIcon_rule()) == 2 && mClickList.contains(item.getFeat_num())) {
            showPoint = true;
        }
        // Type 1 or showPoint passes false for both the dot and the tag; in every other case the
        // dot gets true only for type 2, and the tag gets true only for type 3.
        if (ParseUtil.toInt(item.getIcon_type()) == 1 || showPoint) {
            helper.setGone(R.id.view_point, false).setGone(R.id.iv_tag, false);
        } else {
            helper.setGone(R.id.view_point, ParseUtil.toInt(item.getIcon_type()) == 2)
                    .setGone(R.id.iv_tag, ParseUtil.toInt(item.getIcon_type()) == 3);
            // The tag image is fetched only for type 3, the one case where the tag view is passed
            // true.
            if (ParseUtil.toInt(item.getIcon_type()) == 3) {
                GlideUtil.loadImage(mContext, item.getIcon_tag_image(), (ImageView) helper.getView(R.id.iv_tag));
            }
        }

    }

}
