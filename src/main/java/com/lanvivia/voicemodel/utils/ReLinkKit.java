/*
 * Loads native libraries through ReLinker with its log output routed to LogUtil. For the Agora
 * library, it also marks the SDK as loaded by reflection and then notifies one waiting listener. A
 * caller registers through checkAgoraLibLoad and is told at once if loading has already finished.
 * Otherwise its listener is kept until loadAgoraLib succeeds.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.base.App;
import com.getkeepsafe.relinker.ReLinker;

import io.agora.rtc2.internal.RtcEngineImpl;

import java.lang.reflect.Field;

public class ReLinkKit {

    private static final String TAG = "ReLinkKit";

    private boolean mAgoraPrepare = false;
    private ReLinker.LoadListener mAgoraLoadCallback;

    private ReLinkKit() {
    }

    public static ReLinkKit getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        /**
         * Holder class: the single instance is created the first time getInstance reads this
         * field.
         */
        private static final ReLinkKit INSTANCE = new ReLinkKit();
    }

    public void loadLibrary(String library, ReLinker.LoadListener listener) {
        ReLinker.log(message -> {
            LogUtil.d1(TAG, message);
        }).loadLibrary(App.get(), library, listener);
    }

    public void loadLibrary(String library) {
        ReLinker.log(message -> {
            LogUtil.d1(TAG, message);
        }).loadLibrary(App.get(), library, new ReLinker.LoadListener() {
            @Override
            public void success() {
                LogUtil.d1(TAG, "load %s success", library);
            }

            @Override
            public void failure(Throwable t) {
                LogUtil.d1(TAG, "load %s error = %s", library, t.getLocalizedMessage());
            }
        });
    }


    /**
     * so库加载后,通过反射直接把Agora的sLibLoaded置为true
     */
    public void setAgoraLibLoadStatus() {
        Class mediaOpt = RtcEngineImpl.class.getClass();
        try {
            // Writes true into RtcEngineImpl's private sLibLoaded field. mAgoraPrepare becomes
            // true only if this write succeeds, otherwise the exception is printed and the flag
            // stays false.
            Field sLibLoadedField = RtcEngineImpl.class.getDeclaredField("sLibLoaded");
            sLibLoadedField.setAccessible(true);
            sLibLoadedField.setBoolean(mediaOpt, true);
            LogUtil.d1(TAG, "set agoralib load true");
            mAgoraPrepare = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadAgoraLib() {
        loadLibrary("agora-rtc-sdk-jni", new ReLinker.LoadListener() {
            @Override
            public void success() {
                // The stored listener is called even when the reflective write failed, and it
                // stays stored after the call.
                setAgoraLibLoadStatus();
                if (mAgoraLoadCallback != null) {
                    mAgoraLoadCallback.success();
                }
            }

            @Override
            public void failure(Throwable t) {

            }
        });
    }

    public void checkAgoraLibLoad(ReLinker.LoadListener loadListener) {
        if (mAgoraPrepare) {
            loadListener.success();
        } else {
            // Only one listener is kept, so a second call before loading finishes replaces the
            // first. The empty failure handler in loadAgoraLib never calls it.
            mAgoraLoadCallback = loadListener;
        }
    }
}
