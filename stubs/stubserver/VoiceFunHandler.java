// Stub backend (not app code): a voice room's extras on the voice API hosts (in front of VoiceRoomStateHandler):
// fans groups (an owner's members and their intimacy, listed by fansGroup/{code}/members; joining costs FANS_FEE crystals, code 151 when short; the group's
// name as its owner set it, fans/groupName as JSON text; my/getUserInfo/{owner} as answered behind this, with the caller's membership,
// intimacy and level, and the member count), the daily check-in (a streak: days in a row; once a day), and scratch cards
// (bought for SCRATCH_PRICE crystals each, code 151 when short; each opened gives the next gift of the catalogue, kept
// in the user's prizes), and red envelopes: sent from the room's send page (POST api/base/red-envelope: room_id,
// crystal, num, rule_key, description; the sender's crystals debited, code 151 when short), open for ENVELOPE_SECONDS
// until all its parts are taken; each grab takes an equal part (crystal / num), the last one what is left, credited to
// the grabber; once per user. red-envelope/{room} lists a room's open ones, red-envelope/old/{room} those over; one the
// caller already opened is over for them (status 2, not 1) and listed after those still to open (the room offers the first).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

final class VoiceFunHandler {
    static final int FANS_FEE = 10;
    static final int SCRATCH_PRICE = 20;
    static final int ENVELOPE_SECONDS = 30;
    private static final Pattern ENVELOPE = Pattern.compile("api/base/red-envelope/(old/|status/|receive/)?(\\d+)");
    private static final Pattern USER_INFO = Pattern.compile("api/base/my/getUserInfo/(\\d+)");
    private static final Pattern SCRATCH_OPEN = Pattern.compile("api/base/activity/scratch/open/(\\d+)");
    private static final Pattern FANS_MEMBERS = Pattern.compile("api/base/fansGroup/fans(\\d+)/members");

    private final VoiceHandler voice;
    private final Store store;
    /** Per owner id: members (user id → intimacy), in the order they joined. */
    final Map<String, Map<String, Integer>> fans = new ConcurrentHashMap<>();
    /** Per owner id: the fans group's name. */
    final Map<String, String> groupNames = new ConcurrentHashMap<>();
    /** Per user id: {days checked in a row, epoch day of the last check-in}. */
    final Map<Integer, long[]> checkIns = new ConcurrentHashMap<>();
    /** Per user id: scratch cards held, cards opened. */
    final Map<Integer, int[]> scratch = new ConcurrentHashMap<>();
    /** Per user id: gift names won. */
    final Map<Integer, List<String>> prizes = new ConcurrentHashMap<>();

    /** Red envelopes sent, oldest first. */
    final List<Envelope> envelopes = new java.util.concurrent.CopyOnWriteArrayList<>();

    static final class Envelope {
        int id;
        int room;
        int crystal;
        int num;
        Store.User sender;
        String rule;
        String description;
        long expire;
        /** Who took a part (user id → crystals), in order. */
        final Map<String, Integer> grabs = new LinkedHashMap<>();

        synchronized boolean open() {
            return grabs.size() < num && System.currentTimeMillis() / 1000 < expire;
        }
    }

