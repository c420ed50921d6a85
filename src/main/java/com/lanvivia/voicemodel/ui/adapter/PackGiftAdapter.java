/*
 * Shows backpack gifts with image, name, expiry text and count, keeps one selected index, and
 * updates rows after a gift is sent. The two layouts show selection differently: portrait paints
 * the bound row's views directly through the RecyclerView saved in onAttachedToRecyclerView, while
 * landscape sets item select flags and asks for rebinds. rewardSuccess lowers a gift's quantity,
 * removes sold-out gifts, moves the selection to the first gift and reports to the registered
 * listener. When the list becomes empty it shows a footer whose height comes from updateHeight.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.callback.gift.IPackGiftChangeEvent;
import com.lanvivia.voicemodel.model.PackGiftDomain;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ListUtil;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class PackGiftAdapter extends BaseAdapter<PackGiftDomain.GiftInfo> {
    private static final String TAG = "PackGiftAdapter";
    /**
     * Set by the boolean constructor; it picks the row layout and also decides how selection and
     * count changes reach the screen.
     */
    private boolean mLandState=false;
    private RecyclerView mParent;
    private TextView mFooter;
    /**
     * The last nonzero height given to updateHeight; addFooter reapplies it when it creates the
     * footer.
     */
    private int mEmptyHeight;
    /**
     * Formatted once at construction in the same pattern as expiry dates, then compared as text
     * with each gift's expiry date.
     */
    private String mTodayStr="";
    /**
     * -1 means no gift is selected.
     */
    private int mSelectIndex=-1;
    /**
     * Becomes true after the first footer resize, so the footer height is applied only once.
     */
    private boolean mResizeEmpty = false;
    private IPackGiftChangeEvent mIPackGiftChangeEvent;
    private SimpleDateFormat mSimpleFormatter = new SimpleDateFormat("yyyy-MM-dd");
    public PackGiftAdapter() {
        super(R.layout.item_pack_gift);
        mTodayStr = mSimpleFormatter.format(new Date());
    }

    public PackGiftAdapter(List<PackGiftDomain.GiftInfo> data) {
        super(R.layout.item_pack_gift, data);
        mTodayStr = mSimpleFormatter.format(new Date());

    }

    public PackGiftAdapter(boolean land) {
        super(land?R.layout.item_pack_gift_land:R.layout.item_pack_gift);
        this.mLandState =land;
        mTodayStr = mSimpleFormatter.format(new Date());
    }

    public PackGiftAdapter setIPackGiftChangeEvent(IPackGiftChangeEvent mIPackGiftChangeEvent) {
        this.mIPackGiftChangeEvent = mIPackGiftChangeEvent;
        return this;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.mParent = recyclerView;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

    }

    @Override
    protected void convert(BaseViewHolder helper, PackGiftDomain.GiftInfo item) {
        super.convert(helper, item);
        GlideUtil.loadImage(mContext, item.getGift().getImg_url(), (ImageView) helper.getView(R.id.iv_gift), null, 0,0, R.mipmap.liwu_img_quesheng);
        helper.setText(R.id.tv_gift_name,item.getGift().getName());
        // Items whose isDragonCoin is true show no expiry text. Other items show a fixed label
        // when the expiry date equals today's string, and otherwise the date followed by an expiry
        // suffix.
        if(item.isDragonCoin()) {
            helper.setText(R.id.tv_gift_price,"");
        } else {
            String expiration_date = item.getExpiration_date();
            String dates="";
            if(TextUtils.equals(mTodayStr,expiration_date)) {
                dates ="今天";
            } else {
                dates = expiration_date+"到期";
            }
            helper.setText(R.id.tv_gift_price,dates);
        }
        LogUtil.d1(TAG,"view = "+helper.getView(R.id.iv_gift));
        int qty = item.getQty();
        TextView tvCount = helper.getView(R.id.tv_count);
        // A quantity below 1 does not set the count text, so the view keeps its previous text.
        if(qty>=1) {
            tvCount.setText(String.valueOf(qty));
        }
        // Both the count background and the row outline come from the item's select flag.
        // Unselected rows reset both, so recycled views lose an old highlight.
        if(item.isSelect()) {
            tvCount.setBackgroundResource(R.drawable.bg_ff9914_r14);
        } else {
            tvCount.setBackgroundResource(R.drawable.solid_white_alpha30_r20);
        }
        helper.itemView.setBackgroundResource(item.isSelect()?R.drawable.stroke_ff9914_w1_r8:0);
    }
    /**
     * Returns at once for an empty list or an index that is already selected. Landscape hands off
     * to the flag-and-rebind path. Portrait clears the old highlight, paints the new row if it is
     * on screen, and then stores the index. Any exception is caught and printed.
     */
    public void selectIndex(int index) {
        List<PackGiftDomain.GiftInfo> list = getData();
        LogUtil.d1(TAG,"selectIndex enetr = vector + "+(list instanceof Vector));
        try {
            if(ListUtil.isEmpty(list)) {
                return;
            }
            if(mSelectIndex==index) {
                return;
            }
            if(mLandState) {
                dispatchLandSelectState(index);
                return;
            }
            // Clearing first resets the old item's flag and its visible row before the new row is
            // painted.
            if(mSelectIndex!=-1) {
                clearSelect();
            }
            // Returns null for a row that is not currently bound; the index is still stored below.
            RecyclerView.ViewHolder select = mParent.findViewHolderForAdapterPosition(index);
            if(select!=null) {
                BaseViewHolder childViewHolder = (BaseViewHolder)select;
                childViewHolder.itemView.setBackgroundResource(R.drawable.stroke_ff9914_w1_r8);
                View view = childViewHolder.getView(R.id.tv_count);
                view.setBackgroundResource(R.drawable.bg_ff9914_r14);
            }
            mSelectIndex = index;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If the previous index is in range, unselects that item. It then marks index as selected.
     * Both changes are redrawn through notifyItemChanged, so convert applies the flags.
     */
    private void dispatchLandSelectState(int index) {
        if(mSelectIndex!=-1 && mSelectIndex < getData().size()) {
            getData().get(mSelectIndex).setSelect(false);
            notifyItemChanged(mSelectIndex);
        }
        if(mSelectIndex < getData().size()) {
            mSelectIndex=index;
            getData().get(mSelectIndex).setSelect(true);
            notifyItemChanged(mSelectIndex);
        }
    }

    /**
     * Stores the index only; no item flag or row view is changed.
     */
    public void setSelectIndex(int index) {
        this.mSelectIndex=index;
    }
    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * Clears the stored item's flag when the index is in range. If the RecyclerView is known, it
     * also resets that row's on-screen views. It always ends with no selection.
     */
    public void clearSelect() {

      if(mSelectIndex>=0 && mSelectIndex<getData().size()) {
          getData().get(mSelectIndex).setSelect(false);
      }
      if(mParent!=null) {
          try {
              RecyclerView.ViewHolder previous = mParent.findViewHolderForAdapterPosition(mSelectIndex);
              if(previous!=null) {
                  BaseViewHolder childViewHolder = (BaseViewHolder)previous;
                  childViewHolder.itemView.setBackgroundResource(0);
                  View view = childViewHolder.getView(R.id.tv_count);
                  view.setBackgroundResource(R.drawable.solid_white_alpha30_r20);
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
      }
      mSelectIndex=-1;
    }

    /**
     * 打赏礼物
     * @param index
     * @param num
     */
    public void rewardSuccess(int index,int num) {
        // The base adapter's getItem returns null for an out-of-range index, so an unknown index
        // does nothing.
        PackGiftDomain.GiftInfo item = getItem(index);
        if(item==null) {
            return;
        }
        // With qty 3 and num 1, the gift stays with 2. With qty 1 and num 1, the result is 0 and
        // the gift is removed.
        int countNum = item.getQty()-num;
        if(countNum<=0) {
            remove(index);
            if(mIPackGiftChangeEvent!=null) {
                mIPackGiftChangeEvent.removePack(item);
            }
            // Removing the first gift drops the stored selection, so the block below reselects
            // index 0.
            if(index==0) {
               mSelectIndex=-1;
            }
            // When no gifts are left, portrait tells the listener with null, and both layouts show
            // the empty footer.
            if(getData().size()<=0) {
                if(!mLandState) {
                    if(mIPackGiftChangeEvent!=null) {
                        //竖屏状态下 响应外层切换
                        mIPackGiftChangeEvent.previousSellOut(null);
                    }
                }
                addFooter();
            } else {
                // In either branch, any selection other than 0 moves to the first gift, which is
                // flagged and rebound. A selection already at 0 is left as it is.
                if(mSelectIndex >= this.getItemCount() && mSelectIndex!=0) {
                    getData().get(0).setSelect(true);
                    notifyItemChanged(0);
                    mSelectIndex=0;
                } else if(mSelectIndex!=0) {
                    getData().get(0).setSelect(true);
                    notifyItemChanged(0);
                    mSelectIndex=0;
                }
                // Portrait then passes the now-selected gift to the listener.
                if(!mLandState) {
                    if(mIPackGiftChangeEvent!=null) {
                        //竖屏状态下 响应外层切换
                        mIPackGiftChangeEvent.previousSellOut(getItem(mSelectIndex));
                    }
                }
            }
        } else {
            // The new quantity is stored on the item. Landscape rebinds the row so convert draws
            // it. Portrait writes the number straight into the visible row; a row that is off
            // screen shows it on its next bind.
            item.setQty(countNum);
            if(mLandState) {
                notifyItemChanged(index);
                return;
            }
            if(mParent!=null) {
                try {
                    RecyclerView.ViewHolder view = mParent.findViewHolderForAdapterPosition(index);
                    if(view!=null) {
                        BaseViewHolder childViewHolder = (BaseViewHolder)view;
                        View viewById = childViewHolder.getView(R.id.tv_count);
                        ((TextView)viewById).setText(String.valueOf(item.getQty()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds the empty footer only if none is present. initFooter first detaches a reused footer
     * from any old parent, because a view can have only one parent.
     */
    public void addFooter() {
        if(getFooterLayoutCount()==0) {
            initFooter();
            updateHeight(mEmptyHeight);
            addFooterView(mFooter);
        }

    }
    private void initFooter() {
        if(mFooter==null) {
            // Inflated with no parent, so it has no layout params until updateHeight creates them.
            mFooter =(TextView) LayoutInflater.from(App.get()).inflate(R.layout.layout_pack_gift_empty,null);
            // In landscape the footer's compound drawables and padding are removed.
            if(mLandState) {
                mFooter.setCompoundDrawables(null,null,null,null);
                mFooter.setCompoundDrawablePadding(0);
                mFooter.setPadding(0,0,0,0);
            }
        }
       ViewParent parent = mFooter.getParent();
        if(parent instanceof  ViewGroup) {
            ((ViewGroup)parent).removeView(mFooter);
        }
    }


    /**
     * Ignores 0 and otherwise stores the height. It resizes the footer once, to height minus 24dp:
     * at 3x density, 24dp is 72px, so a 400px height gives a 328px footer.
     */
    public void updateHeight(int height) {
        if(height==0) {
            return;
        }
        mEmptyHeight = height;
        // If the footer does not exist yet, only the height is saved, and addFooter applies it
        // after creating the footer.
        if(mFooter!=null && !mResizeEmpty) {
            mResizeEmpty=true;
            ViewGroup.LayoutParams layoutParams = mFooter.getLayoutParams();
            if(layoutParams==null) {
                layoutParams = new
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            int finalHeight =height-ScreenUtil.dp2px(24);
            layoutParams.height = finalHeight;
            mFooter.setLayoutParams(layoutParams);
        }

    }

}
