/*
 * Binds each followed-user entry into an item_follow row: name with a grade badge, round avatar, a
 * status button, an online or playing line with colored spans, and a frame image. convert fills
 * the row, stores the frame source in the frame view's tag, and registers clicks on the name area,
 * the button and the avatar. onViewAttachedToWindow reads that tag back, so a row that returns to
 * the screen can restart or reload its frame without the item. The view fields hold only the most
 * recently bound row's views and are reassigned on every bind.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.FollowModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.orhanobut.logger.Logger;

public class MyFollowAdapter2 extends BaseAdapter<FollowModel.DataBean> {
    /**
     * Reassigned at the top of each convert call, so each one refers to the row currently being
     * bound and nothing carries over to the next row.
     */
    private RelativeLayout rl_btn;
    private ImageView iv_btn_icon;
    private TextView tv_btn_text,tv_name,tvOnlineType;
    private LinearLayout ll_fun;


    public MyFollowAdapter2() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowModel.DataBean item) {
        super.convert(helper, item);
        rl_btn = helper.getView(R.id.rl_btn);
        iv_btn_icon = helper.getView(R.id.iv_btn_icon);
        tv_btn_text = helper.getView(R.id.tv_btn_text);
        ll_fun = helper.getView(R.id.ll_fun);
        tv_name = helper.getView(R.id.tv_name);
        tvOnlineType = helper.getView(R.id.tv_online_type);
        tv_name.setText(item.getUser().getRealname());
        try {
            Logger.d("getVip_grade: "+item.getUser().getVip_grade());
            // A null or non-numeric grade throws here and lands in the catch, which clears the
            // badge so a recycled row does not keep another user's icon.
            int vipGrade = Integer.parseInt(item.getUser().getVip_grade());
            if (vipGrade>0) {
                // Grade n uses icon index n-1, capped at the last icon: with five icons, grade 1
                // uses index 0 and grade 9 uses index 4.
                Drawable drawable = mContext.getResources().getDrawable(ChatRoomAdapter.vipIcons[Math.min(ChatRoomAdapter.vipIcons.length - 1, vipGrade - 1)]);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the
                // drawable's own minimum size is set here first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_name.setCompoundDrawables(null,null,drawable,null);
            } else {
                tv_name.setCompoundDrawables(null,null,null,null);
            }
        }catch (Exception e) {
            tv_name.setCompoundDrawables(null,null,null,null);
            e.printStackTrace();
        }
        GlideUtil.loadImage(mContext, item.getUser().getAvatar(), (ImageView) helper.getView(R.id.iv_follow_icon),null,ScreenUtil.dp2px(40F));
        FollowModel.DataBean.AttentionUserBean attention_user = item.getAttention_user();
        // Status 1 shows the button with its icon, the filled background and the live label;
        // status 2 hides the icon and uses the translucent background with accent-colored text;
        // any other status hides the whole button.
        if (attention_user.getStatus() == 1) {
            rl_btn.setVisibility(View.VISIBLE);
            iv_btn_icon.setVisibility(View.VISIBLE);
            tv_btn_text.setText(Utils.getString(R.string.voice_text_live));
            rl_btn.setBackgroundResource(R.drawable.solid_3781ff_14);
            tv_btn_text.setTextColor(mContext.getResources().getColor(R.color.white));
        } else if (attention_user.getStatus() ==2) {
            rl_btn.setVisibility(View.VISIBLE);
            iv_btn_icon.setVisibility(View.GONE);
            tv_btn_text.setText(Utils.getString(R.string.voice_text_on_mic));
            rl_btn.setBackgroundResource(R.drawable.solid_3781ff_14_80);
            tv_btn_text.setTextColor(mContext.getResources().getColor(R.color.cl_3781ff));
        } else {
            rl_btn.setVisibility(View.GONE);
        }
        // Online rows show either the online label in one color, or the product name followed by
        // the playing label, with the two parts colored separately.
        if (item.getOnline() == 1) {
            ViewUtil.setGone(false, tvOnlineType);
            String playProduct = item.getPlay_product();
            if (TextUtils.isEmpty(playProduct)) {
                String onlineStr = mContext.getString(R.string.chat_online);
                SpannableString spannableString1 = new SpannableString(onlineStr);
                spannableString1.setSpan(new ForegroundColorSpan(Color.parseColor("#23AE71")), 0, onlineStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOnlineType.setText(spannableString1);
            } else {
                String newStr = playProduct + " " + mContext.getString(R.string.playing);
                SpannableString spannableString = new SpannableString(newStr);
                ForegroundColorSpan foreColor1 = new ForegroundColorSpan(Color.parseColor("#FF9914"));
                ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.parseColor("#FF5050"));
                spannableString.setSpan(foreColor1, 0, playProduct.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second span starts one character after the product name to skip the joining
                // space: a 4-character name and a 7-character label make a 12-character string,
                // with spans over 0–4 and 5–12.
                spannableString.setSpan(foreColor, playProduct.length() + 1, newStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOnlineType.setText(spannableString);
            }
        } else {
            // The text is cleared as well as hidden, so the view holds no earlier status if it is
            // shown again.
            tvOnlineType.setText("");
            ViewUtil.setGone(true, tvOnlineType);
        }
        helper.addOnClickListener(R.id.ll_fun,R.id.rl_btn,R.id.iv_follow_icon);
        FixSvgaImageView svgaImageView = helper.getView(R.id.svg_wear);
        String header_frame = item.getUser().getHeader_frame();
        // The tag lets onViewAttachedToWindow reload the same frame later.
        svgaImageView.setTag(header_frame);
        Utils.isCheckImgType(mContext,header_frame,svgaImageView,ScreenUtil.dp2px(40f));

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ImageView svgImg = holder.getView(R.id.svg_wear);
        // Only visible frames are handled. If a drawable is already loaded, stopping and then
        // starting restarts its animation. Otherwise the tagged source is loaded again, provided
        // it is not empty.
        if (svgImg.getVisibility() == View.VISIBLE) {
            if (((FixSvgaImageView) svgImg).getDrawable() != null) {
                ((FixSvgaImageView) svgImg).stopAnimation();
                ((FixSvgaImageView) svgImg).startAnimation();
            } else {
                // Defaults to empty, so a missing tag leads to no load.
                String svaUrl = "";
                if (svgImg.getTag() != null) {
                    svaUrl = svgImg.getTag().toString();
                }
                if (!TextUtils.isEmpty(svaUrl)) {
                    Utils.isCheckImgType(mContext,svaUrl,(FixSvgaImageView) svgImg,ScreenUtil.dp2px(40));
                }
            }
        }
    }
}
