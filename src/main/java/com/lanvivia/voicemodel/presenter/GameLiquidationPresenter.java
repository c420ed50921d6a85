/*
 * Ties the game liquidation contract's view to the shared RxPresenter base and adds no requests of
 * its own.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.contract.GameLiquidationContract;

public class GameLiquidationPresenter extends RxPresenter<GameLiquidationContract.View> implements
        GameLiquidationContract.Presenter {

    public GameLiquidationPresenter() {
    }
}
