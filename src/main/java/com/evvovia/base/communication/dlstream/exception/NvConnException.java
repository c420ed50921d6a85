/*
 * Connection failures are reported as an IOException that carries an integer error code and a
 * message chosen from that code. The other two constructors pass empty strings to the
 * three-argument one. With an application context, it replaces the caller's message with a
 * localized string for the mapped codes and leaves it unchanged for the rest. With no context, it
 * sets the message to a code label. In develop mode it then appends the debug info. Codes are
 * grouped by hundreds per stream, with 1001 to 1016 and 2000 in their own ranges.
 */
package com.evvovia.base.communication.dlstream.exception;

import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.evvovia.base.util.MResource;

import java.io.IOException;

public class NvConnException extends IOException {

    /**
     * 连接异常错误码
     */
    public static final int NV_CONN_DEFAULT_ERROR_CODE = 100;
    /**
     * Codes 101 to 107 form the 1xx transport group; the constructor maps 102 and 107 to the same
     * message resource.
     */
    public static final int NV_CONN_EXCEPTION_UNABLE_CREATE_ENET_CLIENT = 101;
    public static final int NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT = 102;
    public static final int NV_CONN_EXCEPTION_ENET_CONNECTION_FAILED = 103;
    public static final int NV_CONN_EXCEPTION_RECEIVE_ENET_PACKET_TOO_LARGE = 104;
    public static final int NV_CONN_EXCEPTION_FAILED_TO_RECEIVE_ENET_PACKET = 105;
    public static final int NV_CONN_EXCEPTION_FAILED_TO_SEND_ENET_PACKET = 106;
    public static final int NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT_TEST_NETWORK = 107;



    /**
     * verification
     */
    public static final int NV_CONN_EXCEPTION_VERIFICATION_FAILED = 201;

    /**
     * video_decoder
     */
    public static final int NV_CONN_VIDEO_DECODER_FAILED_TO_INITIALIZE = 301;

    /**
     * audio_stream
     */
    public static final int NV_CONN_AUDIO_STREAM_RECEIVE = 401;
    public static final int NV_CONN_AUDIO_STREAM_SEND = 402;

    /**
     * control_stream
     */
    public static final int NV_CONN_CONTROL_STREAM_SEND_LOSS_STATE = 501;
    /**
     * Of the 5xx control-stream codes the constructor maps only 504, and it reuses the send-packet
     * text of 106.
     */
    public static final int NV_CONN_CONTROL_STREAM_RESYNC = 502;
    public static final int NV_CONN_CONTROL_STREAM_TEST_NETWORK_DELAY = 503;
    public static final int NV_CONN_CONTROL_STREAM_WORD_KEYBOARD = 504;

    /**
     * input_stream
     */
    public static final int NV_CONN_INPUT_STREAM_SEND = 601;

    /**
     * video_stream
     */
    public static final int NV_CONN_VIDEO_STREAM_RECEIVE = 701;
    /**
     * 703 gets its own timeout text, while 702 is unmapped and keeps the caller's message when a
     * context exists.
     */
    public static final int NV_CONN_VIDEO_STREAM_SEND = 702;
    public static final int NV_CONN_VIDEO_STREAM_TIMEOUT = 703;
    /**
     * mouse
     */
    public static final int NV_CONN_MOUSE_STREAM_RECEIVE = 801;
    /**
     * 801 reuses the receive-packet text of 105; 802 and 803 are unmapped.
     */
    public static final int NV_CONN_MOUSE_STREAM_SEND = 802;
    public static final int NV_CONN_MOUSE_STREAM_CONNECT = 803;



    /**
     * 需要重连
     */
    public static final int NV_CONN_EXCEPTION_RECONNECT = 901;

    // 需要修复
    public static final int NV_CONN_EXCEPTION_NEED_REPAIR = 902;



    /**
     * This passes an empty message, so with a context present an unmapped code, such as 901,
     * yields an empty message.
     */
    public NvConnException(int errorCode) {
        this("", errorCode, "");
    }

    /**
     * The debug info is empty here, so nothing is appended even in develop mode.
     */
    public NvConnException(String errorMessage, int errorCode) {
        this(errorMessage, errorCode, "");
    }

