// Stub backend (not app code): the gateway API (GatewayApi.kt; http://gateway.svc-one.example/, and the voice
// module's gateway*.voiceapp.example): token refresh and the home style type.
// Envelope of Req.ok/Req.fail. TokenInfo (missing) is read through getToken(): {token, expires_in}.
// A token that is unknown, revoked or expired cannot be refreshed: status 103 (CommonSubscriber's
// "token invalid", which sends the user to log in again).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class GatewayHandler implements StubServer.Family {
    private final Store store;

    GatewayHandler(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse handle(Req r) {
        if (r.is("POST", "v1/login/token_refresh")) {
            String presented = r.param("Token") != null ? r.param("Token") : r.token();
            Store.Token old = store.token(presented);
            if (old == null || Store.expired(old)) return Req.fail(103, "Your login has expired, please log in again.");
            Store.Token fresh = store.issueToken(old.user);
            store.revoke(old.value);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("token", fresh.value);
            m.put("expires_in", Store.TOKEN_TTL_S);
            return Req.ok(m);
        }
        if (r.is("GET", "v1/version/get_type")) {
            // HomePageTypeBean: style 1 ("a") for every device
            return Req.ok(java.util.Collections.singletonMap("style_type", 1));
        }
        return null;
    }
}
