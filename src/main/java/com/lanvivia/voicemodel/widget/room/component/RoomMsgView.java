/*
 * Builds the message strip of a room screen, with the chat list, the input and action buttons, and
 * the red-envelope, scratch and gift widgets. The constructor inflates the layout, binds the views
 * through ButterKnife and reads the owner flag from the context. It creates the chat adapter only
 * when the context implements VoiceContract.View. Taps on the bound views all go through click,
 * which forwards each one to a RoomMsgViewEvent callback. Outside callers change the strip through
 * the dispatch and setter methods. They drive the envelope widget through the listener returned by
 * initEnvelopeImpl.
 */
package com.lanvivia.voicemodel.widget.room.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.R2;
import com.lanvivia.voicemodel.contract.VoiceContract;
import com.lanvivia.voicemodel.model.VoiceTalkTextBean;
import com.lanvivia.voicemodel.ui.activity.room.envelope.EnvelopeImpl;
import com.lanvivia.voicemodel.ui.adapter.VoiceImTextAdapter;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SvgaKit;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.FixSvgaImageView;
import com.lanvivia.voicemodel.widget.RoomBannerView;
import com.lanvivia.voicemodel.widget.layoutmannage.FixLinearManager;

public class RoomMsgView extends RelativeLayout {
    private static final String TAG = "RoomMsgView";

    private final RecyclerView mRvMsg;
    /**
     * Stays null when the context does not implement VoiceContract.View; addData then does
     * nothing.
     */
    private VoiceImTextAdapter mMsgAdapter;

    @BindView(R2.id.fl_envelope)
    View mFlEnvelope;
    @BindView(R2.id.iv_step_room)
    View mIvStepRoom;
    @BindView(R2.id.ll_pendant)
    LinearLayout mLlPendant;
    @BindView(R2.id.iv_input_enter_fan)
    ImageView mIvInputEnterFun;
    @BindView(R2.id.iv_text_enter)
    TextView mTvTextEnter;
    @BindView(R2.id.view_input_line)
    View mViewInputLine;
    @BindView(R2.id.tv_join_voice)
    TextView mTvJoinVoice;
    @BindView(R2.id.iv_join_voice)
    ImageView mIvJoinVoice;
    @BindView(R2.id.iv_gift_tip)
    ImageView mIvGiftTip;
    @BindView(R2.id.iv_recharge)
    ImageView mIvRecharge;
    @BindView(R2.id.iv_recharge_tip)
    ImageView mIvRechargeTip;
    @BindView(R2.id.view_private_new_msg)
    View mViewPrivateMsgTip;

    @BindView(R2.id.tv_envelope_time)
    TextView mTvEnvelopeTime;
    @BindView(R2.id.tv_envelope_count)
    TextView mTvEnvelopeCount;
    @BindView(R2.id.iv_count_bg)
    ImageView mIvEnvelopeCountBg;

    @BindView(R2.id.iv_scratch)
    FixSvgaImageView ivScratch;
    @BindView(R2.id.iv_gift)
    FixSvgaImageView mIvGift;

    /**
     * Copied once from the VoiceContract.View context during construction; otherwise it stays 0.
     */
    private int mRoomSubType;

    /**
     * Receives every click routed through click() and the envelope count from showEnvelope;
     * assigned before binding so it is set before any listener exists.
     */
    private final RoomMsgViewEvent mRoomMsgViewEvent;

    /**
     * Each click method matches one view id handled in click(); dispatchEnvelopeState receives the
     * raw envelope count, including 0.
     */
    public interface RoomMsgViewEvent {
        void clickEnvelopeEvent();

        void clickRechargeEvent();

        void clickMute();

        void clickPrivateMsg();

        void clickInputEvent();

        void clickGift();

        void clickMoreFun();

        void clickJoinVoice();

        void dispatchEnvelopeState(int state);

        void clickStepRoom();

        void clickScratch(FixSvgaImageView view);
    }

    public RoomMsgView(Context context, RoomMsgViewEvent event) {
        super(context);
        mRoomMsgViewEvent = event;
        // inflate with attachToRoot true returns this RelativeLayout, so ButterKnife searches the
        // new children; every @BindView field is null before this line.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.view_room_live_msg, this, true));
        mRvMsg = findViewById(R.id.rv_msg);

        if (context instanceof VoiceContract.View) {
            VoiceContract.View owner = (VoiceContract.View) context;
            mMsgAdapter = new VoiceImTextAdapter(owner.isOwner(), owner, owner.getOwnerUid());
            // The manager is set before the adapter is bound to the list.
            mRvMsg.setLayoutManager(new FixLinearManager(context));
            mMsgAdapter.bindToRecyclerView(mRvMsg);
            mRoomSubType = ((VoiceContract.View) context).getRoomSubType();
            // Runs after binding because it changes bound views.
            dispatchOwnerState(owner.isOwner());
        }
        // Applied even when no adapter was created.
        mRvMsg.setPadding(ScreenUtil.dp2px(12), 0, 0, 0);

        // The same 56dp value is used for the width and height of both SVGA animations.
        int dp2px = ScreenUtil.dp2px(56);
        // The scratch asset is chosen once, at construction; a later change in Utils.activityValid
        // does not swap it.
        String prefix = Utils.activityValid() ? "iv_prize_for_10_1.svga" : "iv_prize_wait.svga";
        SvgaKit.getInstance().loadAssetSvga(prefix, ivScratch, dp2px, dp2px);
        SvgaKit.getInstance().loadAssetSvga("img_room_gift.svga", mIvGift, dp2px, dp2px);
    }

