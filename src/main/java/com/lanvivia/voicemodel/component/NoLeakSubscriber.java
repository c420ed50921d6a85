/*
 * Observer that keeps its upstream Disposable in an AtomicReference and is itself Disposable, so
 * its owner can cancel it. Errors, completion and manual cancels all go through dispose, which
 * swaps in the DISPOSED marker and runs onDispose once. Subclasses supply onNext and may override
 * dealError and onDispose.
 */
package com.lanvivia.voicemodel.component;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * 可主动取消的 Observer，取消后释放对上游和页面的引用
 */
public abstract class NoLeakSubscriber<T> implements Observer<T>, Disposable {

    private final AtomicReference<Disposable> mUpstream = new AtomicReference<>();

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce accepts only the first Disposable; a second one is disposed and reported to
        // RxJavaPlugins as a protocol violation.
        DisposableHelper.setOnce(mUpstream, d);
    }

    @Override
    public void onError(Throwable e) {
        dealError(e);
        // dealError runs first, while the upstream reference is still held.
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    /**
     * 出错时的处理
     */
    protected void dealError(Throwable e) {
    }

    @Override
    public final void dispose() {
        // Only the call that actually swaps in DISPOSED returns true, so onDispose runs once even
        // if onComplete follows a manual dispose.
        if (DisposableHelper.dispose(mUpstream)) {
            onDispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        // True only after dispose, including a dispose that came before any subscription.
        return mUpstream.get() == DisposableHelper.DISPOSED;
    }

    /**
     * 取消后回调，释放引用
     */
    protected void onDispose() {
    }
}
