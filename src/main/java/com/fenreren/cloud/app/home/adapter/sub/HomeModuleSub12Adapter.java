/*
 * Binds live room cards showing an animated cover from the recommended anchor, game and room
 * names, a hot value and a red envelope icon. Each bind sets or clears every view it touches, so
 * recycled cards carry nothing over.
 */
package com.fenreren.cloud.app.home.adapter.sub;

import android.text.TextUtils;
import android.widget.ImageView;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.home.adapter.HomeModuleAdapterNew;
import com.fenreren.cloud.bean.HomeGameBean;

import java.util.List;

public class HomeModuleSub12Adapter extends BaseQuickAdapter<HomeGameBean, BaseViewHolder> {
    public HomeModuleSub12Adapter(List<HomeGameBean> data) {
        super(R.layout.item_item_home_model_12, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeGameBean item) {
        HomeModuleAdapterNew.dispatchLiveFlag(helper,item);
        // With no anchor, or with an empty cover URL, the controller is cleared, so a recycled
        // view does not keep the previous room's cover.
        if (item.getRecommended_anchor() != null && !TextUtils.isEmpty(item.getRecommended_anchor().getCover())) {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_cover);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(item.getRecommended_anchor().getCover()).setAutoPlayAnimations(true).build();
            simpleDraweeView.setController(controller);
        } else {
            SimpleDraweeView simpleDraweeView = helper.getView(R.id.iv_cover);
            simpleDraweeView.setController(null);
        }

        helper.setText(R.id.tv_game, item.getGame_name());
        helper.setText(R.id.tv_room_name, item.getRealname());
        helper.setText(R.id.tv_count, String.valueOf(item.getHotValue()));

        ImageView ivEnvelopes = helper.getView(R.id.iv_envelope);
        // The icon picture depends only on getHasSuperRedEnvelopes; its visibility is set
        // separately from getHasRedEnvelopes after the picture is chosen.
        if (item.getHasSuperRedEnvelopes()) {
            ivEnvelopes.setImageResource(R.mipmap.home_gold_envelopes);
        } else {
            ivEnvelopes.setImageResource(R.mipmap.home_img_hongbao2);
        }
        helper.setGone(R.id.iv_envelope, item.getHasRedEnvelopes());
    }
}
