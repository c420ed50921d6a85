/*
 * Session settings filled in through the nested Builder: each builder setter writes straight into
 * one instance, and build hands out that same instance. Fields never set keep their defaults: 1280
 * x 720 at 60 Hz with a maximum packet size of 1024. Bitrate, remote and audio configuration start
 * at 0, and the flags start false. setBitrate is the one setter on the built object.
 */
package com.evvovia.games.communication.dlstream;

import com.evvovia.games.communication.dlstream.http.NvApp;

/**
 * What a session asks the host for: resolution, frame rate, bitrate, codec, audio.
 */
public class StreamConfiguration {
    private NvApp app;
    /**
     * Defaults used when setResolution is never called.
     */
    private int width = 1280, height = 720;
    private int refreshRate = 60;
    private int bitrate;
    private boolean sops;
    private boolean enableAdaptiveResolution;
    private boolean playLocalAudio;
    private int maxPacketSize = 1024;
    private int remote;
    private int audioConfiguration;
    private boolean supportsHevc;

    private StreamConfiguration() {
    }

    public NvApp getApp() {
        return app;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    /**
     * The only field that can change after build, through the built object itself.
     */
    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public boolean getSops() {
        return sops;
    }

    public boolean getAdaptiveResolutionEnabled() {
        return enableAdaptiveResolution;
    }

    public boolean getPlayLocalAudio() {
        return playLocalAudio;
    }

    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public int getRemote() {
        return remote;
    }

    public int getAudioConfiguration() {
        return audioConfiguration;
    }

    public boolean getHevcSupported() {
        return supportsHevc;
    }

    public static class Builder {
        /**
         * Created together with the builder, so every builder call, even one made after build,
         * changes the one object that build returns.
         */
        private final StreamConfiguration config = new StreamConfiguration();

        public Builder setApp(NvApp app) {
            config.app = app;
            return this;
        }

        /**
         * Width and height are stored as given, with no range check.
         */
        public Builder setResolution(int width, int height) {
            config.width = width;
            config.height = height;
            return this;
        }

        public Builder setRefreshRate(int refreshRate) {
            config.refreshRate = refreshRate;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            config.bitrate = bitrate;
            return this;
        }

        public Builder setEnableSops(boolean enable) {
            config.sops = enable;
            return this;
        }

        public Builder enableAdaptiveResolution(boolean enable) {
            config.enableAdaptiveResolution = enable;
            return this;
        }

        public Builder enableLocalAudioPlayback(boolean enable) {
            config.playLocalAudio = enable;
            return this;
        }

        public Builder setMaxPacketSize(int maxPacketSize) {
            config.maxPacketSize = maxPacketSize;
            return this;
        }

        public Builder setRemote(int remote) {
            config.remote = remote;
            return this;
        }

        public Builder setAudioConfiguration(int audioConfig) {
            config.audioConfiguration = audioConfig;
            return this;
        }

        public Builder setHevcSupported(boolean supportsHevc) {
            config.supportsHevc = supportsHevc;
            return this;
        }

        /**
         * Calling build twice returns the same object, not a copy.
         */
        public StreamConfiguration build() {
            return config;
        }
    }
}
