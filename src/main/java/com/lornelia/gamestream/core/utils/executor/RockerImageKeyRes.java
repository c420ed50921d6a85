/*
 * Holds three joystick images as raw byte arrays: background, button and pressed state. isNull
 * reports whether any of them is still unset.
 */
package com.lornelia.gamestream.core.utils.executor;

/**
 * 摇杆图片基础资源，存放流
 */
public class RockerImageKeyRes {

    private byte[] mInputStreamBg;

    private byte[] mInputStreamBtn;

    private byte[] mInputStreamPress;

    /**
     * True if any of the three arrays is null; an empty array counts as set.
     */
    public boolean isNull(){
        return mInputStreamBg==null || mInputStreamBtn==null || mInputStreamPress==null;
    }

    public byte[] getmInputStreamBg() {
        return mInputStreamBg;
    }

    /**
     * Stores the caller's array reference, so later writes to that array show through this getter.
     */
    public void setmInputStreamBg(byte[] mInputStreamBg) {
        this.mInputStreamBg = mInputStreamBg;
    }

    public byte[] getmInputStreamBtn() {
        return mInputStreamBtn;
    }

    public void setmInputStreamBtn(byte[] mInputStreamBtn) {
        this.mInputStreamBtn = mInputStreamBtn;
    }

    public byte[] getmInputStreamPress() {
        return mInputStreamPress;
    }

    public void setmInputStreamPress(byte[] mInputStreamPress) {
        this.mInputStreamPress = mInputStreamPress;
    }
}
