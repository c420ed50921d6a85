// Stub backend (not app code): the Steam sign-in proxy of the older game library (BusinessCenterApi GET v1/steam/proxy).
// Each signed-in account gets its own proxy login the first time it asks and the same one afterwards; the app keeps it
// and opens Steam's sign-in page. No proxy listens here (the app never connects to it). Business-centre envelope:
// code 200 on success, 103 when the token has expired.
package stubserver;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

final class SteamHandler implements StubServer.Family {
    private final SecureRandom random = new SecureRandom();
    /** User id -> that account's proxy login. */
    private final Map<Integer, Map<String, String>> proxies = new ConcurrentHashMap<>();
    private final Store store;

    private SteamHandler(Store store) {
        this.store = store;
    }

    static void install(Map<String, StubServer.Family> byHost, Store store) {
        SteamHandler s = new SteamHandler(store);
        byHost.replaceAll((host, own) -> req -> {
            MockResponse m = s.handle(req);
            return m != null ? m : own.handle(req);
        });
    }

    @Override
    public MockResponse handle(Req r) {
        if (!r.is("GET", "v1/steam/proxy")) return null;
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Your login has expired, please log in again.");
        Map<String, String> proxy = proxies.computeIfAbsent(t.user.id, id -> {
            Map<String, String> p = new LinkedHashMap<>();
            p.put("ip", "127.0.0.1");
            p.put("port", "1080");
            p.put("user", "steam" + id);
            p.put("passwd", String.format("%016x", random.nextLong()));
            return p;
        });
        return Req.json(200, Req.envelope(200, "success", proxy));
    }
}
