/*
 * Starts the MSA device-identifier SDK and keeps the OAID, VAID and AAID it reports, plus whether
 * the device supports them, for later reads through the getters. initMiitSdk stores the caller's
 * callback and then calls InitSdk with this object as the listener, so results come back through
 * OnSupport. The stored callback runs in three cases: InitSdk throws during init, support is
 * missing, or the IDs have been read.
 */
package com.fenreren.cloud.app.miit;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.lornelia.dlbaselib.util.MyLog;
import com.fenreren.cloud.core.common.callback.SimpleCallback;

public class MiitHelper implements IIdentifierListener {

    private final String TAG = getClass().getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands a half-built instance to
     * another thread.
     */
    private static volatile MiitHelper INSTANCE;

    private final int INIT_EXCEPTION = -1000;
    private SimpleCallback mInitCallback;
    /**
     * These keep their initial values until a supported OnSupport call reads them. If getOAID
     * throws, oaid keeps whatever it held before.
     */
    private String oaid = "", vaid = "", aaid = "";
    private boolean isSupport;

    public static MiitHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (MiitHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MiitHelper();
                }
            }
        }
        return INSTANCE;
    }

    public MiitHelper() {
    }

    public void initMiitSdk(Context context, SimpleCallback callback) {
        if (null == context) {
            return;
        }
        mInitCallback = callback;
        int resultCode = CallFromReflect(context);
        // INIT_EXCEPTION comes back only when InitSdk threw. That path has already run the
        // callback, so nothing is logged.
        if (resultCode == INIT_EXCEPTION) {
            return;
        }
        MyLog.d(TAG, "MiitHelper--> res = " + resultCode);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        if (supplier == null || !isSupport) {
            if (mInitCallback != null) {
                mInitCallback.callback();
            }
            return;
        }
        this.isSupport = isSupport;
        try {
            oaid = supplier.getOAID();
        } catch (Exception error) {
            error.printStackTrace();
        }
        vaid = supplier.getVAID();
        aaid = supplier.getAAID();
        String ids = "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";
        MyLog.d(TAG, "00000000000 IDS = " + ids);
        if (mInitCallback != null) {
            mInitCallback.callback();
        }
    }

    private int CallFromReflect(Context context) {
        // Defaults to INIT_EXCEPTION so that a throwing InitSdk reaches initMiitSdk as this
        // sentinel rather than as an SDK result code.
        int re = INIT_EXCEPTION;
        try {
            re = MdidSdkHelper.InitSdk(context, true, this);
        } catch (Exception e) {
            if (mInitCallback != null) {
                mInitCallback.callback();
            }
        }
        return re;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public String getAaid() {
        return aaid;
    }

    public boolean isSupport() {
        return isSupport;
    }
}
