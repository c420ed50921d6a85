package com.evvovia.games.binding.video;

/**
 * Told of decoder failures and of the decoder's running figures.
 */
public interface CrashListener {
    void notifyCrash(Exception e);

    void notifyAverageLatency(int averageLatency);

    void notifyPfs(int pfsValue);
}
