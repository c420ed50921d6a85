/*
 * Presenter for the fixed-IP debug screen that only keeps the view given to its constructor and
 * returns it from getView. Its start and onDestroy do nothing.
 */
package com.fenreren.cloud.app.debug;

import com.fenreren.cloud.core.mvp.BaseView;

public class UseFixedIpPresenter implements UseFixedIpContract.Presenter{

    private final UseFixedIpContract.View mView;

    public UseFixedIpPresenter(UseFixedIpContract.View view) {
        mView = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public BaseView getView() {
        return mView;
    }
}
