/*
 * Delivers seat applications and naming queue info through two separate callbacks.
 */
package com.lanvivia.voicemodel.callback;

import com.lanvivia.voicemodel.model.ApplySeatModel;
import com.lanvivia.voicemodel.model.NamingQueueInfo;

public interface NamingQueueListener {

    void applySeat(ApplySeatModel seat);

    void namingData(NamingQueueInfo info);
}
