/*
 * Image button that shows and switches a live-broadcast state: idle, started, paused, or hidden at
 * 3. It exchanges that state with the rest of the app through local broadcasts. While attached, it
 * listens for LIVE_ENABLE and LIVE_NOTIFY; detaching cancels pending ticks, resets the countdown
 * and unregisters both receivers. A click from idle broadcasts on LIVE_STATE and disables the view
 * until an enable broadcast arrives. A click from started or paused runs a timed icon countdown on
 * a main-thread handler, then flips the state and broadcasts it on LIVE_STATE with the game code.
 */
package com.lanvivia.voicemodel.widget;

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

import com.lanvivia.voicemodel.R;

import java.util.Map;

public class DlLiveControlView extends AppCompatImageView implements View.OnClickListener {
    public static final int WHAT = 0x1A0A;
    public static final String LIVE_ENABLE = "com.voice.model.live.enable";
    public static final String LIVE_NOTIFY = "com.voice.model.live.notify";
    public static final String LIVE_STATE = "com.voice.model.live.state";
    public static final String GAME_PRODUCT_CODE = "GAME_PRODUCT_CODE";
    /**
     * Both receivers are created on attach and set back to null on detach, so each one is
     * registered once per attachment.
     */
    private BroadcastReceiver mLiveEnableReceiver;
    private BroadcastReceiver mLiveMsgReceiver;
    private Context mContext;
    private int mLiveState = 0; // 0=默认 ,1=开始, 2=暂停, 3=返回直播间
    public static final int DEFAULT = 0;
    /**
     * Countdown step shared by the ticks of one performLive run; it is reset to 3 when a run ends
     * and on detach.
     */
    private int mInterval = 3;
    /**
     * Set when a notify broadcast reports state 1; the next click then goes to backRoom instead of
     * the countdown and clears the flag.
     */
    private boolean mReStart = false;
    private Handler mLiveHandler;
    private String mGameCode;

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

    private void init() {
        updateLiveState();
        initOnClick();
    }

    private void initOnClick() {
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
        mLiveHandler = new Handler(Looper.getMainLooper());
        if (null == mLiveEnableReceiver) {
            mLiveEnableReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onLiveEnableCallback(intent);
                }
            };
            LocalBroadcastManager.getInstance(mContext).
                                         registerReceiver(mLiveEnableReceiver, new IntentFilter(LIVE_ENABLE));
        }

        if (null == mLiveMsgReceiver) {
            mLiveMsgReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onReceiveNotify(intent);
                }
            };
            LocalBroadcastManager.getInstance(mContext).
                                         registerReceiver(mLiveMsgReceiver, new IntentFilter(LIVE_NOTIFY));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending ticks can stop a countdown midway, so the counter is rewound, the
        // icon is redrawn for the unchanged state, and the view is re-enabled, because performLive
        // disabled it until its last tick.
        if (null != mLiveHandler) {
            mLiveHandler.removeCallbacksAndMessages(null);
            mInterval = 3;
            updateLiveState();
            setEnabled(true);
        }
        if (null != mLiveEnableReceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLiveEnableReceiver);
            mLiveEnableReceiver = null;
        }
        if (null != mLiveMsgReceiver) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mLiveMsgReceiver);
            mLiveMsgReceiver = null;
        }
    }

    public void setVoiceParam(Map<String, Object> data){
        if (null != data){
            // The state is expected as a string under "live", e.g. "2" shows the paused icon; a
            // missing key makes parseInt throw NumberFormatException, which leaves the state
            // unchanged.
            String liveState = (String) data.get("live");
            try {
                int oldState = mLiveState;
                mLiveState = Integer.parseInt(liveState);
                // updateLiveState only ever hides the view, so leaving state 3 has to make it
                // visible here.
                if (oldState == 3 && mLiveState != 3) setVisibility(VISIBLE);
                updateLiveState();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateLiveState() {
        // States 0 to 2 each pick an icon; state 3 hides the view and, like any other value,
        // leaves res at 0.
        int res = 0;
        switch (mLiveState){
            case 0:
                res = R.mipmap.icon_live_common;
                break;
            case 1:
                res = R.mipmap.icon_voice_live_start;
                break;
            case 2:
                res = R.mipmap.icon_voice_live_pause;
                break;
            case 3:
                setVisibility(GONE);
        }
        setImageResource(res);
    }

    @Override
    public void onClick(View v) {
        // From idle, the broadcast carries data true because the state is not 2, and the view
        // stays disabled until onLiveEnableCallback re-enables it.
        if (mLiveState == DEFAULT){
            setEnabled(false);
            notityVoice();
        }else {
            if (mReStart){
                backRoom();
                mReStart = false;
                return;
            }
            performLive(mLiveState == 2, v);
        }
    }
    private void backRoom(){
        //TODO 返回直播间

    }

    private void onLiveEnableCallback(Intent intent) {
        // TODO 有权限
        setEnabled(true);
        if (null == intent) {
            return;
        }
        boolean hasEnable = intent.getBooleanExtra("data", false);
    }

    /***
     * 执行直播
     */
    private  void performLive(final boolean stop, final View view) {
        if (null == mLiveHandler){
            mLiveHandler = new Handler(Looper.getMainLooper());
        }
        view.setEnabled(false);
        schedule(new Runnable() {
            @Override
            public void run() {
                // Ticks run one second apart: at 3, 2 and 1 a frame is shown, and the tick at 0
                // only drops the counter to -1 and finishes, so a run ends about four seconds
                // after the click.
                switch (mInterval){
                    case 3:
                        setImageResource(stop ? R.mipmap.icon_live_suspend_loding_03
                                : R.mipmap.icon_live_open_loding_01);
                        break;
                    case 2:
                        setImageResource(stop ? R.mipmap.icon_live_suspend_loding_02
                                : R.mipmap.icon_live_open_loding_02);
                        break;
                    case 1:
                        setImageResource(stop ? R.mipmap.icon_live_suspend_loding_01
                                : R.mipmap.icon_live_open_loding_03);
                        break;
                    default:
                        break;
                }
                mInterval--;
                if (mInterval >= 0){
                    schedule(this);
                }else {
                    mInterval = 3;
                    // Paused (stop true) becomes started (1), and started becomes paused (2).
                    mLiveState = stop ? 1 : 2;
                    updateLiveState();
                    notityVoice();
                    view.setEnabled(true);
                }
            }
        });
    }

    private void notityVoice(){
        Intent intent = new Intent(LIVE_STATE);
        // data is false only for the paused state 2; code stays null until setGameCode is called.
        intent.putExtra("data", mLiveState != 2);
        intent.putExtra("code", mGameCode);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void schedule(Runnable r){
        mLiveHandler.postDelayed(r, 1000);
    }

    private void onReceiveNotify(Intent intent) {
        // TODO 有权限
        int data = intent.getIntExtra("data", 0);
        // Only the value 1 is handled; a missing extra reads as 0 and is ignored.
        if (data == 1){
            if (mLiveState == 3) setVisibility(VISIBLE);
            mLiveState = 1;
            updateLiveState();
            mReStart = true;
        }
    }

    private void reStartLive(){
        performLive(mLiveState == 2, DlLiveControlView.this);
    }
}
