/*
 * Declares an empty View and an empty Presenter, so an implementation needs only BaseView's
 * methods.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

public interface GameLiquidationContract {
    interface View extends BaseView {

    }

    interface Presenter {
    }
}
