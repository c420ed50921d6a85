/*
 * Gives the app an install-level identifier and a device identifier. init reads a stored ID from a
 * private app file, or generates a random UUID and saves it when the file is missing or short,
 * then replaces the held value with its MD5 from EncryptUtil. getUniqueId returns null until init
 * has run. getDeviceId hashes the Android ID joined with the build serial and falls back to init's
 * identifier if that throws.
 */
package com.evvovia.gamestream.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.UUID;

public class IdentityManager {
    private static final String UNIQUE_ID_FILE_NAME = "uniqued";

    private static String uniqueId;
    /**
     * The file must hold exactly 18 × 2 = 36 characters, the length of UUID.toString() (32 hex
     * digits plus 4 dashes).
     */
    private static final int UID_SIZE_IN_BYTES = 18;
    /**
     * Starts true and is set false only when init had to generate a new ID; nothing sets it back
     * to true.
     */
    public static boolean hasUniqueId = true;

    public static void init(Context context) {
        uniqueId = loadUniqueId(context);
        if (uniqueId == null) {
            uniqueId = generateNewUniqueId(context);
            hasUniqueId = false;
        }
        GSLog.info("UID is now: " + uniqueId);
        // The file keeps the raw UUID and the hash is applied on every init, so after init
        // getUniqueId always returns the MD5 form.
        uniqueId = EncryptUtil.MD5(uniqueId);
        GSLog.info("MD5 UID is now: " + uniqueId);
    }

    public static String getUniqueId() {
        return uniqueId;
    }

    private static String loadUniqueId(Context context) {
        char[] uniqueIdChars = new char[UID_SIZE_IN_BYTES*2];
        GSLog.info("Reading UID from disk");
        InputStreamReader inStream = null;
        try {
            inStream = new InputStreamReader(context.openFileInput(UNIQUE_ID_FILE_NAME));
            // A single read of fewer than 36 characters counts as truncated and returns null, so
            // init generates a new ID and overwrites the file; anything past 36 characters is
            // ignored.
            if (inStream.read(uniqueIdChars) != UID_SIZE_IN_BYTES * 2) {
                GSLog.severe("UID file data is truncated");
                return null;
            }

            return new String(uniqueIdChars);
        } catch (FileNotFoundException e) {
            GSLog.info("No UID file found");
            return null;
        } catch (IOException e) {
            GSLog.severe("Error while reading UID file");
            e.printStackTrace();
            return null;
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    GSLog.warning("loadUniqueId e: " + e.getMessage());
                }
            }
        }
    }

    private static String generateNewUniqueId(Context context) {
        GSLog.info("Generating new UID");

        String randomStr = UUID.randomUUID().toString();
        OutputStreamWriter outputStreamWriter = null;


        try {
            // MODE_PRIVATE replaces any existing file. If the write fails, the new ID is still
            // returned but not stored, so the next init generates a different one.
            outputStreamWriter = new OutputStreamWriter(context.openFileOutput(UNIQUE_ID_FILE_NAME, Context.MODE_PRIVATE));
            outputStreamWriter.write(randomStr);
            GSLog.info("UID written to disk");
        } catch (IOException e) {
            GSLog.severe("Error while writing UID file");
            e.printStackTrace();
        }finally {
            if (outputStreamWriter != null) {
                try {
                    outputStreamWriter.close();
                } catch (IOException e) {
                    GSLog.warning("generateNewUniqueId e: " + e.getMessage());
                }
            }
        }

        return randomStr;
    }


    public static String getDeviceId(Context context){
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String getSn = Build.SERIAL;
            // A null Android ID becomes the text "null" when concatenated, so the hash input is
            // still built.
            return EncryptUtil.MD5(android_id + getSn);
        }catch (Exception e){
            // This fallback reruns init, which replaces the stored uniqueId and may update
            // hasUniqueId.
            IdentityManager.init(context);
            return getUniqueId();
        }
    }

}
