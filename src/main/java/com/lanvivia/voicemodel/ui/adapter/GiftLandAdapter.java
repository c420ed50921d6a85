/*
 * Shows a grid of gifts with a name, a price and a selection outline. Images come from a shared
 * LruCache keyed by image URL, and newly loaded Glide drawables are stored back into it. A gift
 * priced at 0 crystals is the free gift, and its price slot shows either the free label or a
 * countdown. updateFreeGiftInfo pushes the timer as a Long payload, and onBindViewHolder writes it
 * into that slot without a full rebind. Selection is tracked through preIndex, which convert,
 * selectIndex, selectInner and clearSelect keep in step with each item's select flag.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.GiftDomain;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GiftLandAdapter extends BaseAdapter<GiftDomain.GiftInfo> {
  /**
   * Index of the selected item, or -1 after clearSelect. It starts at 0, so the first selectIndex
   * call with another index clears item 0's flag and rebinds it.
   */
  private int          preIndex  = 0;
  /**
   * Price view of the first free gift bound. It is kept across rebinds while its tag is
   * overwritten with the latest free position, which freeNextStart reads.
   */
  private TextView     mTvFreeGift;
  private int          freeIndex = 0;
  private LruCache<String, Drawable> mGiftDrawableCache;

  private SimpleDateFormat mTimeFormat;
  /**
   * Last countdown value in milliseconds, used when a free gift that is not yet enabled gets a
   * full rebind.
   */
  private long             mCurrentTimer;
  private static final int FREE_GIFT = 0;
  /**
   * Adapter position of the free gift, set during binding and used as the target of payload
   * updates.
   */
  private              int mFreeIndex   = 0;
  /**
   * Held only while attached and null before and after. updateFreeGiftInfo checks it, and
   * selectInner relies on its catch block.
   */
  private RecyclerView  recyclerView;

  public GiftLandAdapter(LruCache<String, Drawable> cache) {
    super(R.layout.item_gift_land);
    mCurrentTimer = 0;
    mGiftDrawableCache = cache;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    this.recyclerView = null;
  }

  @Override
  protected void convert(BaseViewHolder helper, GiftDomain.GiftInfo item, int position) {
    super.convert(helper, item, position);
    // Envelope items get fixed content and skip image loading, price and selection handling
    // entirely.
    if (item.isEnvelope()) {
      bindEnvelopeHolder(helper);
      return;
    }
    if (mGiftDrawableCache != null) {
      Drawable drawable = mGiftDrawableCache.get(item.getImg_url());
      if (drawable != null) {
        // A cached animated WebP drawable is started before reuse; a failure to start is only
        // printed.
        if (drawable instanceof WebpDrawable) {
          try {
            ((WebpDrawable) drawable).start();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        ((ImageView) helper.getView(R.id.iv_gift)).setImageDrawable(drawable);
        LogUtil.d1("ligen","--set gift image from cache");
      } else {
        GlideUtil.loadImage(mContext, item.getImg_url(), (ImageView) helper.getView(R.id.iv_gift), new RequestListener<Drawable>() {
          @Override
          public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
          }

          @Override
          public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            // Both callbacks return false, so Glide still sets the image into the target. The
            // drawable is cached under the item's URL only when that URL is non-empty.
            if (resource != null && !TextUtils.isEmpty(item.getImg_url())) {
              mGiftDrawableCache.put(item.getImg_url(), resource);
            }
            return false;
          }
        });
      }
    } else {
      GlideUtil.loadImage(mContext, item.getImg_url(), (ImageView) helper.getView(R.id.iv_gift));
    }

    helper.setText(R.id.tv_gift_name, item.getName());
    helper.itemView.setBackgroundResource(item.isSelect() ? R.drawable.stroke_ff9914_w1_r8 : 0);
    // Rebinding a selected item keeps preIndex pointing at it.
    if (item.isSelect()) {
      preIndex = position;
    }
    TextView tvPrice = helper.itemView.findViewById(R.id.tv_gift_price);
    // A price of exactly 0 marks the free gift. For example, crystal 0 shows the free label or the
    // countdown with no icon and no padding, while crystal 10 shows "10" with the crystal icon and
    // 4dp padding.
    boolean freeGift = isFreeGift(item.getCrystal());
    if (!freeGift) {
      tvPrice.setText(String.valueOf(item.getCrystal()));
    } else {
      // Records this position as the free slot before its text is set.
      emmitFreeView(tvPrice, position);
      if (item.isFreeEnable()) {
        tvPrice.setText(Utils.getString(R.string.voice_text_free));
      } else {
        // Until the free gift is enabled, its slot shows text built from the last timer value.
        tvPrice.setText(getFreeGiftDes(mCurrentTimer));
      }
    }
    tvPrice.setCompoundDrawablesWithIntrinsicBounds(freeGift ? 0 : R.mipmap.room_popup_icon_crystal_small, 0, 0, 0);
    tvPrice.setCompoundDrawablePadding(!freeGift ? ScreenUtil.dp2px(4f) : 0);
    Utils.setActivityIconVisibility(helper.getView(R.id.iv_activity), !TextUtils.isEmpty(item.getPosition()));
  }

  private void bindEnvelopeHolder(BaseViewHolder holder) {
    ImageView imageView = holder.getView(R.id.iv_gift);
    imageView.setImageResource(R.mipmap.room_img_hongbao_liwu2);
    holder.setText(R.id.tv_gift_name, R.string.voice_text_envelope_send);
    TextView priceView = holder.getView(R.id.tv_gift_price);
    priceView.setText(R.string.voice_text_envelope_result);
    priceView.setCompoundDrawables(null, null, null, null);
    holder.itemView.setBackgroundResource(0);
    Utils.setActivityIconVisibility(holder.getView(R.id.iv_activity), false);
  }

  @Override
  public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
    super.onBindViewHolder(holder, position, payloads);
    if (!ListUtil.isEmpty(payloads)) {
      // The first payload must be a Long timer value. 0 shows the free label, and any other value
      // is formatted as mm:ss in UTC, so 90000 ms shows 01:30. updateFreeGiftInfo creates
      // mTimeFormat before posting its payload.
      long time = (long) payloads.get(0);
      String value = time != 0 ? mTimeFormat.format(new Date(time)) : Utils.getString(R.string.voice_text_free);
      TextView tv = holder.itemView.findViewById(R.id.tv_gift_price);
      tv.setText(value);
    }
  }

  public int getPreIndex() {
    return preIndex;
  }

  public void setPreIndex(int preIndex) {
    this.preIndex = preIndex;
  }

  public void clearSelect() {
    // An out-of-range preIndex, including -1, leaves everything unchanged.
    if (preIndex >= 0 && preIndex < getItemCount()) {
      getData().get(preIndex).setSelect(false);
      // Clears the outline on the visible view directly instead of rebinding, then records no
      // selection as -1.
      selectInner(preIndex, false);
      preIndex = -1;
    }
  }

  /**
   * Disables the free gift whose position is stored in the free price view's tag, and rebinds it
   * so it shows countdown text again.
   */
  public void freeNextStart() {
    if (mTvFreeGift != null) {
      Object tag = mTvFreeGift.getTag();
      if (tag instanceof Integer) {
        int currentIndex = (int) tag;
        getData().get(currentIndex).setFreeEnable(false);
        notifyItemChanged(currentIndex);
      }
    }
  }

  public void onDestroy() {
  }

  /**
   * Changes only the outline of a visible item, not its data; an off-screen item only updates
   * preIndex when selected. Before attach recyclerView is null, and the resulting exception is
   * caught and printed.
   */
  public void selectInner(int adapterPosition, boolean isSelect) {
    try {
      View view = recyclerView.getLayoutManager().findViewByPosition(adapterPosition);
      if (view != null) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) recyclerView.getChildViewHolder(view);
        baseViewHolder.itemView.setBackgroundResource(isSelect ? R.drawable.stroke_ff9914_w1_r8 : 0);
      }
      if (isSelect) {
        preIndex = adapterPosition;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Stores the timer, and once the adapter is attached and a free gift has been bound, posts the
   * timer as a payload to the free position. At 0 the gift is also marked free-enabled, so later
   * full binds show the free label.
   */
  public void updateFreeGiftInfo(long currentTimer) {
    mCurrentTimer = currentTimer;
    if (recyclerView != null && mTvFreeGift != null) {
      if (mTimeFormat == null) {
        mTimeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
        mTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      }
      notifyItemChanged(mFreeIndex, currentTimer);
      if (currentTimer == 0) {
        getData().get(mFreeIndex).setFreeEnable(true);
      }
    }
  }


  /**
   * Moves the single selection. A repeated index is ignored, and the previous item is unflagged
   * and rebound unless preIndex is -1. The new item is then flagged and rebound.
   */
  public void selectIndex(int currentIndex) {
    if (preIndex == currentIndex) {
      return;
    }
    if (preIndex != -1) {
      getData().get(preIndex).setSelect(false);
      notifyItemChanged(preIndex);
    }
    preIndex = currentIndex;
    getData().get(preIndex).setSelect(true);
    notifyItemChanged(preIndex);
  }

  private void emmitFreeView(TextView tvPrice, int adapterPosition) {
    // Each free item bound overwrites the position, so with several free gifts the last one bound
    // receives the updates.
    mFreeIndex = adapterPosition;
    LogUtil.d1("ligen", "设置免费位置 = %d", adapterPosition);
    if (mTvFreeGift == null) {
      mTvFreeGift = tvPrice;
    }
    mTvFreeGift.setTag(adapterPosition);
  }

  private void initTimeFormat() {
    if (mTimeFormat == null) {
      mTimeFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
      mTimeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
  }

  private String getFreeGiftDes(long time) {
    initTimeFormat();
    return Utils.getFreeGiftContent(mTimeFormat, time);
  }

  public void setCurrentFreeTime(long freeTime) {
    mCurrentTimer = freeTime;
  }

  /**
   * FREE_GIFT is 0, so only a zero price counts as free.
   */
  private boolean isFreeGift(int price) {
    return price == FREE_GIFT;
  }
}
