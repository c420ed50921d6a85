package com.evvovia.games.communication.dlstream.rstp.io.data;

/**
 * Reply of the agent to a connection test: a non-zero service means it is up.
 */
public class TestData {
    private int service;

    public int getService() {
        return service;
    }
}
