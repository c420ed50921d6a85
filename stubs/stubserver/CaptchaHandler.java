// Stub backend (not app code): the click-captcha vendor (GltCaptchaDialog loads
// https://captcha.vendor.example/api/v1/public/get-data?id=click-default-en; GltCaptchaResponse shape:
// {code:200, message, data:{id, captcha_key, master_image_base64, thumb_image_base64, sizes}}).
// Each captcha is a fresh PNG with numbered targets; the business centre accepts a key once, with as many
// clicked points as targets (the dialog reports points in view pixels, so positions are not compared).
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
    private final SecureRandom random = new SecureRandom();
    /** Issued keys not used yet -> the challenge id. */
    private final Map<String, String> issued = new ConcurrentHashMap<>();

    @Override
    public MockResponse handle(Req r) throws Exception {
        if (!r.is("GET", "api/v1/public/get-data")) return null;
        String id = r.param("id") == null ? "click-default-en" : r.param("id");
        String key = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        issued.put(key, id);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", id);
        data.put("captcha_key", key);
        data.put("master_image_base64", "data:image/png;base64," + png(300, 220, true));
        data.put("thumb_image_base64", "data:image/png;base64," + png(150, 40, false));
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

    /** True once per issued key, when the value holds one x,y pair per target. */
    boolean check(String key, String value) {
        if (key == null || issued.remove(key) == null || value == null) return false;
        String[] parts = value.split(",");
        if (parts.length != TARGETS * 2) return false;
        for (String p : parts) {
            try {
                if (Integer.parseInt(p.trim()) < 0) return false;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    private String png(int w, int h, boolean targets) throws Exception {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2E3A59));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < TARGETS; i++) {
            int x = targets ? 20 + random.nextInt(w - 60) : 10 + i * (w / TARGETS);
            int y = targets ? 20 + random.nextInt(h - 60) : 8;
            g.setColor(new Color(0xF5A623));
            g.fillOval(x, y, 24, 24);
            g.setColor(Color.BLACK);
            g.drawString(String.valueOf(i + 1), x + 9, y + 17);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