    private VoiceFunHandler(VoiceHandler voice) {
        this.voice = voice;
        this.store = voice.store;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*, Shared_HOST live*). */
    static VoiceFunHandler joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice) {
        VoiceFunHandler mine = new VoiceFunHandler(voice);
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family old = e.getValue();
            String host = e.getKey();
            if ((host.startsWith("zk") || host.startsWith("live")) && host.endsWith(".voiceapp.example")) {
                e.setValue(req -> {
                    MockResponse m = mine.handle(req, old);
                    return m != null ? m : old.handle(req);
                });
            }
        }
        return mine;
    }

    MockResponse handle(Req r, StubServer.Family next) throws Exception {
        Store.Token t = store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        Matcher m = USER_INFO.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            MockResponse behind = next.handle(r);
            if (behind == null || me == null) return behind;
            JsonObject body = JsonParser.parseString(behind.getBody().clone().readUtf8()).getAsJsonObject();
            if (!body.has("data") || !body.get("data").isJsonObject()) return behind;
            JsonObject data = body.getAsJsonObject("data");
            Map<String, Integer> members = fans.getOrDefault(m.group(1), new LinkedHashMap<>());
            Integer intimacy = members.get(String.valueOf(me.id));
            JsonObject group = new JsonObject();
            group.addProperty("count", members.size());
            group.addProperty("level", intimacy == null ? 0 : level(intimacy));
            JsonObject attention = new JsonObject();
            attention.addProperty("isFansGroup", intimacy == null ? 0 : 1);
            attention.addProperty("intimacy", intimacy == null ? 0 : intimacy);
            attention.add("group", group);
            data.add("group", group);
            data.add("attention", attention);
            return Req.json(200, body.toString());
        }
        m = FANS_MEMBERS.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) return members(m.group(1), r);
        m = SCRATCH_OPEN.matcher(r.path);
        if (m.matches() && r.method.equals("PUT")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            int[] cards = scratch.computeIfAbsent(me.id, k -> new int[2]);
            Map<String, Object> gift;
            synchronized (cards) {
                if (cards[0] <= 0) return VoiceHandler.reply(101, "No scratch cards left.", null);
                cards[0]--;
                gift = voice.gifts.get(cards[1]++ % voice.gifts.size());
            }
            prizes.computeIfAbsent(me.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add((String) gift.get("name"));
            Map<String, Object> won = new LinkedHashMap<>();
            won.put("gift_name", gift.get("name"));
            won.put("img_url", gift.get("img_url"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("currentProgress", cards[1]);
            out.put("remainNum", String.valueOf(cards[0]));
            out.put("gift", won);
            return ok(out);
        }
        m = ENVELOPE.matcher(r.path);
        if (m.matches()) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            return envelope(r, me, m.group(1) == null ? "" : m.group(1), Integer.parseInt(m.group(2)));
        }
        switch (r.method + " " + r.path) {
            case "POST api/base/red-envelope": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                Envelope e = new Envelope();
                e.room = BusinessCenterApiHandler.parseInt(r.param("room_id"), 0);
                e.crystal = BusinessCenterApiHandler.parseInt(r.param("crystal"), 0);
                e.num = BusinessCenterApiHandler.parseInt(r.param("num"), 0);
                e.rule = r.param("rule_key") == null ? "all" : r.param("rule_key");
                e.description = r.param("description");
                e.sender = me;
                if (ownerOf(e.room) == null) return VoiceHandler.reply(404, "This room has closed.", null);
                if (e.num < 1 || e.crystal < e.num) return VoiceHandler.reply(400, "Each part needs at least one crystal.", null);
                Store.VoiceAccount wallet = store.voiceAccount(me);
                synchronized (wallet) {
                    if (wallet.crystal < e.crystal) return VoiceHandler.reply(151, "Not enough money", null);
                    wallet.crystal -= e.crystal;
                }
                e.expire = System.currentTimeMillis() / 1000 + ENVELOPE_SECONDS;
                synchronized (envelopes) {
                    e.id = envelopes.size() + 1;
                    envelopes.add(e);
                }
                return ok(java.util.Collections.singletonMap("id", e.id));
            }
            case "POST api/base/my/joinFansGroup": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                String owner = r.param("user_id");
                if (owner == null || owner.equals(String.valueOf(me.id))) return VoiceHandler.reply(400, "You can't join this fans group.", null);
                Map<String, Integer> members = fans.computeIfAbsent(owner, k -> java.util.Collections.synchronizedMap(new LinkedHashMap<>()));
                if (!members.containsKey(String.valueOf(me.id))) {
                    Store.VoiceAccount wallet = store.voiceAccount(me);
                    synchronized (wallet) {
                        if (wallet.crystal < FANS_FEE) return VoiceHandler.reply(151, "Not enough money", null);
                        wallet.crystal -= FANS_FEE;
                    }
                    members.put(String.valueOf(me.id), 0);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("count", members.size());
                return ok(out);
            }
            case "POST api/base/fans/modifyGroupName": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                String name = r.param("groupName");
                if (name == null || name.trim().isEmpty()) return VoiceHandler.reply(400, "Enter a name.", null);
                groupNames.put(String.valueOf(me.id), name.trim());
                return ok(null);
            }
            case "GET api/base/fans/groupName": {
                // the fans group of the room's owner (roomId), or the caller's own
                String owner = me == null ? null : String.valueOf(me.id);
                String roomId = r.param("roomId");
                if (roomId != null) owner = ownerOf(BusinessCenterApiHandler.parseInt(roomId, 0));
                String name = owner == null ? null : groupNames.get(owner);
                // as JSON text: the room screens parse it with org.json ("[]": none)
                if (name == null) return ok("[]");
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("groupName", name);
                return ok(Req.GSON.toJson(java.util.Collections.singletonMap("fansGroup", group)));
            }
            case "GET api/base/activity/check-in":
            case "POST api/base/activity/check-in": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                long today = java.time.LocalDate.now().toEpochDay();
                long[] c = checkIns.computeIfAbsent(me.id, k -> new long[]{0, Long.MIN_VALUE});
                synchronized (c) {
                    if (c[1] < today - 1) c[0] = 0; // the streak broke
                    if (r.method.equals("POST")) {
                        if (c[1] == today) return VoiceHandler.reply(101, "Already signed in today.", null);
                        c[0]++;
                        c[1] = today;
                        return ok(null);
                    }
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("check_in", c[1] == today);
                    out.put("duration", c[0]);
                    List<Map<String, Object>> rewards = new ArrayList<>();
                    for (int day = 1; day <= 5; day++) {
                        Map<String, Object> g = voice.gifts.get((day - 1) % voice.gifts.size());
                        Map<String, Object> reward = new LinkedHashMap<>();
                        reward.put("img_url", g.get("img_url"));
                        reward.put("text1", "Day " + day);
                        reward.put("text2", g.get("name"));
                        rewards.add(reward);
                    }
                    out.put("rewards", rewards);
                    return ok(out);
                }
            }
            case "GET api/base/activity/scratch/info": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                int[] cards = scratch.computeIfAbsent(me.id, k -> new int[2]);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", 1);
                out.put("price", SCRATCH_PRICE);
                out.put("progress_total", 100);
                out.put("remainNum", cards[0]);
                out.put("currentProgress", cards[1]);
                out.put("status", 1);
                return ok(out);
            }
            case "PUT api/base/activity/scratch/buy": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                int num = BusinessCenterApiHandler.parseInt(r.param("num"), 0);
                if (num < 1) return VoiceHandler.reply(400, "How many?", null);
                Store.VoiceAccount wallet = store.voiceAccount(me);
                int[] cards = scratch.computeIfAbsent(me.id, k -> new int[2]);
                synchronized (wallet) {
                    if (wallet.crystal < num * SCRATCH_PRICE) return VoiceHandler.reply(151, "Not enough money", null);
                    wallet.crystal -= num * SCRATCH_PRICE;
                }
                synchronized (cards) {
                    cards[0] += num;
                }
                return ok(java.util.Collections.singletonMap("remainNum", String.valueOf(cards[0])));
            }
            default:
                return null;
        }
    }

    /** A room's envelopes (open or over), one envelope's state, or a grab of one. */
    private MockResponse envelope(Req r, Store.User me, String what, int id) {
        if (r.method.equals("GET") && (what.isEmpty() || what.equals("old/"))) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Envelope e : envelopes) {
                if (e.room == id && e.open() == what.isEmpty()) list.add(model(e, me));
            }
            list.sort(java.util.Comparator.comparing(x -> (Integer) x.get("status")));
            // the room times the envelopes from the answer's date, which it reads as a date and time (EnvelopeStub)
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", 100);
            m.put("message", "success");
            m.put("date", dateTime(System.currentTimeMillis() / 1000));
            m.put("data", list);
            return Req.json(200, m);
        }
        Envelope e = null;
        for (Envelope x : envelopes) if (x.id == id) e = x;
        if (e == null) return VoiceHandler.reply(404, "No such red envelope.", null);
        if (r.method.equals("GET") && what.equals("status/")) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("redEnvelope", model(e, me));
            List<Map<String, Object>> taken = new ArrayList<>();
            synchronized (e) {
                for (Map.Entry<String, Integer> g : e.grabs.entrySet()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("user", user(g.getKey()));
                    row.put("crystal", g.getValue());
                    taken.add(row);
                }
            }
            out.put("receiveRedEnvelope", taken);
            return ok(out);
        }
        if (!r.method.equals("POST") || !what.equals("receive/")) return null;
        int part;
        synchronized (e) {
            if (e.grabs.containsKey(String.valueOf(me.id))) return VoiceHandler.reply(101, "You already opened this red envelope.", null);
            if (!e.open()) return VoiceHandler.reply(101, "This red envelope is over.", null);
            int taken = e.grabs.values().stream().mapToInt(Integer::intValue).sum();
            part = e.grabs.size() == e.num - 1 ? e.crystal - taken : e.crystal / e.num;
            e.grabs.put(String.valueOf(me.id), part);
        }
        Store.VoiceAccount wallet = store.voiceAccount(me);
        synchronized (wallet) {
            wallet.crystal += part;
        }
        return ok(java.util.Collections.singletonMap("crystal", part));
    }

    private Map<String, Object> model(Envelope e, Store.User me) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", e.id);
        m.put("type", 1);
        m.put("user_id", String.valueOf(e.sender.id));
        m.put("room_id", String.valueOf(e.room));
        m.put("expire_time", dateTime(e.expire));
        m.put("real_expire_time", dateTime(e.expire)); // the envelope list's "Expires" line
        synchronized (e) {
            boolean mine = e.grabs.containsKey(String.valueOf(me.id));
            m.put("status", e.open() && !mine ? 1 : 2);
            m.put("is_receive", mine);
        }
        m.put("user", user(String.valueOf(e.sender.id)));
        m.put("crystal", e.crystal);
        m.put("description", e.description);
        m.put("rule_key", e.rule);
        m.put("num", e.num);
        return m;
    }

    private static String dateTime(long epochSeconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date(epochSeconds * 1000));
    }

    private Map<String, Object> user(String id) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", id);
        for (Store.User x : store.users.values()) {
            if (String.valueOf(x.id).equals(id)) u.put("realname", x.nickname != null ? x.nickname : x.email);
        }
        return u;
    }

    /** A fans group's members (its code: "fans" + owner id), a page of them: the owner first, then its fans in the order they
     *  joined, each with their level from intimacy; total counts them all, fansGroupName is the name its owner set. */
    private MockResponse members(String owner, Req r) {
        Map<String, Object> head = user(owner);
        if (!head.containsKey("realname")) return VoiceHandler.reply(404, "No such fans group.", null);
        List<Map<String, Object>> all = new ArrayList<>();
        head.put("uid", owner);
        head.put("isAdmin", 1);
        all.add(head);
        Map<String, Integer> joined = fans.getOrDefault(owner, new LinkedHashMap<>());
        synchronized (joined) {
            for (Map.Entry<String, Integer> e : joined.entrySet()) {
                Map<String, Object> row = user(e.getKey());
                row.put("uid", e.getKey());
                row.put("isAdmin", 0);
                row.put("level", level(e.getValue()));
                row.put("fansNike", groupNames.get(owner));
                all.add(row);
            }
        }
        int page = Math.max(1, BusinessCenterApiHandler.parseInt(r.param("page"), 1));
        int size = Math.max(1, BusinessCenterApiHandler.parseInt(r.param("pageSize"), 20));
        int from = Math.min(all.size(), (page - 1) * size);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        out.put("total", all.size());
        out.put("fansGroupName", groupNames.get(owner));
        return ok(out);
    }

    /** The fans group level an intimacy reaches: level n from 50·n·(n−1), 1 to 30. */
    static int level(int intimacy) {
        int level = 1;
        while (level < 30 && intimacy >= 50 * (level + 1) * level) level++;
        return level;
    }

    @SuppressWarnings("unchecked")
    private String ownerOf(int roomId) {
        for (Map<String, Object> room : voice.rooms) {
            if (Integer.valueOf(roomId).equals(room.get("id"))) return String.valueOf(((Map<String, Object>) room.get("user")).get("uid"));
        }
        return null;
    }

    private static MockResponse ok(Object data) {
        return VoiceHandler.reply(100, "success", data);
    }
}
