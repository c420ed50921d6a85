// Stub backend (not app code): a voice room's chests on the voice API hosts (in front of VoiceRoomStateHandler, which
// lists the caller's chests on GET api/base/activity/open-chest). A listener earns the day's chests one by one, each after
// the room's chest timer ran (POST open-chest {room_id}: the next of CHESTS, closed, status 0); opening one (PUT
// open-chest/{id}) gives its yundou reward (CHEST_YUNDOU times its place in the row), credited to the caller's yundou.
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoiceTreasureHandler {
    static final int CHESTS = 6;
    static final int CHEST_YUNDOU = 5;
    private static final Pattern OPEN_CHEST = Pattern.compile("api/base/activity/open-chest/(\\d+)");

    private final VoiceHandler voice;
    private final VoiceRoomStateHandler state;
    private int nextChest = 1;

    private VoiceTreasureHandler(VoiceHandler voice, VoiceRoomStateHandler state) {
        this.voice = voice;
        this.state = state;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*). */
    static void joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice, VoiceRoomStateHandler state) {
        VoiceTreasureHandler mine = new VoiceTreasureHandler(voice, state);
        StubServer.putInFront(byHost, host -> host.startsWith("zk") && host.endsWith(".voiceapp.example"), mine::handle);
    }

    MockResponse handle(Req r) {
        Store.Token t = voice.store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        Matcher m = OPEN_CHEST.matcher(r.path);
        boolean earn = r.is("POST", "api/base/activity/open-chest");
        if (!earn && !(m.matches() && r.method.equals("PUT"))) return null;
        if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
        List<Map<String, Object>> mine = state.chests.computeIfAbsent(me.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        synchronized (mine) {
            if (earn) {
                int room = BusinessCenterApiHandler.parseInt(r.param("room_id"), 0);
                if (voice.rooms.stream().noneMatch(x -> Integer.valueOf(room).equals(x.get("id")))) {
                    return VoiceHandler.reply(404, "This room has closed.", null);
                }
                if (mine.size() >= CHESTS) return VoiceHandler.reply(400, "All of today's chests are earned.", null);
                Map<String, Object> chest = new LinkedHashMap<>();
                synchronized (this) {
                    chest.put("id", nextChest++);
                }
                chest.put("type", mine.size());
                chest.put("status", 0);
                mine.add(chest);
                return VoiceHandler.reply(100, "success", chest);
            }
            for (Map<String, Object> chest : mine) {
                if (!m.group(1).equals(String.valueOf(chest.get("id")))) continue;
                if (!Integer.valueOf(0).equals(chest.get("status"))) return VoiceHandler.reply(400, "This chest is open already.", null);
                int yundou = CHEST_YUNDOU * ((Integer) chest.get("type") + 1);
                Map<String, Object> reward = new LinkedHashMap<>();
                reward.put("type", "yundou");
                reward.put("num", yundou);
                chest.put("status", 1);
                chest.put("reward", reward);
                state.wallets.computeIfAbsent(me.id, k -> new int[4])[0] += yundou;
                return VoiceHandler.reply(100, "success", chest);
            }
            return VoiceHandler.reply(404, "No such chest.", null);
        }
    }
}
