/*
 * Built through the nested Builder, which fills one private instance field by field and returns
 * that same instance from build. After build, only the bitrate can still change, through
 * setBitrate. Fields left unset keep their defaults: 1280x720 at 60 fps, a maximum packet size of
 * 1040, stream mode 0 (STREAM_MODE_NORMAL), and false or 0 for the rest.
 */
package com.lornelia.games.communication.dlstream;

import com.lornelia.games.communication.dlstream.config.ConfigValue;

/**
 * What the stream asks of the host: picture size, frame rate, bitrate, packet size, codecs and audio layout.
 */
public class StreamConfiguration {
    /**
     * Values for the remote field that getStreamMode returns; setRemote stores any int without
     * checking it.
     */
    public static final int STREAM_MODE_NORMAL = 0;
    public static final int STREAM_MODE_REMOTE = 1;

    /**
     * The app to stream; null unless setApp was called.
     */
    private ConfigValue app;
    private int width = 1280;
    private int height = 720;
    private int refreshRate = 60;
    /**
     * Stays 0 until set. It is the only field with a public setter after build, so a change is
     * seen by every holder of this instance.
     */
    private int bitrate;
    private boolean sops;
    private boolean enableAdaptiveResolution;
    private boolean playLocalAudio;
    private int maxPacketSize = 1040;
    private int remote;
    private boolean hevcSupported;
    private int audioConfiguration;
    private boolean exclusiveMode;

    /**
     * Private, so instances come only from Builder.
     */
    private StreamConfiguration() {
    }

    public ConfigValue getApp() {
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

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public boolean getSops() {
        return sops;
    }

    public boolean isAdaptiveResolutionEnabled() {
        return enableAdaptiveResolution;
    }

    public boolean getPlayLocalAudio() {
        return playLocalAudio;
    }

    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    /** STREAM_MODE_REMOTE when streaming over the internet, else STREAM_MODE_NORMAL. */
    public int getStreamMode() {
        return remote;
    }

    public boolean isHevcSupported() {
        return hevcSupported;
    }

    public int getAudioConfiguration() {
        return audioConfiguration;
    }

    /** Whether this client asks to hold the session alone (no other viewers). */
    public boolean isExclusiveModeEnabled() {
        return exclusiveMode;
    }

    public static class Builder {
        /**
         * Created along with the Builder, so one Builder yields exactly one configuration.
         */
        private final StreamConfiguration config = new StreamConfiguration();

        public Builder setApp(ConfigValue app) {
            config.app = app;
            return this;
        }

        /**
         * No range check is made; zero or negative sizes are stored as given.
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

        public Builder setHevcSupported(boolean supported) {
            config.hevcSupported = supported;
            return this;
        }

        public Builder setAudioConfiguration(int audioConfiguration) {
            config.audioConfiguration = audioConfiguration;
            return this;
        }

        public Builder setExclusiveMode(boolean exclusive) {
            config.exclusiveMode = exclusive;
            return this;
        }

        /**
         * Returns the Builder's own instance without copying it, so calling build twice gives the
         * same object and setters called after build still change it.
         */
        public StreamConfiguration build() {
            return config;
        }
    }
}
