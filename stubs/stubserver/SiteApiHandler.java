// Stub backend (not app code): the stream module's site API (gamestream core.api.SiteApi, as the stream part writes
// it: form POSTs to http://site.svc-one.example/api/stream/<name>; replies ResponseBean {code, msg, data}, code 200 is
// success). The local remote-PC stream ends its session with exit_desktop; the cloud game's session (c_id, as the
// connect answer issued it: Store.cloudSessions) is quit with quit_session(_app) after its tip (quit_session_tip/_msg),
// which ends it on the stream host, frees its cloud host and answers its order code (HostQueue); the other cloud-game calls are refused; reports (push_start, delay_time) are kept in Store.logs.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class SiteApiHandler implements StubServer.Family {
    private final Store store;

    SiteApiHandler(Store store) {
        this.store = store;
    }

    static MockResponse reply(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return Req.json(200, m);
    }

    @Override
    public MockResponse handle(Req r) {
        if (!"POST".equals(r.method) || !r.path.startsWith("api/stream/")) return null;
        String name = r.path.substring("api/stream/".length());
        Store.Token t = store.token(r.token());
        boolean signedIn = t != null && !Store.expired(t);
        switch (name) {
            case "push_start":
            case "delay_time":
                store.logs.add(r.host + " " + r.path + " " + r.form);
                return reply(200, "success", null);
            case "ads":
                return reply(200, "no ad", null); // no ads are configured on this server
            case "is_free_flow": {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("is_free_flow", 0);
                return reply(200, "success", java.util.Collections.singletonMap("info", info));
            }
            case "uni_free_flow":
                return reply(200, "success", java.util.Collections.singletonMap("flag", ""));
            case "exit_desktop": {
                if (!signedIn) return reply(103, "Please log in again.", null);
                int closed = store.closeSessions(t.user);
                return closed > 0 ? reply(200, "success", null) : reply(104, "没有使用的服务", null);
            }
            case "quit_session_tip":
            case "quit_session_msg":
                if (!store.cloudSessions.containsKey(String.valueOf(r.param("c_id")))) break;
                return reply(200, "Quit the game? Your session on the cloud server ends.",
                        java.util.Collections.singletonMap("type", 0));
            case "quit_session":
            case "quit_session_app": {
                String key = store.cloudSessions.remove(String.valueOf(r.param("c_id")));
                if (key == null) break;
                store.hosts.quit(String.valueOf(r.param("c_id")));
                StreamHostSocket.close(key);
                return reply(200, "success", java.util.Collections.singletonMap("paycode", HostQueue.paycode(String.valueOf(r.param("c_id")))));
            }
            case "repair_server":
            case "server_switch":
            case "discount_period":
            case "partner_consume_confirm":
            case "consumption_by_volume":
                if (!signedIn) return reply(103, "Please log in again.", null);
                return reply(104, "No cloud session " + r.param("c_id") + " on this server.", null);
            default:
                return null;
        }
        return reply(104, "No cloud session " + r.param("c_id") + " on this server.", null);
    }
}
