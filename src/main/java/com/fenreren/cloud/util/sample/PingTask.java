package com.fenreren.cloud.util.sample;

import com.fenreren.cloud.core.Action2;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a host with the system ping and answers (average round trip in ms, packet loss), "" when it fails.
 */
public class PingTask {
    private static final Pattern AVG = Pattern.compile("= [\\d.]+/([\\d.]+)/");
    private static final Pattern LOSS = Pattern.compile("([\\d.]+)% packet loss");
    private final String mHost;
    private final String mCount;
    private volatile Process mProcess;
    private volatile boolean mCanceled;

    public PingTask(String host, String count) {
        mHost = host;
        mCount = count;
    }

    public void start(final Action2<String, String> action) {
        new Thread(() -> {
            String avg = "";
            String loss = "";
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"ping", "-c", mCount, mHost});
                mProcess = process;
                if (mCanceled) {
                    process.destroy();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    Matcher m = AVG.matcher(line);
                    if (m.find()) avg = m.group(1);
                    m = LOSS.matcher(line);
                    if (m.find()) loss = m.group(1) + "%";
                }
            } catch (Exception ignored) {
            } finally {
                if (process != null) {
                    closeQuietly(process.getInputStream());
                    closeQuietly(process.getOutputStream());
                    closeQuietly(process.getErrorStream());
                }
            }
            if (!mCanceled && action != null) {
                action.call(avg, loss);
            }
        }).start();
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    public void cancel() {
        mCanceled = true;
        if (mProcess != null) {
            mProcess.destroy();
        }
    }
}
