/*
 * Receives the registration id from the vivo push SDK, logs it, and saves it through Cache as a
 * PushBean labelled "vivo".
 */
package com.fenreren.cloud.app.push;

import android.content.Context;

import com.beltetra.matisse.utils.MLog;
import com.fenreren.cloud.util.Cache;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
        MLog.d("push", "VIVO -- onReceiveRegId RegId: " + regId);
        Cache.putPushBean(new PushBean("vivo", regId));
    }
}
