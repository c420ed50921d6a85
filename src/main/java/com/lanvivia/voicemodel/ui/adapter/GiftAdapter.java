/*
 * Binds a gift grid. Red-envelope items get a fixed row. Other gifts get an image taken from a
 * shared LruCache keyed by URL; on a cache miss Glide loads the image and stores it in the cache.
 * The price shows the crystal cost, or, for gifts costing 0, either "free" or a countdown from the
 * time listener. preIndex tracks the selected position and freeIndex tracks the free gift's
 * position. selectInner and updateFreeGiftInfo change visible holders directly through the
 * attached RecyclerView, so they have no visible effect before onAttachedToRecyclerView or after
 * detaching.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.callback.gift.IFreeGiftTimeListener;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.StringUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GiftAdapter extends BaseAdapter<GiftDomain.GiftInfo> {
    /**
     * Zero serves two roles here: it is the crystal cost that marks a gift as free, and it is the
     * default position for both the free gift and reset.
     */
    private static final int FREE_GIFT = 0;
    private LruCache<String, Drawable> mGiftDrawableCache;

    /**
     * -1 means nothing is selected.
     */
    private int preIndex = -1;
    /**
     * Set when the adapter is attached and cleared when it is detached. Methods that find holders
     * by position depend on it.
     */
    private RecyclerView recyclerView;
    private int freeIndex = FREE_GIFT;
    /**
     * Created lazily by initTimeFormat and shared by the countdown text on bind and the live timer
     * updates.
     */
    private SimpleDateFormat mTimeFormat;
    private int mItemHeight = 0;

    private IFreeGiftTimeListener mGiftTimeListener;

    public GiftAdapter(LruCache<String, Drawable> giftDrawableCache) {
        super(R.layout.item_gift);
        this.mGiftDrawableCache = giftDrawableCache;
    }

    /**
     * Returns this, so the setter can be chained after the constructor.
     */
    public GiftAdapter setGiftTimeListener(IFreeGiftTimeListener giftTimeListener) {
        this.mGiftTimeListener = giftTimeListener;
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GiftDomain.GiftInfo item) {
        super.convert(helper, item);

        if (item.isEnvelope()) {
            bindEnvelopeHolder(helper);
        } else {
            bindGiftHolder(helper, item);
        }
    }

    /**
     * Clears the price icon, the background stroke and the activity icon, because the holder may
     * be reused from a gift row that had a crystal icon or was selected.
     */
    private void bindEnvelopeHolder(BaseViewHolder helper) {
        ImageView iv_gift = helper.getView(R.id.iv_gift);
        iv_gift.setImageResource(R.mipmap.room_img_hongbao_liwu2);
        helper.setText(R.id.tv_gift_name, R.string.voice_text_envelope_send);
        TextView tv_expand_price = helper.getView(R.id.tv_gift_price);
        tv_expand_price.setText(R.string.voice_text_envelope_result);
        tv_expand_price.setCompoundDrawables(null, null, null, null);
        helper.itemView.setBackgroundResource(0);
        Utils.setActivityIconVisibility(helper.getView(R.id.iv_activity), false);
    }

    private void bindGiftHolder(BaseViewHolder helper, final GiftDomain.GiftInfo item) {
        // The cache is used only when it exists and the URL is non-empty. Otherwise Glide loads
        // the image directly, with liwu_img_quesheng as the fallback.
        if (mGiftDrawableCache != null && !TextUtils.isEmpty(item.getImg_url())) {
            Drawable drawable = mGiftDrawableCache.get(item.getImg_url());
            if (drawable != null) {
                // A cached drawable is set as the view's background outside of Glide, so its WebP
                // animation is started here. Any failure to start is only logged.
                if (drawable instanceof WebpDrawable) {
                    // 手动开启webp动画
                    try {
                        ((WebpDrawable)drawable).start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Clears the image layer so that an image left by an earlier Glide load cannot
                // cover the cached background.
                helper.<ImageView>getView(R.id.iv_gift).setImageDrawable(null);
                helper.getView(R.id.iv_gift).setBackground(drawable);
                LogUtil.d1("ligen", "--set gift image from cache");
            } else {
                // On a cache miss, onResourceReady stores the loaded drawable under its URL.
                // Returning false from both callbacks lets Glide display the result or the failure
                // itself.
                GlideUtil.loadImage(mContext, item.getImg_url(), helper.<ImageView>getView(R.id.iv_gift), new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null && !TextUtils.isEmpty(item.getImg_url())) {
                            mGiftDrawableCache.put(item.getImg_url(), resource);
                        }
                        return false;
                    }
                });
            }
        } else {
            GlideUtil.loadImage(mContext, item.getImg_url(), helper.<ImageView>getView(R.id.iv_gift), null, 0,
                    0, R.mipmap.liwu_img_quesheng);
        }
        helper.setText(R.id.tv_gift_name, item.getName());
        // The orange stroke marks the selected gift, taken from the model's select flag at bind
        // time.
        helper.itemView.setBackgroundResource(item.isSelect() ? R.drawable.stroke_ff9914_w1_r8 : 0);
        TextView tv_price = helper.getView(R.id.tv_gift_price);
        ImageView rate = helper.getView(R.id.iv_rate);
        TextView tv_rate = helper.getView(R.id.tv_rate);
        ImageView corner = helper.getView(R.id.iv_rate_type);
        boolean free = isFreeGift(item.getCrystal());
        if (!free) {
            // 直接显示
            helper.setText(R.id.tv_gift_price, String.valueOf(item.getCrystal()));
        } else  {
            if (item.isFreeEnable()) {
                tv_price.setText(Utils.getString(R.string.voice_text_free));
            } else {
                // With no listener the remaining time is taken as 0, which is the value passed to
                // getFreeGiftDes.
                long giftTime = mGiftTimeListener == null ? 0 : mGiftTimeListener.getGiftFreeTime();
                tv_price.setText(getFreeGiftDes(giftTime));
            }
        }
        // Only paid gifts get the small crystal icon and its 4dp gap. Free gifts show the text
        // alone.
        tv_price.setCompoundDrawablesWithIntrinsicBounds(free ? 0 : R.mipmap.room_popup_icon_crystal_small, 0, 0, 0);
        tv_price.setCompoundDrawablePadding(free ? 0 : ScreenUtil.dp2px(4f));
        // A rate above 1 shows the multiplier text and hides the corner image. Otherwise the
        // corner image is shown only when a URL is present.
        if (item.getRate() > 1) {
            rate.setVisibility(View.GONE);
            tv_rate.setVisibility(View.VISIBLE);
            tv_rate.setText(Utils.getString(R.string.voice_per_gift_rate, item.getRate()));
        } else {
            rate.setVisibility(View.VISIBLE);
            tv_rate.setVisibility(View.GONE);
            if (StringUtil.isEmpty(item.getCorner_img())){
                rate.setVisibility(View.GONE);
            } else {
                GlideUtil.loadImage(mContext, item.getCorner_img(), rate);
            }
        }
        if (TextUtils.isEmpty(item.getLeft_corner_img())) {
            corner.setVisibility(View.GONE);
        } else {
            corner.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(mContext, item.getLeft_corner_img(), corner);
        }
        String  position = item.getPosition();
        // The activity icon is shown only when the gift has a non-empty position value.
        Utils.setActivityIconVisibility(helper.getView(R.id.iv_activity), !TextUtils.isEmpty(position));
    }

    private boolean isFreeGift(int crystal) {
        return FREE_GIFT == crystal;
    }

    public int getPreIndex() {
        return preIndex;
    }

    public void setPreIndex(int preIndex) {
        this.preIndex = preIndex;
    }

    /**
     * Out-of-range or negative indexes return early. selectInner with false does not reset
     * preIndex, so it is cleared here after the model flag and the background are cleared.
     */
    public void clearSelect() {
        if (preIndex < 0 || preIndex>= getItemCount()) {
            return;
        }

        getData().get(preIndex).setSelect(false);
        selectInner(preIndex, false);
        preIndex = -1;
    }

    /**
     * Moves the selection stroke and preIndex to position 0 unless that position is already
     * selected. Only the view and preIndex change; no model select flag is set.
     */
    public void reset() {
        if (preIndex != FREE_GIFT) {
            selectInner(FREE_GIFT, true);
        }
    }

    /**
     * Marks the free gift at freeIndex as not enabled, so its next bind shows the countdown
     * instead of "free". An out-of-range index is only logged.
     */
    public void freeNextStart() {
        try {
            getData().get(freeIndex).setFreeEnable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only the holder currently on screen. Rows that are off screen take their look from
     * isSelect when bound. If the adapter is not attached, the null recyclerView throws before
     * preIndex is set, and the catch only logs the error.
     */
    public void selectInner(int index, boolean selected) {
        try {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
            if (viewHolder != null) {
                viewHolder.itemView.setBackgroundResource(selected ? R.drawable.stroke_ff9914_w1_r8 : 0);
            }

            // 根据状态判断是否需要设置位置
            if (selected) {
                preIndex = index;
            }
            LogUtil.d1("ligen", "--clearSelect success ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFreeGiftInfo(long time) {
        updateFreeGiftInfo(time, freeIndex);
    }

    /**
     * Records pos as freeIndex. A time of 0 re-enables the free gift in the model and shows
     * "free". Any other time is shown as mm:ss; for example, 90000 ms shows "01:30". Times of an
     * hour or more wrap around, so 3661000 ms shows "01:01".
     */
    public void updateFreeGiftInfo(long time, int pos) {
        // When the adapter is detached or pos is negative, the method returns before freeIndex
        // changes.
        if (recyclerView == null || pos < 0) {
            return;
        }

        freeIndex = pos;
        initTimeFormat();
        String text = mTimeFormat.format(new Date(time));
        try {
            if (time == 0) {
                getData().get(pos).setFreeEnable(true);
            }

            BaseViewHolder viewHolder = (BaseViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
            if (viewHolder != null) {
                TextView price = viewHolder.getView(R.id.tv_gift_price);
                price.setText(time == 0 ? Utils.getString(R.string.voice_text_free) : text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * UTC is used so that a millisecond count formats as an elapsed duration, whatever the
     * device's time zone.
     */
    private void initTimeFormat() {
        if (mTimeFormat == null) {
            mTimeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
            mTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
    }

    /**
     * The formatter is created before Utils.getFreeGiftContent uses it to build the countdown
     * text.
     */
    private String getFreeGiftDes(long time) {
        initTimeFormat();
        return Utils.getFreeGiftContent(mTimeFormat, time);
    }

    public void onDestroy() {

    }

    public int getItemHeight() {
        return mItemHeight;
    }
}
