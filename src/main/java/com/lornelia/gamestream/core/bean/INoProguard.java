/*
 * Empty marker interface: it declares no methods, so implementing it only tags a class.
 */
package com.lornelia.gamestream.core.bean;

public interface INoProguard {
}
