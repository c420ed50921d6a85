package com.evvovia.gamestream.core.bean;

public interface INoProguard {
}
