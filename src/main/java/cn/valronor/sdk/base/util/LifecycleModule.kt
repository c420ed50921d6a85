/*
 * Lets an SDK module act as a LifecycleOwner whose state is driven by explicit calls, not by an
 * Android component. Subclasses supply the registry. handleCreateEvent moves the module from
 * creation straight to resumed, handleDestroyEvent ends it, and isCreated reports whether it is
 * currently live.
 */
package cn.valronor.sdk.base.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

abstract class LifecycleModule internal constructor() : LifecycleOwner {

    abstract val moduleLifecycle: LifecycleRegistry

    override fun getLifecycle(): Lifecycle {
        return moduleLifecycle
    }

    open fun handleCreateEvent() {
        moduleLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        // Moving the registry to RESUMED also syncs its observers through the intermediate STARTED
        // state.
        moduleLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    open fun handleDestroyEvent() {
        moduleLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * True from CREATED through RESUMED. It is false both before handleCreateEvent and after
     * handleDestroyEvent, since DESTROYED ranks below CREATED.
     */
    fun isCreated(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }

}
