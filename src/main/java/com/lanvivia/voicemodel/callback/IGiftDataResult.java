/*
 * Delivers loaded gifts as a Vector of GiftDomain.GiftInfo in one callback.
 */
package com.lanvivia.voicemodel.callback;

import com.lanvivia.voicemodel.model.GiftDomain;
import java.util.Vector;

public interface IGiftDataResult {

    void onResult(Vector<GiftDomain.GiftInfo> gifts);
}
