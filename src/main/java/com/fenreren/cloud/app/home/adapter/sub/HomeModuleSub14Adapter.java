/*
 * Binds bookable products into a horizontal row of cards, each with a corner tag, title, booking
 * count, animated picture and booking button. The first time a view is bound, the button's
 * inflated background, text colours and text are stashed on it. Items not yet booked restore them,
 * in case a recycled view showed the booked look. Tapping the button posts a HomeOrderEvent on the
 * default EventBus.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.event.HomeOrderEvent;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.extend.IntKt;
import com.fenreren.cloud.util.HomeModuleUtil;
import com.fenreren.cloud.util.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeModuleSub14Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {
    public HomeModuleSub14Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_module_14, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        helper.setGone(R.id.tv_tag, item.is_often() == 1 || item.is_show_superscript() == 1);
        if (item.is_often() == 1) {
            HomeModuleUtil.INSTANCE.setTag((TextView) helper.getView(R.id.tv_tag), IntKt.toResS(R.string.module_tag_often_use),"#30CE89");
        } else if (item.is_show_superscript() == 1) {
            HomeModuleUtil.INSTANCE.setTag((TextView) helper.getView(R.id.tv_tag), item.getSuperscript_text(), item.getSuperscript_bg_color());
        }
        helper.setText(R.id.tv_title, item.getProduct_name());
        // StringUtil.formatCount formats the default booking count, and the fixed suffix 人预约 is
        // appended.
        helper.setText(R.id.tv_order_person_count, StringUtil.formatCount(item.getDefault_order()) + "人预约");
        SimpleDraweeView draweeView = helper.getView(R.id.iv_picture);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        draweeView.setController(controller);
        // Worked example for three items: position 0 gets px24 before and px16 after, position 1
        // gets px16 after, and position 2 gets px24 after. A single item gets only the position 0
        // margins.
        if (helper.getAdapterPosition() == 0) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, IntKt.toDimen(R.dimen.px24), 0, IntKt.toDimen(R.dimen.px16), 0);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, IntKt.toDimen(R.dimen.px24), 0);
        } else {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, IntKt.toDimen(R.dimen.px16), 0);
        }
        TextView textView = helper.getView(R.id.tv_order);
        // The tag key is the view's own id. It is written once per view, before any branch below
        // changes the button, so it holds the layout defaults.
        if (textView.getTag(R.id.tv_order) == null) {
            textView.setTag(R.id.tv_order, new Object[]{textView.getBackground(), textView.getTextColors(), textView.getText()});
        }
        if (item.is_order() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            // A booked item shows the booked style and drops any click listener a recycled view
            // may still hold.
            if (item.getUser_order() == 1) {
                textView.setOnClickListener(null);
                textView.setBackgroundResource(R.drawable.shape_home_ordered);
                textView.setTextColor(mContext.getResources().getColor(R.color.color_c4c4c4));
                textView.setText(mContext.getResources().getString(R.string.home_ordered));
            } else {
                // The array order is background, text colours, text, matching the stash above.
                Object[] defaults = (Object[]) textView.getTag(R.id.tv_order);
                textView.setBackground((Drawable) defaults[0]);
                textView.setTextColor((ColorStateList) defaults[1]);
                textView.setText((CharSequence) defaults[2]);
                // The event carries the product info id, name and code captured from this item.
                textView.setOnClickListener(v -> EventBus.getDefault().post(new HomeOrderEvent(item.getProduct_info_id(), item.getProduct_name(), item.getProduct_code())));
            }
        }
    }
}
