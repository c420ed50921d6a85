// Stub backend (not app code): the stream menu's session info (gamestream SiteApi.getSessionUserInfo: POST
// http://site.svc-one.example/api/stream/session_user_info, c_id). For a cloud session the connect answer opened
// (Store.cloudSessions) it tells how long the user has been on it (counted from the first time it is asked, as
// "HH:MM:SS") and that it can be quit from the menu (cancel_status 1). No time packages or per-minute billing are
// sold here: switch_anliang_status and timeSlotStatus are 0. Other site API calls go on to SiteApiHandler.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

final class SessionInfoHandler implements StubServer.Family {
    private static final String HOST = "site.svc-one.example";
    private final Store store;
    private final Map<String, Long> firstAsked = new ConcurrentHashMap<>();

    private SessionInfoHandler(Store store) {
        this.store = store;
    }

    static void install(Map<String, StubServer.Family> byHost, Store store) {
        SessionInfoHandler mine = new SessionInfoHandler(store);
        StubServer.Family site = byHost.get(HOST);
        byHost.put(HOST, req -> {
            MockResponse m = mine.handle(req);
            return m != null ? m : site.handle(req);
        });
    }

    @Override
    public MockResponse handle(Req r) {
        if (!"POST".equals(r.method) || !"api/stream/session_user_info".equals(r.path)) return null;
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return SiteApiHandler.reply(103, "Please log in again.", null);
        String cid = String.valueOf(r.param("c_id"));
        if (!store.cloudSessions.containsKey(cid)) {
            return SiteApiHandler.reply(104, "No cloud session " + cid + " on this server.", null);
        }
        long s = (System.currentTimeMillis() - firstAsked.computeIfAbsent(cid, k -> System.currentTimeMillis())) / 1000;
        Map<String, Object> online = new LinkedHashMap<>();
        online.put("value", String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
        online.put("time_slot_in", 0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("cancel_status", 1);
        info.put("onlinetime", online);
        info.put("switch_anliang_status", 0);
        info.put("switch_anliang_msg", "");
        info.put("timeSlotStatus", 0);
        info.put("timeSlotMsg", "");
        return SiteApiHandler.reply(200, "success", info);
    }
}
