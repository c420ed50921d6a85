/*
 * Binds a grid of six-kind chest tiles and keeps each one's look, countdown text and shake
 * animation in step with its model. When the adapter is attached it stores the RecyclerView and
 * adds a 1px gap decoration, and it removes both on detach. convert picks the frame and image from
 * the chest index, then switches between an unopened layout and a reward layout based on status.
 * updateTimerStr needs that stored RecyclerView: it writes a countdown straight into the visible
 * row without a rebind, and the next convert of that row puts back the model's own text.
 */
package com.lanvivia.voicemodel.ui.adapter;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.BaseAdapter;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChestAdapter extends BaseAdapter<ChestModel> {

    private static final String TAG = "ChestAdapter";

    /**
     * Set only while the adapter is attached; updateTimerStr looks up live view holders through
     * it.
     */
    private RecyclerView mParent;
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Kept so that detaching removes exactly the decoration this adapter added; without removal,
     * each reattach would stack another one and double the gaps.
     */
    private RecyclerView.ItemDecoration mDecoration;

    public ChestAdapter(List<ChestModel> data) {
        super(R.layout.item_chest_list, data);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mParent = recyclerView;
        // For rows of three, the first two cells of each row get a 1px right gap and every cell
        // from position 3 on gets a 1px top gap. For example, position 4 (4 % 3 = 1, and 4 > 2)
        // gets both, while position 2 gets neither.
        mParent.addItemDecoration(mDecoration = new RecyclerView.ItemDecoration() {
            /**
             * @param outRect Rect to receive the output.//左、上、右、下
             * @param view    The child view to decorate
             * @param parent  RecyclerView this ItemDecoration is decorating
             * @param state   The current state of RecyclerView.
             */
            @Override
            public void getItemOffsets(@NonNull Rect outRect,
                                       @NonNull View view,
                                       @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildPosition(view);
                if (position % 3 <= 1) {
                    outRect.right = 1;
                }
                if (position > 2) {
                    outRect.top = 1;
                }
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (mDecoration != null) {
            recyclerView.removeItemDecoration(mDecoration);
            mDecoration = null;
        }
        mParent = null;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChestModel item) {
        super.convert(helper, item);
        // Both ids stay 0 when the chest index is outside 0–5. setBackgroundResource(0) then
        // removes the frame.
        int imgId = 0;
        View ivContainer = helper.getView(R.id.iv_container);
        ImageView ivBox = helper.getView(R.id.iv_box_img);
        TextView tvRewardNum = helper.getView(R.id.tv_reward_num);
        ImageView ivWaitBg = helper.getView(R.id.iv_wait_bg);
        int imgBgId = 0;
        switch (item.getChestIndex()) {
            case 0:
                imgBgId = R.mipmap.room_img_tie_kuang;
                imgId = R.mipmap.room_img_tie;
                break;
            case 1:
                imgBgId = R.mipmap.room_img_tong_kuang;
                imgId = R.mipmap.room_img_tong;
                break;
            case 2:
                imgBgId = R.mipmap.room_img_jin_kuang;
                imgId = R.mipmap.room_img_jin;
                break;
            case 3:
                imgBgId = R.mipmap.room_img_bo_kuang;
                imgId = R.mipmap.room_img_bo;
                break;
            case 4:
                imgBgId = R.mipmap.room_img_zuan_kuang;
                imgId = R.mipmap.room_img_zuan;
                break;
            case 5:
                imgBgId = R.mipmap.room_img_hei_kuang;
                imgId = R.mipmap.room_img_hie;
                break;
        }
        // The frame is set on every bind because recycled rows keep the last item's background.
        ivContainer.setBackgroundResource(imgBgId);

        View ivBg = helper.getView(R.id.iv_bg);
        TextView tvContent = helper.getView(R.id.tv_content);
        String imgUrl = "";
        // Status 0 shows the unopened chest with a text label. Any other status shows the reward
        // image and a count.
        switch (item.getStatus()) {
            case 0:
                tvRewardNum.setVisibility(View.INVISIBLE);
                ivBox.setScaleType(ImageView.ScaleType.FIT_XY);
                // The margin is written again on each bind (5dp here, 15dp in the reward case)
                // because the layout params move with recycled views.
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ivBox.getLayoutParams();
                params1.bottomMargin = ScreenUtil.dp2px(5);
                ivBox.setLayoutParams(params1);
                ivBox.setVisibility(View.VISIBLE);
                ivBg.setVisibility(View.INVISIBLE);
                tvContent.setVisibility(View.VISIBLE);
                // A nonzero id shows the receive label and hides the wait background; id 0 shows
                // the wait label with the wait background.
                if (item.getId() != 0) {
                    tvContent.setText(Utils.getString(R.string.voice_text_receive));
                    ViewUtil.setGone(true, ivWaitBg);
                } else {
                    tvContent.setText(Utils.getString(R.string.voice_chest_list_wait));
                    ViewUtil.setGone(false, ivWaitBg);
                }
                break;
            default:
                ViewUtil.setGone(true, ivWaitBg);
                tvRewardNum.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.INVISIBLE);
                ivBox.setScaleType(ImageView.ScaleType.CENTER);
                ChestModel.ChestReward reward = item.getReward();
                String rewardStr = "";
                String rewardImg = "";
                // The reward type picks the label and local icon. An unknown or empty type leaves
                // rewardStr empty and imgId as the chest image from the index switch.
                if (reward != null && !TextUtils.isEmpty(reward.getType())) {
                    switch (reward.getType()) {
                        case "gifts":
                            rewardImg = reward.getGiftImg();
                            rewardStr = reward.getGiftName();
                            imgId = R.mipmap.room_icon_bang;
                            break;
                        case "yundou":
                            rewardStr = Utils.getString(R.string.voice_recharge_7);
                            imgId = R.mipmap.room_icon_dou;
                            break;
                        case "points":
                            rewardStr = Utils.getString(R.string.voice_text_jifen);
                            imgId = R.mipmap.room_icon_jifen;
                            break;
                        case "duration":
                            rewardStr = Utils.getString(R.string.voice_text_duration);
                            imgId = R.mipmap.room_icon_duration;
                            break;
                    }
                }
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ivBox.getLayoutParams();
                params2.bottomMargin = ScreenUtil.dp2px(15);
                ivBox.setLayoutParams(params2);
                // With no reward object the count falls back to 0.
                tvRewardNum.setText(Utils.getString(R.string.voice_chest_reward,
                        reward != null ? reward.getNum() : 0, rewardStr));
                // Only the gifts type sets a URL. For status 0 imgUrl stays empty, so the local
                // resource is used.
                imgUrl = rewardImg;
                break;
        }
        // A gift with an empty image URL falls back to the local gift icon.
        if (TextUtils.isEmpty(imgUrl)) {
            ivBox.setImageResource(imgId);
        } else {
            ivBox.setScaleType(ImageView.ScaleType.CENTER);
            GlideUtil.loadImage(mContext, imgUrl, ivBox);
        }

        // The shake runs only when the model asks for it and the box is showing. Otherwise a
        // leftover animation on a recycled box is cleared.
        if (item.isAnimate() && ivBox.getVisibility() == View.VISIBLE) {
            startChestAnimation(ivBox);
            startChestAnimation(tvContent);
        } else if (ivBox.getAnimation() != null) {
            ivBox.clearAnimation();
        }
    }

    private void initSdf() {
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat("mm:ss");
        }
    }

    /**
     * Turns milliseconds into minutes and seconds. For example, 125000 gives 125000 / 60000 = 2
     * and 125 % 60 = 5, so "02:05". Minutes are not capped, so 3700000 gives "61:40". Positions
     * that are off screen have no holder and are skipped.
     */
    public void updateTimerStr(long timerCount, int position) {
        initSdf();
        String timer = String.format(Locale.US, "%02d:%02d", timerCount / 60000, timerCount / 1000 % 60);
        try {
            RecyclerView.ViewHolder viewHolder = mParent.findViewHolderForAdapterPosition(position);
            View child = viewHolder != null ? viewHolder.itemView : null;
            if (null != child) {
                BaseViewHolder holder = (BaseViewHolder) mParent.getChildViewHolder(child);
                TextView textView = holder.getView(R.id.tv_content);
                textView.setText(timer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Two stages: a 100ms tilt from 0 to −8 degrees around the view's centre, held at the end,
     * then a −8 to 8 degree swing of 200ms. The swing repeats 5 times in reverse, so it plays six
     * times, about 1.2s in all.
     */
    private void startChestAnimation(View ivBox) {
        RotateAnimation shakeAnimation = new RotateAnimation(0, -8, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shakeAnimation.setDuration(100);
        shakeAnimation.setFillAfter(true);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The swing has no fill-after, so the view returns to its resting rotation when it
                // finishes.
                RotateAnimation animation1 = new RotateAnimation(-8, 8, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation1.setDuration(200);
                animation1.setRepeatCount(5);
                animation1.setRepeatMode(Animation.REVERSE);
                ivBox.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivBox.startAnimation(shakeAnimation);
    }

}
