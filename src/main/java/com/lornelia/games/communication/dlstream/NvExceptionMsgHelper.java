/*
 * Maps numeric connection error codes to localized message strings. The table of string resource
 * IDs is filled once, when the class loads, by looking each resource up by name through MResource
 * with the application context, so that context must exist by then. getExceptionMsg then turns a
 * code into text at call time.
 */
package com.lornelia.games.communication.dlstream;

import android.util.SparseIntArray;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.bean.INoProguard;

import com.evvovia.base.util.MResource;

public class NvExceptionMsgHelper implements INoProguard {
    /**
     * Maps each code to a string resource ID; 101 and 801 share a message, as do 701 and 702.
     */
    private static final SparseIntArray mExceptionCodes = new SparseIntArray();

    static {
        mExceptionCodes.put(101, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
        mExceptionCodes.put(102, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_to_connection_udp_port"));
        mExceptionCodes.put(103, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_enet_connection_failed"));
        mExceptionCodes.put(104, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_receive_enet_packet_too_large"));
        mExceptionCodes.put(105, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_recieve_enet_packet"));
        mExceptionCodes.put(106, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_failed_to_send_enet_packet"));
        mExceptionCodes.put(201, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_verification_failed"));
        mExceptionCodes.put(301, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_video_decoder_failed_to_initialize_tip"));
        mExceptionCodes.put(401, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_audio_recive_failed"));
        mExceptionCodes.put(701, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_failed"));
        mExceptionCodes.put(702, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_failed"));
        mExceptionCodes.put(703, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_video_recive_timeout"));
        mExceptionCodes.put(801, MResource.getStringId(AppInfo.getContext(), "nv_conn_exception_unable_create_enet_client"));
    }

    public static String getExceptionMsg(int code) {
        // SparseIntArray.get returns 0 for a code that is not in the table, so an unknown code, a
        // stored ID of 0, or a null context all yield an empty string.
        int id = mExceptionCodes.get(code);
        return AppInfo.getContext() != null && id != 0 ? AppInfo.getContext().getResources().getString(id) : "";
    }
}
