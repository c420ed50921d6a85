// Stub backend (not app code): the click-captcha vendor (GltCaptchaDialog loads
// https://captcha.vendor.example/api/v1/public/get-data?id=click-default-en; GltCaptchaResponse shape:
// {code:200, message, data:{id, captcha_key, master_image_base64, thumb_image_base64, sizes}}).
// Each captcha is a fresh PNG with numbered targets, each in its own colour, which the thumb shows in order; the
// business centre accepts a key once, with one clicked point per target, in order, each on its target (the dialog
// maps taps back to the 300x220 picture).
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import okhttp3.mockwebserver.MockResponse;

final class CaptchaHandler implements StubServer.Family {
    static final int TARGETS = 3;
    /** A target's diameter in the picture; a tap counts within its radius. */
    static final int SIZE = 24;
    static final int[] COLORS = {0xF5A623, 0x4CD964, 0x5AC8FA};
    private final SecureRandom random = new SecureRandom();
    /** Issued keys not used yet -> the targets' centres (x, y, x, y, ...). */
    private final Map<String, int[]> issued = new ConcurrentHashMap<>();

    @Override
    public MockResponse handle(Req r) throws Exception {
        if (!r.is("GET", "api/v1/public/get-data")) return null;
        String id = r.param("id") == null ? "click-default-en" : r.param("id");
        String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        int[] at = new int[TARGETS * 2];
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("captcha_key", key);
        data.put("master_image_base64", "data:image/png;base64," + png(300, 220, at));
        data.put("thumb_image_base64", "data:image/png;base64," + png(150, 40, null));
        issued.put(key, at);
        data.put("master_width", 300);
        data.put("master_height", 220);
        data.put("thumb_width", 150);
        data.put("thumb_height", 40);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 200);
        m.put("message", "success");
        m.put("data", data);
        return Req.json(200, m);
    }

    /** True once per issued key, when the value holds one x,y pair per target, in order, each on its target. */
    boolean check(String key, String value) {
        int[] at = key == null ? null : issued.remove(key);
        if (at == null || value == null) return false;
        String[] parts = value.split(",");
        if (parts.length != TARGETS * 2) return false;
        for (int i = 0; i < parts.length; i += 2) {
            try {
                int dx = Integer.parseInt(parts[i].trim()) - at[i], dy = Integer.parseInt(parts[i + 1].trim()) - at[i + 1];
                if (dx * dx + dy * dy > SIZE * SIZE / 4) return false;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /** The picture; with at, targets placed apart at random, their centres written into at. */
    private String png(int w, int h, int[] at) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2E3A59));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < TARGETS; i++) {
            int x = 10 + i * (w / TARGETS), y = 8;
            while (at != null) {
                x = 20 + random.nextInt(w - 60);
                y = 20 + random.nextInt(h - 60);
                boolean apart = true;
                for (int j = 0; j < i; j++) apart &= Math.hypot(at[2 * j] - x - SIZE / 2, at[2 * j + 1] - y - SIZE / 2) > 2 * SIZE;
                if (apart) {
                    at[2 * i] = x + SIZE / 2;
                    at[2 * i + 1] = y + SIZE / 2;
                    break;
                }
            }
            g.setColor(new Color(COLORS[i]));
            g.fillOval(x, y, SIZE, SIZE);
            g.setColor(Color.BLACK);
            g.drawString(String.valueOf(i + 1), x + 9, y + 17);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
