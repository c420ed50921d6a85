/*
 * Callback that receives a relay flag and a URL string in one call.
 */
package com.lanvivia.voicemodel.callback.relay;

/**
 * 告诉服务器点我连击p事件
 */
public interface IStreamOperateRelayApply {
    void callback(boolean relay, String url);
}
