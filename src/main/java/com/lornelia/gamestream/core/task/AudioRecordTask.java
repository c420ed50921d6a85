/*
 * Captures microphone audio on a background thread, cuts each read into frame chunks of fixed
 * sizes, encodes them with the native encoder exposed by OpusDecoder, and sends each packet over
 * the NvConnection. The constructor initialises the encoder, and startRecord runs only when that
 * init returned 0. startRecord saves and changes the AudioManager settings, then starts the read
 * loop; stopRecord ends the loop and restores those settings. releaseEncoder stops recording,
 * waits for the thread, then destroys the encoder. readBuffer, readOffset and the frame buffers
 * are shared by the read loop, encodeFrames and encodeAndSend, which all run on the recording
 * thread.
 */
package com.lornelia.gamestream.core.task;

import com.evvovia.base.util.MResource;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import androidx.core.app.ActivityCompat;

import com.lornelia.base.communication.dlstream.av.audio.OpusDecoder;
import com.evvovia.base.components.AppInfo;
import com.lornelia.base.io.data.SPController;
import com.lornelia.games.communication.dlstream.NvConnection;
import com.lornelia.gamestream.core.base.IGamesListener;
import com.evvovia.gamestream.core.utils.GSLog;

public class AudioRecordTask {
    public static final int PERMISSIONS_RECORD_AUDIO_REQUEST_CODE = 100;
    private static final int CHANNEL_COUNT = 2;
    private static String[] recordPermissions = {
            Manifest.permission.RECORD_AUDIO};
    /**
     * Static and overwritten by each constructor call, so every instance uses the listener passed
     * most recently.
     */
    private static IGamesListener gamesListener;
    private Context context;
    private final String audioTag = "Audio";
    /**
     * Volatile because the recording thread polls it while stopRecord clears it from another
     * thread; clearing it ends the loop after the read in progress.
     */
    private volatile boolean recording = false;
    private final int audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    private final int sampleRate = 48000;
    private final int channelConfig = 12;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private final int bufferSize;
    private AudioRecord audioRecord;
    private AudioManager audioManager;
    private Thread recordingThread;
    /**
     * Makes sure the previous mode, call volume and speakerphone flag are captured only once
     * before being changed, and restored only once in stopRecord.
     */
    private boolean audioModeSaved = false;
    private int previousMode;
    private int previousCallVolume;
    private boolean previousSpeakerphoneOn;


    /**
     * Byte position in readBuffer of the next chunk to encode; encodeAndSend advances it and
     * encodeFrames resets it to 0 when a read is finished.
     */
    int readOffset = 0;
    int encodedSize = 0;
    /**
     * Byte size of one frame across both channels; multiplies frame counts into byte offsets and
     * divides read sizes into frame counts.
     */
    int bytesPerSample = 4;
    /**
     * Sized for the largest chunk: 2880 frames x 4 bytes = 11520 bytes, which is 60 ms at 48000
     * Hz.
     */
    int encodeBufferSize = 4 * 2880;

    final byte[] readBuffer;
    final byte[] frameBuffer;
    final byte[] encodedBuffer;
    /**
     * Holds the result of pcm_en_init; startRecord returns at once unless this is 0.
     */
    private int encoderState = -1;
    private NvConnection nvConnection;


