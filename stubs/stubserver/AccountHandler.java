// Stub backend (not app code): the older account screens' endpoints (BusinessCenterApi v1/member/*,
// v1/cancellation/protocol, v1/area/all; YunApi v1/user/modify_*; GatewayApi v1/user/modify_game_signature;
// BaseApi api/index.php/user/{login_app,user_settings,set_speed_mode,login_out}; YunApi api/tech/userdetail.php,
// api/apk/ModifyNickname.php, encrypted). Envelope of Req.ok/Req.fail (Req.sealed for encrypted calls).
// Served on every host ahead of the host's own family (install), answering only these paths; install also
// adds the IM websocket host (ImSocket).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lornelia.dlbaselib.util.EncryptUtil;

import okhttp3.mockwebserver.MockResponse;

/**
 * Answers the older account screens' calls ahead of each host's own handler, returning null for
 * anything it does not serve so the wrapped handler answers instead. handle first serves the calls
 * that need no sign-in: the protocol text, the area list and the password login. It passes on
 * paths outside its families, resolves the user, and dispatches on the "METHOD path" key. Per-user
 * state lives in three concurrent maps keyed by user id: the profile strings, and one cancellation
 * and one replacement record each. Accounts, passwords and tokens come from the shared Store.
 */
final class AccountHandler implements StubServer.Family {
    /** Cancellation / replacement requests: 1 in review (the older screens' status values: 1 review, 2 done, 3 rejected, 4 rescinded). */
    private final Map<Integer, Map<String, Object>> cancellations = new ConcurrentHashMap<>();
    /**
     * Same record shape and status values as cancellations; keyed by user id, so each user holds
     * at most one record, and a new submit replaces the old one once it is out of review.
     */
    private final Map<Integer, Map<String, Object>> replacements = new ConcurrentHashMap<>();
    /** Per user: gender, city, signature, server-choice mode. */
    private final Map<Integer, Map<String, String>> profile = new ConcurrentHashMap<>();
    /** Key name the app's encrypted account calls are made with (ParamsBuild.build). */
    static final String SECRET = "officalNetworkSecret";
    private final Store store;

    AccountHandler(Store store) {
        this.store = store;
    }

