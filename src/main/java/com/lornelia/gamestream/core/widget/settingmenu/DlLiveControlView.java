/*
 * An image button that shows a live state and switches it through local broadcasts. mLiveState
 * holds 0, 1, 2 or 3, and updateLiveState turns it into an icon, or hides the view for 3.
 * Attaching reads the current state from DlLiveChat, creates a main-thread Handler and registers
 * the LIVE_ENABLE and LIVE_NOTIFY receivers. Detaching cancels pending animation frames and
 * unregisters both receivers, so they only listen while the view is attached. A click in state 0
 * sends a LIVE_STATE request; in state 1 or 2 it plays a timed frame animation, flips the state
 * and then broadcasts it.
 */
package com.lornelia.gamestream.core.widget.settingmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.evvovia.gamestream.core.utils.GSLog;

import java.util.Map;

/**
 * <pre>
 *     desc   : 直播控制球
 * </pre>
 */

public class DlLiveControlView extends AppCompatImageView implements View.OnClickListener{
    public static final String LIVE_STATE = "com.voice.model.live.state";
    public static final String LIVE_ENABLE = "com.voice.model.live.enable";
    public static final String LIVE_NOTIFY = "com.voice.model.live.notify";
    public static final String GAME_PRODUCT_CODE = "GAME_PRODUCT_CODE";
    public static final int WHAT = 6666;
    public static final int DEFAULT = 0;
    /**
     * State codes: 0 and 1 and 2 each pick an icon, 3 hides the view, and any other value leaves
     * resId at 0.
     */
    private int mLiveState = DEFAULT;
    /**
     * Countdown of animation ticks, from 3 down to -1; it is reset to 3 when an animation ends and
     * on detach.
     */
    private int mInterval = 3;
    private String mGameCode;
    private BroadcastReceiver mLiveEnableReceiver, mLiveMsgReceiver;
    private Handler mLiveHandler;
    /**
     * Set by a LIVE_NOTIFY with data 1, so the next click in a nonzero state calls backRoom
     * instead of animating; that click clears it.
     */
    private boolean mReStart = false;
    private OnLiveListener mListener;
    private final Context mContext;

    public DlLiveControlView(Context context) {
        this(context, null);
    }

    public DlLiveControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DlLiveControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init(){
        updateLiveState();
        initOnClick();
    }

    private void initOnClick(){
        setOnClickListener(this);
    }

    public String getGameCode() {
        return mGameCode;
    }

