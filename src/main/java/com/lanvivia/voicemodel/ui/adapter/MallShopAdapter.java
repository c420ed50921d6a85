/*
 * Binds mall shop cards in two columns. Each card has a name, an image or animation, a price whose
 * currency word depends on the type set on the adapter, a weekly limit line, a validity-days badge
 * and a redeem button wired to the adapter's child click listener. URLs ending in ".zz" or ".svga"
 * play through SvgaKit in a separate view. The URL is kept as that view's tag, so the animation
 * can be restarted or reloaded when the card comes back on screen. setType should be called before
 * binding, and a type other than 0, 1 or 2 shows the price without a unit.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.MallShopModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

/**
 * @desc : 商城商店
 */
public class MallShopAdapter extends BaseAdapter<MallShopModel> {
    /**
     * This is the currency selector read in convert, and it defaults to 0. Changing it does not
     * rebind rows that are already shown.
     */
    private int type;

    public MallShopAdapter() {
        super(R.layout.item_mall_shop);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, MallShopModel item, int position) {
        super.convert(helper, item, position);
        TextView vWeekly = helper.getView(R.id.tv_weekly);
        TextView vName = helper.getView(R.id.tv_gift_name);
        TextView vPrice = helper.getView(R.id.tv_price);
        ImageView vImg = helper.getView(R.id.iv_gift);
        FixSvgaImageView vSvg = helper.getView(R.id.svg_gift);
        TextView vDays = helper.getView(R.id.tv_days);
        LinearLayout vDaysLayout = helper.getView(R.id.ll_days);
        TextView vRedeemNow = helper.getView(R.id.tv_redeem_now);

        vName.setText(item.getName());
        String image_url = item.getImage_url();
        // Exactly one of the two image views is made visible for each item, so a recycled card
        // never shows both.
        if(image_url.endsWith(".zz") || image_url.endsWith(".svga")){
            vImg.setVisibility(View.GONE);
            vSvg.setVisibility(View.VISIBLE);

            // The tag holds the URL so onViewAttachedToWindow can reload from it when the view has
            // no drawable.
            vSvg.setTag(image_url);
            SvgaKit.getInstance().loadSvga(image_url, vSvg, ScreenUtil.dp2px(60));
        }else {
            vImg.setVisibility(View.VISIBLE);
            vSvg.setVisibility(View.GONE);
            GlideUtil.loadImage(mContext, item.getImage_url(), vImg);
        }
        String priceText = "价格："+item.getPrice();
        if(type == 0){
            priceText+="龙币";
        }else if(type == 1){
            priceText+="水晶";
        } else if(type == 2){
            priceText+="积分";
        }
        vPrice.setText(priceText);

        // The button is reset to its enabled look on every bind, because a recycled view may still
        // carry the disabled state of a card that reached its limit.
        vRedeemNow.setEnabled(true);
        vRedeemNow.setText(mContext.getString(R.string.redeem_now));
        vRedeemNow.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        // With a limit of 5 and 5 used, the line shows "5/5" and the button is disabled; with 3
        // used it stays enabled. A limit of 0 or less means no limit, and the line is cleared.
        if(item.getWeekly_limit() > 0){
            vWeekly.setText("每周限量兑换"+item.getWeekly_limit_used()+"/"+item.getWeekly_limit());
            // 限量用完
            if(item.getWeekly_limit_used() >= item.getWeekly_limit()){
                vRedeemNow.setEnabled(false);
                vRedeemNow.setText(mContext.getString(R.string.limit_reached));
                vRedeemNow.setTextColor(ContextCompat.getColor(mContext, R.color.white50));
            }
        }else {
            vWeekly.setText("");
        }

        // Missing settings count as 0 days, which hides the badge.
        int days = item.getSettings() == null?0:item.getSettings().getDays();
        if(days > 0){
            vDaysLayout.setVisibility(View.VISIBLE);
            vDays.setText(""+days);
        } else {
            vDaysLayout.setVisibility(View.GONE);
        }

        // This registers the button with the adapter's child click callback, and redemption is
        // left to whatever handles that callback.
        helper.addOnClickListener(R.id.tv_redeem_now);

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The parity of the position picks the column. Even positions get 8dp on the right
                // and odd ones 8dp on the left, which gives a 16dp gutter between columns, and
                // every card gets 16dp below. This matches a two-column grid filled in layout
                // order.
                outRect.bottom = ScreenUtil.dp2px(16);
                outRect.left = 0;
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                if(childLayoutPosition % 2 == 0){
                    outRect.right = ScreenUtil.dp2px(8);
                }else {
                    outRect.left = ScreenUtil.dp2px(8);
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView vImg = holder.getView(R.id.svg_gift);
        // Only visible animation views need work. If a drawable is still there, the animation is
        // stopped and started again from the start; otherwise it is loaded again from the URL in
        // the tag.
        if(vImg.getVisibility() == View.VISIBLE){
            if(vImg.getDrawable() != null) {
                vImg.stopAnimation();
                vImg.startAnimation();
            }else {
                String url = vImg.getTag().toString();
                if(!TextUtils.isEmpty(url)){
                    SvgaKit.getInstance().loadSvga(url, vImg, ScreenUtil.dp2px(60));

                }
            }
        }
    }
}
