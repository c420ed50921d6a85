package com.lornelia.games.communication.dlstream;

import android.content.Context;

/**
 * State of one cloud stream connection: where the host is, its ports and what was agreed with it.
 */
public class ConnectionContext {
    public final Context context;
    public NvConnectionListener listener;
    public StreamConfiguration streamConfig;

    public String hostAddress;
    // this client's address as the host saw it (from the control channel's handshake)
    public String clientAddress;
    public String sessionKey;
    public int appId;

    public int rtspTcpPort;
    public int videoPort;
    public int audioPort;
    public int controlPort;
    public int mousePort;
    public int testNetDelayPort;
    public boolean testNetDelayEnabled;

    public int width;
    public int height;
    public int fps;
    public int bitrate;
    public int videoCapabilities;
    public boolean connectionFlags;
    public boolean loadingFinish;
    // the transport session the native side keeps for this connection
    public Object conv;

    public ConnectionContext(Context context) {
        this.context = context;
    }
}
