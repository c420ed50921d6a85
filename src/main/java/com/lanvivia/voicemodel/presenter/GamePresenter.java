/*
 * Ties the game contract's view to the shared RxPresenter base without adding any requests.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.contract.GameContract;

public class GamePresenter extends RxPresenter<GameContract.View> implements GameContract.Presenter {

    public GamePresenter() {
    }
}
