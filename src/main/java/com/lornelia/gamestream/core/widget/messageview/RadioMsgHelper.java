package com.lornelia.gamestream.core.widget.messageview;

import java.util.LinkedList;

/**
 * The broadcast messages of the stream screen: the one showing and those waiting behind it.
 */
public class RadioMsgHelper {
    private final LinkedList<MessagBean> mQueue = new LinkedList<>();
    private boolean mShowing;

    public boolean isShowing() {
        return mShowing;
    }

    public void setShowing(boolean showing) {
        mShowing = showing;
    }

    public void addQueue(MessagBean msg) {
        if (msg != null) {
            mQueue.add(msg);
        }
    }

    public boolean isQueueEmpty() {
        return mQueue.isEmpty();
    }

    /** The next waiting message, taken off the queue. */
    public MessagBean getQueueData() {
        return mQueue.poll();
    }

    public void clearQueue() {
        mQueue.clear();
    }

    /** A business-socket message: its type and its data. */
    public static class MessagBean<T> {
        private String type;
        private T data;

        public MessagBean(String type, T data) {
            this.type = type;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public T getData() {
            return data;
        }
    }

    /** A broadcast: title, text, and where a tap leads (click_type 2 opens jump_link). */
    public static class BaseBean {
        private String title;
        private String content;
        private String jump_link;
        private int click_type;

        public BaseBean(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getJump_link() {
            return jump_link;
        }

        public int getClick_type() {
            return click_type;
        }
    }
}
