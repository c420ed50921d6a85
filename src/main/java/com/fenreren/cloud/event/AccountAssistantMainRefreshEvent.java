/*
 * Empty event class with no fields; receivers can tell it apart only by its type.
 */
package com.fenreren.cloud.event;

public class AccountAssistantMainRefreshEvent {
}
