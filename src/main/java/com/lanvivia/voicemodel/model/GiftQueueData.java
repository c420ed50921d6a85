/*
 * Carries one queued gift: a Drawable and two delay values behind accessors, plus public
 * reflection Method handles and a decoder object that callers set and read directly.
 */
package com.lanvivia.voicemodel.model;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

/**
 * 礼物队列--礼物中转Bean
 */
public class GiftQueueData {

    //礼物数据
    private Drawable drawable;
    private long delay;
    private long lastDelay;
    //初始化解析webp到drawable对象
    public Object webDecode;
    //外部持有对象
    public Method reset,advance,getFrame;

    public long getLastDelay() {
        return lastDelay;
    }

    public void setLastDelay(long lastDelay) {
        this.lastDelay = lastDelay;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }


    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Only the drawable is checked; the delays, including zero, and the public fields play no
     * part.
     */
    public boolean valid(){
        return drawable != null;
    }
}
