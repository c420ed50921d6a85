/*
 * Marker event class with no data; receivers react to its type alone.
 */
package com.fenreren.cloud.event

class RefreshTokenEvent
