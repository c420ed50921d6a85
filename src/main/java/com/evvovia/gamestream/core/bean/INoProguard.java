package com.evvovia.gamestream.core.bean;

/**
 * Marks classes kept as they are (names read by reflection / Gson).
 */
public interface INoProguard {
}