    public static boolean isHasAudioRecordPermission(Context context) {
        int checkSelfPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        return checkSelfPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise, the first call shows
     * the listener's request dialog and clears the stored flag, and later calls ask the system
     * with request code 100. The system's answer arrives asynchronously in the activity, so both
     * of these paths return false.
     */
    public static boolean verifyAudioRecordPermissions(Activity activity, IGamesListener gamesListener) {
        boolean hasPermission = false;
        try {
            hasPermission = isHasAudioRecordPermission(activity);
            if (hasPermission) {
                hasPermission = true;
            } else {
                if (SPController.getInstance().getBooleanValue("key_audio_permission_tips_show", true)) {
                    if (gamesListener != null) {
                        gamesListener.showRequestAudioDlg(activity);
                    }
                    SPController.getInstance().setBooleanValue("key_audio_permission_tips_show", false);
                } else {
                    ActivityCompat.requestPermissions(activity, recordPermissions, PERMISSIONS_RECORD_AUDIO_REQUEST_CODE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasPermission;
    }

    public AudioRecordTask(Context ctx, NvConnection conn, IGamesListener listener) {
        this.nvConnection = conn;
        this.context = ctx;
        AudioRecordTask.gamesListener = listener;

        // Each read uses the platform minimum buffer size for this rate, channel mask and format,
        // and readBuffer is exactly that long.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        readBuffer = new byte[bufferSize];
        frameBuffer = new byte[encodeBufferSize];

        // Capacity for one encoded packet; its length is passed to the encoder as the output
        // limit.
        encodedBuffer = new byte[900];


        encoderState = OpusDecoder.pcm_en_init(sampleRate, CHANNEL_COUNT);
        GSLog.info("Audio encodeInit = " + encoderState);
    }

    public void releaseEncoder() {
        stopRecord();
        // Reads the field once so the check and the join act on the same thread; the join is
        // skipped on the recording thread itself, since a thread cannot wait for itself to end.
        Thread thread = recordingThread;
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs only after the join, so the native encoder is not destroyed while the thread may
        // still be encoding.
        destroyEncoder();
    }


    public void startRecord() {
        if (encoderState != 0) {
            return;
        }
        // A restart first releases the old recorder and restores the audio settings, which clears
        // audioModeSaved so the settings are saved again below.
        if (audioRecord != null) {
            stopRecord();
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (!audioModeSaved) {
            previousMode = audioManager.getMode();
            previousCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
            previousSpeakerphoneOn = audioManager.isSpeakerphoneOn();
            audioModeSaved = true;
        }
        // Speakerphone off, voice-call volume 0 and MODE_IN_CALL are applied before the recorder
        // is created; stopRecord puts the saved values back.
        audioManager.setSpeakerphoneOn(false);
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 0, 0);
        audioManager.setMode(AudioManager.MODE_IN_CALL);

        try {
            audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
            audioRecord.startRecording();
            recording = true;
            // The thread reads through this copy, so it keeps using the recorder it was started
            // with even after the field is cleared or replaced.
            final AudioRecord record = audioRecord;

            recordingThread = new Thread() {
                @Override
                public void run() {
                    while (recording) {
                        int available = record.read(readBuffer, 0, bufferSize);
                        // Zero and negative results, including the -3 error code, are skipped, and
                        // the loop reads again.
                        if (-3 == available || available <= 0) {
                        } else {
                            // 16-bit stereo: 4 bytes per frame
                            encodeFrames(available / bytesPerSample);
                        }
                    }
                }
            };
            recordingThread.setName("Audio Record - thread");
            recordingThread.start();
        } catch (Exception e) {
            // Any exception while creating or starting the recorder or the thread is reported only
            // as a toast with a localised string.
            gamesListener.showToast(context.getString(MResource.getStringId(AppInfo.getContext(), "dl_game_audio_init_error")));
        }
    }

    public void stopRecord() {
        recording = false;

        if (audioModeSaved && audioManager != null) {
            audioManager.setMode(previousMode);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, previousCallVolume, 0);
            audioManager.setSpeakerphoneOn(previousSpeakerphoneOn);
            audioModeSaved = false;
        }

        if (null == audioRecord) {
            return;
        }
        // stop is called only while the recorder is recording; release always runs, and the field
        // is cleared so that a second stopRecord returns early.
        if (AudioRecord.RECORDSTATE_RECORDING == audioRecord.getRecordingState()) {
            audioRecord.stop();
        }

        audioRecord.release();
        audioRecord = null;
    }

    /**
     * Splits a read greedily into chunks of 2880, 1920, 960, 480, 240 or 120 frames, taking the
     * largest that fits and recursing on the rest. Example: 3500 frames send 2880; the remaining
     * 620 send 480; the remaining 140 send 120. The last 20 frames are below 120, so they are not
     * encoded, and readOffset goes back to 0 for the next read.
     */
    private void encodeFrames(int frames) {
        if (frames < 120) {
            readOffset = 0;
            return;
        }
        if (frames >= 2880) {
            encodeAndSend(frameBuffer, 2880);
            encodeFrames(frames - 2880);
        } else if (frames >= 1920) {
            encodeAndSend(frameBuffer, 1920);

            encodeFrames(frames - 1920);
        } else if (frames >= 960) {
            encodeAndSend(frameBuffer, 960);

            encodeFrames(frames - 960);
        } else if (frames >= 480) {
            encodeAndSend(frameBuffer, 480);
            encodeFrames(frames - 480);
        } else if (frames >= 240) {
            encodeAndSend(frameBuffer, 240);
            encodeFrames(frames - 240);
        } else if (frames >= 120) {
            encodeAndSend(frameBuffer, 120);
            encodeFrames(frames - 120);
        }
    }

    /**
     * Copies n frames from readBuffer at readOffset into the staging buffer and encodes them into
     * encodedBuffer. It then sends the frame count, the encoded length and the packet, and moves
     * readOffset past those n x 4 bytes.
     */
    private void encodeAndSend(byte[] encodeBuffer, int n) {
        System.arraycopy(readBuffer, readOffset, encodeBuffer, 0, bytesPerSample * n);
        encodedSize = OpusDecoder.pcm_encoder(encodeBuffer, n, encodedBuffer, encodedBuffer.length);

        if (nvConnection != null) {
            nvConnection.sendAudioInput(n, encodedSize, encodedBuffer);
        }
        readOffset += (n * bytesPerSample);
    }


    private void destroyEncoder() {
        OpusDecoder.pcm_endestroy();
    }
}
