// Stub backend (not app code): the business centre API (BusinessCenterApi, BcApi;
// http://apiremotedev.desk-api.example/ and the bc*.svc-one.example hosts).
//
// Two styles live here, as the app's interface shows:
//  - "api/*" (the current app): plain JSON bodies, HTTP status for errors with {"message": ...}
//    (GoogleLoginActivity and RemoteComputerPresenter read "message"), 204 for Completable calls.
//  - "v1/*" (older callers): the envelope of Req.ok/Req.fail.
// Shapes assumed where the bean is missing from the tree (field names as the callers' getters name them):
//  LoginResponse {access_token, token_type, expires_in, is_new_user}; UserResponse {id, name, email, ...};
//  ComputerDeviceBean {device_name, unique_id, ip:[..], online_status, open_status, check_status, platform};
//  ConnectComputerBean {info:{session_key, from_uuid, to_uuid, uid, turn:["host:port"]}}; UpdateInfo {version, msg, url};
//  QualificationInfo {type, expire_time, preSell, vipGrade, uname, nickname}; TransferSpeedList.Bean {id, idcid,
//  name, domain, port, port_ssl, innerip, realip}. (The app's beans, as written, read these names.)
// The subscription endpoints (GltSubscriptionManager, GltISubscriptionApi and GltPayPalSubscriptionApi are
// missing) are served as api/subscription (state) and api/subscription/paypal (create): both answer unpaid.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.lornelia.dlbaselib.util.EncryptUtil;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

final class BusinessCenterApiHandler implements StubServer.Family {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final int PLATFORM_PHONE = 1;
    static final int PLATFORM_PC = 2;

    private final Store store;
    private final CaptchaHandler captcha;

    private final SignalSocket signal;

    BusinessCenterApiHandler(Store store, CaptchaHandler captcha, SignalSocket signal) {
        this.store = store;
        this.captcha = captcha;
        this.signal = signal;
    }

    @Override
    public MockResponse handle(Req r) throws Exception {
        switch (r.method + " " + r.path) {
            // ---- accounts ----
            case "POST api/email/send/code": return sendLoginCode(r);
            case "POST api/email/login": return emailCodeLogin(r);
            case "POST api/login": return passwordLogin(r);
            case "POST api/google/login": return googleLogin(r);
            case "GET api/user":
            case "GET api/my": return me(r);
            case "POST api/my/password/old-password": return changePassword(r);
            case "POST api/my/password/email-code": return sendPasswordCode(r);
            case "POST api/my/password": return setPasswordByCode(r);
            case "POST api/logout": return logout(r);
            case "POST v1/login/sms": return phoneCodeLogin(r);
            case "POST v1/login/password": return phonePasswordLogin(r);
            // ---- devices ----
            case "POST api/device": return registerDevice(r);
            case "GET api/device": return listDevices(r);
            case "PUT api/device/online": return setOnline(r, true);
            case "PUT api/device/offline": return setOnline(r, false);
            case "POST api/device/connect": return connect(r);
            case "GET api/device/info": return connectInfo(r);
            case "POST api/device/cancel": return cancel(r);
            case "POST api/device/send_data": return sendData(r);
            case "POST api/transfer/heartbeat": return heartbeat(r);
            case "GET api/transfer/speed/list": return speedList(r);
            case "POST api/transfer/speed": return commitSpeed(r);
            // ---- profile ----
            case "POST api/feedback": return feedback(r);
            case "GET api/version": return version(r);
            case "GET api/subscription": return subscription(r);
            case "POST api/subscription/paypal": return createSubscription(r);
            // ---- v1 ----
            case "GET v1/social/channel/open": return Req.ok(Collections.singletonMap("is_open_live", false));
            case "GET v1/buttom_menu": return Req.ok(Collections.singletonMap("list", bottomMenu(r)));
            case "GET v1/computer/qualification_info": return qualification(r);
            case "GET v1/provider/queue": return Req.ok(Collections.singletonMap("in_queue", false)); // no cloud queue here
            case "GET v1/provider/server_timeout": return hangUpTime(r, false);
            case "PUT v1/provider/server_timeout": return hangUpTime(r, true);
            case "POST v1/upload/images": return upload(r, "img_url"); // UploadImagesBean
            case "POST v1/personal/upload_head_background": return upload(r, "url");
            case "GET v1/common/banner": return Req.ok(Collections.singletonMap("list", store.banners));
            case "GET v1/message/list": return messageList(r);
            case "POST v1/message/read":
            case "GET v1/message/read": return messageRead(r);
            case "POST v1/pay/recharge": return createOrder(r);
            case "GET v1/pay/recharge": return orderStatus(r);
            default: return null;
        }
    }

