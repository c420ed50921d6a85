/*
 * Holds one lazily created manager. getInstance uses double-checked locking on a volatile field,
 * so only one instance is built across threads, and destroyInstance drops it so the next call
 * builds a fresh one.
 */
package com.fenreren.cloud.app.testserver.util;

public class TestNetDelayManager extends BaseTestNetManager {
    private static volatile TestNetDelayManager mInstance;

    //创建一个单例模式
    public static TestNetDelayManager getInstance() {
        if (mInstance == null) {
            synchronized (TestNetDelayManager.class) {
                if (mInstance == null) {
                    mInstance = new TestNetDelayManager();
                }
            }
        }
        return mInstance;
    }

    public static boolean isInstanceNull() {
        return mInstance == null;
    }

    public static void destroyInstance() {
        mInstance = null;
    }
}
