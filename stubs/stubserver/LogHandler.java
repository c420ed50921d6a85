// Stub backend (not app code): the logging and statistics endpoints (LogApi, ErrApi, DLLogApi, OpenApi, SwlApi;
// http://stat.svc-one.example/ and the others routed here). Every report is kept in Store.logs and accepted
// with the envelope (SimpleResult reads status/code/msg).
package stubserver;

import okhttp3.mockwebserver.MockResponse;

final class LogHandler implements StubServer.Family {
    private final Store store;

    LogHandler(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse handle(Req r) {
        if (!r.method.equals("POST") && !r.method.equals("GET")) return null;
        store.logs.add(r.host + " " + r.method + " " + r.path + " " + (r.body.isEmpty() ? r.query : r.body));
        return Req.ok(null);
    }
}
