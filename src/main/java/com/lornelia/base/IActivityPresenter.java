/*
 * Callbacks a presenter gets as its activity is created, started, paused, stopped and destroyed,
 * plus saving and restoring state and releasing resources.
 */
package com.lornelia.base;

import android.os.Bundle;

/**
 * A presenter following its activity's life cycle.
 */
public interface IActivityPresenter {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onPause();

    void onStop();

    void onDestory();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    void releaseResouse();
}
