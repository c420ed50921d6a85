// Stub backend (not app code): the free-data (zero-rated) VPN SDK's servers (cn.valronor.sdk: RemoteApi
// https://www.sdk-host.example/, FlowApi https://api.example/, FreeFlowService https://www.valronor.example/).
// The carrier OAuth host (oms.flow.appstore.example, oauth/access) gives the order page the line's access data.
// They decide whether a carrier line has a free-data plan; no carrier is behind this server, so every plan
// check, login and authentication is refused (403 with {code, msg}), which the SDK's ApiResponse turns into its
// error branch: the VPN stays off.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class FreeFlowHandler implements StubServer.Family {
    @Override
    public MockResponse handle(Req r) {
        if (!r.path.startsWith("woyoujiang/flow/free/") && !r.path.startsWith("server/shouting/") && !r.path.equals("oauth/access")) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 403);
        m.put("msg", "No free-data plan is available for this line.");
        return Req.json(403, m);
    }
}
