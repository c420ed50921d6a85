package com.lornelia.base.io.data;

/**
 * Stream settings of the cloud stream: the shared settings store, with the game configuration the cloud stream
 * reads (the shared one plus packet mode, 5.1 audio and USB driver switches).
 */
public class SPController extends com.evvovia.base.io.data.SPController {
    public static final String KEY_PACKET_MODE = "key_packet_mode";

    private static final SPController INSTANCE = new SPController();

    public GameConfiguration config;

    public static SPController getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadGameConfig() {
        super.loadGameConfig();
        com.evvovia.base.io.data.SPController.GameConfiguration base = super.config;
        GameConfiguration c = new GameConfiguration();
        c.width = base.width;
        c.height = base.height;
        c.fps = base.fps;
        c.bitrate = base.bitrate;
        c.videoFormat = base.videoFormat;
        c.mouseSpeed = base.mouseSpeed;
        c.packetMode = getIntValue(KEY_PACKET_MODE, -1);
        c.audioConfigEnabled = base.enable51Surround;
        c.usbDriverEnabled = base.enableUsbDriver;
        config = c;
    }

    public static class GameConfiguration {
        public int width;
        public int height;
        public int fps;
        public int bitrate;
        public int videoFormat;
        public float mouseSpeed;
        // -1 normal packets, else large packets
        public int packetMode;
        public boolean audioConfigEnabled;
        public boolean usbDriverEnabled;
    }
}
