/*
 * Base type that both queue event classes extend; it carries no data.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo.event

open class BaseEvent {
}
