package com.lornelia.dlbaselib.immersionbar;

/** A fragment that sets its own bars when it becomes visible. */
public interface SimpleImmersionOwner {
    void initImmersionBar();

    boolean immersionBarEnabled();
}