    /**
     * RelativeLayout keeps one anchor per rule verb, so addRule(BELOW, ...) replaces the previous
     * BELOW anchor instead of stacking a second one; setLayoutParams then requests a new layout.
     */
    private void resetEnvelopeParasInRelayRoom(boolean relay) {
        RelativeLayout.LayoutParams lp = (LayoutParams) mFlEnvelope.getLayoutParams();
        lp.addRule(BELOW, relay ? R.id.rv_relay_queue : R.id.ll_relay_seat);
        mFlEnvelope.setLayoutParams(lp);
    }

    /**
     * relay true anchors the envelope below rv_relay_queue; false anchors it below ll_relay_seat.
     */
    public void afterRelayView(boolean relay) {
        resetEnvelopeParasInRelayRoom(relay);
    }

    /**
     * The join-voice text is always hidden. For owners, the mic icon is shown unmuted, the fan
     * icon and divider are hidden and the text entry gets a 12dp left inset. For non-owners
     * nothing else changes.
     */
    private void dispatchOwnerState(boolean isOwner) {
        ViewUtil.setGone(true, mTvJoinVoice);
        if (isOwner) {
            ViewUtil.setGone(false, mIvJoinVoice);
            Utils.setMuteState(false, mIvJoinVoice);
            // With the fan icon gone, dispatchFanLevel does nothing for owners.
            ViewUtil.setGone(true, mIvInputEnterFun, mViewInputLine);
            int px12 = ScreenUtil.dp2px(12);
            mTvTextEnter.setPadding(px12, 0, 0, 0);
        }
    }

    /**
     * ViewUtil.setGone takes a hide flag, so a visible flag is negated; the dispatch methods below
     * follow the same pattern.
     */
    public void setTvJoinVoiceVisible(boolean visible) {
        ViewUtil.setGone(!visible, mTvJoinVoice);
    }

    /**
     * 首冲展示状态
     */
    public void dispatchRechargeTipShowState(boolean needShow) {
        ViewUtil.setGone(!needShow, mIvRechargeTip);
    }

    public void setIvRechargeView(boolean enable) {
        Utils.setFirstRechargeEnable(enable, mIvRecharge);
    }

    public void dispatchMuteState(boolean isMute) {
        Utils.setMuteState(isMute, mIvJoinVoice);
    }

    public void dispatchPrivateMsgNewState(boolean hasNewMsg) {
        ViewUtil.setGone(!hasNewMsg, mViewPrivateMsgTip);
    }

    /**
     * Silently ignored when no adapter was created.
     */
    public void addData(Object item) {
        if (mMsgAdapter != null) {
            mMsgAdapter.addData(item);
        }
    }

    /**
     * Passes the caller's voice state through to the adapter's two-argument addData; it uses
     * mMsgAdapter directly, so it needs the adapter the constructor creates.
     */
    public void addNotice(VoiceTalkTextBean textBean, boolean mIsMeVoiceState) {
        mMsgAdapter.addData(textBean, mIsMeVoiceState);
    }

    public void dispatchEnvelopeEvent(boolean isShow) {
        ViewUtil.setGone(!isShow, mFlEnvelope);
    }

    /**
     * The background changes only when the envelope is shown; hiding it keeps the last background.
     */
    public void dispatchEnvelopeEvent(boolean isShow, boolean isChaohong) {
        ViewUtil.setGone(!isShow, mFlEnvelope);
        if (isShow) {
            mFlEnvelope.setBackgroundResource(isChaohong ? R.mipmap.room_img_chaohong_gua : R.mipmap.room_img_hongbao_gua);
        }
    }

    public void dispatchStepEvent(boolean isShow) {
        ViewUtil.setGone(!isShow, mIvStepRoom);
        LogUtil.d1(TAG, "dispatchStepEvent = %b", isShow);
    }

    /**
     * Views are appended, so the call order decides their order in the pendant row.
     */
    public void addPendentView(View pendentView) {
        mLlPendant.addView(pendentView);
    }