    // ---- accounts -------------------------------------------------------------------------------

    /** The caller's token, or the 401 reply to send. */
    Object auth(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null) return Req.error(401, "Unauthenticated.");
        if (Store.expired(t)) return Req.error(401, "Token has expired.");
        return t;
    }

    private MockResponse sendLoginCode(Req r) {
        String mail = r.param("mail");
        if (mail == null || !EMAIL.matcher(mail).matches()) {
            return Req.error(422, "Please enter a valid e-mail address.");
        }
        if (!captcha.check(r.param("captcha_key"), r.param("captcha_value"))) {
            return Req.error(422, "Captcha verification failed, please try again.");
        }
        if (!store.sendCode("login", mail)) return Req.error(429, "Too many requests. Please try later.");
        return Req.noContent();
    }

    private MockResponse emailCodeLogin(Req r) {
        String mail = r.param("mail");
        if (mail == null || !EMAIL.matcher(mail).matches()) return Req.error(422, "Please enter a valid e-mail address.");
        String check = store.checkCode("login", mail, r.param("code"));
        if ("wrong".equals(check)) return Req.error(422, "The verification code is incorrect.");
        if ("expired".equals(check)) return Req.error(422, "The verification code has expired.");
        boolean isNew = store.userByEmail(mail, false) == null;
        return loggedIn(store.userByEmail(mail, true), isNew);
    }

    private MockResponse passwordLogin(Req r) {
        String mail = r.param("mail");
        Store.User u = mail == null ? null : store.userByEmail(mail, false);
        if (u == null || !store.checkPassword(u, r.param("password"))) {
            return Req.error(422, "Incorrect e-mail or password.");
        }
        return loggedIn(u, false);
    }

    /**
     * Google sign-in: the ID token is a JWT whose payload must name this client ("aud" = client_id), an e-mail
     * and a future "exp". This server cannot check Google's signature (no outside call); the Google Sign-In
     * stand-in gives the app no token at all (the user cancels), so only tests reach here.
     */
    private MockResponse googleLogin(Req r) {
        String clientId = r.param("client_id");
        String idToken = r.param("id_token");
        JsonObject claims = null;
        try {
            String[] parts = idToken.split("\\.");
            if (parts.length == 3) {
                String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
                claims = JsonParser.parseString(payload).getAsJsonObject();
            }
        } catch (RuntimeException e) {
            claims = null;
        }
        // The payload is accepted without checking the "iss" claim. Google's own ID-token
        // validation requires "iss" to name Google's accounts issuer, so a token from another
        // issuer with a matching "aud" passes here.
        if (claims == null || clientId == null || !claims.has("aud") || !clientId.equals(claims.get("aud").getAsString())
                || !claims.has("email") || !claims.has("exp")
                || claims.get("exp").getAsLong() <= System.currentTimeMillis() / 1000) {
            return Req.error(401, "Invalid Google ID token.");
        }
        String mail = claims.get("email").getAsString();
        boolean isNew = store.userByEmail(mail, false) == null;
        Store.User u = store.userByEmail(mail, true);
        if (claims.has("sub")) u.googleSub = claims.get("sub").getAsString();
        if (claims.has("name")) u.nickname = claims.get("name").getAsString();
        return loggedIn(u, isNew);
    }

    private MockResponse loggedIn(Store.User u, boolean isNew) {
        Store.Token t = store.issueToken(u);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("access_token", t.value);
        m.put("token_type", "Bearer");
        m.put("expires_in", Store.TOKEN_TTL_S);
        m.put("is_new_user", isNew);
        return Req.json(200, m);
    }

    /** Legacy phone login (DlLoginReq in, DlLoginResult {token, username, password, cookies} out, code 200; errors as HTTP 400 CommonErrRes). */
    private MockResponse phoneCodeLogin(Req r) {
        String mobile = r.param("mobile");
        if (mobile == null) return Req.error(400, "Please enter a valid mobile number.");
        String check = store.checkCode("sms", mobile, r.param("sms_code"));
        if ("wrong".equals(check)) return Req.error(400, "The verification code is incorrect.");
        if ("expired".equals(check)) return Req.error(400, "The verification code has expired.");
        Store.User u = store.userByEmail(mobile, true);
        u.loginSecret = store.hex(16);
        return phoneLoggedIn(u, EncryptUtil.encrypt(u.loginSecret)); // the app signs in with it as with a password
    }

    private MockResponse phonePasswordLogin(Req r) {
        String mobile = r.param("mobile");
        Store.User u = mobile == null ? null : store.userByEmail(mobile, false);
        // the app sends the password as EncryptUtil.encrypt(password) (key name dl_local_secret)
        String password = r.param("password") == null ? null : EncryptUtil.decrypt(r.param("password"));
        if (u == null || !store.checkLogin(u, password)) return Req.error(400, "Incorrect mobile number or password.");
        return phoneLoggedIn(u, "");
    }

    private MockResponse phoneLoggedIn(Store.User u, String password) {
        Map<String, Object> cookies = new LinkedHashMap<>();
        cookies.put("lCoH_2132_saltkey", store.hex(4));
        cookies.put("lCoH_2132_auth", store.hex(16));
        cookies.put("dms_umid_token", store.hex(16));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", store.issueToken(u).value);
        m.put("username", u.email);
        m.put("password", password);
        m.put("cookies", cookies);
        return Req.json(200, Req.envelope(200, "success", m)); // the v1 login callers check code 200
    }

    private MockResponse me(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Store.User u = ((Store.Token) a).user;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", u.id);
        m.put("name", u.nickname);
        m.put("email", u.email);
        m.put("avatar", "");
        m.put("has_password", u.passwordHash != null);
        m.put("google_bound", u.googleSub != null);
        m.put("subscribed", u.subscribed);
        return Req.json(200, m);
    }

    private MockResponse changePassword(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Store.User u = ((Store.Token) a).user;
        String np = r.param("new_password");
        if (!store.checkPassword(u, r.param("old_password"))) return Req.error(422, "The current password is incorrect.");
        if (np == null || np.length() < 6) return Req.error(422, "The new password must be at least 6 characters.");
        if (!np.equals(r.param("confirm_password"))) return Req.error(422, "The two passwords do not match.");
        store.setPassword(u, np);
        return Req.noContent();
    }

    private MockResponse sendPasswordCode(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        if (!store.sendCode("password", ((Store.Token) a).user.email)) {
            return Req.error(429, "Too many requests. Please try later.");
        }
        return Req.noContent();
    }

    private MockResponse setPasswordByCode(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Store.User u = ((Store.Token) a).user;
        String check = store.checkCode("password", u.email, r.param("code"));
        if ("wrong".equals(check)) return Req.error(422, "The verification code is incorrect.");
        if ("expired".equals(check)) return Req.error(422, "The verification code has expired.");
        String pw = r.param("password");
        if (pw == null || pw.length() < 6) return Req.error(422, "The password must be at least 6 characters.");
        store.setPassword(u, pw);
        return Req.noContent();
    }

    private MockResponse logout(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        store.closeSessions(((Store.Token) a).user);
        store.revoke(((Store.Token) a).value);
        return Req.noContent();
    }

    // ---- devices --------------------------------------------------------------------------------

    /** Registers the caller's device (the phone, platform 1, or the desktop client, platform 2); body: its unique id. */
    private MockResponse registerDevice(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        String code = r.param("device_code");
        if (code == null || code.isEmpty()) return Req.error(422, "device_code is required.");
        String name = r.param("device_name");
        int platform = parseInt(r.param("platform"), PLATFORM_PHONE);
        Store.Device d = store.registerDevice(((Store.Token) a).user, name == null ? "Device" : name, code, platform);
        d.ip = r.param("ip");
        d.networkStatus = r.param("network_status");
        if (platform == PLATFORM_PC) d.online = true;
        return Req.text(200, "text/plain; charset=utf-8", d.uniqueId);
    }

    /** The user's PCs (the asking device left out), as a JSON array; [] when there are none. */
    private MockResponse listDevices(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        String self = r.param("unique_id");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Device d : store.devicesOf(((Store.Token) a).user)) {
            if (d.uniqueId.equals(self) || d.platform != PLATFORM_PC) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("device_name", d.name);
            m.put("unique_id", d.uniqueId);
            m.put("platform", d.platform);
            m.put("ip", d.ip == null || d.ip.isEmpty() ? Collections.emptyList() : List.of(d.ip.split(",")));
            m.put("online_status", d.online ? 1 : 0);
            m.put("open_status", store.sessionTo(d) != null ? 1 : 0);
            m.put("check_status", 1);
            list.add(m);
        }
        return Req.json(200, list);
    }

    private MockResponse setOnline(Req r, boolean online) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Store.Device d = store.devices.get(String.valueOf(r.param("unique_id")));
        if (d == null || d.user != ((Store.Token) a).user) return Req.error(404, "Device not found.");
        d.online = online;
        if (!online) store.sessions.removeIf(s -> s.from == d || s.to == d);
        return Req.noContent();
    }

    /** Opens a session phone -> PC; the messages are the ones RemoteComputerPresenter matches. */
    private MockResponse connect(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Store.User u = ((Store.Token) a).user;
        Store.Device from = store.devices.get(String.valueOf(r.param("from_unique_id")));
        Store.Device to = store.devices.get(String.valueOf(r.param("to_unique_id")));
        if (from == null || from.user != u) return Req.error(422, "请检查设备是否在线");
        if (to == null || to.user != u || to.platform != PLATFORM_PC || !to.online) {
            return Req.error(422, "请检查PC设备是否在线");
        }
        if (store.sessionFrom(from) != null) return Req.error(422, "你已经有正在使用的服务");
        if (store.sessionTo(to) != null) return Req.error(422, "已有其他设备正在远程控制我的电脑，请检查后重试");
        store.openSession(from, to, parseInt(r.param("network_type"), 1));
        return Req.noContent();
    }

    private MockResponse connectInfo(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Store.Device from = store.devices.get(String.valueOf(r.param("from_unique_id")));
        Store.Session s = from == null ? null : store.sessionFrom(from);
        Map<String, Object> info = new LinkedHashMap<>();
        if (s != null && s.to.uniqueId.equals(r.param("to_unique_id")) && from.user == ((Store.Token) a).user) {
            info.put("session_key", s.sessionKey);
            info.put("from_uuid", s.from.uniqueId);
            info.put("to_uuid", s.to.uniqueId);
            info.put("uid", s.from.user.id);
            info.put("turn", Collections.singletonList(store.address + ":3478"));
        }
        return Req.json(200, Collections.singletonMap("info", info));
    }

    /** Ends the user's sessions; 400 "没有使用的服务" (no service in use) when there is none, as HttpHelper expects. */
    private MockResponse cancel(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        if (store.closeSessions(((Store.Token) a).user) == 0) return Req.error(400, "没有使用的服务");
        return Req.noContent();
    }

    /** Signalling data from the phone (HttpHelper) to the other end of its session, over the signalling socket. */
    private MockResponse sendData(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        String to = r.param("to_unique_id");
        Store.Device pc = to == null ? null : store.devices.get(to);
        Store.Session s = pc == null ? null : store.sessionTo(pc);
        if (s == null || s.from.user != ((Store.Token) a).user) return Req.error(400, "没有使用的服务");
        String data = r.param("data");
        if (!signal.deliver(to, data == null ? "" : data)) return Req.error(409, "The computer is not connected.");
        return Req.noContent();
    }

    private MockResponse heartbeat(Req r) {
        Object a = auth(r);
        return a instanceof Store.Token ? Req.json(200, "{}") : (MockResponse) a;
    }

    private MockResponse speedList(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        String ip = store.address;
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] nodes = {{"14", "East 2", "hd2.cloudhost.example"}, {"13", "South 4", "hn4.cloudhost.example"}};
        for (String[] n : nodes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.parseInt(n[0]));
            m.put("name", n[1]);
            m.put("idcid", Integer.parseInt(n[0]));
            m.put("domain", n[2]);
            m.put("realip", ip);
            m.put("innerip", ip);
            m.put("port", 3478);
            m.put("port_ssl", 5349);
            m.put("delay", "0");
            m.put("default", false);
            list.add(m);
        }
        return Req.json(200, list);
    }

    private MockResponse commitSpeed(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        String device = r.param("device");
        if (device == null) return Req.error(422, "device is required.");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("speed", r.param("speed"));
        store.speedResults.put(device, m);
        return Req.noContent();
    }

    // ---- profile --------------------------------------------------------------------------------

    private MockResponse feedback(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return Req.error(422, "Please describe the problem.");
        Map<String, String> f = new LinkedHashMap<>();
        f.put("id", String.valueOf(store.feedback.size() + 1));
        f.put("user", ((Store.Token) a).user.email);
        f.put("email", r.param("email"));
        f.put("content", content);
        store.feedback.add(f);
        return Req.json(200, Collections.singletonMap("id", Integer.parseInt(f.get("id"))));
    }

    private MockResponse version(Req r) {
        String[] v = store.versions.get(String.valueOf(r.param("name")));
        if (v == null) return Req.error(404, "Unknown app.");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", r.param("name"));
        m.put("version", v[0]);
        m.put("msg", v[1]);
        m.put("url", v[2]);
        return Req.json(200, m);
    }

    private MockResponse subscription(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subscribed", ((Store.Token) a).user.subscribed);
        m.put("status", "none");
        m.put("plan", null);
        m.put("expires_at", null);
        return Req.json(200, m);
    }

    /** Records the order; the approval page is served here and never approves, so the state stays unpaid. */
    private MockResponse createSubscription(Req r) {
        Object a = auth(r);
        if (!(a instanceof Store.Token)) return (MockResponse) a;
        Map<String, Object> o = store.recordOrder(((Store.Token) a).user, r.param("plan_id"), null, "paypal");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("subscription_id", o.get("paycode"));
        m.put("status", "APPROVAL_PENDING");
        m.put("approve_url", "https://www.cloudapp.example/paypal/approve?subscription_id=" + o.get("paycode"));
        return Req.json(201, m);
    }

    /** The tabs configured for the client's version, none if none is. */
    private List<Map<String, Object>> bottomMenu(Req r) {
        String version = r.param("version_code");
        return store.bottomMenus.getOrDefault(version == null ? "" : version, Collections.emptyList());
    }

    private MockResponse qualification(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", t.user.subscribed ? 1 : 0);
        m.put("expire_time", 0);
        m.put("preSell", 0);
        m.put("vipGrade", 0);
        m.put("uname", t.user.email);
        m.put("nickname", t.user.nickname);
        return Req.ok(m);
    }

    private MockResponse messageList(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Message msg : store.messagesOf(t.user)) list.add(message(msg));
        return Req.ok(Collections.singletonMap("list", list));
    }

    static Map<String, Object> message(Store.Message msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", msg.id);
        m.put("title", msg.title);
        m.put("content", msg.content);
        m.put("create_time", msg.time);
        m.put("is_read", msg.read ? 1 : 0);
        return m;
    }

    private MockResponse messageRead(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        String id = r.param("id");
        for (Store.Message msg : store.messagesOf(t.user)) {
            if (id == null || String.valueOf(msg.id).equals(id)) msg.read = true;
        }
        return Req.ok(null);
    }

    /** PayManagerNew's order (money, payment_mode 1 WeChat / 2 Alipay / 3 QQ, activity): code 200 and what the pay app
     *  is handed (CreateOrderBean.Data); the order stays unpaid. */
    private MockResponse createOrder(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        String money = r.param("money");
        if (money == null || !money.matches("\\d+(\\.\\d{1,2})?")) return Req.fail(101, "Please choose an amount.");
        String mode = r.param("payment_mode");
        Map<String, Object> o = store.recordOrder(t.user, r.param("activity"), money, "1".equals(mode) ? "wechat" : "3".equals(mode) ? "qq" : "alipay");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("pay_code", o.get("paycode"));
        d.put("ali_app_pay", "out_trade_no=" + o.get("paycode") + "&total_amount=" + money);
        d.put("wechat_wap_pay", "https://pay.example/wechat/" + o.get("paycode"));
        return ServiceInfoHandler.ok(d);
    }

    private MockResponse orderStatus(Req r) {
        String code = r.param("paycode");
        for (Map<String, Object> o : store.orders) {
            if (o.get("paycode").equals(code)) return Req.ok(o);
        }
        return Req.fail(104, "Order not found.");
    }

    /** Stores the uploaded files; answers {list:[{urlKey, name}]} under the name the endpoint's bean reads. */
    private MockResponse upload(Req r, String urlKey) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        Map<String, byte[]> files = r.files();
        if (files.isEmpty()) return Req.fail(101, "No file was uploaded.");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            String name = t.user.id + "-" + store.hex(6) + "-" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            store.uploads.put(name, f.getValue());
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", f.getKey());
            m.put(urlKey, "http://static.example/uploads/" + name);
            list.add(m);
        }
        return Req.ok(Collections.singletonMap("list", list));
    }

    /** Timed shutdown (TimedShutDownAcitivty): the hang-up time kept per user. */
    private MockResponse hangUpTime(Req r, boolean set) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        if (set) {
            String timeout = r.param("timeout");
            if (timeout == null) return Req.fail(101, "timeout is required.");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("off_type", parseInt(r.param("off_type"), 0));
            m.put("timeout", timeout);
            store.hangUpTimes.put(t.user.id, m);
            return Req.json(200, Req.envelope(200, "success", null)); // the presenter checks code 200
        }
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("off_type", 0);
        none.put("timeout", "");
        // data as JSON text: the presenter reads it with new JSONObject(data.toString())
        return Req.json(200, Req.envelope(200, "success", Req.GSON.toJson(store.hangUpTimes.getOrDefault(t.user.id, none))));
    }

    static int parseInt(String s, int dflt) {
        try {
            return s == null ? dflt : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
