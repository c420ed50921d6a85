package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntBinaryOperator;

import javax.imageio.ImageIO;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stub backend under the app's host (Robolectric), reached by the app's own host names through the JVM hosts
 * file and over TLS through the test trust store. None of the app's Retrofit interfaces compiles yet, so these go
 * through the JSON contract the interfaces declare, with an OkHttp client built as OkHttpHelper builds its own.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {
    private static final String BC = "http://apiremotedev.desk-api.example/";
    private static final MediaType JSON = MediaType.parse("application/json");
    private static StubServer server;
    private static OkHttpClient client;

    @BeforeClass
    public static void start() {
        server = StubServer.startOnce();
    }

    /** Built inside a test, as the app builds its client: Robolectric installs its TLS provider per test. */
    private static OkHttpClient client() throws Exception {
        if (client != null) return client;
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        X509TrustManager tm = (X509TrustManager) tmf.getTrustManagers()[0];
        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, new X509TrustManager[]{tm}, null);
        client = new OkHttpClient.Builder().sslSocketFactory(sc.getSocketFactory(), tm).build();
        return client;
    }

    private static Response call(String method, String url, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(url)
                .method(method, json == null ? null : RequestBody.create(JSON, json));
        if (token != null) b.header("Authorization", "Bearer " + token);
        return client().newCall(b.build()).execute();
    }

    private static JsonObject body(Response r) throws Exception {
        return JsonParser.parseString(r.body().string()).getAsJsonObject();
    }

    private static String login(String mail) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "https://captcha.vendor.example/api/v1/public/get-data?id=click-default-en").openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            JsonObject captcha = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            BufferedImage pic = image(captcha, "master_image_base64"), thumb = image(captcha, "thumb_image_base64");
            int[] at = targets(pic::getRGB, pic.getWidth(), pic.getHeight(), thumb::getRGB, thumb.getWidth(), thumb.getHeight());
            String send = "{\"mail\":\"" + mail + "\",\"captcha_id\":\"click-default-en\",\"captcha_key\":\""
                    + captcha.get("captcha_key").getAsString() + "\",\"captcha_value\":\""
                    + java.util.Arrays.stream(at).mapToObj(String::valueOf).collect(java.util.stream.Collectors.joining(",")) + "\"}";
            assertEquals(204, call("POST", BC + "api/email/send/code", null, send).code());
        }
        String code = server.store.lastCodeSentTo(mail);
        Response r = call("POST", BC + "api/email/login", null, "{\"mail\":\"" + mail + "\",\"code\":\"" + code + "\"}");
        assertEquals(200, r.code());
        return body(r).get("access_token").getAsString();
    }

    private static BufferedImage image(JsonObject captcha, String name) throws Exception {
        String data = captcha.get(name).getAsString();
        return ImageIO.read(new java.io.ByteArrayInputStream(Base64.getDecoder().decode(data.substring(data.indexOf(',') + 1))));
    }

    /** Where a click captcha's targets show in its picture (w x h), in the order its thumb shows their colours (left
     *  to right, along its middle): x, y, x, y, ... */
    public static int[] targets(IntBinaryOperator pic, int w, int h, IntBinaryOperator thumb, int tw, int th) {
        List<Integer> colours = new ArrayList<>();
        for (int x = 0; x < tw; x++) {
            int c = thumb.applyAsInt(x, th / 2) & 0xFFFFFF;
            if (c != (thumb.applyAsInt(0, 0) & 0xFFFFFF) && c != 0 && !colours.contains(c)) colours.add(c);
        }
        int[] at = new int[colours.size() * 2];
        for (int i = 0; i < colours.size(); i++) {
            int x0 = w, x1 = 0, y0 = h, y1 = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if ((pic.applyAsInt(x, y) & 0xFFFFFF) != colours.get(i)) continue;
                    x0 = Math.min(x0, x);
                    x1 = Math.max(x1, x);
                    y0 = Math.min(y0, y);
                    y1 = Math.max(y1, y);
                }
            }
            at[2 * i] = (x0 + x1) / 2;
            at[2 * i + 1] = (y0 + y1) / 2;
        }
        return at;
    }

    @Test(expected = java.net.UnknownHostException.class)
    public void namesOutsideTheStubDoNotResolve() throws Exception {
        java.net.InetAddress.getByName("api.weixin.qq.com");
    }

    @Test
    public void emailCodeLoginIssuesATokenThatRefreshesAndExpires() throws Exception {
        Response wrong = call("POST", BC + "api/email/login", null, "{\"mail\":\"a@b.example\",\"code\":\"000000x\"}");
        assertEquals(422, wrong.code());
        assertEquals("The verification code is incorrect.", body(wrong).get("message").getAsString());

        String token = login("first@user.example");
        assertEquals(200, call("GET", BC + "api/user", token, null).code());

        JsonObject refreshed = body(call("POST", "http://gateway.svc-one.example/v1/login/token_refresh", token, "{}"));
        assertEquals(100, refreshed.get("status").getAsInt());
        String fresh = refreshed.getAsJsonObject("data").get("token").getAsString();
        assertEquals(401, call("GET", BC + "api/user", token, null).code());

        server.store.expireTokens(server.store.userByEmail("first@user.example", false));
        assertEquals(401, call("GET", BC + "api/user", fresh, null).code());
        JsonObject expired = body(call("POST", "http://gateway.svc-one.example/v1/login/token_refresh", fresh, "{}"));
        assertEquals(103, expired.get("status").getAsInt());
    }

    @Test
    public void phoneSeesTheUsersPcAndConnectsToIt() throws Exception {
        String token = login("pc@user.example");
        String phone = call("POST", BC + "api/device", token,
                "{\"device_name\":\"Pixel\",\"device_code\":\"p1\",\"platform\":1}").body().string();
        assertEquals("[]", call("GET", BC + "api/device?unique_id=" + phone, token, null).body().string());

        String pc = call("POST", BC + "api/device", token, "{\"device_name\":\"Desk\",\"device_code\":\"d1\",\"platform\":2,\"ip\":\""
                + server.address().getHostAddress() + "\"}").body().string();
        String list = call("GET", BC + "api/device?unique_id=" + phone, token, null).body().string();
        assertTrue(list, list.contains("\"unique_id\":\"" + pc + "\"") && list.contains("\"online_status\":1"));

        String connect = "{\"from_unique_id\":\"" + phone + "\",\"to_unique_id\":\"" + pc + "\",\"platform\":1,\"network_type\":1}";
        assertEquals(204, call("POST", BC + "api/device/connect", token, connect).code());
        Response again = call("POST", BC + "api/device/connect", token, connect);
        assertTrue(body(again).get("message").getAsString().contains("你已经有正在使用的服务"));
        JsonObject info = body(call("GET", BC + "api/device/info?from_unique_id=" + phone + "&to_unique_id=" + pc, token, null));
        assertNotNull(info.getAsJsonObject("info").get("session_key"));
        // the PC's LAN probe reaches this server on the address the list gave
        assertEquals(200, call("GET", "http://" + server.address().getHostAddress() + ":8099", null, null).code());
    }

    @Test
    public void businessSocketPushesAPostedMessageAndRefusesABadToken() throws Exception {
        String token = login("ws@user.example");
        LinkedBlockingQueue<String> frames = new LinkedBlockingQueue<>();
        WebSocketListener listener = new WebSocketListener() {
            @Override
            public void onMessage(WebSocket ws, String text) {
                frames.add(text);
            }
        };
        WebSocket ws = client().newWebSocket(new Request.Builder().url("wss://ws.app.example?token=Bearer " + token).build(), listener);
        ws.send("{\"cmd\":\"heart\",\"data\":{},\"ext\":{}}");
        assertTrue(frames.poll(30, TimeUnit.SECONDS).contains("\"cmd\":\"heart\""));
        server.store.postMessage(server.store.userByEmail("ws@user.example", false), "Notice", "Maintenance tonight");
        String pushed = frames.poll(30, TimeUnit.SECONDS);
        assertTrue(pushed, pushed.contains("\"cmd\":\"server\"") && pushed.contains("message_center"));
        ws.close(1000, null);

        client().newWebSocket(new Request.Builder().url("wss://ws.app.example?token=Bearer nope").build(), listener);
        assertTrue(frames.poll(30, TimeUnit.SECONDS).contains("\"cmd\":\"invalid\""));
    }
}
