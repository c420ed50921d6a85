/*
 * Holds a connection, context and listener for audio capture, but starting recording does nothing,
 * stopping only clears the recording flag and logs, and both permission checks report false.
 */
package com.evvovia.gamestream.core.task;

import android.app.Activity;
import android.content.Context;
import android.media.AudioRecord;

import com.evvovia.games.communication.dlstream.NvConnection;
import com.evvovia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.utils.GSLog;

public class AudioRecordTask {
    private final String TAG = "Audio";
    private NvConnection conn;
    private AudioRecord mAudioRecord;
    private Context mContext;

    /**
     * Static, so each new instance replaces the listener seen by every instance.
     */
    private static IGamesListener mListener;
    private boolean isRecording = false;


    public AudioRecordTask(Context context, NvConnection conn, IGamesListener listener) {
        this.conn = conn;
        this.mContext = context;
        AudioRecordTask.mListener = listener;
        this.encodeInitRes = -1;
    }

    public void startRecord() {
    }

    public void stopRecord() {
        isRecording = false;
        GSLog.info("Audio stopRecord: No-op");
    }

    /**
     * Releasing only delegates to stopRecord, so it clears the flag and logs as well.
     */
    public void releaseEncoder() {
        stopRecord();
    }

    /**
     * Returns false without requesting anything; neither argument is used.
     */
    public static boolean verifyAudioRecordPermissions(Activity activity, IGamesListener listener) {
        GSLog.info("AudioRecord: Permission request discarded.");
        return false;
    }

    public static boolean isHasAudioRecordPermission(Context context) {
        return false;
    }

    private int encodeInitRes = -1;

    private void encoder(int len) {
    }

    private void destroyEncoder() {
    }

    private void pcmEncoder(byte[] pcmData, int len) {
    }
}
