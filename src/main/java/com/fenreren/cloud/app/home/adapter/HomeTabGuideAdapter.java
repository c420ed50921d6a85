/*
 * Lays out the home tab guide bar with one equal-width cell per tab, each holding a text bubble
 * and an arrow icon tinted with the tab's guide color. Whether a cell's guide shows depends on its
 * position, its show flag, its shown state and a per-tab daily rule whose last date and count live
 * in preferences; every bind of a cell updates those stored values.
 */
package com.fenreren.cloud.app.home.adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.beltetra.matisse.utils.DateEx;
import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.TabMenuBean;
import com.fenreren.cloud.util.SPUtils;

import java.util.List;

public class HomeTabGuideAdapter extends BaseQuickAdapter<TabMenuBean, BaseViewHolder> {
    /**
     * Field initializers run after super(), so this sees the list given to the constructor; an
     * empty list divides by zero and the constructor throws. Example: a 1080 px screen with 4 tabs
     * gives 270 px per cell.
     */
    private final int mWidth = ScreenUtil.getScreenW() / getData().size();

    public HomeTabGuideAdapter(List<TabMenuBean> data) {
        super(R.layout.item_home_tab_guide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TabMenuBean item) {
        helper.itemView.getLayoutParams().width = mWidth;
        helper.setText(R.id.tv, item.getGuide_text());
        ImageView iv = helper.getView(R.id.iv);
        if (!TextUtils.isEmpty(item.getGuide_color())) {
            // The text's background must be a GradientDrawable, or this cast throws.
            GradientDrawable drawable = (GradientDrawable) helper.getView(R.id.tv).getBackground();
            drawable.setColorFilter(parseColor(item.getGuide_color()), PorterDuff.Mode.SRC_OVER);
            iv.setColorFilter(parseColor(item.getGuide_color()));
        }
        // Both views start visible and are switched off in the hide cases below; false is the
        // hidden state.
        helper.setGone(R.id.tv, true);
        helper.setGone(R.id.iv, true);
        //第一个、不显示引导或已显示过的隐藏引导
        if (helper.getAdapterPosition() == 0 || item.getShow_guide() == 0 || item.isShowed()){
            helper.setGone(R.id.tv, false);
            helper.setGone(R.id.iv, false);
        }
        // Rule 2 shows the guide on the first bind of a day and stores today's date, so later
        // binds that day hide it.
        if (2 == item.getGuide_show_rule()) {//每天显示一次
            String preTime = SPUtils.get("sp_home_tab_guide_time" + item.getId(), "");
            if (DateEx.isToday(preTime)) {
                helper.setGone(R.id.tv, false);
                helper.setGone(R.id.iv, false);
            }
            SPUtils.put("sp_home_tab_guide_time" + item.getId(), DateEx.getTodayDate());
        } else if (3 == item.getGuide_show_rule()) { //每天显示三次
            String preTime = SPUtils.get("sp_home_tab_guide_time" + item.getId(), "");
            if (DateEx.isToday(preTime)) {
                // Rule 3 trace: the first bind of a day resets the count to 1 and shows; later
                // binds read 1, 2, 3, show, and store 2, 3, 4; the bind that reads 4 hides.
                int count = SPUtils.get("sp_home_tab_guide_count" + item.getId(), 1);
                if (count > 3) {
                    helper.setGone(R.id.tv, false);
                    helper.setGone(R.id.iv, false);
                }
                SPUtils.put("sp_home_tab_guide_count" + item.getId(), count + 1);
            } else {
                SPUtils.put("sp_home_tab_guide_count" + item.getId(), 1);
            }
            SPUtils.put("sp_home_tab_guide_time" + item.getId(), DateEx.getTodayDate());
        }
    }

    /**
     * Falls back to a fixed default color when the string cannot be parsed.
     */
    private int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.parseColor("#FF9914");
    }
}
