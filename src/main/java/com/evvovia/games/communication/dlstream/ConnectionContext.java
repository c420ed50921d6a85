/*
 * Holds the per-session state of one streaming connection in public, mutable fields: server
 * generation, negotiated size, frame rate, format and bitrate, one port per channel, a key with
 * its id, session identifiers and the listener for progress events. The constructor sets only the
 * Android context. Every other field keeps its Java default (0, false or null), or 26 for
 * clientVersion, until other code assigns it.
 */
package com.evvovia.games.communication.dlstream;

import android.content.Context;

import javax.crypto.SecretKey;

public class ConnectionContext {
    /**
     * Values meant for comparison with serverGeneration, which reads 0 until something assigns it.
     */
    public static final int SERVER_GENERATION_7 = 7;
    public static final int SERVER_GENERATION_6 = 6;
    public static final int SERVER_GENERATION_5 = 5;
    public int serverGeneration;
    public short clientVersion = 26;
    public Context context;
    public StreamConfiguration streamConfig;
    public int negotiatedWidth, negotiatedHeight;
    public int negotiatedFps;
    public boolean negotiateHdr;
    public boolean isServerSupportHevc;
    public int negotiateVideoPort;
    public int negotiateControlPort;
    public int negotiateAudioPort;
    public int negotiateMousePort;
    public int rtspTcpPort;
    public int negotiateTestNetDelayPort;
    public SecretKey riKey;
    public int riKeyId;
    public int videoCapabilities;
    public int negotiatedVideoFormat;
    public int negotiatedBitrate;
    public int[] serverAppVersion;
    public String sessionKey;
    public String sessionId;
    public String serverAddress;
    public int appId;
    public boolean isEnableTestNetDelay;
    public NvConnectionListener connListener;
    public boolean isFirstSawFrame;
    public boolean isLoadingFinsh;

    public ConnectionContext(Context context) {
        this.context = context;
    }
}
