/*
 * Empty event class that implements the INoProGuard marker interface and carries no fields.
 */
package com.fenreren.cloud.event;

import com.fenreren.cloud.util.INoProGuard;

public class RefreshSteamAccountEevent implements INoProGuard {
}
