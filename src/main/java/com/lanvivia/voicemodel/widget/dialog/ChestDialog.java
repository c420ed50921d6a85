/*
 * Shows six chest slots in a bottom-anchored list and opens a chest with a spin animation when the
 * user taps it. The constructor copies incoming chests into a fixed list of six and pads it with
 * blank slots. onCreate builds the adapter and registers with SocialBridge for timer events, and
 * dismiss unregisters. Timer ticks paint a countdown on the slot at mTimerIndex, onFinish pauses
 * the ticks, and onFinishWithData fills that slot and moves on. A tap leads to
 * startOpenChestAnimation and then openChest, whose server result replaces the slot and tells a
 * VoiceContract.View host which chests can still be opened.
 */
package com.lanvivia.voicemodel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.callback.ITimerCallback;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.ChestModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.ui.adapter.ChestAdapter;
import com.lanvivia.voicemodel.utils.OnLayUtils;
import com.lanvivia.voicemodel.utils.SocialBridge;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.widget.layoutmannage.FixGridLayoutManager;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;

import java.util.ArrayList;
import java.util.List;

public class ChestDialog extends Dialog implements BaseQuickAdapter.OnItemClickListener, ITimerCallback {

    @BindView(R2.id.rv_chest)
    RecyclerView mRvChest;

    private Context mContext;
    private List<ChestModel> mChestModels;
    private ChestAdapter mChestAdapter;
    private Unbinder mBind;
    /**
     * True picks a horizontal single row; false picks a three-column grid.
     */
    private boolean mLandState;
    /**
     * Slot that receives the countdown text and the next chest from the timer. It starts just past
     * the last chest supplied.
     */
    private int mTimerIndex = 0;
    /**
     * Set by onFinish and cleared once onFinishWithData delivers a chest, so ticks stop updating
     * the slot in between.
     */
    private boolean mPreviousProcess = false;

