// Stub backend (not app code): the desktop agent's LAN probe (StreamingDesktopApi: GET http://{ip}:8099, where
// {ip} is the PC address the device list gives, i.e. this server). Answers like an agent that is up, with
// the state of the PC the server knows on that address.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class PcAgentHandler implements StubServer.Family {
    private final Store store;

    PcAgentHandler(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse handle(Req r) {
        if (!r.method.equals("GET")) return null;
        int pcs = 0;
        for (Store.Device d : store.devices.values()) {
            if (d.platform == BusinessCenterApiHandler.PLATFORM_PC && d.online && store.address.equals(d.ip)) pcs++;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("online", pcs > 0);
        m.put("pcs", pcs);
        return Req.ok(m);
    }
}
