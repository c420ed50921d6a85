/*
 * Takes the share URL, image, title, description, room id, share type, platform and a recharge
 * flag with its tip text.
 */
package com.lanvivia.voicemodel.callback;

import android.content.Context;

/**
 * 由宿主分享房间
 */
public interface LiveShareCallBack {

    void ShareRoom(Context context, String shareUrl, String shareImg, String shareTitle, String shareDesc, String roomId, int shareType, int platform, boolean isRecharge, String rechargeTips);
}
