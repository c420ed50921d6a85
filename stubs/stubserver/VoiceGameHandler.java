// Stub backend (not app code): the voice rooms' game chooser (GameTagsDialog, AllGameDialog) on the voice API hosts
// (BaseApi at Contact.HOST zk*, and Contact.Shared_HOST live*, where the dialogs ask themselves), in front of VoiceHandler.
// All from the stub's one catalogue (ServiceInfoHandler.GAMES; game id N is PRODUCTN, as the create-room page reads it):
// the games (api/base/game: {list}), a voice room's tags (api/base/game/all/tags: the same games, a room's tag being its
// game), one game (api/base/game/{id}) and the caller's games used last (api/base/game/tags/{type}: 1 the games of the
// caller's rooms, 2 the games their rooms start, newest first).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoiceGameHandler {
    private static final Pattern GAME = Pattern.compile("api/base/game/(\\d+)");
    private static final Pattern USED = Pattern.compile("api/base/game/tags/(\\d+)");

    private final VoiceHandler voice;

    private VoiceGameHandler(VoiceHandler voice) {
        this.voice = voice;
    }

    static void joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice) {
        VoiceGameHandler mine = new VoiceGameHandler(voice);
        StubServer.putInFront(byHost, host -> (host.startsWith("zk") || host.startsWith("live")) && host.endsWith(".voiceapp.example"), mine::handle);
    }

    /** A catalogue game as the voice module reads it (GameBean), or null when the id is not one. */
    static Map<String, Object> game(Object id) {
        for (String[] g : ServiceInfoHandler.GAMES) {
            if (!g[0].equals("PRODUCT" + id)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("productid", Integer.parseInt(g[0].substring(7)));
            m.put("productcode", g[0]);
            m.put("name", g[1]);
            m.put("game_name", g[1]);
            m.put("service_name", g[1]);
            m.put("pic_service_main", ServiceInfoHandler.PICTURES + "/" + g[0] + ".png");
            m.put("cover", ServiceInfoHandler.PICTURES + "/" + g[0] + "-1.png");
            m.put("is_replay", 1); // each is a cloud game, which a room can stream
            return m;
        }
        return null;
    }

    MockResponse handle(Req r) {
        if (!r.method.equals("GET")) return null;
        List<Map<String, Object>> games = new ArrayList<>();
        if (r.path.equals("api/base/game") || r.path.equals("api/base/game/all/tags")) {
            for (String[] g : ServiceInfoHandler.GAMES) games.add(game(g[0].substring(7)));
            return VoiceHandler.reply(100, "success", r.path.equals("api/base/game") ? Map.of("list", games) : games);
        }
        Matcher m = GAME.matcher(r.path);
        if (m.matches()) {
            Map<String, Object> g = game(m.group(1));
            return g == null ? VoiceHandler.reply(404, "No such game.", null) : VoiceHandler.reply(100, "success", g);
        }
        m = USED.matcher(r.path);
        if (!m.matches()) return null;
        Store.Token t = voice.store.token(r.token());
        if (t == null || Store.expired(t)) return VoiceHandler.reply(401, "Please log in.", null);
        for (Map<String, Object> room : voice.rooms) {
            @SuppressWarnings("unchecked") Map<String, Object> owner = (Map<String, Object>) room.get("user");
            Map<String, Object> g = game(room.get(m.group(1).equals("2") ? "startGameId" : "game_id"));
            if (g == null || !String.valueOf(t.user.id).equals(owner.get("uid"))) continue;
            games.removeIf(used -> used.get("productid").equals(g.get("productid")));
            games.add(0, g);
        }
        return VoiceHandler.reply(100, "success", games);
    }
}
