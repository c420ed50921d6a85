/*
 * Ties a group of Rx subscriptions to a lifecycle owner. Creating the pool registers it as an
 * observer, added disposables are collected, and on ON_DESTROY the pool unregisters and clears
 * them all.
 */
package com.lanvivia.voicemodel.base;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CompositeDisposablePool implements GenericLifecycleObserver {

    private final CompositeDisposable mDisposable = new CompositeDisposable();

    public CompositeDisposablePool(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only destroy is handled; removing the observer before clearing keeps the owner from
        // holding this pool afterwards.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            mDisposable.clear();
        }
    }
    public static CompositeDisposablePool init(LifecycleOwner lifecycleOwner){
        return new CompositeDisposablePool(lifecycleOwner);
    }
    public void addDisposable(Disposable disposable) {
        mDisposable.add(disposable);
    }
}
