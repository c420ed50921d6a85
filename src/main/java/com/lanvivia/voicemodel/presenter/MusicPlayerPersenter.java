/*
 * Forwards play, with its position, and pause straight to the view. The next, previous and search
 * methods have empty bodies.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.contract.MusicPlayerContract;

public class MusicPlayerPersenter extends RxPresenter<MusicPlayerContract.View> implements MusicPlayerContract.Presenter {
    @Override
    public void playNext() {
    }

    @Override
    public void playPrevious() {

    }

    @Override
    public void play(int position) {
        mView.play(position);
    }

    @Override
    public void pause() {
        mView.pause();
    }

    @Override
    public void search() {

    }
}
