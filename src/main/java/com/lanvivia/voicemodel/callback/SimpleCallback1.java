/*
 * Generic single callback carrying one value of type T.
 */
package com.lanvivia.voicemodel.callback;

public interface SimpleCallback1<T> {

    void callback(T t);
}
