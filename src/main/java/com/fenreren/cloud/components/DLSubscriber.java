/*
 * Observer that is also its own Disposable: the upstream is stored once, onStart runs after the
 * first subscription, and dispose cancels the upstream and then calls onDispose.
 */
package com.fenreren.cloud.components;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 可取消的观察者：取消订阅时回调 {@link #onDispose()}，子类借此释放持有的界面
 */
public abstract class DLSubscriber<T> implements Observer<T>, Disposable {
    private final AtomicReference<Disposable> mUpstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce rejects a second upstream, so onStart runs at most once.
        if (DisposableHelper.setOnce(mUpstream, d)) {
            onStart();
        }
    }

    protected void onStart() {
    }

    @Override
    public final void dispose() {
        // Only the call that actually disposes returns true, so onDispose runs at most once, even
        // if dispose is called before subscribing.
        if (DisposableHelper.dispose(mUpstream)) {
            onDispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        // Compares against the DISPOSED marker, so it reports false before onSubscribe and until
        // dispose.
        return mUpstream.get() == DisposableHelper.DISPOSED;
    }

    /** 被取消时调用 */
    protected void onDispose() {
    }
}
