/*
 * Callbacks through which a connection reports its progress and outcome. NvConnection forwards its
 * RTSP events here (stage, client ID, multi-client tasks, reconnect and termination) and also
 * hands the listener to the native bridge.
 */
package com.lornelia.games.communication.dlstream;

public interface NvConnectionListener {
    void stageStarting(String stage);

    void stageComplete(String stage);

    void stageFailed(String stage, int errorCode);

    void connectionStarted();

    void connectionTerminated(int errorCode);

    void displayMessage(String message);

    void displayTransientMessage(String message);

    void notifyDiscountPeriod(String string);

    void notifyNetworkDelay(int ms);

    void notifyRealFps(int in);

    void notifyPacketLossRate(float packetLossRate);

    void notifyPoorNetworkConnection();

    void requestIdr();

    void reconnect();

    void setClientId(int connectionReason);

    /**
     * NvConnection uses message type 5 to report a bitrate change.
     */
    void notifyMessage(int messageType, int connectionReason);

    void multiPTask(String string);

    void onStage(String currentEstStage, int detailStageError, int totalTimeMs);

    void notifyMouseCursor(byte[] imageRgba, int w, int h, int hotX, int hotY);
}
