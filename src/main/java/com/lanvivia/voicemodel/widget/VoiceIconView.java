/*
 * Seat avatar view that inflates its layout, binds the avatar, seat-status and voice-status icons
 * through ButterKnife, and reads the initial voice and seat status from XML. Getters expose the
 * stored values; only setmVoiceStatus changes what is shown.
 */
package com.lanvivia.voicemodel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvivia.voicemodel.R;

/**
 * 麦位头像及声音、麦位状态图标
 */

public class VoiceIconView extends RelativeLayout {

    private int mVoiceStatus;//声音状态
    private int mSeatStatus;

    @BindView(R.id.iv_icon)
    ImageView iv_icon;


    @BindView(R.id.iv_seat_status)
    ImageView iv_seat_status;

    @BindView(R.id.iv_voice_status)
    ImageView iv_voice_status;

    private View view;

    public VoiceIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this view itself, so the bind below finds the
        // icons inside this layout.
        view = LayoutInflater.from(context).inflate(R.layout.widget_voice_icon, this, true);
        ButterKnife.bind(this, view);
        // Both statuses default to 0, the NORMAL values, when XML does not set them; here they are
        // only stored, not applied to the icons.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceIconView);
        mVoiceStatus = typedArray.getInt(R.styleable.VoiceIconView_voiceStatus, 0);
        mSeatStatus = typedArray.getInt(R.styleable.VoiceIconView_seatStatus, 0);
        typedArray.recycle();
        initData();
    }

    private void initData() {
    }

    public int getmVoiceStatus() {
        return mVoiceStatus;
    }

    public void setmVoiceStatus(int mVoiceStatus) {
        this.mVoiceStatus = mVoiceStatus;
        // Made visible first so MUTE and BAN show the icon even after an earlier NORMAL hid it;
        // only MUTE sets an image.
        iv_voice_status.setVisibility(VISIBLE);
        switch (mVoiceStatus) {
            case VOICE_NORMAL:
                //正常不显示

                iv_voice_status.setVisibility(GONE);
                break;
            case VOICE_BAN:
                break;
            case VOICE_MUTE:
                iv_voice_status.setImageResource(R.mipmap.room_icon_mute);
                break;

        }

    }

    /**
     * 提供出麦位状态
     */
    public int getmSeatStatus() {
        return mSeatStatus;
    }

    /**
     * Only records the value for getmSeatStatus; none of the icons change.
     */
    public void setmSeatStatus(int mSeatStatus) {
        this.mSeatStatus = mSeatStatus;


    }


    //正常状态
    public static final int VOICE_NORMAL = 0;
    //禁言
    public static final int VOICE_BAN = 1;
    //静音
    public static final int VOICE_MUTE = 2;

    //麦位状态
    public static final int SEAT_NORMAL = 0;
    //麦位锁定
    public static final int SEAT_LOCK = 2;

}
