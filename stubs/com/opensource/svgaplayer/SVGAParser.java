// Stand-in for SVGAPlayer (not served): loads an .svga file (zip 1.x or zlib protobuf 2.x) and reads its view box, fps and frames.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {
    public static final Companion Companion = new Companion();
    private static SVGAParser shared;
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);
        void onError();
    }

    public static final class Companion {
        public SVGAParser shareParser() {
            synchronized (SVGAParser.class) {
                if (shared == null) shared = new SVGAParser(null);
                return shared;
            }
        }
    }

    private Context context;
    private int frameWidth, frameHeight;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setFrameSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        Context ctx = context;
        IO.execute(() -> {
            try (InputStream in = ctx.getAssets().open(name)) {
                deliver(parse(readAll(in)), callback);
            } catch (Exception e) {
                deliver(null, callback);
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        IO.execute(() -> {
            try {
                String key = url.toString();
                SVGACache cache = SVGACache.INSTANCE;
                File cached = cache.isFileCache() ? cache.file(key) : null;
                byte[] data;
                if (cached != null && cached.isFile()) {
                    data = Files.readAllBytes(cached.toPath());
                } else {
                    try (InputStream in = url.openStream()) {
                        data = readAll(in);
                    }
                    if (cached != null) {
                        try (FileOutputStream out = new FileOutputStream(cached)) {
                            out.write(data);
                        }
                    }
                }
                deliver(parse(data), callback);
            } catch (Exception e) {
                deliver(null, callback);
            }
        });
    }

    private void deliver(SVGAVideoEntity entity, ParseCompletion callback) {
        main.post(() -> {
            if (entity != null) callback.onComplete(entity);
            else callback.onError();
        });
    }

    /**
     * Reads only the view box, fps and frame count, while SVGAPlayer's parser also loads the
     * sprites, images and audio of the file.
     */
    SVGAVideoEntity parse(byte[] data) throws Exception {
        if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (e.getName().endsWith("movie.spec")) {
                        JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                        JSONObject box = movie.getJSONObject("viewBox");
                        return sized((float) box.getDouble("width"), (float) box.getDouble("height"),
                                movie.optInt("fps"), movie.optInt("frames"));
                    }
                }
            }
            throw new IllegalArgumentException("no movie.spec");
        }
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        inflater.end();
        return parseMovie(out.toByteArray());
    }

    // MovieEntity { string version = 1; MovieParams params = 2 { float viewBoxWidth = 1; float viewBoxHeight = 2; int32 fps = 3; int32 frames = 4; } ... }
    private SVGAVideoEntity parseMovie(byte[] b) {
        int[] pos = {0};
        while (pos[0] < b.length) {
            long tag = varint(b, pos);
            int field = (int) (tag >>> 3), wire = (int) (tag & 7);
            if (field == 2 && wire == 2) {
                int end = (int) varint(b, pos) + pos[0];
                float w = 0, h = 0;
                int fps = 0, frames = 0;
                while (pos[0] < end) {
                    long t = varint(b, pos);
                    int f = (int) (t >>> 3);
                    if ((t & 7) == 5) {
                        float v = Float.intBitsToFloat((b[pos[0]] & 0xff) | (b[pos[0] + 1] & 0xff) << 8
                                | (b[pos[0] + 2] & 0xff) << 16 | (b[pos[0] + 3] & 0xff) << 24);
                        pos[0] += 4;
                        if (f == 1) w = v; else if (f == 2) h = v;
                    } else {
                        int v = (int) varint(b, pos);
                        if (f == 3) fps = v; else if (f == 4) frames = v;
                    }
                }
                return sized(w, h, fps, frames);
            }
            skip(b, pos, wire);
        }
        throw new IllegalArgumentException("no movie params");
    }

    /**
     * Shrinks the view box to fit inside frameWidth x frameHeight and keeps its aspect ratio, but
     * never enlarges it. For example, a 750x1334 box with a 375x375 frame gives scale = min(0.5,
     * 0.281) = 0.281, so the box becomes about 211x375. SVGAPlayer uses the frame size only to
     * downsample decoded images and leaves the view box as it is.
     */
    private SVGAVideoEntity sized(float w, float h, int fps, int frames) {
        if (frameWidth > 0 && frameHeight > 0 && w > 0 && h > 0) {
            float scale = Math.min(frameWidth / w, frameHeight / h);
            if (scale < 1) { w *= scale; h *= scale; }
        }
        return new SVGAVideoEntity(w, h, fps, frames);
    }

    private static long varint(byte[] b, int[] pos) {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            byte x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if (x >= 0) return v;
        }
    }

    private static void skip(byte[] b, int[] pos, int wire) {
        switch (wire) {
            case 0: varint(b, pos); break;
            case 1: pos[0] += 8; break;
            case 2: pos[0] += (int) varint(b, pos); break;
            case 5: pos[0] += 4; break;
            default: throw new IllegalArgumentException("wire type " + wire);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
