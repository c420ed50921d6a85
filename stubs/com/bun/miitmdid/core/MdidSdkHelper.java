// Stand-in for the MSA device-id SDK (not served): no supported vendor id service on this machine, so it
// answers "manufacturer not supported" (and tells the listener so).
package com.bun.miitmdid.core;

import android.content.Context;
import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) listener.OnSupport(false, null);
        return INIT_ERROR_MANUFACTURER_NOSUPPORT;
    }
}
