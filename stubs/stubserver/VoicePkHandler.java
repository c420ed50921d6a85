// Stub backend (not app code): mic seats and PK battles in a voice room (voicemodel BaseApi on the voice hosts).
// Taking a seat (PUT api/base/rooms/{id}/seats/{n}/take: a free, unlocked seat; the caller leaves the one they held;
// VoiceHandler's seats show who sits where), changing seats (PUT .../seats/{n}/change: as
// take), leaving one's seat (PUT .../seats/{n}/leave), the blacklist check before a take (api/base/my/in-black-list: the caller is on no list here).
// A battle (the room's owner: PUT battle/start-play/{roomId}, with its minutes and punishment) sets
// the red team (seats 1-4) against the blue (5-8): the crystals of the gifts given to each team's seated users since
// the start (battle/inner-room; seatList: each seated user's, by their user id), the givers ranked (battle/ranking), the result at its end (battle/end-play: winner
// 1 red, 2 a draw, 3 blue; its MVP the winning side's top giver, on a draw the top giver) and the punishment's end (battle/punishment; a draw, which has none, ends at its result). A room's battle shows in its info; start,
// result and the punishment's end reach the room as a real server sends them: IM custom messages of type 10002 from the system sender "1", once
// the caller has had its answer.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoicePkHandler implements StubServer.Family {
    private static final Pattern TAKE = Pattern.compile("api/base/rooms/(\\d+)/seats/(\\d+)/(take|change|leave)");
    private static final Pattern BATTLE = Pattern.compile("api/base/battle/(start-play|inner-room|end-play|ranking|punishment)/(\\d+)(?:/(\\d+))?");

    private final VoiceHandler voice;
    private final VoiceRoomAdminHandler admin;
    /** Per room id: the gift log's length when its battle started. */
    private final Map<Integer, Integer> giftsBefore = new ConcurrentHashMap<>();
    private int nextBattle = 1;

    private VoicePkHandler(VoiceHandler voice, VoiceRoomAdminHandler admin) {
        this.voice = voice;
        this.admin = admin;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*). */
    static void joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice, VoiceRoomAdminHandler admin) {
        VoicePkHandler mine = new VoicePkHandler(voice, admin);
        StubServer.putInFront(byHost, host -> host.startsWith("zk") && host.endsWith(".voiceapp.example"), mine::handle);
    }

    @Override
    public MockResponse handle(Req r) {
        Store.Token t = voice.store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        if (r.is("GET", "api/base/my/in-black-list")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            return VoiceHandler.reply(100, "success", Collections.singletonMap("in_black_list", false));
        }
        Matcher m = TAKE.matcher(r.path);
        if (m.matches() && r.method.equals("PUT")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            Map<String, Object> room = room(Integer.parseInt(m.group(1)));
            if (room == null) return VoiceHandler.reply(404, "This room has closed.", null);
            int id = (Integer) room.get("id");
            int seat = Integer.parseInt(m.group(2));
            int seats = Integer.valueOf(1).equals(room.get("room_seat_type")) ? 8 : 4;
            String uid = String.valueOf(me.id);
            Map<Integer, String> taken = voice.seated.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
            synchronized (taken) {
                if (m.group(3).equals("leave")) {
                    taken.remove(seat, uid);
                    return VoiceHandler.reply(200, "success", voice.seats(room));
                }
                if (seat < 1 || seat > seats || admin.locked.getOrDefault(id, Collections.emptySet()).contains(seat)) {
                    return VoiceHandler.reply(400, "This seat can't be taken.", null);
                }
                if (taken.containsKey(seat) && !uid.equals(taken.get(seat))) return VoiceHandler.reply(400, "Someone is on this seat.", null);
                taken.values().remove(uid);
                taken.put(seat, uid);
            }
            voice.roomMembers.computeIfAbsent(id, k -> Collections.synchronizedSet(new java.util.LinkedHashSet<>())).add(uid);
            return VoiceHandler.reply(200, "success", voice.seats(room));
        }
        m = BATTLE.matcher(r.path);
        if (!m.matches()) return null;
        if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
        Map<String, Object> room = room(Integer.parseInt(m.group(2)));
        if (room == null) return VoiceHandler.reply(404, "This room has closed.", null);
        int id = (Integer) room.get("id");
        @SuppressWarnings("unchecked") Map<String, Object> battle = (Map<String, Object>) room.get("battle");
        if (m.group(1).equals("start-play")) {
            if (!r.method.equals("PUT")) return null;
            @SuppressWarnings("unchecked") Map<String, Object> owner = (Map<String, Object>) room.get("user");
            if (!String.valueOf(me.id).equals(owner.get("uid"))) return VoiceHandler.reply(403, "Only the room's owner can start a PK.", null);
            if (battle != null && !Integer.valueOf(2).equals(battle.get("winner"))) return VoiceHandler.reply(400, "A PK is already on.", null); // a draw has no punishment: it is over
            int minutes = BusinessCenterApiHandler.parseInt(r.param("battle_time"), 0);
            if (minutes < 1) return VoiceHandler.reply(400, "Choose how long the PK lasts.", null);
            battle = new LinkedHashMap<>();
            synchronized (this) {
                battle.put("id", nextBattle++);
            }
            battle.put("battle_time", String.valueOf(minutes));
            battle.put("battle_start", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            battle.put("punishment_time", String.valueOf(BusinessCenterApiHandler.parseInt(r.param("punishment_time"), 0)));
            battle.put("punishment_text", r.param("punishment_text"));
            giftsBefore.put(id, voice.giftLog.size());
            room.put("battle", battle);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("battle", battle);
            push(id, 1, "The PK has started!", data);
            return VoiceHandler.reply(100, "success", battle);
        }
        if (battle == null || !String.valueOf(battle.get("id")).equals(m.group(3))) return VoiceHandler.reply(404, "No such PK.", null);
        int[] score = new int[2];
        Map<String, Integer> bySeat = new LinkedHashMap<>(); // by the seated receiver's user id, as the room reads it
        Map<Integer, String> taken = voice.seated.getOrDefault(id, Collections.emptyMap());
        Map<Integer, Integer> givers = new LinkedHashMap<>();
        List<Map<Integer, Integer>> sideGivers = List.of(new LinkedHashMap<>(), new LinkedHashMap<>()); // red's, blue's
        for (int[] g : voice.giftLog.subList(giftsBefore.getOrDefault(id, 0), voice.giftLog.size())) {
            if (g[0] != id) continue;
            for (Map.Entry<Integer, String> s : taken.entrySet()) {
                if (!s.getValue().equals(String.valueOf(g[2]))) continue;
                score[s.getKey() <= 4 ? 0 : 1] += g[3];
                bySeat.merge(s.getValue(), g[3], Integer::sum);
                givers.merge(g[1], g[3], Integer::sum);
                sideGivers.get(s.getKey() <= 4 ? 0 : 1).merge(g[1], g[3], Integer::sum);
            }
        }
        switch (r.method + " " + m.group(1)) {
            case "GET inner-room": {
                Map<String, String> seatList = new LinkedHashMap<>();
                bySeat.forEach((k, v) -> seatList.put(k, String.valueOf(v)));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("battle", battle);
                data.put("progressList", Map.of("red", score[0], "blue", score[1]));
                data.put("seatList", seatList);
                return VoiceHandler.reply(100, "success", data);
            }
            case "GET ranking":
                return VoiceHandler.reply(100, "success", ranked(givers));
            case "GET end-play": {
                if (battle.get("winner") == null) {
                    int winner = score[0] > score[1] ? 1 : score[0] == score[1] ? 2 : 3;
                    battle.put("winner", winner);
                    Map<Integer, Integer> team = new LinkedHashMap<>();
                    for (Map.Entry<Integer, String> s : taken.entrySet()) {
                        if ((s.getKey() <= 4) == (winner == 1)) team.put(Integer.parseInt(s.getValue()), bySeat.getOrDefault(s.getValue(), 0));
                    }
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("battle", new LinkedHashMap<>(battle));
                    result.put("winner", winner);
                    result.put("winnerList", ranked(team));
                    result.put("awardList", ranked(winner == 2 ? givers : sideGivers.get(winner == 1 ? 0 : 1))); // the MVP first
                    result.put("redCrystal", score[0]);
                    result.put("blueCrystal", score[1]);
                    battle.put("result", result);
                    push(id, 2, "The PK is over!", result);
                }
                return VoiceHandler.reply(100, "success", battle.get("result"));
            }
            case "PUT punishment":
                room.remove("battle");
                push(id, 4, "This PK has ended!", null); // the room's end: it reads no data
                return VoiceHandler.reply(100, "success", null);
            default:
                return null;
        }
    }

    /** Users by crystals, most first (PKRankingModel). */
    private List<Map<String, Object>> ranked(Map<Integer, Integer> crystals) {
        List<Map<String, Object>> list = new ArrayList<>();
        crystals.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
            for (Store.User u : voice.store.users.values()) {
                if (u.id != e.getKey()) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user_id", String.valueOf(u.id));
                row.put("realname", u.nickname != null ? u.nickname : u.email);
                row.put("crystal", String.valueOf(e.getValue()));
                list.add(row);
            }
        });
        return list;
    }

    /** What the server tells the room's chat room after answering its caller: a PK state (PkStateModel) as a custom message from the system sender "1". */
    private static void push(int roomId, int type, String message, Object data) {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("type", type);
        state.put("message", message);
        state.put("data", data);
        com.google.gson.JsonObject body = new com.google.gson.JsonObject();
        body.addProperty("type", 10002);
        body.addProperty("obj", new com.google.gson.Gson().toJson(state));
        java.util.concurrent.CompletableFuture.delayedExecutor(300, java.util.concurrent.TimeUnit.MILLISECONDS).execute(() ->
                io.rong.imlib.RongIMClient.deliver("1", io.rong.imlib.model.Conversation.ConversationType.CHATROOM, String.valueOf(roomId), "RC:CustomMsg",
                        body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private Map<String, Object> room(int id) {
        for (Map<String, Object> room : voice.rooms) {
            if (Integer.valueOf(id).equals(room.get("id"))) return room;
        }
        return null;
    }
}
