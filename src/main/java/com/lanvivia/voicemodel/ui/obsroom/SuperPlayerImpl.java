/*
 * Wraps one TXLivePlayer to play live streams from a URL and turns its events into
 * SuperPlayerObserver callbacks. play stores the URL and passes it to playWithModel. playWithModel
 * stops any current playback, rejects empty input, then starts RTMP or FLV playback into the saved
 * view. For FLV it also prepares live seeking with a number parsed from the host part. The player
 * reports back through onPlayEvent, which updates the shared state and type fields via
 * updatePlayerState and updatePlayerType. Each of those forwards to the observer only when one is
 * set.
 */
package com.lanvivia.voicemodel.ui.obsroom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerDef.PlayerState;
import com.lanvivia.voicemodel.ui.obsroom.SuperPlayerDef.PlayerType;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * <pre>
 *     desc  : SuperPlayer 是超级播放器
 * </pre>
 */
public class SuperPlayerImpl implements SuperPlayer, ITXLivePlayListener {

    private static final String TAG = "SuperPlayerImpl";

    private String          mCurrentPlayVideoURL;
    /**
     * Last URL given to play, which enableHardwareDecode replays; unlike mCurrentPlayVideoURL it
     * is stored even when empty or not playable.
     */
    public String          url = "";
    /**
     * Starts as VOD and becomes LIVE once an rtmp or flv URL is played; reStart, setPlayerView and
     * enableHardwareDecode check it before acting.
     */
    private PlayerType      mCurrentPlayType;

    private Context             mContext;
    private TXCloudVideoView     mVideoView;
    private SuperPlayerObserver mObserver;
    private PlayerState         mCurrentPlayState;
    private TXLivePlayer        mLivePlayer;
    private TXLivePlayConfig    mLivePlayConfig;
    /**
     * Only logged by playTimeShiftLiveURL, and it stays 0 unless a caller sets this public field.
     */
    public  int                 appId;
    public SuperPlayerImpl(Context context,TXCloudVideoView videoView,Boolean isMute) {
        mCurrentPlayType = PlayerType.VOD;
        // Set directly, so no observer is told; no observer can exist yet anyway.
        mCurrentPlayState = PlayerState.PLAYING;
        this.initialize(context,videoView,isMute);
    }

    /**
     * 初始化
     */
    private void initialize(Context context,TXCloudVideoView videoView,Boolean isMute) {
        //保存上下文
        this.mContext = context;
        //保存视频View
        this.mVideoView = videoView;
        //创建直播视频initLivePlayer
        this.initLivePlayer(context);
        // Runs after initLivePlayer so the player exists and the mute setting takes effect;
        // setVolume does nothing while mLivePlayer is null.
        setVolume(isMute);
    }

    public void setVolume(Boolean isMute){
        if(mLivePlayer!=null){
            mLivePlayer.setMute(isMute);
        }
    }


    @Override
    public void play(String url) {
        this.url = url;
        playWithModel(url);
    }


