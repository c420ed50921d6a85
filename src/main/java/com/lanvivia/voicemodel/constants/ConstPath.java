/*
 * Builds, once, a directory path under the external storage's DCIM Camera folder, ending with a
 * separator.
 */
package com.lanvivia.voicemodel.constants;

import android.os.Environment;

import java.io.File;

public interface ConstPath {
    String ALBUM_PATH = Environment.getExternalStorageDirectory() + File.separator
            + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator+"voiceapp"+File.separator;
}
