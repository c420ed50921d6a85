// Stand-in for AndroidVideoCache (not served): a video URL plays from the cache file once fully fetched;
// until then the original URL is played and the file is fetched into the cache in the background.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File dir;
    private final ExecutorService fetcher = Executors.newSingleThreadExecutor();
    private final Set<String> fetching = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir = new File(base, "video-cache");
        dir.mkdirs();
    }

    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) return url;
        File file = cacheFile(url);
        if (file.isFile()) return Uri.fromFile(file).toString();
        synchronized (fetching) {
            if (fetching.add(url)) fetcher.execute(() -> fetch(url, file));
        }
        return url;
    }

    private void fetch(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try (InputStream in = new URL(url).openStream(); FileOutputStream out = new FileOutputStream(part)) {
            byte[] buf = new byte[16 * 1024];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            part.delete();
        }
        // Nothing here limits the cache size or evicts files, unlike the real server's default
        // size-bounded LRU cache.
        if (part.isFile()) part.renameTo(file);
        synchronized (fetching) {
            fetching.remove(url);
        }
    }

    private File cacheFile(String url) {
        String name;
        try {
            name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))));
        } catch (Exception e) {
            name = Integer.toHexString(url.hashCode());
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        return new File(dir, dot > 0 && path.length() - dot <= 5 ? name + path.substring(dot) : name);
    }
}
