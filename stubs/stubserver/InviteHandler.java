// Stub backend (not app code): invite codes. GET v1/invite/code (gateway) issues the caller's code;
// POST v1/invite/pop/up (SecretPasswordDialog's SecretBean) names the code's owner and the live room they own
// (live 1, room_id), unknown code -> 101 (a plain message: 104 reads as an expired login); POST v1/invite/bind/code binds the caller to the code's owner.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

final class InviteHandler implements StubServer.Family {
    private final Store store;
    private final VoiceHandler voice;
    /** code -> owner, and owner's user id -> code. */
    final Map<String, Store.User> owners = new ConcurrentHashMap<>();
    final Map<String, String> codes = new ConcurrentHashMap<>();
    /** bound user id -> inviter's user id. */
    final Map<String, String> bound = new ConcurrentHashMap<>();

    private InviteHandler(Store store, VoiceHandler voice) {
        this.store = store;
        this.voice = voice;
    }

    static void install(Map<String, StubServer.Family> byHost, Store store, VoiceHandler voice) {
        InviteHandler h = new InviteHandler(store, voice);
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family own = e.getValue();
            e.setValue(req -> {
                MockResponse m = h.handle(req);
                return m != null ? m : own.handle(req);
            });
        }
    }

    @Override
    public MockResponse handle(Req r) {
        String key = r.method + " " + r.path.replaceFirst("^/", "");
        if (!key.startsWith("GET v1/invite/code") && !key.equals("POST v1/invite/pop/up") && !key.equals("POST v1/invite/bind/code")) return null;
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(401, "Please sign in.");
        String me = String.valueOf(t.user.id);
        if (key.startsWith("GET")) {
            String code = codes.computeIfAbsent(me, k -> store.hex(4).toUpperCase());
            owners.put(code, t.user);
            return Req.ok(java.util.Collections.singletonMap("invite_code", code));
        }
        Store.User u = r.param("code") == null ? null : owners.get(r.param("code"));
        if (u == null) return Req.fail(101, "This code is not valid.");
        String owner = String.valueOf(u.id);
        if (key.endsWith("bind/code")) {
            if (!owner.equals(me)) bound.putIfAbsent(me, owner);
            return Req.ok(null);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", owner);
        m.put("user_name", u.nickname != null ? u.nickname : u.email);
        m.put("cover", "");
        m.put("live", 0);
        m.put("focus", 0);
        m.put("room_id", 0);
        for (Map<String, Object> room : voice.rooms) {
            if (owner.equals(((Map<?, ?>) room.get("user")).get("uid"))) {
                m.put("live", 1);
                m.put("room_id", room.get("id"));
            }
        }
        m.put("invite_code", r.param("code"));
        return Req.ok(m);
    }
}
