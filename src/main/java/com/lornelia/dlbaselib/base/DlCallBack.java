/*
 * Single-method callback that hands over one value of type T.
 */
package com.lornelia.dlbaselib.base;

public interface DlCallBack<T> {
    void callBack(T t);
}
