/*
 * Sets up and runs the receiving side of a WebRTC stream: it builds the factory and peer
 * connection, answers a remote offer and trades ICE candidates through the injected connection
 * object. Remote video goes to the stream view, and a remote data channel carries cursor,
 * hide-cursor and keyboard messages. A one-second timer turns the cumulative stats into per-second
 * figures. saveSdp must succeed before remote candidates are applied; until then saveCandidates
 * holds them in a list guarded by its own lock. closeStreamView releases everything once, guarded
 * by the num counter.
 */
package com.evvovia.gamestream.core.binding.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.evvovia.base.communication.dlstream.http.GStreamAppSub;
import com.evvovia.games.communication.dlstream.NvConnection;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.constant.ConstantData;
import com.evvovia.gamestream.core.widget.streamview.StreamView;
import com.evvovia.gamestream.core.widget.streamview.StreamViewScrollView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RTCStats;
import org.webrtc.RTCStatsCollectorCallback;
import org.webrtc.RTCStatsReport;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * 信令交互辅助类
 */
public class SignalHelper {
    private static final String TAG = "TAG:dev:SignalHelper";

    //重试配置参数
    private static final int CANDIDATE_MAX_RETRY = 3;
    /**
     * Retry delays double from this base: attempts after the first wait 200, 400 and 800 ms, so a
     * candidate is sent at most four times.
     */
    private static final int CANDIDATE_RETRY_BASE_DELAY_MS = 200;

    /**
     * The activity supplies the Context for the factory and for the audio service.
     */
    private final Activity mActivity;
    /**
     * Gets decoded remote video frames as a sink once onAddTrack finds a VideoTrack.
     */
    private final StreamView mStreamView; //处理流
    private final StreamViewScrollView mStreamViewScrollView;
    /**
     * Sends SDP, candidates, stats and cursor data, and gets the data channel in both
     * onDataChannel and the CONNECTED case.
     */
    private final NvConnection mConn;
    /**
     * May be null; it is checked only before onGamesConnectionStarted is called.
     */
    private final IGamesListener mListener;
    /**
     * Supplies the TURN URL list read in createPeerConnection.
     */
    private final GStreamAppSub mGStreamAppSub;
    /**
     * Set in onAddTrack; the audio track is only stored here and never read again in this class.
     */
    private AudioTrack mRemoteAudioTrack;
    private VideoTrack mRemoteVideoTrack;
    //定时器
    private Timer mInfoTimer;
    private TimerTask mInfoTimerTask;

    /**
     * Stored in onAddStream but not read anywhere else in this class.
     */
    private MediaStream mMediaStream;

    // peerConnectionFactory是webrtc管理类
    private PeerConnectionFactory mPeerConnectionFactory = null;

    // peerConnection是对等连接类
    private PeerConnection mPeerConnection = null;

    // 远端创建的 DataChannel，用于传输鼠标、键盘等数据
    private DataChannel mDataChannel;

    /**
     * Written by setHeadset; public so callers can read the last detected state.
     */
    public boolean isHaveHeadset;

    /**
     * Taken from the activity in the constructor; setHeadset needs it to switch the speakerphone.
     */
    private AudioManager audioManager;

    // DataChannel 消息类型（首字节）:
    // 1 鼠标光标
    // 3、4 隐藏鼠标
    // 7 键盘

    //用于调度 candidate 发送的线程池
    private final ScheduledExecutorService candidateSendExecutor = Executors.newScheduledThreadPool(4);
    /**
     * The EglBase must be made here before anything else, because createPeerConnectionFactory
     * builds its codec factories from mRootEglBase and the stream view renders in that same EGL
     * context.
     */
    public SignalHelper(Activity activity, StreamView streamView, StreamViewScrollView streamViewScrollView,
                        NvConnection connection, IGamesListener listener,
                        GStreamAppSub gStreamAppSub) {
        mActivity = activity;
        mStreamView = streamView;
        mStreamViewScrollView = streamViewScrollView;
        mConn = connection; // NvConnection 负责 DataChannel 发送
        mListener = listener;
        mGStreamAppSub = gStreamAppSub;  // 获取 ICE 服务器配置
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        
        Log.e(TAG, "🚀 SignalHelper构造函数开始");
        
        // EGL 设置
        Log.e(TAG, "📱 初始化StreamView和EglBase");
        mRootEglBase = EglBase.create();
        Log.i(TAG, "✅ EglBase创建完成");
        // A null config attribute list lets the renderer use its default EGL attributes.
        mStreamView.init(mRootEglBase.getEglBaseContext(), null);
        Log.i(TAG, "✅ StreamView初始化完成");
        // Fills the view while keeping the aspect ratio, so the edges may be cropped; mirroring
        // and the hardware scaler are turned off for remote video.
        mStreamView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        mStreamView.setMirror(false);
        mStreamView.setEnableHardwareScaler(false);
        mStreamView.setMouseTouchScreen(true);
        Log.e(TAG, "✅ SignalHelper构造函数完成");
    }

    /**
     * 耳机检测
     */
    public void setHeadset() {
        // A wired headset turns the speakerphone off so audio plays in the headset; with none,
        // output is forced to the speaker.
        isHaveHeadset = audioManager.isWiredHeadsetOn();
        if (isHaveHeadset) {
            Log.e(TAG, "🎧 插入耳机");
            audioManager.setSpeakerphoneOn(false);
        } else {
            Log.e(TAG, "🔊 外放声音");
            audioManager.setSpeakerphoneOn(true);
        }

    }

    /**
     * 初始化 WebRTC PeerConnectionFactory
     */
    public void initPeerConnection() {
        // Calling this again tears down the old connection and factory first, so it can be used to
        // restart the session from scratch.
        Log.e(TAG, "🚀 initPeerConnection - 开始初始化PeerConnection");
        
        // 关闭已存在的连接
        if (mPeerConnection != null) {
            Log.e(TAG, "🔄 关闭已存在的PeerConnection");
            mPeerConnection.close();
            mPeerConnection.dispose();
            mPeerConnection = null;
        }
        // The old factory is disposed but the field is not set to null, because the next statement
        // replaces it straight away.
        if (mPeerConnectionFactory != null) {
            mPeerConnectionFactory.dispose();
        }
        
        // 创建 PeerConnectionFactory
        mPeerConnectionFactory = createPeerConnectionFactory(mActivity);
        Log.e(TAG, "✅ PeerConnectionFactory创建完成");
        Logging.enableLogToDebugOutput(Logging.Severity.LS_VERBOSE); // 开启 WebRTC 详细日志
        Log.e(TAG, "📝 开启WebRTC详细日志");
        
        // 创建 PeerConnection
        mPeerConnection = createPeerConnection();
        Log.e(TAG, "✅ initPeerConnection - PeerConnection初始化完成");
    }

