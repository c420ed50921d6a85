package com.lornelia.dlbaselib.immersionbar;

/** A fragment that sets its own bars and loads lazily as it becomes visible. */
public interface ImmersionOwner {
    void onLazyBeforeView();

    void onLazyAfterView();

    void onVisible();

    void onInvisible();

    void initImmersionBar();

    boolean immersionBarEnabled();
}
