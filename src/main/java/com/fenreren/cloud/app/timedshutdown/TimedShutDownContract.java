/*
 * The view callback getHangUp receives the shutdown type index and the timeout string that the
 * presenter fetched or successfully set.
 */
package com.fenreren.cloud.app.timedshutdown;

import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface TimedShutDownContract {

     interface View extends ILoadingView {
         void getHangUp(int status, String parent);
     }

}
