/*
 * Marker event class with no fields; its type alone carries the signal.
 */
package com.fenreren.cloud.event

class RefreshQueueBtn
