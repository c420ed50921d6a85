/*
 * Adds itself to the given owner's lifecycle. On ON_DESTROY it removes itself and calls onCleared,
 * the hook subclasses override. With a null owner, nothing registers and onCleared is never called
 * from here.
 */
package com.lanvivia.voicemodel.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 跟随页面生命周期的数据对象，页面销毁时 onCleared
 */
public class VoiceLifecycleObservable implements LifecycleEventObserver {

    public VoiceLifecycleObservable(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removed before onCleared, so an exception there still leaves the observer detached.
            source.getLifecycle().removeObserver(this);
            onCleared();
        }
    }

    protected void onCleared() {
    }
}
