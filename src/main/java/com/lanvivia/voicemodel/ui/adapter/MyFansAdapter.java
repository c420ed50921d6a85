/*
 * Binds a FollowModel.DataBean to a fan or follow row of item_fans. The row shows the name,
 * avatar, follow button, fan-group badge and online status. It also loads an animated header
 * frame. convert stores the frame URL as the SVGA view's tag, and onViewAttachedToWindow reads
 * that tag to restart or reload the animation when a row comes back on screen. The fan-group label
 * is shared by all rows and can be replaced with setFanName.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.FansAnimManager;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;

public class MyFansAdapter extends BaseAdapter<FollowModel.DataBean> {
    /**
     * This label starts as the localized fan-group string and is shown on every fan-group badge.
     */
    private String fanName = Utils.getString(R.string.voice_text_fan_group);
    private RelativeLayout rl_btn; //关注按钮
    private ImageView iv_btn_icon; //关注按钮图标
    private TextView tv_name; //主播名
    private TextView mTvFanName;
    private ImageView mIvLevel;
    private RelativeLayout mRlLevel;
    private TextView tvOnlineType;

    public MyFansAdapter() {
        super(R.layout.item_fans);
    }

    /**
     * The new label is only used by rows bound after this call. Rows already shown keep the old
     * text until they are rebound.
     */
    public void setFanName(String fanName) {
        this.fanName = fanName;
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
        super.convert(helper, item);
        mIvLevel = helper.getView(R.id.iv_level);
        mRlLevel = helper.getView(R.id.rl_level);
        mTvFanName = helper.getView(R.id.tv_fan_name);
        tv_name = helper.getView(R.id.tv_name);
        rl_btn = helper.getView(R.id.rl_btn);
        iv_btn_icon = helper.getView(R.id.iv_btn_icon);
        tvOnlineType = helper.getView(R.id.tv_online_type);

        tv_name.setText(item.getUser().getRealname());
        // The avatar loads through GlideUtil at a 56dp pixel size.
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(),
                helper.getView(R.id.iv_follow_icon), null, ScreenUtil.dp2px(56));
        item.getAttention_user();


        //如果是我的关注 不显示关注按钮
        if (item.isMyAttentionList()) {
            rl_btn.setVisibility(View.GONE);
        } else {
            rl_btn.setVisibility(View.VISIBLE);
        }
        // Both the follow button and the avatar are registered for the adapter's item-child click
        // callback, even when the button is hidden.
        helper.addOnClickListener(R.id.rl_btn);
        helper.addOnClickListener(R.id.iv_follow_icon);

        // Only a value of 1 shows the badge. Its level comes from the intimacy value through
        // SystemUtil, and the icon for that level comes from FansAnimManager.
        if (item.getIsFansGroup() == 1) {
            int level = SystemUtil.getFanGroupLevel(item.getIntimacy());
            mRlLevel.setVisibility(View.VISIBLE);
            mTvFanName.setText(fanName);
            mIvLevel.setImageResource(FansAnimManager.getLevelIcon(level));
        } else {
            mRlLevel.setVisibility(View.GONE);
        }
        // Only online value 1 shows the status. Any other value clears and hides it.
        if (item.getOnline() == 1) {
            ViewUtil.setGone(false, tvOnlineType);
            String playProduct = item.getPlay_product();
            // With no product name, the whole localized online text gets one color span.
            if (TextUtils.isEmpty(playProduct)) {
                String content = mContext.getString(R.string.chat_online);
                SpannableString s = new SpannableString(content);
                s.setSpan(new ForegroundColorSpan(Color.parseColor("#23AE71")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOnlineType.setText(s);
            } else {
                // The content is built as product, one space, then the localized playing text. If
                // the product is 5 characters long, the first span covers 0 to 5, index 5 is the
                // uncolored space, and the second span runs from 6 to the end.
                String content = playProduct + " " + mContext.getString(R.string.playing);
                SpannableString s = new SpannableString(content);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF9914"));
                ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(Color.parseColor("#FF5050"));
                s.setSpan(colorSpan, 0, playProduct.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                s.setSpan(colorSpanRed, playProduct.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOnlineType.setText(s);
            }
        } else {
            // The text is cleared before hiding, so a recycled row never keeps an old status
            // string.
            tvOnlineType.setText("");
            ViewUtil.setGone(true, tvOnlineType);
        }
        FixSvgaImageView svgaImageView = helper.getView(R.id.svg_wear);
        String svga = item.getUser().getHeader_frame();
        // The tag stores the frame URL, possibly null, so onViewAttachedToWindow can reload the
        // frame later without the item.
        svgaImageView.setTag(svga);
        Utils.isCheckImgType(mContext, svga, svgaImageView, ScreenUtil.dp2px(40));
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        FixSvgaImageView svgaImageView = holder.getView(R.id.svg_wear);
        // Only a visible frame view is handled. A loaded drawable is stopped and started again to
        // restart its animation.
        if (svgaImageView.getVisibility() == View.VISIBLE) {
            if (svgaImageView.getDrawable() != null) {
                svgaImageView.stopAnimation();
                svgaImageView.startAnimation();
            } else {
                // A null tag becomes "", and that skips the reload. Otherwise the frame is loaded
                // again from the stored URL at 40dp.
                String svgaUrls = svgaImageView.getTag() != null ? svgaImageView.getTag().toString() : "";
                if (!TextUtils.isEmpty(svgaUrls)) {
                    Utils.isCheckImgType(mContext, svgaUrls, svgaImageView, ScreenUtil.dp2px(40));
                }
            }
        }
    }
}
