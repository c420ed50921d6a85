// Stub backend (not app code): reserving an upcoming game (BusinessCenterApi.orderGame). The game detail of an
// upcoming game (GET v1/common/product/game) carries is_order 1, whether the caller has reserved it (user_order)
// and how many have (default_order); POST v1/common/product/game/bespoke reserves it for the signed-in caller.
package stubserver;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

final class BespokeHandler {
    static final Set<String> UPCOMING = Set.of("PRODUCT3");
    private final Store store;
    /** product_code -> ids of the users who reserved it. */
    private final Map<String, Set<Integer>> reserved = new ConcurrentHashMap<>();

    private BespokeHandler(Store store) {
        this.store = store;
    }

    static void install(Map<String, StubServer.Family> byHost, Store store) {
        BespokeHandler h = new BespokeHandler(store);
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family own = e.getValue();
            e.setValue(req -> h.handle(req, own));
        }
    }

    private MockResponse handle(Req r, StubServer.Family own) throws Exception {
        String key = r.method + " " + r.path.replaceFirst("^/", "");
        String code = r.param("product_code");
        if (key.equals("POST v1/common/product/game/bespoke")) {
            Store.Token t = store.token(r.token());
            if (t == null || Store.expired(t)) return Req.fail(103, "Your login has expired, please log in again.");
            if (!UPCOMING.contains(code)) return Req.fail(101, "This game cannot be reserved.");
            reserved.computeIfAbsent(code, k -> ConcurrentHashMap.newKeySet()).add(t.user.id);
            return Req.json(200, Req.envelope(200, "success", null));
        }
        MockResponse m = own.handle(r);
        if (m == null || !key.equals("GET v1/common/product/game") || !UPCOMING.contains(code)) return m;
        JsonObject body = JsonParser.parseString(m.getBody().readUtf8()).getAsJsonObject();
        if (body.get("data").isJsonObject() && body.getAsJsonObject("data").has("info")) {
            JsonObject info = body.getAsJsonObject("data").getAsJsonObject("info");
            Set<Integer> users = reserved.getOrDefault(code, Set.of());
            Store.Token t = store.token(r.token());
            info.addProperty("is_order", 1);
            info.addProperty("user_order", t != null && users.contains(t.user.id) ? 1 : 0);
            info.addProperty("default_order", users.size());
        }
        return m.setBody(body.toString());
    }
}
