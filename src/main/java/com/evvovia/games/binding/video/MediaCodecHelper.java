/*
 * Looks up platform video decoders through MediaCodecList, skipping encoders and the Android
 * software codecs, and matches decoder names against a known problem family. initialize only
 * records the GL renderer string, and only once.
 */
package com.evvovia.games.binding.video;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.evvovia.gamestream.core.utils.GSLog;

/**
 * Finds the hardware video decoders of this device.
 */
public class MediaCodecHelper {
    private static String glRenderer = "";
    private static boolean initialized;

    public static void initialize(Context context, String renderer) {
        // Later calls are ignored, so the first renderer string stays.
        if (initialized) {
            return;
        }
        glRenderer = renderer == null ? "" : renderer;
        initialized = true;
        GSLog.info("MediaCodecHelper: GL renderer " + glRenderer);
    }

    private static boolean isSoftwareDecoder(MediaCodecInfo info) {
        String name = info.getName().toLowerCase();
        return name.startsWith("omx.google.") || name.startsWith("c2.android.");
    }

    /** The first hardware decoder of this MIME type, or null. */
    public static MediaCodecInfo findProbableSafeDecoder(String mimeType) {
        // Returns the first match in the order the platform lists its regular codecs; the MIME
        // comparison ignores case.
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() || isSoftwareDecoder(info)) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }

    /** Decoders known to drop 49/50 fps streams (Amlogic TV boxes). */
    public static boolean decoderBlacklistedFor49Fps(String decoderName) {
        // A null name counts as not blacklisted; the prefix check ignores case.
        return decoderName != null && decoderName.toLowerCase().startsWith("omx.amlogic");
    }
}
