/*
 * Callback that receives a ServiceState on success; it declares no failure method.
 */
package com.lanvivia.voicemodel.ui.activity.room.fragment;

import com.lanvivia.voicemodel.model.ServiceState;

public interface IServiceLoginOut {
    void onSuccess(ServiceState state);
}
