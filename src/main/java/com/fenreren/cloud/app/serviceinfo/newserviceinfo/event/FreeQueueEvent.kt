/*
 * Data-less event extending BaseEvent; only its class sets it apart.
 */
package com.fenreren.cloud.app.serviceinfo.newserviceinfo.event

class FreeQueueEvent() : BaseEvent() {

}
