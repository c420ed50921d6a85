/*
 * Binds each recently played product to a list item and owns the delete mode for the whole list.
 * convert works on a recycled view and sets, in order, the delete icon, live badge, cover and
 * blurred background, name, last-use time, status badge and edge margins, so every branch must
 * reset what an earlier item may have left. showDeleteIcon and hideDeleteIcon change the shared
 * mShowDelete flag and rebind all items. A tap on a shown delete icon hands the product code to
 * the listener given to setDeleteGameListener.
 */
package com.fenreren.cloud.app.home.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.dlbaselib.recyclerview.BaseQuickAdapter;
import com.lornelia.dlbaselib.recyclerview.BaseViewHolder;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.queuefloating.QueueFloatingProxy;
import com.fenreren.cloud.bean.ProductCodeBeanNew;
import com.fenreren.cloud.extend.IntKt;
import com.fenreren.cloud.util.FastClickUtil;
import com.fenreren.cloud.util.GlideUtil;
import com.fenreren.cloud.util.HomeModuleUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.ViewUtil;
import com.fenreren.cloud.wiget.view.RoundedImageView;
import com.fenreren.cloud.wiget.view.TextImageView;

/**
 * @description : 首页最近游玩游戏的适配器
 */
public class RecentGamesAdapter extends BaseQuickAdapter<ProductCodeBeanNew.ProductBean, BaseViewHolder> {
    /**
     * Shared by every bound item; convert reads it, and only showDeleteIcon and hideDeleteIcon
     * change it.
     */
    private boolean mShowDelete = false;
    private OnDeleteGameListener mListener;

    public RecentGamesAdapter() {
        super(R.layout.item_hometab_recent_games);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductCodeBeanNew.ProductBean homeGameBean) {
        LinearLayout llLiveContainer = helper.getView(R.id.ll_game_live_container);
        ImageView ivLiveFlag = helper.getView(R.id.iv_game_live_flag);
        ImageView ivDelete = helper.getView(R.id.iv_delete);

        // Items with status 3 or 2, which the status badge below labels with the playing and
        // queueing strings, never show the delete icon, even in delete mode.
        boolean deleteGame = mShowDelete && homeGameBean.getStatus() != 3 && homeGameBean.getStatus() != 2;
        ivDelete.setVisibility(deleteGame ? View.VISIBLE : View.GONE);

        // 直播开播标签，显示优先级  关注 > 直播
        if (homeGameBean.getAttention() == 1) {
            ViewUtil.setGone(true, llLiveContainer);
            helper.setText(R.id.tv_game_live_flag, R.string.live_flag_attention);
            ViewUtil.startAnimationDrawable(ivLiveFlag);
        } else {
            // Without attention, a non-zero live count is formatted into the badge text; for
            // example, a count of 5 fills live_flag_live_count with 5.
            if (homeGameBean.getLiveCount() != 0) {
                ViewUtil.setGone(true, llLiveContainer);
                helper.setText(R.id.tv_game_live_flag, ResUtil.getS(R.string.live_flag_live_count, homeGameBean.getLiveCount()));
                ViewUtil.startAnimationDrawable(ivLiveFlag);
            } else {
                ViewUtil.setGone(true, llLiveContainer);
            }
        }

        FrameLayout flStatus = helper.getView(R.id.fl_game_status);
        TextImageView tvStatus = helper.getView(R.id.tv_game_status);

        RoundedImageView mIvCover = helper.getView(R.id.item_oftenuse_icon);
        RoundedImageView mIvBg = helper.getView(R.id.iv_bg);
        //封面
        String tag = (String) mIvCover.getTag();
        // The URL is kept as the view's tag, so rebinding the same item skips the reload, as in
        // the full refresh from showDeleteIcon; a recycled view whose tag holds another item's URL
        // loads the new one.
        if(!homeGameBean.getOften_image().equals(tag)){
            mIvCover.setTag(homeGameBean.getOften_image());
            GlideUtil.loadUrl(mIvCover.getContext(), mIvCover, homeGameBean.getOften_image());
        }

        String tag2 = (String) mIvBg.getTag();
        if(!homeGameBean.getGame_icon().equals(tag2)){
            mIvBg.setTag(homeGameBean.getGame_icon());
            // The background is the game icon, fetched as a bitmap with a blur of 3f and set when
            // the callback arrives, so it can appear after convert returns.
            GlideUtil.asBitmapWithBlur(mIvCover.getContext(), homeGameBean.getGame_icon(),3f, bitmap -> {
                mIvBg.setImageBitmap(bitmap);
            });
        }

        helper.setText(R.id.item_oftenuse_name, homeGameBean.getGame_name());
        helper.setGone(R.id.item_oftenuse_time, !TextUtils.isEmpty(homeGameBean.getLast_use_time()));
        helper.setText(R.id.item_oftenuse_time, homeGameBean.getLast_use_time());

        // Every bind of a status 3 item, rebinds included, stores its product code and icon in
        // SPUtils and asks the queue floating proxy to show with 106.
        if (3 == homeGameBean.getStatus()) {
            SPUtils.put("my_current_product_code", homeGameBean.getProduct_code());
            SPUtils.put("KEY_FLOATING_IMG_URL", homeGameBean.getGame_icon());
            QueueFloatingProxy.getInstance().showFloating(106);
            flStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(mContext.getString(R.string.playing));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_status_gaming);
            tvStatus.setBackground(drawable);
        } else if (2 == homeGameBean.getStatus()) {
            flStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(mContext.getString(R.string.queueing));
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.shape_status_waiting);
            tvStatus.setBackground(drawable);
        } else {
            flStatus.setVisibility(View.GONE);
        }

        // Position 0 gets px24 as the first margin argument and the last position gets px8 as the
        // third; the rest are reset to zero because a recycled view may still carry an edge
        // margin. With a single item only the first branch runs.
        if (helper.getAdapterPosition() == 0) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, IntKt.toDimen(R.dimen.px24), 0, 0, 0);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, IntKt.toDimen(R.dimen.px8), 0);
        } else {
            HomeModuleUtil.INSTANCE.setItemViewMargin(helper.itemView, 0, 0, 0, 0);
        }

        // A new listener is set on each bind so that it captures this item's product code; taps
        // that FastClickUtil reports as fast are ignored.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                mListener.onDelete(homeGameBean.getProduct_code());
            }
        });
    }

    /**
     * Despite its name this toggles delete mode, so a second call hides the icons again;
     * notifyDataSetChanged rebinds every item to apply the flag.
     */
    public void showDeleteIcon() {
        mShowDelete = !mShowDelete;
        notifyDataSetChanged();
    }

    public void hideDeleteIcon() {
        mShowDelete = false;
        notifyDataSetChanged();
    }

    public void setDeleteGameListener(OnDeleteGameListener listener) {
        mListener = listener;
    }

    public interface OnDeleteGameListener {
        void onDelete(String productCode);
    }
}
