/*
 * Lists serial device nodes. It takes the node prefix of every serial-type driver in the kernel
 * driver table and returns each /dev entry whose path starts with one of them, grouped by driver.
 */
package com.fenreren.cloud.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 列出本机的串口设备：按 /proc/tty/drivers 中 serial 类驱动的设备前缀查找 /dev
 */
public class SerialPortFinder {

    public String[] getAllDevicesPath() {
        List<String> paths = new ArrayList<>();
        File[] devs = new File("/dev").listFiles();
        if (devs == null) {
            // If /dev cannot be listed, or no serial prefix is found, the result is an empty
            // array.
            return new String[0];
        }
        for (String root : serialDriverRoots()) {
            for (File dev : devs) {
                if (dev.getAbsolutePath().startsWith(root)) {
                    paths.add(dev.getAbsolutePath());
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    private List<String> serialDriverRoots() {
        List<String> roots = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/tty/drivers"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // 驱动名占前 21 列，其后依次为设备节点前缀、主设备号、次设备号范围、类型
                String[] w = line.trim().split(" +");
                if (w.length >= 5 && "serial".equals(w[w.length - 1])) {
                    // Counting from the end allows spaces inside the driver name. For example,
                    // "serial /dev/ttyS 4 64-111 serial" splits into five words, and w[1], fourth
                    // from last, is /dev/ttyS.
                    roots.add(w[w.length - 4]);
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return roots;
    }
}
