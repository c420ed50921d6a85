/*
 * Resolves a screenshot path. An existing file gives its absolute path; otherwise only the file
 * name is kept and joined to the public Pictures/Screenshots directory, without checking that it
 * exists there. Null gives "".
 */
package com.lanvivia.voicemodel.utils;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {

    /**
     * 截图的完整路径：已是存在的文件时原样返回，否则按文件名在系统截图目录下查找
     */
    public static String getCurrentPath(String path) {
        if (path == null) return "";
        File file = new File(path);
        if (file.exists()) return file.getAbsolutePath();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        return new File(dir, file.getName()).getAbsolutePath();
    }
}
