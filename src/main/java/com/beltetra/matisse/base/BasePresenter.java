/*
 * Presenter base that stores its view and reads resources through the view's Context.
 */
package com.beltetra.matisse.base;

import com.beltetra.matisse.utils.Dimens;

public class BasePresenter<V extends IBaseView> implements IBasePresenter<V> {

    public V mView;


    @Override
    public void attachView(V mView) {
        this.mView = mView;
        // Runs after mView is set, so subclass onCreate hooks can use it.
        onCreate();
    }


    public void onCreate() {

    }

    public void onDestroy() {

    }


    public String getString(int id) {
        if (mView != null && mView.getContext() != null) {
            return mView.getContext().getResources().getString(id);
        }
        // Empty string when no view or Context is available.
        return "";
    }

    public int getColor(int id) {
        // Unlike getString, this needs an attached view with a Context.
        return mView.getContext().getResources().getColor(id);
    }

    public int px(int index) {
        return mView.getContext().getResources().getDimensionPixelSize(Dimens.px[index]);
    }


}
