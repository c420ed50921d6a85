/*
 * Declares an empty View and an empty Presenter, so a game View needs only BaseView's methods.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;

/**
 * 游戏契约类
 */
public interface GameContract {
    interface View extends BaseView {

    }

    interface Presenter {
    }
}