    /**
     * A null banner leaves the scratch view's anchors unchanged. Otherwise the ABOVE rule is
     * written into the existing params object and applies on the next layout pass.
     */
    public void addBannerView(RoomBannerView bannerView) {
        if (bannerView != null) {
            ((RelativeLayout.LayoutParams) ivScratch.getLayoutParams())
                    .addRule(RelativeLayout.ABOVE, bannerView.getId());
        }
    }

    public LinearLayout getLlPendant() {
        return mLlPendant;
    }

    /**
     * Skipped while the fan icon is not visible, so a level sent then is not remembered.
     */
    public void dispatchFanLevel(int level) {
        if (mIvInputEnterFun.getVisibility() == VISIBLE) {
            mIvInputEnterFun.setImageResource(Utils.getInputFansIcon(level));
        }
    }

    /**
     * ButterKnife attaches a listener to each of these ten ids and sends every tap here; the if
     * chain maps each id to one callback.
     */
    @OnClick({R2.id.fl_envelope, R2.id.iv_step_room, R2.id.tv_join_voice, R2.id.iv_join_voice, R2.id.iv_gift,
            R2.id.iv_recharge, R2.id.iv_private_msg, R2.id.iv_more_fun, R2.id.iv_text_enter, R2.id.iv_scratch})
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.fl_envelope) {
            mRoomMsgViewEvent.clickEnvelopeEvent();
        } else if (id == R.id.iv_step_room) {
            mRoomMsgViewEvent.clickStepRoom();
        } else if (id == R.id.tv_join_voice) {
            mRoomMsgViewEvent.clickJoinVoice();
        } else if (id == R.id.iv_join_voice) {
            mRoomMsgViewEvent.clickMute();
        } else if (id == R.id.iv_gift) {
            // The first tap while the tip is visible stores gift_tip = true in preferences and
            // hides the tip; clickGift is forwarded on every tap.
            if (mIvGiftTip.getVisibility() == View.VISIBLE) {
                SPUtils.put("gift_tip", true);
                ViewUtil.setGone(true, mIvGiftTip);
            }
            mRoomMsgViewEvent.clickGift();
        } else if (id == R.id.iv_recharge) {
            mRoomMsgViewEvent.clickRechargeEvent();
        } else if (id == R.id.iv_private_msg) {
            mRoomMsgViewEvent.clickPrivateMsg();
        } else if (id == R.id.iv_more_fun) {
            mRoomMsgViewEvent.clickMoreFun();
        } else if (id == R.id.iv_text_enter) {
            mRoomMsgViewEvent.clickInputEvent();
        } else if (id == R.id.iv_scratch) {
            // The bound scratch view itself is handed to the handler.
            mRoomMsgViewEvent.clickScratch(ivScratch);
        }
    }

    /**
     * Each call builds a new listener; each override calls super first and then updates this
     * view's envelope widgets, so the caller must keep and drive the returned instance.
     */
    public EnvelopeImpl initEnvelopeImpl() {
        return new EnvelopeImpl() {
            @Override
            public void onTick(String show) {
                super.onTick(show);
                mTvEnvelopeTime.setText(show);
            }

            @Override
            public void onFinish(String show) {
                super.onFinish(show);
                mTvEnvelopeTime.setText(show);
            }

            @Override
            public void showEnvelope(int count, boolean isDefeat, boolean isChaohong, boolean hasDef) {
                super.showEnvelope(count, isDefeat, isChaohong, hasDef);

                // For count 3, the envelope is shown and the badge reads 2, with its background
                // chosen by isDefeat. For count 1 the badge is hidden. For 0 or less the whole
                // envelope is hidden.
                if (count > 0) {
                    ViewUtil.setGone(false, mFlEnvelope);
                    ViewUtil.setGone(count <= 1, mTvEnvelopeCount, mIvEnvelopeCountBg);
                    if (count > 1) {
                        mTvEnvelopeCount.setText(String.valueOf(count - 1));
                        mIvEnvelopeCountBg.setImageResource(isDefeat ? R.mipmap.hongbao_icon_chao : R.mipmap.hongbao_icon_pu);
                    }
                    //设置背景图片
                    mFlEnvelope.setBackgroundResource(isChaohong ? R.mipmap.room_img_chaohong_gua : R.mipmap.room_img_hongbao_gua);
                    //显示打开
                    if (hasDef) {
                        // Calls this listener's own onFinish, which runs super.onFinish and then
                        // writes the open text into the timer label.
                        onFinish(Utils.getString(R.string.voice_text_open));
                    }
                    LogUtil.d1(TAG, "有红包");
                } else {
                    ViewUtil.setGone(true, mFlEnvelope);
                }
                // Forwarded on both branches, so the callback also learns of a zero count.
                mRoomMsgViewEvent.dispatchEnvelopeState(count);
            }
        };
    }

}
