/*
 * Creates, reads and recursively deletes files, ignoring I/O errors and showing failure only
 * through return values.
 */
package com.fenreren.cloud.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * 文件的创建、读取与删除
 */
public class FileUtil {

    /** 在 dir 下创建文件（目录不存在时一并创建） */
    public static File createFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try {
            // A failure here is ignored and an existing file is left as it is, so the returned
            // File may not exist.
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file;
    }

    public static String readErrorFileContent(File file) {
        try {
            // Reads the whole file as UTF-8; a missing or unreadable file gives an empty string.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    /** 删除文件或整个目录 */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a non-empty directory; their own
                // results are ignored.
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
