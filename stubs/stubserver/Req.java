// Stub backend (not app code): one request as the handlers see it, and the reply shapes the app expects.
package stubserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelia.dlbaselib.util.EncryptUtil;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class Req {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final String method;
    public final String host;
    public final int port;
    /** Path without the query and without leading slashes, e.g. "api/device" or "v1/buttom_menu". */
    public final String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final JsonObject json;
    public final String body;
    final byte[] bytes;
    public final RecordedRequest raw;
    /** The fields of an encrypted call once opened (see open). */
    private JsonObject opened;

    Req(RecordedRequest r) {
        raw = r;
        method = r.getMethod();
        String h = r.getHeader("Host");
        if (h == null) h = "";
        int colon = h.lastIndexOf(':');
        host = (colon > 0 ? h.substring(0, colon) : h).toLowerCase();
        port = r.getRequestUrl() != null ? r.getRequestUrl().port() : 0;
        String target = r.getPath() == null ? "/" : r.getPath();
        int q = target.indexOf('?');
        path = (q >= 0 ? target.substring(0, q) : target).replaceAll("^/+", "");
        if (q >= 0) parse(target.substring(q + 1), query);
        bytes = r.getBody().readByteArray();
        body = new String(bytes, StandardCharsets.UTF_8);
        String type = r.getHeader("Content-Type");
        JsonObject parsed = null;
        if (body.startsWith("{")) {
            try {
                parsed = JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        } else if (type != null && type.contains("form-urlencoded")) {
            parse(body, form);
        }
        json = parsed;
        // the text fields of a multipart body, as form fields
        parts().forEach((name, value) -> {
            if (name.startsWith("field:")) form.put(name.substring(6), new String(value, StandardCharsets.UTF_8));
        });
    }

    private static void parse(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /**
     * Opens an encrypted call (the app's EncryptUtil.encryptParams(params, keyName): one field "data", the AES of the
     * params' JSON) with that EncryptUtil under the same key name; its fields then answer param(). False if it is not one.
     */
    public boolean open(String keyName) {
        String plain = param("data") == null ? null : EncryptUtil.decryptAES(param("data"), keyName);
        if (plain == null || !plain.startsWith("{")) return false;
        opened = JsonParser.parseString(plain).getAsJsonObject();
        return true;
    }

    /** A parameter from an opened encrypted call, the JSON body, the form body or the query, in that order. */
    public String param(String name) {
        if (opened != null && opened.has(name) && !opened.get(name).isJsonNull()) return opened.get(name).getAsString();
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement e = json.get(name);
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        if (form.containsKey(name)) return form.get(name);
        return query.get(name);
    }

    /** The file parts of a multipart body: file name -> bytes. */
    public Map<String, byte[]> files() {
        Map<String, byte[]> files = new LinkedHashMap<>();
        parts().forEach((name, value) -> {
            if (!name.startsWith("field:")) files.put(name, value);
        });
        return files;
    }

    /** The parts of a multipart body: file name -> bytes, and "field:" + name -> bytes for the text fields. */
    private Map<String, byte[]> parts() {
        Map<String, byte[]> files = new LinkedHashMap<>();
        String type = raw.getHeader("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return files;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        String all = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
            java.util.regex.Matcher field = java.util.regex.Pattern.compile(" name=\"([^\"]*)\"").matcher(part.substring(0, split));
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            if (m.find()) files.put(m.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            else if (field.find()) files.put("field:" + field.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return files;
    }

    public boolean is(String m, String p) {
        return method.equals(m) && path.equals(p);
    }

    /** The token the app sends: "Authorization: Bearer x" (or "Lanvivia-center x"), "Token: x", or ?token=Bearer x. */
    public String token() {
        String[] candidates = {raw.getHeader("Authorization"), raw.getHeader("Token"), query.get("token")};
        for (String c : candidates) {
            if (c == null || c.trim().isEmpty()) continue;
            String t = c.trim();
            int sp = t.lastIndexOf(' ');
            t = sp >= 0 ? t.substring(sp + 1) : t;
            if (!t.isEmpty() && !"null".equals(t)) return t;
        }
        return null;
    }

    // ---- replies ----------------------------------------------------------------------------------

    public static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body instanceof String ? (String) body : GSON.toJson(body));
    }

    public static MockResponse text(int code, String type, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", type).setBody(body);
    }

    public static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    /**
     * The v1 envelope (missing class com.fenreren.cloud.net.response.Response: isSuccess(), getStatus(), getMsg(),
     * getData(), getTxt()): {"status":100,"code":100,"msg":"success","txt":"","data":...}. 100 is success, as the
     * old ApiResponse callers check; other statuses are the errors the callers switch on (103 token invalid ...).
     */
    public static MockResponse ok(Object data) {
        return json(200, envelope(100, "success", data));
    }

    public static MockResponse fail(int status, String msg) {
        return json(200, envelope(status, msg, null));
    }

    /** A refusal of the old PHP endpoints (YunApi) as they give it: a status, no business-gateway code. */
    public static MockResponse legacyFail(int status, String msg) {
        Map<String, Object> m = envelope(status, msg, null);
        m.remove("code");
        return json(200, m);
    }

    /**
     * The answer to an encrypted call (BaseEncryptData): {success, status, msg, data}, data being the v1 envelope's JSON
     * encrypted with the app's EncryptUtil under the key name the call was made with.
     */
    public static MockResponse sealed(int status, String msg, Object data, String keyName) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", status == 100);
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", EncryptUtil.encryptAES(GSON.toJson(envelope(status, msg, data)), keyName));
        return json(200, m);
    }

    static Map<String, Object> envelope(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("code", status);
        m.put("success", status == 100);
        m.put("msg", msg);
        m.put("txt", msg);
        m.put("data", data);
        return m;
    }

    /**
     * An HTTP error as the api/* callers read it: GoogleLoginActivity/RemoteComputerPresenter read "message",
     * CommonSubscriber reads a 400 body as CommonErrRes {code,msg}.
     */
    public static MockResponse error(int http, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("message", message);
        m.put("code", http);
        m.put("msg", message);
        return json(http, m);
    }
}
