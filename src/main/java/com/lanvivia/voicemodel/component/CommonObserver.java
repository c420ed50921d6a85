/*
 * Concrete subscriber whose onNext ignores every item, keeping CommonSubscriber's completion and
 * error handling.
 */
package com.lanvivia.voicemodel.component;

/**
 * description 一般使用的Observer
 * 在只用到onNext时使用
 *
 */
public class CommonObserver<T> extends CommonSubscriber<T> {


    @Override
    public void onNext(T t) {

    }

}