    public void setGameCode(String gameCode) {
        this.mGameCode = gameCode;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The state is read again on every attach because the receivers are unregistered while
        // detached and may have missed updates.
        setVoiceParam(DlLiveChat.getInstance().getLiveArgs());
        mLiveHandler = new Handler(Looper.getMainLooper());
        // The null checks stop a second registration; detach nulls both fields, so the next attach
        // registers again.
        if (mLiveEnableReceiver == null){
            mLiveEnableReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onLiveEnableCallback(intent);
                }
            };
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mLiveEnableReceiver,new IntentFilter(LIVE_ENABLE));
        }

        if (mLiveMsgReceiver == null) {
            mLiveMsgReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveNotify(intent);
                }
            };
            LocalBroadcastManager.getInstance(mContext).registerReceiver(mLiveMsgReceiver,new IntentFilter(LIVE_NOTIFY));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every pending Runnable stops a half-run animation; mInterval and the enabled
        // flag are then reset so the next animation starts from frame 3.
        if (mLiveHandler != null) mLiveHandler.removeCallbacksAndMessages(null);
        mInterval = 3;
        setEnabled(true);
        if (mLiveEnableReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLiveEnableReceiver);
            mLiveEnableReceiver = null;
        }
        if (mLiveMsgReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLiveMsgReceiver);
            mLiveMsgReceiver = null;
        }
    }

    /**
     * Expects the "live" entry as a numeric String. A null map is ignored, and a value that does
     * not parse (including a missing one) leaves mLiveState unchanged.
     */
    public void setVoiceParam(Map<String, Object> map){
        GSLog.info("social social DlLiveControlView setVoiceParam : " + (map == null ? "null" : map.get("live")));
        if (map == null) return;
        String liveStatus = (String) map.get("live");
        try {
            int oldState = mLiveState;
            mLiveState = Integer.parseInt(liveStatus);
            // updateLiveState can hide the view but never shows it, so leaving state 3 must
            // restore visibility here; for example, 3 -> 1 makes it visible, then shows the start
            // icon.
            if (oldState == 3 && mLiveState != 3) setVisibility(VISIBLE);
            updateLiveState();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
    }

    private void updateLiveState(){
        int resId = 0;
        switch (mLiveState){
            case DEFAULT:
                resId = R.mipmap.icon_live_common;
                break;
            case 1:
                resId = R.mipmap.icon_voice_live_start;
                break;
            case 2:
                resId = R.mipmap.icon_voice_live_pause;
                break;
            case 3:
                setVisibility(GONE);
                break;
            default:
                break;
        }
        setImageResource(resId);
    }

    @Override
    public void onClick(View view) {
        // State 0 sends a request with data true and disables the view; onLiveEnableCallback
        // enables it again when the reply arrives.
        if (mLiveState == DEFAULT){
            setEnabled(false);
            notityVoice();
        }else {
            if (mReStart){
                backRoom();
                mReStart = false;
                return;
            }
            // stop is true only in state 2, and it picks the pause frame set.
            performLive(mLiveState == 2,view);
        }
    }

    /**
     * The view is enabled again before any null check, so any LIVE_ENABLE broadcast unlocks the
     * click that was disabled in state 0.
     */
    private void onLiveEnableCallback(Intent intent){
        setEnabled(true);
        if (intent == null) return;
        boolean data = intent.getBooleanExtra("data",false);
        if (data) {
            backRoom();
        }
    }

    /**
     * Each tick runs one second after the last one. At mInterval 3, 2 and 1 it draws a frame and
     * reschedules; at 0 it changes no image, drops to -1 and finishes. That makes four ticks,
     * about four seconds, before the state flips from 2 to 1 or from 1 to 2 and is broadcast.
     */
    private void performLive(boolean stop,View view){
        if (mLiveHandler == null) mLiveHandler = new Handler(Looper.getMainLooper());
        view.setEnabled(false);
        schedule(new Runnable() {
            @Override
            public void run() {
                switch (mInterval){
                    case 1:
                        setImageResource(stop ? R.mipmap.icon_live_suspend_loding_01 : R.mipmap.icon_live_open_loding_03);
                        break;
                    case 2:
                        setImageResource(stop ? R.mipmap.icon_live_suspend_loding_02 : R.mipmap.icon_live_open_loding_02);
                        break;
                    case 3:
                        setImageResource(stop ? R.mipmap.icon_live_suspend_loding_03 : R.mipmap.icon_live_open_loding_01);
                        break;
                    default:
                        break;
                }
                mInterval --;
                if (mInterval >= 0) {
                    schedule(this);
                    return;
                }
                mInterval = 3;
                // Going from 2 to 1 broadcasts data true; going from 1 to 2 broadcasts false.
                mLiveState = stop ? 1 : 2;
                updateLiveState();
                notityVoice();
                view.setEnabled(true);
            }
        });
    }

    private void notityVoice(){
        Intent intent = new Intent(LIVE_STATE);
        // data is true for every state except 2.
        intent.putExtra("data",mLiveState != 2);
        intent.putExtra("code", mGameCode);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void schedule(Runnable runnable){
        // mLiveHandler must be non-null here; onAttachedToWindow or performLive creates it.
        mLiveHandler.postDelayed(runnable, 1000);
    }

    public void setOnLiveListener(OnLiveListener listener){
        this.mListener = listener;
    }

    private void onReceiveNotify(Intent intent){
        // data 1 forces state 1 and arms mReStart, data 2 asks the listener to go back to the
        // room, and any other value is ignored.
        int data = intent.getIntExtra("data", 0);
        if(data == 1) {
            if (mLiveState == 3) setVisibility(VISIBLE);
            mLiveState = 1;
            updateLiveState();
            mReStart = true;
        } else if(data == 2){
            backRoom();
        }
    }

    private void backRoom(){
        if (mListener != null) mListener.backRoom();
    }

    private void reStartLive(){
        performLive(mLiveState == 2,this);
    }

}
