// Stub backend (not app code): the game-save store (JinglingService: http://archive.example:8808/ and
// api.vendor.example:8808). Saves are kept per user name (ArchiveManagementRequest.n2) and game name; the cloud
// game servers that would write them are not here, so a user has none until Store.saves is filled.
// Envelope of Req.ok/Req.fail; entries as Game {GameName, TotalCount, TotalSize, UploadTime}.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import okhttp3.mockwebserver.MockResponse;

final class GameSaveHandler implements StubServer.Family {
    private final Store store;

    GameSaveHandler(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse handle(Req r) {
        if (!"POST".equals(r.method) || r.json == null) return null;
        String user = r.param("n2");
        if (user == null || user.isEmpty()) return Req.fail(101, "User name is required.");
        List<String> games = new ArrayList<>();
        if (r.json.has("games") && r.json.get("games").isJsonArray()) {
            JsonArray a = r.json.getAsJsonArray("games");
            for (JsonElement e : a) games.add(e.getAsString());
        }
        Map<String, Map<String, Object>> saves = store.saves.computeIfAbsent(user, k -> new java.util.concurrent.ConcurrentHashMap<>());
        switch (r.path) {
            case "detail": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> s : saves.values()) {
                    if (games.isEmpty() || games.contains(String.valueOf(s.get("GameName")))) list.add(s);
                }
                return Req.ok(list);
            }
            case "delete": {
                if (games.isEmpty()) return Req.fail(101, "Choose the saves to delete.");
                for (String g : games) saves.remove(g);
                return Req.ok(null);
            }
            default:
                return null;
        }
    }
}