    /**
     * 创建PeerConnectionFactory
     */
    private PeerConnectionFactory createPeerConnectionFactory(Context context) {
        // Each call runs PeerConnectionFactory.initialize again, because initPeerConnection
        // rebuilds the factory on every restart.
        Log.e(TAG, "🔧 createPeerConnectionFactory - 开始创建PeerConnectionFactory");
        
        // 获取视频编解码器工厂
        DefaultVideoEncoderFactory encoderFactory =
                new DefaultVideoEncoderFactory(mRootEglBase.getEglBaseContext(), false, true);
        DefaultVideoDecoderFactory decoderFactory =
                new DefaultVideoDecoderFactory(mRootEglBase.getEglBaseContext());
        Log.e(TAG, "📹 视频编解码器工厂创建完成");
        
        // The internal tracer turned on here is stopped and shut down in closeStreamView.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions());
        Log.e(TAG, "✅ PeerConnectionFactory初始化完成");

        PeerConnectionFactory.Builder builder = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory);
        // Null options keep the library defaults for network and encryption settings.
        builder.setOptions(null);
        PeerConnectionFactory factory = builder.createPeerConnectionFactory();
        Log.e(TAG, "✅ PeerConnectionFactory创建成功");
        return factory;
    }


    /**
     * 创建 PeerConnection
     * <p>
     * PeerConnection 进一步处理网络的实现类
     *  SDP 本质上是 SDP（会话描述）
     *  - Local SDP（你自己设备的能力）
     *  - Remote SDP（对端设备的能力）
     *  - ICE candidates (IP, 路由, 防火墙)
     *  - DTLS 指纹
     *  - 加密方式
     *  - 支持的媒体格式等
     *  本质 “双方用来确认：”我能怎么和你传数据””
     *  包含信息：
     * - 音视频类型
     * - 编码格式
     * - 网络候选（candidates）
     * - ICE ufrag/password
     * - fingerprint（用于 DTLS）
     * - 端口、方向（sendrecv）
     */
    public PeerConnection createPeerConnection() {
        // Needs mPeerConnectionFactory to exist, so it is meant to be called from
        // initPeerConnection; createAnswer and saveSdp also call it when no connection exists yet.
        Log.e(TAG, "🔧 createPeerConnection - 开始创建PeerConnection");
        
        List<PeerConnection.IceServer> iceServers = new LinkedList<>();
        
        // 使用服务器提供的 ICE 配置
        Log.e(TAG, "🌐 开始配置ICE服务器");
        // Only TURN entries become ICE servers; a null or empty list gives an empty server list,
        // so only host and peer-reflexive paths can be found.
        List<String> turnList = mGStreamAppSub.getTurn();
        if (turnList != null && !turnList.isEmpty()) {
            for (String turnUrl : turnList) {
                // 补全 turn: 前缀，确保符合 ICE 协议格式
                String finalUrl = turnUrl.startsWith("turn:") ? turnUrl : "turn:" + turnUrl;
                
                Log.i(TAG, "🎯 正在配置 ICE 服务器: " + finalUrl);
                
                // Every TURN server gets the same fixed username and password.
                iceServers.add(PeerConnection.IceServer.builder(finalUrl)
                        .setUsername("YOUR_TURN_USERNAME")
                        .setPassword("YOUR_TURN_PASSWORD")
                        .createIceServer());
                Log.e(TAG, "✅ 已添加 TURN 服务器节点: " + finalUrl);
            }
        } else {
            Log.e(TAG, "⚠️ 没有找到 TURN 服务器配置（可能处于局域网环境）");
        }
        
        Log.e(TAG, "📡 总共配置了 " + iceServers.size() + " 个ICE服务器");
        // LinkedList实现了 List 接口，所以父类装载子类对象是可以的
        // 通信协议适配器
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        
        // With TCP candidates off, only UDP candidates are gathered, matching the UDP-only IPv4
        // path onIceCandidate lets through.
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED; //禁用TCP候选

        // 持续收集候选
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        Log.e(TAG, "⚙️ RTC配置: TCP候选策略=" + configuration.tcpCandidatePolicy + 
                  ", 持续收集策略=" + configuration.continualGatheringPolicy);
        
        // The observer passed here gets every ICE, stream, track and data-channel event described
        // below.
        PeerConnection connection = mPeerConnectionFactory.createPeerConnection(configuration, mPeerConnectionObserver);
        // A null result is passed on to the caller, so mPeerConnection can be null after this
        // returns.
        if (connection == null) {
            Log.e(TAG, "❌ Failed to createPeerConnection !");
            return null;
        }
        Log.e(TAG, "✅ PeerConnection创建成功");
        return connection;
    }

    /**
     * WebRTC 事件回调
     * 作用很多： 连接什么时候通、什么时候断、候选收集什么时候完成、媒体流何时收到
     * ⚠这里是核心
     */
    private PeerConnection.Observer mPeerConnectionObserver = new PeerConnection.Observer() {

        // WebRTC calls these callbacks on its own signaling thread, not the UI thread, so work
        // started here must not touch views directly.
        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.e(TAG, "📶 信令状态变化: " + signalingState);
        }
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
            Log.e(TAG, "🔄 ICE连接状态变化: " + state);
            // Only CONNECTED and FAILED do any work; every other state is just logged.
            switch (state) { //ui层操作
                case CLOSED:
                    Log.e(TAG, "🔒 ICE连接: 关闭");
                    break;
                case CHECKING:
                    Log.e(TAG, "🔍 ICE连接: 检查中");
                    break;
                case COMPLETED:
                    Log.e(TAG, "🎉 ICE连接: 完成");
                    break;
                // 连接建立等逻辑
                case CONNECTED:
                    Log.e(TAG, "✅ ICE连接: 已连接");
                    //通知activity层连接建立
                    if (mListener != null) {
                        // The listener hears about the start before the connection object is
                        // marked started and gets the data channel.
                        mListener.onGamesConnectionStarted();
                    }
                    mConn.setConnStart(true);
                    // mDataChannel can still be null here if the remote channel has not arrived
                    // yet; onDataChannel passes it on again when it does, so either order ends
                    // with the channel handed over.
                    mConn.sedDataChannel(mDataChannel);
                    // The heartbeat is reset here and again when the data channel reaches OPEN,
                    // since either can happen first.
                    mConn.resetHeart();
                    break;
                // 连接失败：离开桌面
                case FAILED:
                    Log.e(TAG, "❌ ICE连接: 失败");
                    // A failed ICE connection is treated as the end of the session; DISCONNECTED
                    // is only logged, since ICE can still recover from it.
                    mConn.leaveDesk();
                    break;
                case DISCONNECTED:
                    Log.e(TAG, "⚠️ ICE连接: 断开");
                    break;
                default:
                    Log.e(TAG, "📊 ICE连接状态: " + state);
                    break;
            }
        }
        
        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            Log.e(TAG, "📨 ICE连接接收状态变化: " + receiving);
        }
        
        // PeerConnection 收集 candidate 的生命周期
        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
            Log.e(TAG, "📊 ICE收集状态变化: " + iceGatheringState);
            switch (iceGatheringState) { //ui层操作
                case NEW:
                    Log.e(TAG, "🆕 ICE收集: 新建");
                    break;
                case GATHERING:
                    Log.e(TAG, "⏳ ICE收集: 进行中");
                    break;
                case COMPLETE:
                    Log.e(TAG, "✅ ICE收集: 完成");
                    break;
            }
        }

        // Candidate 是网络路径节点，它描述：如何连接我 = (IP + 端口 + 类型 + 优先级 + 协议) + ICE信息
        /**
         * Triggered when a new ICE candidate has been found.
         */
        @Override
        public void onIceCandidate(final IceCandidate iceCandidate) {
            // 拦截点1,如果没有参数，就不处理
            if (iceCandidate == null) return;
            
            // 拦截点1: 同步检查，如果连接已通，直接丢弃，减少线程池压力
            if (mPeerConnection != null && 
                    (mPeerConnection.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED ||
                            mPeerConnection.iceConnectionState() == PeerConnection.IceConnectionState.COMPLETED)) {
                // Continual gathering keeps finding candidates after the link is up; dropping them
                // here keeps them from being queued on the executor or sent.
                Log.d(TAG, "🚫 [同步拦截] 连接已通，跳过搜集: " + iceCandidate.sdpMid);
                return;
            }

            long startTime = System.currentTimeMillis();
            // The lower-case copy makes the "typ" checks below ignore case; the filter just below
            // uses the original text.
            String lowerCaseSdp = iceCandidate.sdp.toLowerCase();

            // 拦截 IPv6 候选
            if (iceCandidate.sdp.contains("::") || !iceCandidate.sdp.contains(".")) {
                // Any sdp that contains "::" or has no "." is dropped, so only dotted IPv4
                // candidates are ever sent to the remote side.
                Log.e(TAG, "🚨 抓到一条 IPv6 数据了！进行拦截!地址是: " + iceCandidate.sdp);
                return;
            }

            // 按候选类型配置发送延迟
            int delayMs = 60;
            // Delays set the send order: host and srflx go out at once, relay after 30 ms, and any
            // other type, such as prflx, after 60 ms.
            String candidateTypeTag = "🐢 [第三优先级:Other]";

            if (lowerCaseSdp.contains("typ host") || lowerCaseSdp.contains("typ srflx")) {
                delayMs = 0;
                candidateTypeTag = "🚀 [第一优先级:Host/Srflx]";
            } else if (lowerCaseSdp.contains("typ relay")) {
                delayMs = 30;
                candidateTypeTag = "🏎️ [第二优先级:Relay]";
            }

            Log.w(TAG, candidateTypeTag + " 收到候选: " + iceCandidate.sdpMid + "，预设延迟: " + delayMs + "ms");

            // The lambda needs an effectively final copy, because candidateTypeTag is assigned
            // more than once.
            final String finalTag = candidateTypeTag;
            // Scheduling keeps the signaling thread from blocking on the send, and the pool of
            // four threads lets several candidates be sent at once.
            candidateSendExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    // 拦截点2: 异步检查，防止在延迟期间连接已经建立
                    if (mPeerConnection != null && 
                            (mPeerConnection.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED ||
                                    mPeerConnection.iceConnectionState() == PeerConnection.IceConnectionState.COMPLETED)) {
                        // Checked again because the link may have come up during the 0 to 60 ms
                        // delay.
                        Log.w(TAG, "🛑 [异步拦截] 准备发送前检测到已连接，取消 HTTP 请求: " + iceCandidate.sdpMid);
                        return;
                    }

                    // 调用带重试机制的发送方法
                    sendCandidateWithRetry(iceCandidate, finalTag, 0);
                }
            }, delayMs, TimeUnit.MILLISECONDS);

            Log.d(TAG, "🚩 已排入调度队列，当前 Candidate 搜集线程已释放");
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            Log.e(TAG, "🗑️ ICE候选被移除: " + candidates.length + " 个");
        }
        // 选定候选对变化时打印本地与远端候选详情
        @Override
        public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
            // Either side of the pair may be null; the text "null" is logged in its place.
            String local = event.local != null ? event.local.sdp :"null";
            String remote = event.remote != null ? event.remote.sdp : "null";
            String localType = local.contains("typ ") ? local.split("typ ")[1].split(" ")[0] : "?";
            String remoteType = remote.contains("typ ") ? remote.split("typ ")[1].split(" ")[0] : "?";
            Log.e(TAG, "🏆 [ICE切换] 当前选定候选对:");
            Log.e(TAG, "   本地  [" + localType + "] " + local);
            Log.e(TAG, "   远端  [" + remoteType + "] " + remote);
            Log.e(TAG, "   切换原因: " + event.reason);
            Log.e(TAG, "   距上次收到数据: " + event.lastDataReceivedMs + "ms");
        }
        
        @Override
        public void onAddStream(MediaStream mediaStream) {
            Log.e(TAG, "📹 添加媒体流: " + mediaStream.toString());
            Log.e(TAG, "🎵 音频轨道数: " + mediaStream.audioTracks.size());
            Log.e(TAG, "🎬 视频轨道数: " + mediaStream.videoTracks.size());
            // Kept only for reference; video is wired up in onAddTrack, not from this stream.
            mMediaStream = mediaStream;
        }
        
        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            Log.e(TAG, "❌ 移除媒体流: " + mediaStream.toString());
        }
        
        @Override
        public void onDataChannel(DataChannel dc) {
            Log.e(TAG, "📡 数据通道建立:");
            Log.e(TAG, "   ID: " + dc.id());
            Log.e(TAG, "   状态: " + dc.state());
            Log.e(TAG, "   标签: " + dc.label());
            // The remote side creates the channel and this side only receives it, so mDataChannel
            // stays null until this callback fires.
            mDataChannel = dc;
            // The observer must be registered before messages arrive, or cursor and keyboard
            // messages would be lost.
            mDataChannel.registerObserver(mDataChannelObserver);
            mConn.sedDataChannel(mDataChannel);
        }
        
        @Override
        public void onRenegotiationNeeded() {
            Log.e(TAG, "🔄 需要重新协商");
        }

        // 这是收到远端 RTP track 的回调
        // WebRTC 本质上是 RTP over DTLS over UDP
        // SDP 中协商好 codec 后，发送端实际通过 RTP 发送音视频数据
        // 此时 RTP 包被 WebRTC 解析，组装成 Frame（解码前压缩帧），并与对应 track 关联
        @Override
        public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
            Log.e(TAG, "🎯 添加轨道:");
            Log.e(TAG, "   接收器: " + rtpReceiver.toString());
            Log.e(TAG, "   关联媒体流数: " + mediaStreams.length);
            // Checked with instanceof because a receiver carries either audio or video.
            MediaStreamTrack track = rtpReceiver.track();
            if (track instanceof VideoTrack) { // instanceof 关键字：检查左边的对象是否是右边类或其子类的实例（是 → true；否 → false）
                Log.e(TAG, "🎬 视频轨道添加成功");
                mRemoteVideoTrack = (VideoTrack) track;
                mRemoteVideoTrack.setEnabled(true); // 启用视频轨道
                // Video frames go straight to the stream view; without this sink nothing would be
                // drawn.
                mRemoteVideoTrack.addSink(mStreamView); // 将视频轨道添加到StreamView以显示画面
                Log.e(TAG, "✅ 视频轨道已添加到StreamView");
            } else if (track instanceof AudioTrack) {
                Log.e(TAG, "🎵 音频轨道添加成功");
                mRemoteAudioTrack = (AudioTrack) track;
            }
        }

    };

    /**
     * Starts true only when not in touch mode; onMessage sets it false when a cursor message
     * arrives in touch mode.
     */
    public boolean  isShowMouse = !ConstantData.IS_TOUCH_MODE;//是否显示鼠标
    /**
     * 数据通道回调
     *
     * onStateChange()
     * 当 DataChannel 连接状态发生变化时触发（已连接、已关闭、错误等）
     *
     * onMessage(Buffer)
     * 当从远端接收到新消息时触发
     *
     * onBufferedAmountChange(long)
     * 当内部发送缓冲区大小发生变化时触发（可以适合实现发送节流/控流）
     */
    private DataChannel.Observer mDataChannelObserver = new DataChannel.Observer() {
        @Override
        public void onBufferedAmountChange(long l) {
        }

        @Override
        public void onStateChange() {
            // The state is compared through its enum name, so "OPEN" resets the heartbeat and the
            // other states are only logged.
            Log.e(TAG, "🔄 数据通道状态变化: " + mDataChannel.state().toString());
            if (mDataChannel.state().toString().equals("OPEN")) {
                Log.e(TAG, "✅ 数据通道已打开");
                mConn.resetHeart();
            } else if (mDataChannel.state().toString().equals("CLOSED")) {
                Log.e(TAG, "🔒 数据通道已关闭");
            } else if (mDataChannel.state().toString().equals("CLOSING")) {
                Log.e(TAG, "⏳ 数据通道正在关闭");
            }
        }
        @Override
        public void onMessage(DataChannel.Buffer buffer) { // 数据通道接收
            // The whole buffer capacity is copied, which assumes the buffer starts at position 0
            // and holds exactly one message.
            ByteBuffer data = buffer.data;
            int byteBufferSize = data.capacity();
            byte[] bytes = new byte[byteBufferSize];
            data.get(bytes);
            // The text form is built but not used; decisions below use the raw bytes.
            String netSignal = new String(bytes);
            // show mouse touch

            if (bytes.length == 0) {
                Log.e(TAG, "❓ 空数据通道消息");
                return;
            }

            // The first byte picks the message type: 0x01 cursor, 0x03 or 0x04 hide cursor, 0x07
            // show keyboard; anything else is logged.
            if (bytes[0] == 0x01) {   // 收到数据通道传来的鼠标光标消息
                // A cursor message needs at least 14 bytes, because the image data is taken
                // starting at byte 13.
                if (byteBufferSize < 14) {
                    Log.e(TAG, "❓ 鼠标光标消息长度不足: " + byteBufferSize);
                    return;
                }
                // In mouse mode the cursor is shown and sent with type 0x01; in touch mode
                // isShowMouse is cleared and the same data is sent with type 0x0A.
                if (!ConstantData.IS_TOUCH_MODE) {
                    mConn.setMouseShow(true);
                    // The image array is 14 bytes shorter than the message, and System.arraycopy
                    // fills it starting at byte 13.
                    byte[] cursor = new byte[byteBufferSize - 14];
                    System.arraycopy(bytes, 13, cursor, 0, cursor.length);
                    // The coordinates are little-endian 16-bit values: bytes 1 and 2 of 0x10 and
                    // 0x02 give x = 16 + 2 * 256 = 528, and bytes 3 and 4 give y the same way.
                    int xPos = ((bytes[1] & 0xFF) + (bytes[2] & 0xFF) * 256);
                    int yPos = ((bytes[3] & 0xFF) + (bytes[4] & 0xFF) * 256);
                    // sendMouseData 只是为了保存这张鼠标图片cursor，获取左上角(0,0)坐标处的颜色值，然后交到layer层去判断，
                    mConn.sendMouseData(cursor, cursor.length, 0x01, xPos, yPos);//鼠标数据刷新到PC
                } else {
                    isShowMouse = false;
                    byte[] cursor = new byte[byteBufferSize - 14];
                    System.arraycopy(bytes, 13, cursor, 0, cursor.length); // 过滤出 Cursor 的原数据，收藏起来
                    int xPos = ((bytes[1] & 0xFF) + (bytes[2] & 0xFF) * 256);
                    int yPos = ((bytes[3] & 0xFF) + (bytes[4] & 0xFF) * 256);
                    // sendMouseData 只是为了保存这张鼠标图片cursor，获取左上角(0,0)坐标处的颜色值，然后交到layer层去判断，
                    mConn.sendMouseData(cursor, cursor.length, 0X0A, xPos, yPos);//鼠标数据刷新到PC
                }
            }else if (bytes[0] == 0x03 || bytes[0] == 0x04) {
                // Both 0x03 and 0x04 hide the cursor.
                mConn.setMouseShow(false);
            }else if (bytes[0] == 0x07) {
                mConn.setShowKeyboard();//键盘弹出
            }else {
                Log.e(TAG, "❓ 未知数据类型: " + bytes[0]);
            }
        }
    };

    /**
     * 创建 answer 并通过 NvConnection 发送给对端
     */
    public void createAnswer() {
        Log.e(TAG, "📤 createAnswer - 开始创建Answer");

        // Falls back to a new connection if none exists, but that connection would lack the remote
        // offer set in saveSdp, so callers are expected to reach this through saveSdp.
        if (mPeerConnection == null) {
            Log.e(TAG, "🔄 PeerConnection为空，重新创建");
            mPeerConnection = createPeerConnection();
        }

        Log.i(TAG, "准备发送sdp");
        // Empty constraints leave the answer's media directions to the remote offer.
        MediaConstraints pcConstraints = new MediaConstraints();
        mPeerConnection.createAnswer(new SimpleSdpObserver() {
            @Override
            public void onCreateSuccess(final SessionDescription sessionDescription) {
                super.onCreateSuccess(sessionDescription);
                // The answer is sent as soon as setLocalDescription is started; the send does not
                // wait for that call's success callback.
                Log.e(TAG, "✅ Answer创建成功，类型: " + sessionDescription.type);
                // 创建完成之后，设置本地 SDP
                mPeerConnection.setLocalDescription(new SimpleSdpObserver(), sessionDescription);
                Log.e(TAG, "📤 设置本地描述并发送SDP");
                // 通过 NvConnection 发送 SDP
                mConn.sendSdpMessage(sessionDescription);
            }

        }, pcConstraints);
    }

    /**
     * 取消定时器
     */
    public synchronized void cancelNetInfoTimer() {
        // The task is cancelled first and the timer second, and both fields are nulled so
        // sendNetInfoTimer can make a new pair.
        if (mInfoTimerTask != null) {
            mInfoTimerTask.cancel();
            mInfoTimerTask = null;
        }
        if (mInfoTimer != null) {
            mInfoTimer.cancel();
            mInfoTimer = null;
        }
    }

    /*
     * total_decode_time: 总的接收解码时间
     * frames_decodes: 总的接收总帧数
     * packets_receive: 总的收包数
     * hwLatency # is in ms
     * hw_latency=(total_decode_time2 - total_decode_time1)s/(frames_decoded2 - frames_decoded1) * 1000
     * # is in percent
     * packetLoss=(packets_lost2 - packets_lost1)/((packets_receive2 - packets_receive1) + (packets_lost2 - packets_lost1))*100
     *
     * 只有在 CONNECTED 或 COMPLETED 状态下，候选对才可用，getStats() 才返回有效数据
     */
    public int num = 0;

    /**
     * 上一秒接受包数
     */
    public long packetsReceivedPerSecond = 0;
    /**
     * 上一秒丢失包数
     */
    public int packetsLostPerSecond = 0;
    /**
     * 上一秒收到帧数
     */
    public long framesNumPerSecond = 0;

    /**
     * 累计解码帧数
     */
    public long framesNum = 0;

    /**
     * 网络延迟
     */
    public int networkDelay = 0;
    /**
     * 总丢包数
     */
    public int packetsLost = 0;
    /**
     * 总接收包数
     */
    public long packetsReceived = 0;
    /**
     * 丢包率
     */
    public float packetLossRate = 0;
    /**
     * 总解码用时
     */
    public double totalDecodeTime = 0d;
    /**
     * 1秒前，总解码用时
     */
    public double totalDecodeTimePerSecond = 0d;

    /**
     * EGL 上下文
     */
    private EglBase mRootEglBase;
    /**
     * WebRTC 状态信息
     */
    public synchronized void sendNetInfoTimer() {
        // Runs cancelNetInfoTimer first, so calling this twice never leaves two timers running;
        // both methods lock this object, so start and cancel cannot overlap.
        Log.e(TAG, "⏰ 启动网络信息定时器");
        // 停止之前的定时器
        cancelNetInfoTimer();

        mInfoTimerTask = new TimerTask() {
            @Override
            public void run() {
                // getStats works on the shared mPeerConnection, so the timer has to be cancelled
                // before closeStreamView sets that field to null.
                mPeerConnection.getStats(new RTCStatsCollectorCallback() {
                    @Override
                    public void onStatsDelivered(RTCStatsReport rtcStatsReport) {
                        // These locals start at zero on every tick, so a tick whose report has no
                        // matching entry sends zeros for fps and the per-second counts.
                        int hwLatency = 0;
                        int fps = 0;
                        long packetLostPerSecondCopy = 0L;
                        long packetReceivedPerSecondCopy = 0L;

                        // One report can hold several entries of each type, and each matching
                        // entry sends its own values.
                        for (Map.Entry<String, RTCStats> entry : rtcStatsReport.getStatsMap().entrySet()) {
                            RTCStats value = entry.getValue();
                            // 视频入站 RTP（视频接收）
                            // 只有肯定是视频的，才去做丢包计算
                            if ((value.getType().equals("inbound-rtp") ||
                                    value.getType() == "inbound-rtp" || value.getType().contains("inbound-rtp")) &&
                                    value.getId().contains("Video")) {
                                // The packet-loss block only handles inbound-rtp entries whose id
                                // contains "Video", which leaves audio out of the loss figures.
                                Map<String, Object> videoInboundMap = value.getMembers();
                                if (Objects.nonNull(videoInboundMap.get("packetsLost")) && Objects.nonNull(videoInboundMap.get("packetsReceived"))) {
                                    // The stats library gives packetsLost as an Integer and
                                    // packetsReceived as a Long, so the casts follow those types.
                                    packetsLost = (int) videoInboundMap.get("packetsLost");
                                    packetsReceived = (long) videoInboundMap.get("packetsReceived");

                                    // 1秒期间收到的包数
                                    long packetReceivedPerSecond = (packetsReceived - packetsReceivedPerSecond);
                                    // 1秒期间丢的包数
                                    long packetLostPerSecond = (packetsLost - packetsLostPerSecond);
                                    // 1秒期间的丢包率
                                    if (packetReceivedPerSecond == 0) {
                                        // A tick with no new packets reports 0% instead of
                                        // dividing by zero.
                                        packetLossRate = 0;
                                    } else {
                                        // Loss is lost over (received + lost) for the last second:
                                        // 95 received and 5 lost gives 5 / 100 * 100 = 5%.
                                        packetLossRate = (float) (((double) packetLostPerSecond / (packetReceivedPerSecond + packetLostPerSecond)) * 100);
                                    }
                                    mConn.sendPacketLossRate(packetLossRate);
                                    // 把总数据 赋 上一秒数据
                                    packetsReceivedPerSecond = packetsReceived;
                                    // The totals are stored as the base for the next tick, so each
                                    // later tick works only with the change since the last one.
                                    packetsLostPerSecond = packetsLost;

                                    // Copied out of the block so the bitrate call after the loop
                                    // can use this tick's counts.
                                    packetLostPerSecondCopy = packetLostPerSecond;
                                    packetReceivedPerSecondCopy = packetReceivedPerSecond;
                                } else {
                                    //没有packetsLost就把上秒的值传上去
                                    mConn.sendPacketLossRate(packetLossRate);
                                }
                            }

                            //视频 传输直播帧数
                            // 入站 RTP 统计（视频解码数据）
                            if (value.getType().equals("inbound-rtp") || value.getType() == "inbound-rtp" || value.getType().contains("inbound-rtp")) {
                                Map<String, Object> map = value.getMembers();
                                // Assumes every inbound-rtp entry has a mediaType member; the fps
                                // and decode-latency work below is done only for video.
                                String mediaType = map.get("mediaType").toString();
                                if (mediaType.contains("video")) {
                                    if (Objects.nonNull(map.get("framesDecoded"))) {
                                        // The count is cumulative; subtracting the value saved one
                                        // second earlier gives frames decoded in the last second,
                                        // for example 1860 - 1800 = 60 fps.
                                        framesNum = (long) map.get("framesDecoded");
                                        // the stats of frame,is acquire every second
                                        //设备 解帧率
                                        fps = (int) (framesNum - framesNumPerSecond);
                                        framesNumPerSecond = framesNum;
                                    } else {
                                        // With no new count, the stored totals are used; once the
                                        // last tick has saved the same total, this gives 0.
                                        fps = (int) (framesNum - framesNumPerSecond);
                                    }

                                    // totalDecodeTime is cumulative seconds; its change over the
                                    // last second gives decode time spent in that second.
                                    if (Objects.nonNull(map.get("totalDecodeTime"))) {
                                        totalDecodeTime = (double) map.get("totalDecodeTime");
                                        double decodeTimeDelta = totalDecodeTime - totalDecodeTimePerSecond;
                                        totalDecodeTimePerSecond = totalDecodeTime;
                                        // Latency is per-frame decode time in ms: 0.3 s over 60
                                        // frames gives (0.3 / 60) * 1000 = 5 ms; with fps 0
                                        // nothing is sent, which avoids dividing by zero.
                                        if (fps > 0) {
                                            //设备 解码时延
                                            hwLatency = (int) ((decodeTimeDelta / fps) * 1000);
                                            mConn.sendHwLatency(hwLatency);
                                        }
                                    }

                                    // Sent on every video inbound entry, even when the decode
                                    // latency was skipped.
                                    mConn.sendFps(fps);
                                }
                            }


                            // 候选对（Candidate Pair）: 收集网络延迟
                            if (value.getType().equals("candidate-pair") || value.getType() == "candidate-pair" || value.getType().contains("candidate-pair")) {
                                // Only the nominated pair carries the path in use, so other
                                // candidate pairs are skipped.
                                Map<String, Object> map = value.getMembers();
                                boolean alreadyCho = (boolean) map.get("nominated");
                                if (alreadyCho) {
                                    if (Objects.nonNull(map.get("currentRoundTripTime"))) {
                                        // RTT comes in seconds: 0.045 becomes 45 ms; when it is
                                        // missing, the last stored delay is sent again.
                                        networkDelay = (int) ((double) map.get("currentRoundTripTime") * 1000);
                                    }
                                    mConn.sendNetworkDelay(networkDelay);
                                }
                            }
                        }
                        // Sent once per tick after all entries are processed, using the fps and
                        // per-second counts gathered above.
                        mConn.sendDataAboutBitRate(fps, (int) packetLostPerSecondCopy, (int) packetReceivedPerSecondCopy);
                    }
                });
            }
        };

        // 1秒执行一次
        mInfoTimer = new Timer(true);
        // A daemon timer does not keep the process alive; the first run is at once, then every
        // 1000 ms, which the per-second differences above rely on.
        mInfoTimer.schedule(mInfoTimerTask, 0, 1000L);
    }

    /**
     * 数据通道数据处理
     */
    public void handleDataChannelData() {
        Log.e(TAG, "🔄 处理数据通道数据");
    }

    /**
     * 带指数退避的 ICE Candidate 发送
     *
     * @param iceCandidate ICE 候选
     * @param tag          日志标签
     * @param retryCount   当前重试次数
     */
    private void sendCandidateWithRetry(final IceCandidate iceCandidate, final String tag, final int retryCount) {
        // 拦截点3: 如果在重试中途，连接状态已经 CONNECTED 或 COMPLETED，取消重试
        if (mPeerConnection != null &&
                (mPeerConnection.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED ||
                        mPeerConnection.iceConnectionState() == PeerConnection.IceConnectionState.COMPLETED)) {
            // Checked on each attempt, so a retry scheduled before the link came up sends nothing
            // once it is up.
            Log.w(TAG, "🛑 [重试拦截] 连接已通，取消重试: " + iceCandidate.sdpMid);
            return;
        }

        try {
            // Only an exception counts as a failure; a normal return is logged as success whatever
            // happened further along.
            mConn.sendCandidateMessage(iceCandidate);
            Log.i(TAG, "✅ " + tag + " 发送成功" + (retryCount > 0 ? "（第" + retryCount + "次重试）" : ""));
        } catch (Exception e) {
            if (retryCount < CANDIDATE_MAX_RETRY) {
                // The delay doubles each time: retryCount 0, 1 and 2 give 200, 400 and 800 ms;
                // when retryCount reaches 3 the candidate is given up.
                int nextDelayMs = CANDIDATE_RETRY_BASE_DELAY_MS * (1 << retryCount);//延时计算
                Log.w(TAG, "⚠️ " + tag + " 发送失败，" + nextDelayMs + "ms后进行第" + (retryCount + 1) + "次重试: " + iceCandidate.sdpMid + "，错误: " + e.getMessage());

                // Each retry is scheduled on the executor instead of sleeping, so no pool thread
                // waits during the backoff.
                candidateSendExecutor.schedule(() -> {
                    sendCandidateWithRetry(iceCandidate, tag, retryCount + 1); //递归处理
                }, nextDelayMs, TimeUnit.MILLISECONDS);
            } else {
                Log.e(TAG, "❌ " + tag + " 彻底失败，已重试" + CANDIDATE_MAX_RETRY + "次，放弃: " + iceCandidate.sdpMid);
            }
        }
    }

    /**
     * 处理远端传递的 SDP Offer 并生成对应的 Answer
     * <p>
     * 完整流程：
     * 1. setRemoteDescription(offer)
     * 2. createAnswer()
     * 3. setLocalDescription(answer)
     * 4. sendSdpMessage() 发送 answer
     *
     * @param remoteSdp 远端设备生成的 SDP offer 字符串
     */
    public void saveSdp(String remoteSdp) {
        // The offer is set asynchronously; the answer and the flush of held candidates happen only
        // in the success callback.
        Log.e(TAG, "💾 保存远端SDP");
        // 确保 PeerConnection 已经初始化
        if (mPeerConnection == null) {
            // A fresh connection made here has no earlier state, so the offer becomes its first
            // description.
            Log.e(TAG, "🔄 PeerConnection为空，重新创建");
            mPeerConnection = createPeerConnection();
        }

        Log.e(TAG, "📥 设置远端SDP描述");
        // 调用 PeerConnection 的 setRemoteDescription，传入解析好的 SessionDescription
        // SdpObserver 是标准异步回调机制
        mPeerConnection.setRemoteDescription(new SimpleSdpObserver() {
                    @Override
                    public void onSetSuccess() {
                        // Calling super keeps the shared success log.
                        super.onSetSuccess();
                        Log.e(TAG, "✅ setRemoteDescription 成功");

                        // ====== 第一步：创建 Answer ======
                        // setRemoteDescription 成功后才能 createAnswer
                        createAnswer();
                        Log.e(TAG, "📤 createAnswer 已触发");

                        // ====== 第二步：补发缓存的 candidates（排空缓冲） ======
                        // 信令/对端可能在 offer 到来前先发了 candidate
                        // 这些 candidate 在 SDP 没设置前不能直接 addIceCandidate
                        // 等 SDP 设置成功后，把队列里的 candidate 都正式加入 PeerConnection
                        synchronized (mPendingCandidates) {
                            // The flag is set and the list drained under the same lock
                            // saveCandidates uses, so no candidate can slip in between the check
                            // and the drain and be left unapplied.
                            mRemoteDescriptionSet = true;   // 标记：现在 SDP 已就绪

                            if (!mPendingCandidates.isEmpty()) {
                                Log.e(TAG, "📦 排空缓冲 candidate，数量: " + mPendingCandidates.size());
                                for (IceCandidate c : mPendingCandidates) {
                                    Log.e(TAG, "   ➡️ 补充 addIceCandidate: " + c.sdp);
                                    mPeerConnection.addIceCandidate(c);
                                    Log.e(TAG, "addIceCandidate success ");
                                }
                                // Cleared after the loop, not during it, so the for-each iteration
                                // never sees the list change.
                                mPendingCandidates.clear();  // 清空缓冲
                            }
                        }
                    }

                    @Override
                    public void onSetFailure(String error) {  // 信令失败检查
                        // On failure mRemoteDescriptionSet stays false, so later candidates keep
                        // being held.
                        super.onSetFailure(error);
                        Log.e(TAG, "❌ setRemoteDescription 失败: " + error);
                    }
                },

                // 构建远端 SDP（远端是 Offer）
                // 注意：这句代码是“同步执行”，但它会立即触发异步 setSuccess/setFailure 回调
                new SessionDescription(SessionDescription.Type.OFFER, remoteSdp));

        // Logged right after the call, before either callback has run.
        Log.e(TAG, "✅ setRemoteDescription 已调用（异步，等待回调）");
    }

    /**
     * 保存远端收集到的候选
     * SDP 已就绪时直接 addIceCandidate，否则暂存到缓冲队列
     */
    public void saveCandidates(JSONArray candidateArray) {
        Log.e(TAG, "💾 保存ICE候选，数量: " + candidateArray.length());

        // The counters only feed the summary log; candidates handled before a JSON error stay
        // added or held.
        int candidateAddCount = 0;
        int bufferedCount = 0;

        try {
            for (int i = 0; i < candidateArray.length(); i++) {
                // Each entry needs the string fields "candidate" and "sdpMid" and the integer
                // "sdpMLineIndex"; a missing one throws JSONException and stops the rest of the
                // batch.
                JSONObject candidateObject = (JSONObject) candidateArray.get(i);

                // 1. 解析 candidate 字段
                String candidate = candidateObject.getString("candidate");

                // 2. 详细日志：记录候选详情
                Log.e(TAG, "📨 候选[" + i + "]: " + candidate);
                // The type check is only for logging; every type is applied in the same way.
                if (candidate.contains("typ relay")) {
                    Log.e(TAG, "   🎯 类型: TURN中继");
                } else if (candidate.contains("typ srflx")) {
                    Log.e(TAG, "   🎯 类型: STUN反射");
                } else if (candidate.contains("typ host")) {
                    Log.e(TAG, "   🎯 类型: 本地主机");
                }

                // 3. 创建 WebRTC 层候选对象
                String sdpMid = candidateObject.getString("sdpMid");
                int sdpMLineIndex = candidateObject.getInt("sdpMLineIndex");
                IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, candidate);

                // 4. SDP状态检查 + 补充
                synchronized (mPendingCandidates) {
                    // The flag is read under the lock that saveSdp holds while it sets the flag
                    // and drains the list.
                    if (mRemoteDescriptionSet) {
                        Log.e(TAG, "   💾 SDP就绪，直接 addIceCandidate");
                        // Adds right away once the remote description exists; this relies on
                        // mPeerConnection being the connection that saveSdp used.
                        mPeerConnection.addIceCandidate(iceCandidate);
                        candidateAddCount++;
                    } else {
                        Log.e(TAG, "   ⏳ SDP未就绪，candidate暂存缓冲队列");
                        // Held until saveSdp's success callback drains the list; resetSignalState
                        // drops any still waiting.
                        mPendingCandidates.add(iceCandidate);
                        bufferedCount++;
                    }
                }
            }

            Log.e(TAG, "✅ 候选处理完成 - 直接add: " + candidateAddCount + ", 缓冲: " + bufferedCount + ", 跳过: 0");

        } catch (JSONException e) {
            // 异常日志：方便定位问题
            Log.e(TAG, "❌ 解析候选JSON失败: " + e.getMessage());
            // The exception is logged and not rethrown, so callers never learn that a batch was
            // cut short.
            e.printStackTrace();
        }
    }

    /**
     * 获取 DataChannel 实例
     *
     * @return Android 侧 DataChannel（由 onDataChannel 创建）
     */
    public DataChannel getDataChannel() {
        // Returns null until onDataChannel has run.
        return mDataChannel;
    }

    /**
     * SdpObserver 简单实现类
     * <p>
     * 用于减少样板代码，各回调默认只打印日志：
     * <p>
     * - onCreateSuccess()  Offer/Answer SDP 生成成功
     * <p>
     * - onSetSuccess()     setLocalDescription / setRemoteDescription 成功
     */
    public static class SimpleSdpObserver implements SdpObserver {

        /**
         * Subclasses call super to keep these logs while adding their own handling.
         */
        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {
            Log.i(TAG, "✅ SdpObserver: onCreateSuccess ! 类型: " + sessionDescription.type);
        }

        @Override
        public void onSetSuccess() {
            Log.i(TAG, "✅ SdpObserver: onSetSuccess");
        }

        // 失败回调，方便调试所有 SDP 问题
        @Override
        public void onCreateFailure(String error) {
            // A failure to create a description is only logged, so it stops the exchange without
            // any retry.
            Log.e(TAG, "❌ SdpObserver onCreateFailure: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            Log.e(TAG, "❌ SdpObserver onSetFailure: " + error);
        }

    }

    // 释放WebRTC连接
    public void closeWebrtc() {
        Log.e(TAG, "🔌 closeWebrtc - 准备关闭WebRTC连接");
    }

    /**
     * PendingCandidates:
     *  - 远端 ICE candidate 到来时，若 SDP 尚未 setRemoteDescription 成功
     *    则暂时缓存，直到 SDP 成功后再 addIceCandidate，避免“未知会话”或状态错误。
     */
    private final List<IceCandidate> mPendingCandidates = new ArrayList<>();
    /**
     * Read and written only while holding the mPendingCandidates lock.
     */
    private boolean mRemoteDescriptionSet = false;

    /**
     * 重置信号状态
     * - 清空 pending candidates
     * - 重置 mRemoteDescriptionSet
     * 避免旧的缓存污染新连接。
     */
    public void resetSignalState() {
        // The flag and list are reset together under one lock so no candidate gets in between with
        // the old flag value.
        synchronized (mPendingCandidates) {
            mRemoteDescriptionSet = false;
            mPendingCandidates.clear();
            Log.e(TAG, "🔄 resetSignalState - 信令状态已重置");
        }
    }

    // 断开连接并释放 WebRTC 资源，只执行一次
    public void closeStreamView() {
        // Safe to call more than once; only the first call does the teardown.
        Log.e(TAG, "🔌 closeStreamView - 开始断开连接");
        Log.e(TAG, "📊 断开StreamView num=" + num);

        // num works as a run-once flag: the first call makes it 1, and later calls go to the skip
        // branch.
        if (num == 0) {
            num ++;
            // shutdownNow drops candidate sends that are queued or waiting on a retry delay, and
            // it runs before the null check below, so the executor stops even without a
            // connection.
            candidateSendExecutor.shutdownNow();
            Log.e(TAG, "💻 断开PeerConnection");
            // 判空，确保 PeerConnection 不为空
            if (mPeerConnection == null) {
                // Returning here leaves the factory, the EglBase, the data timer and the held
                // candidates as they are, and num already blocks another try.
                Log.e(TAG, "ℹ️ PeerConnection已为空，无需关闭");
                return;
            }

            Log.e(TAG, "🔄 开始清理WebRTC资源...");
            // 停止 AEC dump
            if (mPeerConnectionFactory != null) {
                // Stops any AEC recording before the factory that owns it is disposed.
                mPeerConnectionFactory.stopAecDump();
                Log.e(TAG, "✅ AEC dump已停止");
            }

            Log.e(TAG, "🔒 关闭PeerConnection");
            // close ends transports and tracks; dispose then frees the native object, and the
            // connection must not be used afterwards, so the field is set to null.
            mPeerConnection.close();
            Log.e(TAG, "🗑️ 释放PeerConnection资源");
            mPeerConnection.dispose();
            mPeerConnection = null;
            Log.e(TAG, "✅ PeerConnection已释放");

            Log.e(TAG, "🗑️ 释放PeerConnectionFactory资源");
            // The factory is disposed only after the connection it made, because the connection
            // depends on it.
            mPeerConnectionFactory.dispose();
            Log.e(TAG, "🔧 停止内部追踪");
            // Matches the internal tracer turned on in createPeerConnectionFactory.
            PeerConnectionFactory.stopInternalTracingCapture();
            PeerConnectionFactory.shutdownInternalTracer();
            mPeerConnectionFactory = null;
            Log.e(TAG, "✅ PeerConnectionFactory已释放");
            // Released after the WebRTC objects, since codecs and the view were bound to this EGL
            // context.
            mRootEglBase.release();

            // 停止数据定时器
            mConn.cancelDataTimer();
            Log.e(TAG, "✅ 数据定时器已取消");

            // 释放缓存的candidates
            resetSignalState();
            // resetSignalState has just dropped any held candidates and cleared the flag, so a
            // later session starts with none.
            Log.e(TAG, "🎉 WebRTC资源清理完成");
        } else {
            Log.e(TAG, "ℹ️ 已经执行过断开操作，跳过");
        }
    }

    /**
     * Returns null before initPeerConnection, after closeStreamView, or when creating the
     * connection failed.
     */
    public PeerConnection getPc() {
        return mPeerConnection;
    }
}
