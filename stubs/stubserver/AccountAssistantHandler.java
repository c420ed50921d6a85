// Stub backend (not app code): the game-account assistant's game configurations on the gateway hosts
// (GatewayApi GET v1/region -> {g_list: [GameConfigAccount: g_mark, g_name, ...]}, GET v1/game?g_mark=N -> GameConfigAccount), one per game
// of the stub's product catalogue (ServiceInfoHandler.GAMES; g_mark is the product's id, as its productsInfo says).
// The accounts themselves stay on the phone, encrypted by the app.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class AccountAssistantHandler {
    private AccountAssistantHandler() {
    }

    static void install(Map<String, StubServer.Family> byHost) {
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            if (!e.getKey().startsWith("gateway") && !e.getKey().startsWith("gw.")) continue;
            StubServer.Family own = e.getValue();
            e.setValue(req -> {
                MockResponse m = handle(req);
                return m != null ? m : own.handle(req);
            });
        }
    }

    static MockResponse handle(Req r) {
        if (r.is("GET", "v1/region")) {
            List<Object> list = new ArrayList<>();
            for (String[] g : ServiceInfoHandler.GAMES) list.add(config(g));
            return Req.ok(Collections.singletonMap("g_list", list));
        }
        if (r.is("GET", "v1/game")) {
            for (String[] g : ServiceInfoHandler.GAMES) {
                if (g[0].substring(7).equals(r.param("g_mark"))) return Req.ok(config(g));
            }
            return Req.fail(101, "This game has no account configuration.");
        }
        return null;
    }

    private static Map<String, Object> config(String[] g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("g_mark", Integer.parseInt(g[0].substring(7)));
        m.put("g_name", g[1]);
        m.put("version", "1");
        m.put("status", 1);
        m.put("is_region", 0);
        m.put("is_archive", 1);
        m.put("g_icon", "");
        m.put("g_bg", "");
        m.put("keyboard_txt", new ArrayList<>());
        m.put("region", new ArrayList<>());
        return m;
    }
}
