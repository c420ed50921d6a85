/*
 * Declares a share entry point that takes an activity, a type string such as the constants below,
 * and the data to share, and reports the outcome as a success flag plus message.
 */
package com.lornelia.gamestream.core.task;

import android.app.Activity;

import com.lornelia.gamestream.core.bean.INoProguard;
import com.lornelia.gamestream.core.bean.ShareData;

public interface IUMShare extends INoProguard {

    String TYPE_WECHAT        = "WeChat";
    String TYPE_WECHAT_CIRCLE = "WeChatCircle";
    String TYPE_QQ            = "QQ";
    String TYPE_QQ_ZOOM       = "QQZoom";
    String TYPE_COPY_LINK     = "copyLink";

    void onShare(Activity activity, String type, ShareData data, OnShareListener listener);

    interface OnShareListener {
        /**
         * 分享结果
         */
        void onResult(boolean success, String msg);
    }
}
