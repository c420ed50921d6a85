/*
 * Callback contract through which a streaming connection reports back to its host: stage progress,
 * connection start and termination, user-facing messages, network quality figures, cursor images
 * and session requests.
 */
package com.evvovia.games.communication.dlstream;

public interface NvConnectionListener {


    void onStage(String stageName, int hresult, int curStageNum);

    void stageStarting(String stageName);

    void stageComplete(String stageName);

    void stageFailed(String stageName, int errorCode);

    void connectionStarted();

    void connectionTerminated(int errorCode);

    void displayMessage(String message);

    void displayTransientMessage(String message);

    void notifyNetworkDelay(int delayStatus);

    void notifyPacketLossRate(float rate);

    void notifyMouseCursor(byte[] data, int hotX, int hotY, int width, int height);

    void notifyMessage(int msgType, int generation);

    void notifyDiscountPeriod(String msg);

    void reconnect();

    void leaveDesktop(int reason);

    void setMouseShow(boolean isShow);

    void setClientId(int id);

    void notifyPoorNetworkConnection();

    void requestIdr();

    void notifyRealFps(int realFps);

    void multiPTask(String taskId);

    void notifyHwLatency(int hwLatency);

    /**
     * This is the only member with a body. Implementers may leave it out, and then it does
     * nothing; every other callback must be implemented.
     */
    default void onNegotiatedResolution(int width, int height) {}

}