    /**
     * The message passed to IOException is never set; the final text lives in mErrorMessage, which
     * getMessage returns.
     */
    public NvConnException(String errorMessage, int errorCode, String debugInfo) {
        this.mErrorMessage = errorMessage;
        this.mErrorCode = errorCode;

        // Resource lookup needs the context, so this check comes first; without a context the
        // caller's message is dropped for every code.
        if (AppInfo.getContext() != null) {
            // Each branch fetches the string whose resource id MResource.getStringId returns for
            // the given name. Codes matching no branch keep errorMessage as passed, which may be
            // null.
            if (mErrorCode == NV_CONN_EXCEPTION_UNABLE_CREATE_ENET_CLIENT) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
            } else if (mErrorCode == NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
            } else if (mErrorCode == NV_CONN_EXCEPTION_UNABLE_TO_CONNECT_TO_UDP_PORT_TEST_NETWORK) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
            } else if (mErrorCode == NV_CONN_EXCEPTION_ENET_CONNECTION_FAILED) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_enet_connection_failed"));
            } else if (mErrorCode == NV_CONN_EXCEPTION_RECEIVE_ENET_PACKET_TOO_LARGE) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_receive_enet_packet_too_large"));
            } else if (mErrorCode == NV_CONN_EXCEPTION_FAILED_TO_RECEIVE_ENET_PACKET) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_recieve_enet_packet"));
            } else if (mErrorCode == NV_CONN_EXCEPTION_FAILED_TO_SEND_ENET_PACKET) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_send_enet_packet"));
            } else if (mErrorCode == NV_CONN_EXCEPTION_VERIFICATION_FAILED) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_verification_failed"));
            } else if (mErrorCode == NV_CONN_VIDEO_DECODER_FAILED_TO_INITIALIZE) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_video_decoder_failed_to_initialize_tip"));
            } else if (mErrorCode == NV_CONN_AUDIO_STREAM_RECEIVE) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_audio_recive_failed"));
            } else if (mErrorCode == NV_CONN_VIDEO_STREAM_RECEIVE) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_failed"));
            } else if (mErrorCode == NV_CONN_VIDEO_STREAM_TIMEOUT) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_timeout"));
            } else if (mErrorCode == NV_CONN_MOUSE_STREAM_RECEIVE) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_recieve_enet_packet"));
            } else if (mErrorCode == NV_CONN_CONTROL_STREAM_WORD_KEYBOARD) {
                this.mErrorMessage = AppInfo.getContext().getResources().getString(
                        MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_send_enet_packet"));
            }
        } else {
            // For example, code 103 with no context gives the message "Code: 103", whatever text
            // the caller passed.
            this.mErrorMessage = "Code: " + mErrorCode;
        }

        // The debug info is appended with no separator, so message "X" plus debug info "Y" gives
        // "XY". TextUtils.isEmpty treats both null and "" as empty.
        if (AppInfo.isDevelopMode() && !TextUtils.isEmpty(debugInfo)) {
            this.mErrorMessage += debugInfo;
        }
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    /**
     * This overrides getMessage because the superclass was never given a message; the result can
     * be null when a null message was passed, a context exists and the code is unmapped.
     */
    @Override
    public String getMessage() {
        return mErrorMessage;
    }

    /**
     * This is set once in the constructor and never checked against the declared constants, so any
     * int is accepted.
     */
    private int mErrorCode;
    /**
     * This holds the final text after the localization and debug-info steps, not necessarily what
     * the caller passed.
     */
    private String mErrorMessage;

    /**
     * Codes 1010 to 1016 match no constructor branch, so with a context present they keep the
     * caller's message.
     */
    public static final int CONNECT_EXCEPTION_CODE_CLIENT_TIMEOUT = 1010;
    public static final int CONNECT_EXCEPTION_CODE_CLIENT_TIMEOUT_INVALID = 1011;
    public static final int CONNECT_EXCEPTION_CODE_DISCONNECT = 1012;
    public static final int CONNECT_EXCEPTION_CODE_CONNECT_TIMEOUT = 1013;
    public static final int CONNECT_EXCEPTION_CODE_CONNECT_RECONNECT = 1014;
    public static final int CONNECT_EXCEPTION_CODE_CONNECTED_DISCONNECT = 1015;
    public static final int CONNECT_SERVICE_FORCE_CLOSE_CLIENT = 1016;

    /**
     * The 1001 to 1009 codes come before 1010 in value even though they are declared after it;
     * none of them is localized.
     */
    public static final int CONNECT_EXCEPTION_CODE_RTSP_CONNECT = 1001;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_REQ = 1002;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_REQ_INVALID = 1003;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_NEGOTIATE = 1004;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_NEGOTIATE_INVALID = 1005;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_RESOLUTION_REQ = 1006;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_RESOLUTION_REQ_INVALID = 1007;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_RESOLUTION_CONFIRM = 1008;
    public static final int CONNECT_EXCEPTION_CODE_RTSP_RESOLUTION_CONFIRM_INVALID = 1009;

    /**
     * 2000 also falls through the constructor chain unmapped.
     */
    public static final int CONNECT_EXCEPTION_CODE_INVALID_ADDRESS = 2000;
}