    /**
     * Each host's existing family is captured and run only when this handler answers null; the IM
     * host is put after the loop, so it is not wrapped.
     */
    static void install(Map<String, StubServer.Family> byHost, Store store) {
        AccountHandler a = new AccountHandler(store);
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family own = e.getValue();
            e.setValue(req -> {
                MockResponse m = a.handle(req);
                return m != null ? m : own.handle(req);
            });
        }
        byHost.put("im.app.example", new ImSocket(store));
    }

    @Override
    public MockResponse handle(Req r) {
        // Only one leading slash is dropped, e.g. GET "/v1/area/all" becomes "GET v1/area/all",
        // which the switch below matches.
        String key = r.method + " " + r.path.replaceFirst("^/", "");
        switch (key) {
            case "GET v1/cancellation/protocol":
                return ok200(Collections.singletonMap("content", "Cancelling the account deletes its data and cannot be undone."));
            case "GET v1/area/all":
                return ok200(Collections.singletonMap("list", areas()));
            // A missing user and a wrong password give the same 101 reply; each success issues a
            // new token from the Store.
            case "POST api/index.php/user/login_app": { // Api.login after the phone login: upasswd is EncryptUtil.encrypt(password)
                Store.User u = byPassword(r.param("uname"), r.param("upasswd"));
                if (u == null) return Req.fail(101, "Incorrect mobile number or password.");
                Map<String, Object> login = new LinkedHashMap<>();
                login.put("uname", u.email);
                login.put("token", store.issueToken(u).value);
                login.put("push_tag", "");
                return Req.ok(login);
            }
            default:
                break;
        }
        // The three cases above have already returned, so anything reaching here outside these
        // families goes back to the host's own handler.
        if (!key.startsWith("GET v1/member/") && !key.startsWith("POST v1/member/") && !key.startsWith("POST v1/user/modify_")
                && !key.startsWith("POST api/index.php/user/") && !key.equals("POST api/tech/userdetail.php")
                && !key.equals("POST api/apk/ModifyNickname.php")) {
            return null;
        }
        // A token that is found but expired counts as no token.
        Store.Token t = store.token(r.token());
        // the older phone login asks for the details with its uname and pwd (EncryptUtil.encrypt(password)), no token
        Store.User u = t != null && !Store.expired(t) ? t.user
                : key.equals("POST api/tech/userdetail.php") ? byPassword(r.param("uname"), r.param("pwd")) : null;
        // No live token and failed credentials both end here with code 103, which the app treats
        // as a lapsed login.
        if (u == null) return Req.fail(103, "Your login has expired, please log in again.");
        // Created on first use, so the cases below can read defaults with getOrDefault and write
        // without a null check.
        Map<String, String> p = profile.computeIfAbsent(u.id, k -> new ConcurrentHashMap<>());
        switch (key) {
            case "POST api/tech/userdetail.php": { // YunApi.getUserInfo: UserInfo of the signed-in account
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("uname", u.email);
                info.put("nickname", u.nickname);
                info.put("avatar", u.avatar);
                // With no stored phone, an eleven-digit email starting with 1 (e.g. "13800000000")
                // is reported as the phone; any other email gives "".
                info.put("phone", u.phone != null ? u.phone : u.email.matches("1\\d{10}") ? u.email : "");
                info.put("gender", p.getOrDefault("gender", "0"));
                info.put("birth_city", p.getOrDefault("city", ""));
                info.put("game_signature", p.getOrDefault("signature", ""));
                // balances (ext: cloud beans) and membership: nothing is paid here, so all zero
                info.put("ext", "0");
                info.put("points", "0");
                info.put("preSell", 0);
                info.put("vipGrade", "0");
                return Req.ok(info);
            }
            case "POST api/apk/ModifyNickname.php": { // an encrypted call (key name officalNetworkSecret), answered so
                // Parameters are read only when r.open(SECRET) succeeds; otherwise nick stays null
                // and the call gets the sealed "enter a new nickname" reply.
                String nick = r.open(SECRET) ? r.param("nick_name") : null;
                if (nick == null || nick.trim().isEmpty()) return Req.sealed(101, "Please enter a new nickname.", null, SECRET);
                // The limit counts the untrimmed text, so surrounding spaces count toward the 10,
                // while the stored nickname is trimmed.
                if (nick.length() > 10) return Req.sealed(101, "The nickname is too long.", null, SECRET);
                u.nickname = nick.trim();
                return Req.sealed(100, "success", null, SECRET);
            }
            case "GET v1/member/is_recharge":
                return ok200(Collections.singletonMap("is_recharge", false)); // payments answer unpaid
            case "POST v1/member/cancellation":
                // area_id must match one of the ids from areas() as a string: "3" (Hangzhou)
                // passes, "5" or a missing value fails.
                if (!cityIds().contains(r.param("area_id"))) return Req.fail(101, "Please choose your city.");
                return submit(cancellations, u, r, "mobile");
            case "GET v1/member/cancellation":
                return record(cancellations, u);
            // Only a record in review (status 1) can be rescinded; it becomes 4 and stays in the
            // map, so the GET still reports it.
            case "POST v1/member/cancellation/rescind": {
                Map<String, Object> c = cancellations.get(u.id);
                if (c == null || !Integer.valueOf(1).equals(c.get("status"))) return Req.fail(101, "There is no request in review.");
                c.put("status", 4);
                return ok200(null);
            }
            case "POST v1/member/replacement":
                return submit(replacements, u, r, "replacement");
            case "GET v1/member/replacement":
                return record(replacements, u);
            // Only "1" or "2" is accepted; it is stored as a string and echoed back as a number.
            case "POST v1/user/modify_user_gender": {
                String g = r.param("gender");
                if (!"1".equals(g) && !"2".equals(g)) return Req.fail(101, "Unknown gender.");
                p.put("gender", g);
                return Req.ok(Collections.singletonMap("gender", Integer.parseInt(g)));
            }
            case "POST v1/user/modify_birth_city": {
                String city = r.param("birth_city");
                if (city == null || city.trim().isEmpty()) return Req.fail(101, "Please choose a city.");
                p.put("city", city);
                return Req.ok(Collections.singletonMap("birth_city", city));
            }
            case "POST v1/user/modify_game_signature": {
                String sign = r.param("game_signature");
                // Null or over 30 characters fails; an empty string is accepted and clears the
                // signature.
                if (sign == null || sign.length() > 30) return Req.fail(101, "The signature must be at most 30 characters.");
                p.put("signature", sign);
                return Req.ok(null);
            }
            // A user who never set a mode gets 1.
            case "POST api/index.php/user/user_settings": { // UserSettingInfo: the stored server-choice mode (1 manual, 2 auto)
                Map<String, Object> s = new LinkedHashMap<>();
                s.put("speed_mode", Integer.parseInt(p.getOrDefault("speed_mode", "1")));
                s.put("show_root", false);
                return Req.ok(s);
            }
            case "POST api/index.php/user/set_speed_mode":
                if (!"1".equals(r.param("speed_mode")) && !"2".equals(r.param("speed_mode"))) return Req.fail(101, "Unknown mode.");
                p.put("speed_mode", r.param("speed_mode"));
                return Req.ok(null);
            case "POST api/index.php/user/login_out":
                // t is non-null here: only userdetail can pass the user check without a live
                // token, and this key is not that one.
                store.revoke(t.value);
                return Req.ok(null);
            default:
                return null;
        }
    }

    /** The account whose password the app sent encrypted (EncryptUtil.encrypt, key name dl_local_secret), or null. */
    private Store.User byPassword(String uname, String encryptedPassword) {
        // A missing name or password gives null; the password is decrypted before the Store checks
        // it.
        Store.User u = uname == null ? null : store.userByEmail(uname, false);
        String pw = encryptedPassword == null ? null : EncryptUtil.decrypt(encryptedPassword);
        return u != null && store.checkLogin(u, pw) ? u : null;
    }

    /**
     * Refuses while the user's record is in review (status 1); a record in any other status is
     * overwritten by the new one.
     */
    private MockResponse submit(Map<Integer, Map<String, Object>> into, Store.User u, Req r, String required) {
        Map<String, Object> old = into.get(u.id);
        if (old != null && Integer.valueOf(1).equals(old.get("status"))) return Req.fail(101, "A request is already in review.");
        String v = r.param(required);
        // The message names the required parameter with underscores as spaces, e.g. "Please fill
        // in mobile."
        if (v == null || v.trim().isEmpty()) return Req.fail(101, "Please fill in " + required.replace('_', ' ') + ".");
        Map<String, Object> m = new LinkedHashMap<>();
        // Ids come from the map size before the put: the first request gets 1, and a user
        // resubmitting after a rejection when theirs is the only record sees size 1 and gets 2.
        m.put("id", into.size() + 1);
        m.put("status", 1);
        m.put("cause", "");
        into.put(u.id, m);
        return ok200(Collections.singletonMap("id", m.get("id")));
    }

    /**
     * With no record the answer is id 0, status 0 and an empty cause.
     */
    private static MockResponse record(Map<Integer, Map<String, Object>> from, Store.User u) {
        Map<String, Object> m = from.get(u.id);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", m == null ? 0 : m.get("id"));
        info.put("status", m == null ? 0 : m.get("status"));
        info.put("cause", m == null ? "" : m.get("cause"));
        return ok200(Collections.singletonMap("info", info));
    }

    /** The business centre's success envelope (its v1 callers check code 200). */
    private static MockResponse ok200(Object data) {
        return Req.json(200, Req.envelope(200, "success", data));
    }

    /**
     * Collected as strings because request parameters arrive as strings; the list is rebuilt from
     * areas() on each call.
     */
    private static List<String> cityIds() {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> p : areas()) {
            for (Object c : (List<?>) p.get("cities")) ids.add(String.valueOf(((Map<?, ?>) c).get("cityid")));
        }
        return ids;
    }

    /**
     * The first entry of each row is the province, the rest its cities; city ids run on across
     * provinces: 1 Guangzhou, 2 Shenzhen, 3 Hangzhou, 4 Ningbo.
     */
    private static List<Map<String, Object>> areas() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] provinces = {{"Guangdong", "Guangzhou", "Shenzhen"}, {"Zhejiang", "Hangzhou", "Ningbo"}};
        int id = 1;
        for (String[] pr : provinces) {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (String c : Arrays.copyOfRange(pr, 1, pr.length)) {
                Map<String, Object> cm = new LinkedHashMap<>();
                cm.put("city", c);
                cm.put("cityid", id++);
                cities.add(cm);
            }
            Map<String, Object> pm = new LinkedHashMap<>();
            pm.put("province", pr[0]);
            pm.put("cities", cities);
            list.add(pm);
        }
        return list;
    }
}
