/*
 * Implements the pack-gift callbacks and observes a lifecycle. On ON_DESTROY it unregisters itself
 * and clears mCompositeDisposable.
 */
package com.lanvivia.voicemodel.proxy;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lanvivia.voicemodel.callback.IPackGift;
import com.lanvivia.voicemodel.model.PackGiftDomain;

import io.reactivex.disposables.CompositeDisposable;

public class PackGiftSendProxy implements IPackGift, GenericLifecycleObserver {
    /**
     * Protected so subclasses can add their subscriptions here and have them cleared when the
     * owner is destroyed.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void send() {

    }

    @Override
    public void sendMore() {

    }

    @Override
    public void packSend(PackGiftDomain.GiftInfo giftInfo) {

    }

    public void sendPackGift(PackGiftDomain.GiftInfo giftInfo) {

    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Removing the observer first means the destroyed owner no longer refers to this
            // proxy.
            source.getLifecycle().removeObserver(this);
            if (mCompositeDisposable != null) {
                mCompositeDisposable.clear();
            }
        }
    }
}
