// Stub backend (not app code): the web pages and files the app opens or downloads (UrlUtils' *.cloudapp.example,
// the support portal, http://download.example/ installers and APKs, image CDNs). Pages are plain HTML naming the
// page asked for; files are small placeholder bytes; images a plain grey PNG; uploads/<name> the files users uploaded.
package stubserver;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class WebPagesHandler implements StubServer.Family {
    /** A plain grey 160x90 picture: big enough for the app's scaled copies (a blur at a fifth of the size). */
    private static final byte[] PNG = placeholder(160, 90);

    private final Store store;

    WebPagesHandler(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse handle(Req r) {
        if (!r.method.equals("GET") && !r.method.equals("HEAD")) return null;
        if (r.path.startsWith("uploads/")) {
            byte[] file = store.uploads.get(r.path.substring(8));
            return file == null ? Req.error(404, "No such upload.")
                    : new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(file));
        }
        String p = r.path.toLowerCase();
        if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".webp") || p.endsWith(".gif")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        if (p.endsWith(".apk") || p.endsWith(".exe") || p.endsWith(".zip")) {
            return new MockResponse().setHeader("Content-Type", "application/octet-stream")
                    .setBody(new Buffer().writeUtf8("placeholder download for " + r.path));
        }
        String title = r.path.isEmpty() ? r.host : r.path;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>Page served by the local stub server.</p></body></html>";
        return Req.text(200, "text/html; charset=utf-8", html);
    }

    private static byte[] placeholder(int w, int h) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0x9E9E9E);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
