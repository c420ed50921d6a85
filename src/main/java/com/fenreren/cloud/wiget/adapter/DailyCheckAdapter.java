/*
 * Builds daily check-in cells from a DailyBean list: a day label chosen by row position, a check
 * mark, the award icon and description, and backgrounds for VIP users and for today's cell.
 * getItemCount is fixed at six, so cells 0 to 5 are bound whatever the list length, and the list
 * needs at least six entries for each cell to get an item.
 */
package com.fenreren.cloud.wiget.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.bean.DailyBean;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.UserInfoCache;

import java.util.List;

public class DailyCheckAdapter extends BaseQuickAdapter<DailyBean, BaseViewHolder> {


    public DailyCheckAdapter(List<DailyBean> data) {
        super(R.layout.item_daily_check,data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DailyBean dailyBean) {
        // The layout position picks the label, so position 0 shows day_1 and position 4 shows
        // day_5.
        holder.setText(R.id.tv_day, getDay(holder.getLayoutPosition()));
        // The check mark is visible only when is_checkin equals 1.
        holder.setGone(R.id.iv_checked,dailyBean.is_checkin() == 1);
        ImageView imageView = holder.getView(R.id.iv_award);
        GlideUtil.load(mContext, imageView, dailyBean.getIcon());
        RelativeLayout rlRoot = holder.getView(R.id.rl_root);
        // Both branches set the same description; only the VIP branch changes the background.
        if(UserInfoCache.isHaveAuthority()){
            rlRoot.setBackgroundResource(R.mipmap.bg_day_vip);
            holder.setText(R.id.tv_award, dailyBean.getDesc());
        }else {
            holder.setText(R.id.tv_award, dailyBean.getDesc());
        }
        // Runs after the VIP check, so today's background replaces the VIP one on that cell.
        if(dailyBean.getToday_checkin_position() == 1){
            rlRoot.setBackgroundResource(R.mipmap.bg_day_check_today);
        }

    }

    /**
     * Index 0, and any value outside 1 to 6, keeps the default day_1.
     */
    private String getDay(int index) {
        String result = ResUtil.getS(R.string.day_1);
        switch (index) {
            case 1:
                result = ResUtil.getS(R.string.day_2);
                break;
            case 2:
                result = ResUtil.getS(R.string.day_3);
                break;
            case 3:
                result = ResUtil.getS(R.string.day_4);
                break;
            case 4:
                result = ResUtil.getS(R.string.day_5);
                break;
            case 5:
                result = ResUtil.getS(R.string.day_6);
                break;
            case 6:
                result = ResUtil.getS(R.string.day_7);
                break;
        }
        return result;
    }

    @Override
    public int getItemCount() {
       // Six rows are reported regardless of how many beans were passed in.
       return 6;
    }

}
