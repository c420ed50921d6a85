// Stub backend (not app code): a voice room's chests on the voice API hosts (in front of VoiceRoomStateHandler, which
// lists the caller's chests on GET api/base/activity/open-chest). A listener earns the day's chests one by one, each after
// the room's chest timer ran (POST open-chest {room_id}: the next of CHESTS, closed, status 0); opening one (PUT
// open-chest/{id}) gives its yundou reward (CHEST_YUNDOU times its place in the row), credited to the caller's yundou.
// The naming seat: a listener who gave NAMING_NEED crystals of gifts in the room (my/getCurrentSessionGiveAway/{room}: need
// and given) may apply for it (POST my/applyNamingSeat/{room}, refused before); the owner reads the applicants, most
// crystals first (GET rooms/applyNamingSeat/{room}).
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
    static final int NAMING_NEED = 100;
    private static final Pattern OPEN_CHEST = Pattern.compile("api/base/activity/open-chest/(\\d+)");
    private static final Pattern NAMING = Pattern.compile("api/base/(my/getCurrentSessionGiveAway|my/applyNamingSeat|rooms/applyNamingSeat)/(\\d+)");
    /** Per room id: the naming seat's applicants (user id), in the order they applied. */
    private final Map<Integer, java.util.Set<Integer>> applicants = new java.util.concurrent.ConcurrentHashMap<>();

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
        Matcher n = NAMING.matcher(r.path);
        if (n.matches()) return naming(r, me, n.group(1), Integer.parseInt(n.group(2)));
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

    private MockResponse naming(Req r, Store.User me, String what, int room) {
        if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
        switch (r.method + " " + what) {
            case "GET my/getCurrentSessionGiveAway": {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("need", NAMING_NEED);
                info.put("crystal", given(room, me.id));
                return VoiceHandler.reply(100, "success", info);
            }
            case "POST my/applyNamingSeat":
                if (given(room, me.id) < NAMING_NEED) return VoiceHandler.reply(400, "Give " + NAMING_NEED + " crystals of gifts in this room first.", null);
                applicants.computeIfAbsent(room, k -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(me.id);
                return VoiceHandler.reply(100, "success", null);
            case "GET rooms/applyNamingSeat": {
                List<Map<String, Object>> queue = new java.util.ArrayList<>();
                for (int uid : new java.util.ArrayList<>(applicants.getOrDefault(room, java.util.Collections.emptySet()))) {
                    for (Store.User u : voice.store.users.values()) {
                        if (u.id != uid) continue;
                        Map<String, Object> user = new LinkedHashMap<>();
                        user.put("uid", String.valueOf(uid));
                        user.put("realname", u.nickname != null ? u.nickname : u.email);
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", queue.size() + 1);
                        row.put("room_id", room);
                        row.put("user_id", uid);
                        row.put("crystal", given(room, uid));
                        row.put("user", user);
                        queue.add(row);
                    }
                }
                queue.sort((a, b) -> (Integer) b.get("crystal") - (Integer) a.get("crystal"));
                return VoiceHandler.reply(100, "success", queue);
            }
            default:
                return null;
        }
    }

    /** The crystals of the gifts the user gave in the room. */
    private int given(int room, int user) {
        int sum = 0;
        for (int[] g : voice.giftLog) {
            if (g[0] == room && g[1] == user) sum += g[3];
        }
        return sum;
    }
}
