/*
 * Marker event with no fields, so its type alone is the signal.
 */
package com.lornelia.gamestream.core.bean.event;

public class ForceDisconnectEvent {
}
