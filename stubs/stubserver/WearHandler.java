// Stub backend (not app code): avatar frames of the older wear page (BusinessCenterApi GET/POST v1/member/header_frame,
// GET v1/member/header_frame/used). A small catalogue; every account owns the starter frame, the others are earned or
// bought elsewhere (payments answer unpaid, so nobody gets them here). Wearing one sets it as the account's frame,
// id 0 takes it off. Business-centre envelope: code 200 on success, errors as HTTP 400 {code, msg}. Also the mounts tab
// (voice BaseApi api/base/user-mounts/list, wear, remove; the voice envelope, code 100): the first mount is every account's.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

final class WearHandler implements StubServer.Family {
    private static final String[][] FRAMES = {
            {"1", "Starter", "http://static.example/frames/starter.png", "Every account has it."},
            {"2", "Gold", "http://static.example/frames/gold.png", "For members."},
            {"3", "Star", "http://static.example/frames/star.png", "Earned in events."}};
    /** Mounts (voice BaseApi api/base/user-mounts/*): id, name, picture, how it is had; every account has the first. */
    private static final String[][] MOUNTS = {
            {"1", "Bicycle", "http://static.example/mounts/bicycle.png", "Every account has it."},
            {"2", "Dragon", "http://static.example/mounts/dragon.png", "For members."}};
    /** User id -> id of the mount worn (absent: none). */
    private final Map<Integer, String> mounted = new ConcurrentHashMap<>();
    /** User id -> id of the frame worn (absent: none). */
    private final Map<Integer, String> worn = new ConcurrentHashMap<>();
    private final Store store;

    private WearHandler(Store store) {
        this.store = store;
    }

    static void install(Map<String, StubServer.Family> byHost, Store store) {
        WearHandler w = new WearHandler(store);
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family own = e.getValue();
            e.setValue(req -> {
                MockResponse m = w.handle(req);
                return m != null ? m : own.handle(req);
            });
        }
    }

    @Override
    public MockResponse handle(Req r) {
        if (r.path.startsWith("api/base/user-mounts/")) return mounts(r);
        if (!r.path.startsWith("v1/member/header_frame")) return null;
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Your login has expired, please log in again.");
        String used = worn.get(t.user.id);
        if (r.is("GET", "v1/member/header_frame/used")) {
            return ok(Collections.singletonMap("head_frame", used == null ? "" : FRAMES[Integer.parseInt(used) - 1][2]));
        }
        if (r.is("GET", "v1/member/header_frame")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] f : FRAMES) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("user_header_frame_id", Integer.parseInt(f[0]));
                m.put("header_frame_name", f[1]);
                m.put("header_frame_img", f[2]);
                m.put("time_limit", 0);
                m.put("desc", f[3]);
                m.put("is_have", owns(f[0]) ? 1 : 0);
                m.put("is_used", f[0].equals(used) ? 1 : 0);
                m.put("expire_time", "");
                list.add(m);
            }
            return ok(Collections.singletonMap("list", list));
        }
        if (r.is("POST", "v1/member/header_frame")) {
            String id = r.param("id");
            if ("0".equals(id)) {
                worn.remove(t.user.id);
                return ok(null);
            }
            if (id == null || !owns(id)) return Req.error(400, "You do not own this frame yet.");
            worn.put(t.user.id, id);
            return ok(null);
        }
        return null;
    }

    private static boolean owns(String id) {
        return "1".equals(id);
    }

    /** The mounts tab: the list with each one's state (0 locked, 1 owned, 2 worn); wearing an owned one, taking it off. */
    private MockResponse mounts(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return VoiceHandler.reply(401, "Please log in.", null);
        String id = r.param("effect_id");
        if (r.is("GET", "api/base/user-mounts/list")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String[] m : MOUNTS) {
                Map<String, Object> b = new LinkedHashMap<>();
                b.put("id", Integer.parseInt(m[0]));
                b.put("name", m[1]);
                b.put("img_url", m[2]);
                b.put("thumb_url", m[2]);
                b.put("duration", 0);
                b.put("expired_at", "9999-12-31 23:59:59");
                b.put("use_status", !owns(m[0]) ? 0 : m[0].equals(mounted.get(t.user.id)) ? 2 : 1);
                b.put("rule", m[3]);
                list.add(b);
            }
            return VoiceHandler.reply(100, "success", Collections.singletonMap("list", list));
        }
        if (r.is("PUT", "api/base/user-mounts/wear")) {
            if (id == null || !owns(id)) return VoiceHandler.reply(400, "You do not own this mount yet.", null);
            mounted.put(t.user.id, id);
            return VoiceHandler.reply(100, "success", null);
        }
        if (r.is("PUT", "api/base/user-mounts/remove")) {
            if (id == null || !id.equals(mounted.get(t.user.id))) return VoiceHandler.reply(400, "This mount is not worn.", null);
            mounted.remove(t.user.id);
            return VoiceHandler.reply(100, "success", null);
        }
        return null;
    }

    private static MockResponse ok(Object data) {
        return Req.json(200, Req.envelope(200, "success", data));
    }
}
