/*
 * Shows one relay seat: an avatar or an empty or locked chair, the user name, a relay status badge
 * and a player-number label. If the parent implements IGameRelayView, it receives taps together
 * with the seat's index and bean. Callers push data in through setSeatInfo and the two updateRelay
 * methods.
 */
package com.lanvivia.voicemodel.widget.gamerelay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.model.SeatBean;
import com.lanvivia.voicemodel.utils.GlideUtil;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.lanvivia.voicemodel.utils.ViewUtil;
import com.lanvivia.voicemodel.widget.VoiceView;

/**
 * desc  : 接力麦位view
 */
public class VoiceRelaySeatView extends FrameLayout {
    private Context mContext;
    private VoiceView mVoiceAnimationView;
    private TextView mTvRelayState;
    private TextView mTvName;
    private ImageView mIvHead;
    private TextView mTvControlType;
    private SeatBean mSeatBean;
    private IGameRelayView mGameRelayView;
    /**
     * Zero-based position; the seat bean's index and the empty-seat label both use this value plus
     * one.
     */
    private int mViewIndex;
    /**
     * The last control type passed in; 0 means no player number is shown.
     */
    private int mControlType;

    public VoiceRelaySeatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only this constructor inflates the layout and finds the child views, while the AttributeSet
     * constructors leave them unset, so the setters below need this one. For example, viewIndex 2
     * gives seat index 3.
     */
    public VoiceRelaySeatView(Context context, int viewIndex) {
        super(context, null);
        mSeatBean = new SeatBean();
        mViewIndex = viewIndex;
        mSeatBean.setSeatIndex(mViewIndex + 1);
        init(context);
    }

    public VoiceRelaySeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSeatBean = new SeatBean();
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_voice_relay_seat_view, this, true);
        initView();
    }

    private void initView() {
        mVoiceAnimationView = findViewById(R.id.voice_view);
        mIvHead = findViewById(R.id.iv_head);
        mTvRelayState = findViewById(R.id.tv_relay_state);
        mTvName = findViewById(R.id.tv_name);
        mTvControlType = findViewById(R.id.tv_player_no);
        setDefaultSeatInfo();
        initClickListener();
    }

    /**
     * Resets the seat to its empty look: a numbered placeholder name, the chair icon when the bean
     * is null or lock is 0, and the lock icon when lock is 1. Any other lock value keeps the
     * current image, and the status badge is blanked.
     */
    private void setDefaultSeatInfo() {
        mTvName.setText(Utils.getString(R.string.voice_relay_empty_name, mViewIndex + 1));
        if (mSeatBean == null || mSeatBean.getLock() == 0) {
            mIvHead.setImageResource(R.mipmap.room_icon_chair);
        } else if (mSeatBean.getLock() == 1) {
            mIvHead.setImageResource(R.mipmap.room_icon_lock);
        }
        mTvRelayState.setText("");
        mTvRelayState.setBackgroundResource(0);
        ViewUtil.setGone(false, mTvRelayState);
    }

    private void updateSeat(SeatBean seatBean) {
        mTvName.setText(seatBean.getUserName());
        GlideUtil.loadImage(mContext, seatBean.getUserAvatar(), mIvHead, null, ScreenUtil.dp2px(36));
    }

    private void initClickListener() {
        setOnClickListener(v -> {
            if (mGameRelayView != null) {
                mGameRelayView.onClick(mViewIndex, mSeatBean);
            }
        });
    }

    /**
     * A null bean, or one with no user id, shows the empty look, which then reads the lock flag
     * from the new bean. A null bean also makes getSeatUid return an empty string.
     */
    public void setSeatInfo(SeatBean seatBean) {
        mSeatBean = seatBean;
        if (mSeatBean != null && !TextUtils.isEmpty(seatBean.getUserId())) {
            updateSeat(seatBean);
        } else {
            setDefaultSeatInfo();
        }
    }

    public String getSeatUid() {
        return mSeatBean == null ? "" : mSeatBean.getUserId();
    }

    /**
     * Status 200 or 1 shows the success badge and 100 shows the applying badge; any other status
     * clears it. A non-zero controlType shows its label, so 2 becomes "2P"; 0 hides the label.
     */
    public void updateRelayState(int status, int controlType) {
        mControlType = controlType;
        switch (status) {
            // 接力成功 / 游戏中
            case 200:
            case 1:
                mTvRelayState.setText(R.string.voice_relay_state_success);
                mTvRelayState.setBackgroundResource(R.drawable.bg_ff9914_r14);
                break;
            // 申请中
            case 100:
                mTvRelayState.setText(R.string.voice_relay_state_apply);
                mTvRelayState.setBackgroundResource(R.drawable.solid_30ce89_r6);
                break;
            default:
                mTvRelayState.setText("");
                mTvRelayState.setBackgroundResource(0);
                break;
        }
        if (controlType == 0) {
            ViewUtil.setGone(true, mTvControlType);
        } else {
            ViewUtil.setGone(false, mTvControlType);
            mTvControlType.setText(controlType + "P");
        }
    }

    /**
     * Owner variant: it always shows the owner badge whatever the status, and it formats the
     * player number through a string resource instead of appending "P".
     */
    public void updateRelayStateForOwner(int controlType) {
        mControlType = controlType;
        mTvRelayState.setText(Utils.getString(R.string.voice_text_owner_flag));
        mTvRelayState.setBackgroundResource(R.drawable.bg_ff9914_r14);
        if (controlType == 0) {
            ViewUtil.setGone(true, mTvControlType);
        } else {
            ViewUtil.setGone(false, mTvControlType);
            mTvControlType.setText(Utils.getString(R.string.voice_relay_p_no, controlType));
        }
    }

    public int getControlType() {
        return mControlType;
    }

    /**
     * The parent link is set only here, so taps before attachment, or under a parent that does not
     * implement IGameRelayView, do nothing.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof IGameRelayView) {
            mGameRelayView = (IGameRelayView) getParent();
        }
    }

}
