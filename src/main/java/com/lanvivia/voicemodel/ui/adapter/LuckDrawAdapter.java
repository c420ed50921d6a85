/*
 * Binds lottery prize cells using the gift-panel layout: image, name, price and an orange border
 * on the selected item. While binding, it records the position of a selected item. It keeps a
 * reference to its RecyclerView only while attached. An empty-state text view can be added as a
 * footer; it is inflated once and reused.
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
import com.lanvivia.voicemodel.model.LotteryModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.Utils;

import java.util.List;

/**
 * 礼物面板
 */
public class LuckDrawAdapter extends BaseAdapter<LotteryModel> {

    /**
     * This holds the position of the last bound item whose select flag was set. It changes only
     * during binding, so before any selected item is bound it stays 0.
     */
    private int preIndex = 0;//初始化页面时默认选中第一个

    public LuckDrawAdapter() {
    }

    public LuckDrawAdapter(List<LotteryModel> items) {
        super(R.layout.item_gift, items);
    }

    private RecyclerView recyclerView;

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
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    protected void convert(BaseViewHolder holder, LotteryModel lotteryModel, int position) {
        super.convert(holder, lotteryModel, position);
        bindGiftHolder(holder, lotteryModel, position);
    }

    private void bindGiftHolder(BaseViewHolder holder, LotteryModel gift, int position) {
        // An image load is started only when a URL is present; an empty URL leaves the image view
        // as it was.
        if (!TextUtils.isEmpty(gift.getImage())) {
            GlideUtil.loadImage(mContext, gift.getImage(), (ImageView) holder.getView(R.id.iv_gift), null, 0, 0, R.mipmap.liwu_img_quesheng);
        }
        holder.setText(R.id.tv_gift_name, gift.getName());
        // Resource 0 clears the background, so an unselected cell loses any border left over from
        // a recycled view.
        int bgRes = 0;
        if (gift.isSelect()) {
            bgRes = R.drawable.stroke_ff9914_w1_r8;
        }
        holder.itemView.setBackgroundResource(bgRes);//背景选择

        if (gift.isSelect()) {
            preIndex = position;
        }
        TextView vCount = holder.getView(R.id.tv_gift_price);

        // The rate widgets of the shared gift layout are hidden, and the price is shown as a plain
        // number.
        holder.getView(R.id.iv_rate).setVisibility(View.GONE);
        holder.getView(R.id.tv_rate).setVisibility(View.GONE);
        holder.setText(R.id.tv_gift_price, String.valueOf(gift.getPrice()));

        Utils.setActivityIconVisibility(holder.getView(R.id.iv_activity), true);
    }

    public int getPreIndex() {
        return preIndex;
    }

    /**
     * 空面板
     */
    private TextView mFooter;

    /**
     * 使用addFooterView来做emptyView的功能
     */
    public void addFooter() {
        // The footer is added only when there is none, so repeated calls do not stack empty views.
        int count = getFooterLayoutCount();
        if (count == 0) {
            initFooter();
            addFooterView(mFooter);
        }
    }

    private void initFooter() {
        if (mFooter == null) {
            // The view is inflated with the application context and no parent, so its layout
            // params come from the footer container when it is added.
            mFooter = (TextView) LayoutInflater.from(App.get()).inflate(R.layout.layout_pack_gift_empty, null);
        }
        // A view can have only one parent, and adding it again while attached would throw. So it
        // is detached from any earlier parent before it is reused.
        ViewParent parent = mFooter.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mFooter);
        }
    }

}
