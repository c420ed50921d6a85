/*
 * Binds HomeGameBean items to cards showing a title, a cover image, a row of text tags and an
 * action button that starts a connection for that game. On click it stores the item's info icon
 * URL in preferences, asks ServiceHelper to connect with the product code, and then records a
 * tracking event, in that order.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapterNew;
import com.fenreren.cloud.bean.HomeGameBean;
import com.fenreren.cloud.components.ServiceHelper;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.TrackUtil;

import java.util.List;

public class HomeModuleSub7Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {


    public HomeModuleSub7Adapter(List<HomeGameBean> data) {
        super(R.layout.item_home_model_7, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        HomeModuleAdapterNew.dispatchLiveFlag(helper,item);
        helper.setText(R.id.tv_title, item.getProduct_name());
        SimpleDraweeView imageView = helper.getView(R.id.iv_picture);
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true)
                .setUri(item.getProduct_main_image())
                .build();
        imageView.setController(draweeController);
        LinearLayout linearLayout = helper.getView(R.id.ll_tags);
        // Recycled holders still hold the previous item's tag views, so these are removed before
        // this item's tags are added. A null or empty tag list leaves the row empty.
        linearLayout.removeAllViews();
        if (item.getTags() != null && !item.getTags().isEmpty()) {
            for (String text : item.getTags()) {
                // Inflated with attachToRoot false so the tag gets layout params from the row but
                // is added explicitly on the next lines.
                TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_game_tag, linearLayout, false);
                textView.setText(text);
                linearLayout.addView(textView);
            }
        }
        // The listener is replaced on every bind and captures this item, so a recycled view always
        // acts for the game it currently shows.
        helper.getView(R.id.tv_operation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put("KEY_FLOATING_IMG_URL",item.getProduct_info_icon());
                // The adapter's context must be an AppCompatActivity, or this cast throws.
                ServiceHelper.getInstance().connect((AppCompatActivity) mContext, item.getProduct_code());
                TrackUtil.trackConnect(item.getProduct_name(),"1","图标",item.getProduct_code());
            }
        });
    }
}
