/*
 * Records which worker thread or send step was interrupted, as an InterruptedException tagged with
 * an integer code that is fixed at construction and read back through getErrorCode. The constants
 * are not in value order: 9 and 10 are declared before 7 and 8.
 */
package com.evvovia.base.communication.dlstream.exception;

public class NvInterruptedException extends InterruptedException {

    /**
     * 用作音频码流解码线程中断错误码
     */
    public static final int ERROR_CODE_AUDIO_STREAM_DECODE_THREAD = 1;

    /**
     * 用作音频码流UDP ping 线程中断错误码
     */
    public static final int ERROR_CODE_AUDIO_STREAM_UDP_PING_THREAD = 2;

    /**
     * 用作发送客户端丢包状态线程中断错误码
     */
    public static final int ERROR_CODE_CONTROL_STREAM_SEND_LOSS_STATE = 3;

    /**
     * 用作发送客户端重新同步请求线程中断错误码
     */
    public static final int ERROR_CODE_CONTROL_STREAM_RESYNC_THREAD = 4;

    /**
     * 用作网络延迟测试线程中断错误码
     */
    public static final int ERROR_CODE_CONTROL_STREAM_TEST_NETWORK_DELAY_THREAD = 5;

    /**
     * 用作键盘文字线程中断错误码
     */
    public static final int ERROR_CODE_CONTROL_STREAM_WORD_KEYBOARD_THREAD = 6;

    /**
     * 用作发送键盘文字中断错误码
     */
    public static final int  ERROR_CODE_CONTROL_STREAM_SEND_WORD_KEYBOARD = 9;

    /**
     * 用作输入码流线程中断错误码
     */
    public static final int ERROR_CODE_INPUT_STREAM_THREAD = 10;

    /**
     * 用作视频码流UDP ping 线程中断错误码
     */
    public static final int ERROR_CODE_VIDEO_UDP_PING_THREAD = 7;

    /**
     * 用作鼠标码流ping 线程中断错误码
     */
    public static final int ERROR_CODE_MOUSE_STREAM_PING_THREAD = 8;

    /**
     * This is assigned only in the constructor and never validated, so codes outside the declared
     * constants pass through unchanged.
     */
    private int errorCode;

    /**
     * No message is passed to InterruptedException, so getMessage returns null and callers must
     * rely on getErrorCode.
     */
    public NvInterruptedException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
