/*
 * Contract for binding a presenter to its view type.
 */
package com.beltetra.matisse.base;

public interface IBasePresenter<V extends IBaseView>{

    void attachView(V view);

}
