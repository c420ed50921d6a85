/*
 * Groups two listener types that extend ImGroupManager.Callback; only ChatReceive adds a method,
 * which takes a batch of Rong IM messages at once.
 */
package com.lanvivia.voicemodel.callback;

import com.lanvivia.voicemodel.utils.ImGroupManager;
import io.rong.imlib.model.Message;
import java.util.List;

/**
 * 融云消息接收
 */
public interface OnReceive {

    public interface RongReceive extends ImGroupManager.Callback {
    }

    public interface ChatReceive extends ImGroupManager.Callback {

        void onReceive(List<Message> messages);
    }
}