    public ChestDialog(Context context, List<ChestModel> chestModels, boolean landscape) {
        super(context, R.style.CommonDialog);
        mChestModels = new ArrayList<>(6);
        mLandState = landscape;
        setContentView(R.layout.dialog_chest_list);
        mContext = context;
        mBind = ButterKnife.bind(this);

        // Null and empty input both give six blank slots with mTimerIndex at 0.
        int chestSize = chestModels == null ? 0 : chestModels.size();
        if (chestSize == 0) {
            for (int i = 0; i < 6; i++) {
                ChestModel chestModel = new ChestModel();
                chestModel.setChestIndex(i);
                mChestModels.add(chestModel);
            }
        } else {
            int i = 0;
            for (ChestModel chestModel : chestModels) {
                ChestModel model = new ChestModel();
                model.setChestIndex(i);
                model.setId(chestModel.getId());
                model.setStatus(chestModel.getStatus());
                model.setReward(chestModel.getReward());
                // A copied chest animates only when it has no reward yet.
                model.setAnimate(model.getReward() == null);
                i++;
                mChestModels.add(model);
            }
            // Example: two chests given fill slots 0 and 1, mTimerIndex becomes 2, and the loop
            // below adds blank slots 2 through 5.
            mTimerIndex = i;
            int size = 6 - i;
            for (int j = 0; j < size; j++) {
                ChestModel chestModel = new ChestModel();
                chestModel.setChestIndex(i);
                mChestModels.add(chestModel);
                i++;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }

        mChestAdapter = new ChestAdapter(mChestModels);
        mChestAdapter.setOnItemClickListener(this);
        if (mLandState) {
            mRvChest.setLayoutManager(new FixLinearManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        } else {
            mRvChest.setLayoutManager(new FixGridLayoutManager(mContext, 3));
        }
        mRvChest.setAdapter(mChestAdapter);

        // Timer callbacks start only once the adapter exists; onTick and onFinishWithData return
        // early while it is null.
        SocialBridge.getInstance().setCheckTimerCallback(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the view binding and the timer registration made in onCreate.
        Utils.safeUnbind(mBind);

        SocialBridge.getInstance().removeTimerCallback(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ChestModel chestModel = mChestModels.get(position);
        // Only a slot with a nonzero id and status 0 starts opening; any other tap does nothing.
        if (chestModel.getId() != 0 && chestModel.getStatus() == 0) {
            // The spin runs on the item's iv_bg view, and the server call waits until the spin
            // ends.
            View chestIv = view.findViewById(R.id.iv_bg);
            startOpenChestAnimation(chestIv, position, chestModel);
        }
    }

    /**
     * 开启宝箱
     * @param position
     * @param chestModel
     */
    public void openChest(int position, ChestModel chestModel) {
        SocialBridge.getInstance().openChest(chestModel.getId(), new CommonSubscriber<RespResult<ChestModel>>() {
            @Override
            public void onNext(RespResult<ChestModel> chestModelRespResult) {
                // A null payload leaves the slot and the host state untouched.
                ChestModel includeNull = chestModelRespResult.getIncludeNull();
                if (includeNull == null)
                    return;
                if (includeNull.getReward() != null) {
                    includeNull.getReward();
                    if (mContext instanceof VoiceContract.View) {
                        // The reward upload is made only when the host context implements
                        // VoiceContract.View.
                        OnLayUtils.uploadChestOpen(((VoiceContract.View) mContext).getProductCode(), position, includeNull);
                    }
                }
                // The returned model gets the tapped position, so the adapter redraws the same
                // slot.
                includeNull.setChestIndex(position);
                mChestModels.set(position, includeNull);
                mChestAdapter.notifyItemChanged(position);

                // Rescans every slot. Any status 0 means not all are open, and a status 0 chest
                // with a nonzero id means one is still openable; notifyConsumeChest(true) fires
                // once for each such chest.
                boolean allOpen = true;
                boolean chestEnable = false;
                for (ChestModel chestModel1 : mChestModels) {
                    if (chestModel1.getStatus() == 0) {
                        if (chestModel1.getId() != 0 && mContext instanceof VoiceContract.View) {
                            ((VoiceContract.View) mContext).notifyConsumeChest(true);
                            chestEnable = true;
                        }
                        allOpen = false;
                    }
                }

                if (allOpen && (mContext instanceof VoiceContract.View)) {
                    ((VoiceContract.View) mContext).notifyChestAllOpen();
                }
                // The host is told false only when no chest is openable, so true and false are
                // never both sent for one result.
                if (!chestEnable && (mContext instanceof VoiceContract.View)) {
                    ((VoiceContract.View) mContext).notifyConsumeChest(false);
                }
            }
        });
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks are ignored before onCreate and between onFinish and the next chest delivery.
        if (mChestAdapter == null || mPreviousProcess)
            return;
        ChestModel chestModel = mChestModels.get(mTimerIndex);
        // Countdown text is shown only on an empty slot, one with id 0.
        if (chestModel.getId() == 0) {
            mChestAdapter.updateTimerStr(millisUntilFinished, mTimerIndex);
        }
    }

    @Override
    public void onFinish() {
        mPreviousProcess = true;
    }

    @Override
    public void onFinishWithData(Object o) {
        if (mChestAdapter == null)
            return;
        // Anything other than a ChestModel leaves mPreviousProcess set, so ticks stay paused.
        if (o instanceof ChestModel) {
            ChestModel chestModel = (ChestModel) o;
            chestModel.setChestIndex(mTimerIndex);
            chestModel.setAnimate(chestModel.getReward() == null);

            int itemCount = mChestAdapter.getItemCount();
            mChestModels.set(mTimerIndex, chestModel);
            mChestAdapter.notifyItemChanged(mTimerIndex);
            // The index stops at the last slot. With six items, slot 5 is refilled by later
            // deliveries instead of moving past the end.
            if (mTimerIndex < itemCount - 1) {
                mTimerIndex++;
            }
            mPreviousProcess = false;
        }
    }

    /**
     * 宝箱旋转开启动画
     */
    private void startOpenChestAnimation(final View view, final int position, final ChestModel chestModel) {
        view.setVisibility(View.VISIBLE);
        // Makes a full turn about the view's centre over 1500 ms; fillAfter false drops the
        // rotated state when it ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setDuration(1500);
        view.startAnimation(rotateAnimation);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden again, and the server open is requested only after the spin
                // completes.
                view.setVisibility(View.INVISIBLE);
                view.clearAnimation();
                openChest(position, chestModel);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