    @Override
    public void reStart() {
        // Restarts only live types, using the URL that last reached the player: RTMP replays as
        // live RTMP, FLV repeats the time-shift setup, and any other URL does nothing.
        if (mCurrentPlayType == PlayerType.LIVE || mCurrentPlayType == PlayerType.LIVE_SHIFT) {
            if (isRTMPPlay(mCurrentPlayVideoURL)) {
                playLiveURL(mCurrentPlayVideoURL, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
            } else if (isFLVPlay(mCurrentPlayVideoURL)) {
                playTimeShiftLiveURL(appId,mCurrentPlayVideoURL);
            }
        }
    }


    @Override
    public void pause() {
        if (mLivePlayer != null) {
            mLivePlayer.pause();
        }
        // State and observer are updated even when there is no player.
        updatePlayerState(PlayerState.PAUSE);
    }

    @Override
    public void resume() {
        if (mLivePlayer != null) {
            mLivePlayer.resume();
        }
        updatePlayerState(PlayerState.PLAYING);
    }

    @Override
    public void stop() {
        if (mLivePlayer != null) {
            // Does not touch state, so the observer is not told; the end path in onPlayEvent sets
            // END itself after calling this.
            mLivePlayer.stopPlay(false);
        }
    }

    @Override
    public void destroy() {
        if (mLivePlayer != null) {
            // Unlike stop, passes true and also detaches the saved view; mLivePlayer stays
            // assigned.
            mLivePlayer.stopPlay(true);
            mVideoView.removeVideoView();
        }
    }

    @Override
    public void enableHardwareDecode(boolean enable) {
        // Only acts for LIVE, and then replays url through playWithModel, which stops and starts
        // playback again.
        if (mCurrentPlayType == PlayerType.LIVE) {
            mLivePlayer.enableHardwareDecode(enable);
            playWithModel(url);
        }
    }

    @Override
    public void setPlayerView(TXCloudVideoView playerView) {
        // Ignored unless type is LIVE; the next playWithModel rebinds mVideoView and replaces any
        // view set here.
        if (mCurrentPlayType == PlayerType.LIVE) {
            mLivePlayer.setPlayerView(playerView);
        }
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        switch (event) {
            case -2301: //网络断连
            case 2006:  //播放结束
                // In time-shift mode a drop or end jumps back to live, reports LIVE_SHIFT_FAIL and
                // stays PLAYING instead of ending.
                if (mCurrentPlayType == PlayerType.LIVE_SHIFT) {
                    mLivePlayer.resumeLive();
                    //时移失败，切回直播
                    updatePlayerType(PlayerType.LIVE);
                    onError(SuperPlayerCode.LIVE_SHIFT_FAIL, "时移失败,返回直播");
                    updatePlayerState(PlayerState.PLAYING);
                } else {
                    // Playback is marked END before the error is sent, so the observer sees
                    // onPlayStop and then onError.
                    stop();
                    updatePlayerState(PlayerState.END);
                    if (event == -2301) {
                        onError(SuperPlayerCode.NET_ERROR, "网络不给力,点击重试");
                    } else {
                        // Bundle.getString returns null when EVT_MSG is absent, and that null is
                        // passed on as the message.
                        String msg = param.getString("EVT_MSG");
                        onError(SuperPlayerCode.LIVE_PLAY_END, msg);
                    }
                }
                break;
            // Both events map to PLAYING, so onPlayBegin can fire twice for one start.
            case 2004: //开始播放
            case 2013: //播放器准备完成
                updatePlayerState(PlayerState.PLAYING);
                break;
            case 2007: //加载中
                updatePlayerState(PlayerState.LOADING);
                break;
            case 2001: //连接成功
                updatePlayerState(PlayerState.CONNECT);
                break;
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    /**
     * 创建直播视频
     * @param context 上下文
     */
    private void initLivePlayer(Context context) {
        //1、创建视频播放器
        mLivePlayer = new TXLivePlayer(context);
        //2、初始化视频播放器
        //2.1创建视频播放器设置
        mLivePlayConfig = new TXLivePlayConfig();
        //2.2给视频播放器添加设置
        mLivePlayer.setConfig(mLivePlayConfig);
        //2.3设置渲染模式和旋转角度
        mLivePlayer.setRenderMode(1);
        mLivePlayer.setRenderRotation(0);
        //3、设置监听器
        mLivePlayer.setPlayListener(this);
        //4、开启硬解
        mLivePlayer.enableHardwareDecode(true);
    }

    /**
     * 视频播放按钮逻辑：播放模型
     * @param playUrl 播放地址
     */
    public void playWithModel(String playUrl) {

        //1、停止
        stop();
        //2、校验
        if (TextUtils.isEmpty(playUrl)) playUrl = null;
        // An empty URL reports PLAY_URL_EMPTY after the stop above, so earlier playback has
        // already ended and the type is left unchanged.
        if (TextUtils.isEmpty(playUrl)) {
            onError(SuperPlayerCode.PLAY_URL_EMPTY, "播放视频失败，播放链接为空");
            return;
        }

        //3、播放视频。RTMP直播或FLV时移直播
        boolean isRTMPPlay = isRTMPPlay(playUrl);
        // A URL that is neither RTMP nor FLV starts nothing yet still sets type VOD below; both
        // live forms set LIVE.
        if (isRTMPPlay) {
            mLivePlayer.setPlayerView(mVideoView);
            //播放直播视频
            playLiveURL(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP);
        } else if (isFLVPlay(playUrl)) {
            mLivePlayer.setPlayerView(mVideoView);
            playTimeShiftLiveURL(appId,playUrl);
        }
        //4、设置类型
        updatePlayerType((isRTMPPlay(playUrl) || isFLVPlay(playUrl)) ? PlayerType.LIVE : PlayerType.VOD);
    }

    /**
     * 启动时移播放
     * @param playURL 时移直播地址
     */
    private void playTimeShiftLiveURL(int appId,String playURL) {

        String fileId = playURL.substring(playURL.indexOf("//") + 2, playURL.indexOf("."));
        String streamId = playURL.substring(playURL.lastIndexOf("/") + 1, playURL.lastIndexOf("."));
        TXCLog.i(TAG, "bizid:" + fileId + ",streamid:" + streamId + ",appid:" + appId);

        playLiveURL(playURL, TXLivePlayer.PLAY_TYPE_LIVE_FLV);

        // Stays -1 when fileId is not a decimal int, and -1 is still passed to prepareLiveSeek.
        int bizidNum = -1;
        try {
            bizidNum = Integer.parseInt(fileId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            TXCLog.e(TAG, "playTimeShiftLiveURL: bizidNum error = " + fileId);
        }
        mLivePlayer.prepareLiveSeek("", bizidNum);
    }

    /**
     * 播放直播
     * @param playURL  直播地址
     * @param playType 播放类型
     */
    private void playLiveURL(String playURL, int playType) {
        // Recorded before the null check, so getPlayURL and reStart see this URL even without a
        // player.
        mCurrentPlayVideoURL = playURL;
        if (mLivePlayer != null) {
            mLivePlayer.startPlay(playURL, playType);
        }
    }

    /**
     * 判断是否RTMP直播链接
     */
    private boolean isRTMPPlay(String url) {
        // Case-sensitive prefix test: any scheme starting with rtmp matches, while uppercase does
        // not.
        return !TextUtils.isEmpty(url) && url.startsWith("rtmp");
    }

    private boolean isFLVPlay(String url) {
        // .flv may appear anywhere, so a trailing query string still matches.
        return (!TextUtils.isEmpty(url) && url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv");
    }

    /**
     * Errors are dropped when no observer is set.
     */
    private void onError(int code, String msg) {
        if (mObserver != null) {
            mObserver.onError(code, msg);
        }
    }

    private void updatePlayerType(PlayerType newType) {
        if (newType != mCurrentPlayType) {
            mCurrentPlayType = newType;
        }
        // The observer is told the type on every call, even when it did not change.
        if (mObserver != null) {
            mObserver.onPlayerTypeChange(newType);
        }
    }

    private void updatePlayerState(PlayerState newState) {
        // Stored before the observer check, so getPlayerState stays current without an observer.
        mCurrentPlayState = newState;
        if (mObserver == null) return;
        switch (newState) {
            case PLAYING:
                // getPlayName returns an empty string, so onPlayBegin always receives "".
                String name = getPlayName();
                mObserver.onPlayBegin(name);
                break;
            case PAUSE:
                mObserver.onPlayPause();
                break;
            case LOADING:
                mObserver.onPlayLoading();
                break;
            case END:
                mObserver.onPlayStop();
                break;
            case CONNECT:
                mObserver.onConnect();
                break;
        }
    }

    @Override
    public String getPlayURL() {
        return mCurrentPlayVideoURL;
    }

    @Override
    public PlayerState getPlayerState() {
        return mCurrentPlayState;
    }

    @Override
    public PlayerType getPlayerType() {
        return mCurrentPlayType;
    }


    @Override
    public void setObserver(SuperPlayerObserver ob) {
        // Replaces any earlier observer; passing null stops all callbacks.
        mObserver = ob;
    }

    private String getPlayName() {
        return "";
    }

}
