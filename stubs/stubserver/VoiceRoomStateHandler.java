// Stub backend (not app code): what the voice room and chat screens read on entering (voicemodel BaseApi on the voice
// hosts), from the users, rooms, groups and gifts VoiceHandler and Store keep: following a user (POST my/attention), a
// user's card (api/base/users/{id}: follows, followers) and relations (my/getUserInfo/{id}, fans/getRelationInfo/{id}/{owner}: follows both ways, followers as the fans group's count),
// the card's game (gateway v1/user/get_user_extend_info: the last game room joined); room shares (counted, no wait); the caller's yundou and points, check-in state, chests and backpack
// (kept per user; nothing earns them yet), first charge (open: payments answer unpaid); a room's admins and whether a
// user is one (the owner counts), its muted users, red envelopes (open or over), game relay address (none until the owner posts one going live), top givers
// (usersShow/{id}) and what each seated user received there (seats/getCrystalShow/{id}), from the gifts given in it;
// a game's official chat group (g{gameId}: its members, whether the caller joined) and a conversation's header
// (officialGroup/group/{code}/type/{1 group, 3 private}); the anchors to follow (owners of rooms); chat texts reported
// (api/base/content/report, kept in Store.logs); the rooms the caller joined (my/joinRoomList); joining a fans chat
// (PUT api/base/fansGroup) and a group's members (officialGroup/{code}/info); the caller's gifts sent and received
// (my/sendRewardRecordList, my/receiveRewardRecordList); a user's gift wall (category/list|info/{id}: the catalogue's gifts and how many of each the
// user received, its levels: level n at n stars; category/detail/{cid}/{type}/{id}: the category's gifts lit (type 1:
// received) or not (2)); a chat group's notice (chatGroup/{code}/info; a fans group's owner
// posts it: PUT fansGroup/proclamation/{code} {content}), the caller's real-name state (never verified here) and a suggested room name (room/roomTheme/{type}).
// Room search (my/search: rooms by name, id or owner), crystal packs (charge/items) and OBS status (nothing streams through OBS here).
// Catalogues: pay chests, gift-count groups, room backgrounds; quick messages per room type (none set up).
// Lists nothing fills (platform staff, gang-up cards, ignored tags, persons-mode rooms) answer empty; the chat screens' emoji,
// chat-group managers and mutes are VoiceChatHandler's.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoiceRoomStateHandler implements StubServer.Family {
    private static final Pattern ID = Pattern.compile("api/base/(users|my/getUserInfo|room-manage|room/forbidden/list|red-envelope|red-envelope/old"
            + "|live-replay|room/usersShow|seats/getCrystalShow|officialGroup|chatGroup/forbidden/list|category/info|category/list"
            + "|room/roomTheme)/([^/]+)");
    private static final Pattern MANAGER = Pattern.compile("api/base/room-manage/exists/(\\d+)/(\\d+)");
    private static final Pattern RELATION = Pattern.compile("api/base/fans/getRelationInfo/(\\d+)/(\\d+)");
    private static final Pattern SHARE = Pattern.compile("api/base/room/(\\d+)/share");
    private static final Pattern GROUP_MEMBERS = Pattern.compile("api/base/officialGroup/([^/]+)/info");
    private static final Pattern NOTICE = Pattern.compile("api/base/chatGroup/([^/]+)/info");
    private static final Pattern FANS_NOTICE = Pattern.compile("api/base/fansGroup/proclamation/([^/]+)");
    private static final Pattern CONVERSATION = Pattern.compile("api/base/officialGroup/group/([^/]+)/type/(\\d+)");
    private static final Pattern GIFT_CATEGORY = Pattern.compile("api/base/category/detail/(\\d+)/(\\d+)/([^/]+)");

    /** Crystal packs (charge/items; bought through VoiceChargeHandler): id, crystals, price in yuan (or as many yundou). */
    static final int[][] CRYSTAL_PACKS = {{1, 60, 1}, {2, 60, 6}, {3, 300, 30}, {4, 980, 98}};

    final VoiceHandler voice;
    private final Store store;
    /** Per user id: yundou, points, days checked in (in a row) and the day of the last check-in. */
    final Map<Integer, int[]> wallets = new ConcurrentHashMap<>();
    /** Per user id: backpack gifts (gift id → count) and chests earned. */
    final Map<Integer, Map<Integer, Integer>> backpacks = new ConcurrentHashMap<>();
    final Map<Integer, List<Map<String, Object>>> chests = new ConcurrentHashMap<>();
    /** Per room id: admins (user ids), muted users (user id → when the mute ends, epoch seconds), red envelopes, the game relay's address. */
    final Map<Integer, Set<String>> admins = new ConcurrentHashMap<>();
    final Map<Integer, Map<String, Integer>> muted = new ConcurrentHashMap<>();
    final Map<Integer, List<Map<String, Object>>> envelopes = new ConcurrentHashMap<>();
    final Map<Integer, String> relayIps = new ConcurrentHashMap<>();
    /** Per user id: the users (ids) they follow. */
    final Map<Integer, Set<String>> follows = new ConcurrentHashMap<>();
    /** Per room id: times shared. */
    final Map<Integer, Integer> shares = new ConcurrentHashMap<>();
    /** Per chat group code: its notice ({proclamation, title}), none until posted. */
    final Map<String, Map<String, Object>> notices = new ConcurrentHashMap<>();

    private VoiceRoomStateHandler(VoiceHandler voice) {
        this.voice = voice;
        this.store = voice.store;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*, Shared_HOST live*). */
    static VoiceRoomStateHandler joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice) {
        VoiceRoomStateHandler mine = new VoiceRoomStateHandler(voice);
        StubServer.putInFront(byHost, host -> (host.startsWith("zk") || host.startsWith("live") || host.startsWith("gateway")) && host.endsWith(".voiceapp.example"),
                mine::handle);
        return mine;
    }

    @Override
    public MockResponse handle(Req r) {
        Store.Token t = store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        Matcher m = MANAGER.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            int room = Integer.parseInt(m.group(1));
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("result", m.group(2).equals(ownerOf(room)) || admins.getOrDefault(room, Collections.emptySet()).contains(m.group(2)));
            return ok(result);
        }
        m = RELATION.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            Store.User u = user(m.group(1));
            if (u == null) return VoiceHandler.reply(404, "No such user.", null);
            return ok(relation(u, m.group(2)));
        }
        m = SHARE.matcher(r.path);
        if (m.matches() && r.method.equals("POST")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            shares.merge(Integer.parseInt(m.group(1)), 1, Integer::sum);
            return ok(new ArrayList<>()); // a list: no wait before the next share
        }
        if (r.is("POST", "api/base/my/attention")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            String target = r.param("user_id");
            if (user(target) == null || target.equals(String.valueOf(me.id))) return VoiceHandler.reply(400, "You can't follow this user.", null);
            follows.computeIfAbsent(me.id, k -> ConcurrentHashMap.newKeySet()).add(target);
            return ok(null);
        }
        if (r.is("GET", "v1/user/get_user_extend_info")) {
            // the gateway's card extra: the game of the last game room the user joined
            String uid = r.param("uid");
            if (user(uid) == null) return VoiceHandler.reply(404, "No such user.", null);
            Map<String, Object> extra = new LinkedHashMap<>();
            extra.put("product_info_name", null);
            for (Map<String, Object> room : voice.rooms) {
                if (!Integer.valueOf(0).equals(room.get("game_id"))
                        && voice.roomMembers.getOrDefault((Integer) room.get("id"), Collections.emptySet()).contains(uid)) {
                    extra.put("product_info_name", "Game " + room.get("game_id"));
                }
            }
            return VoiceHandler.reply(200, "success", extra);
        }
        m = GROUP_MEMBERS.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            List<Map<String, Object>> members = new ArrayList<>();
            for (String uid : voice.chatGroups.getOrDefault(m.group(1), Collections.emptySet())) {
                Store.User u = user(uid);
                if (u == null) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("uid", uid);
                row.put("realname", brief(u).get("nickname"));
                members.add(row);
            }
            Map<String, Object> data = page(members, r, "pageSize");
            data.put("total", members.size());
            return ok(data);
        }
        m = NOTICE.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) return ok(notices.get(m.group(1)));
        m = FANS_NOTICE.matcher(r.path);
        if (m.matches() && r.method.equals("PUT")) {
            if (me == null || !m.group(1).equals("fans" + me.id)) return VoiceHandler.reply(403, "Only the group's owner can post its notice.", null);
            String text = r.param("content") == null ? "" : r.param("content").trim();
            if (text.isEmpty()) return VoiceHandler.reply(400, "Write the notice first.", null);
            notices.computeIfAbsent(m.group(1), k -> new ConcurrentHashMap<>()).put("proclamation", text);
            return ok(null);
        }
        m = CONVERSATION.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) return conversation(m.group(1), Integer.parseInt(m.group(2)));
        m = GIFT_CATEGORY.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            // the wall's one category (id 1): its gifts the user received (type 1, lit) or never received (type 2)
            if (!m.group(1).equals("1") || !m.group(2).matches("[12]")) return VoiceHandler.reply(404, "No such category.", null);
            return giftWall(m.group(3), false, Integer.parseInt(m.group(2)));
        }
        m = ID.matcher(r.path);
        if (m.matches()) {
            String id = m.group(2);
            int n = BusinessCenterApiHandler.parseInt(id, 0);
            switch (r.method + " " + m.group(1)) {
                case "GET users":
                    return userCard(id, me);
                case "GET my/getUserInfo": {
                    if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                    Store.User u = user(id);
                    if (u == null) return VoiceHandler.reply(404, "No such user.", null);
                    return ok(relation(u, String.valueOf(me.id)));
                }
                case "GET room-manage": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (String uid : admins.getOrDefault(n, Collections.emptySet())) {
                        Map<String, Object> a = new LinkedHashMap<>();
                        a.put("room_id", n);
                        a.put("user_id", Long.parseLong(uid));
                        a.put("user", user(uid) == null ? null : brief(user(uid)));
                        list.add(a);
                    }
                    return ok(list);
                }
                case "GET room/forbidden/list": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map.Entry<String, Integer> e : muted.getOrDefault(n, Collections.emptyMap()).entrySet()) {
                        Map<String, Object> f = new LinkedHashMap<>();
                        f.put("user", user(e.getKey()) == null ? null : brief(user(e.getKey())));
                        f.put("expire", e.getValue());
                        list.add(f);
                    }
                    return ok(list);
                }
                case "GET red-envelope":
                case "GET red-envelope/old": {
                    // the room's envelopes still open (status 1), or those over
                    boolean old = m.group(1).endsWith("old");
                    List<Map<String, Object>> list = new ArrayList<>();
                    for (Map<String, Object> e : envelopes.getOrDefault(n, new ArrayList<>())) {
                        if (Integer.valueOf(1).equals(e.get("status")) != old) list.add(e);
                    }
                    return ok(list);
                }
                case "POST live-replay": {
                    // the owner going live posts the game relay's address (ip: the stream's connect info) for the room's viewers
                    if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                    if (ownerOf(n) == null) return VoiceHandler.reply(404, "This room has closed.", null);
                    if (!ownerOf(n).equals(String.valueOf(me.id))) return VoiceHandler.reply(403, "Only the room's owner goes live here.", null);
                    String ip = r.param("ip");
                    if (ip == null || ip.isEmpty()) relayIps.remove(n);
                    else relayIps.put(n, ip);
                    return ok(null);
                }
                case "GET live-replay": {
                    if (relayIps.get(n) == null) return ok(null);
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("ip", relayIps.get(n));
                    return ok(info);
                }
                case "GET room/usersShow":
                    return topGivers(n, BusinessCenterApiHandler.parseInt(r.param("size"), 3));
                case "POST seats/getCrystalShow": {
                    List<Map<String, Object>> list = new ArrayList<>();
                    if (r.json != null && r.json.has("userIdArr")) {
                        for (com.google.gson.JsonElement uid : r.json.getAsJsonArray("userIdArr")) {
                            Map<String, Object> s = new LinkedHashMap<>();
                            s.put("userId", uid.getAsString());
                            s.put("crystal", String.valueOf(voice.giftLog.stream().filter(g -> g[0] == n && String.valueOf(g[2]).equals(uid.getAsString())).mapToInt(g -> g[3]).sum()));
                            list.add(s);
                        }
                    }
                    return ok(list);
                }
                case "GET officialGroup":
                    return gameGroups(id, me);
                case "GET category/list":
                case "GET category/info":
                    return giftWall(id, m.group(1).endsWith("info"), 0);
                case "GET room/roomTheme": {
                    if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                    Map<String, Object> theme = new LinkedHashMap<>();
                    theme.put("name", brief(me).get("nickname") + (n == 1 ? "'s live room" : "'s room"));
                    return ok(theme);
                }
                default:
                    return null;
            }
        }
        if (r.method.equals("PUT") && r.path.equals("api/base/fansGroup")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            String code = r.param("groupCode");
            if (code == null || code.isEmpty()) return VoiceHandler.reply(400, "Which group?", null);
            voice.chatGroups.computeIfAbsent(code, k -> ConcurrentHashMap.newKeySet()).add(String.valueOf(me.id));
            return ok(null);
        }
        if (!r.method.equals("GET") && !r.path.equals("api/base/content/report")) return null;
        switch (r.path) {
            case "api/base/room/persons/list":
            case "api/base/game/ignore/tags":
            case "api/base/chatGroup/manager/list":
            case "api/base/chatGroup/users/emoji":
            case "api/base/card":
                return ok(new ArrayList<>());
            case "api/charge/items/first-charge-activity": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("available", true); // payments answer unpaid: nobody has made a first charge
                return ok(f);
            }
            case "api/account/yundou":
            case "api/account/points":
            case "api/base/activity/check-in": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                int[] w = wallets.computeIfAbsent(me.id, k -> new int[4]);
                Map<String, Object> out = new LinkedHashMap<>();
                if (r.path.endsWith("yundou")) {
                    out.put("yundou", w[0]);
                } else if (r.path.endsWith("points")) {
                    out.put("points", w[1]);
                } else {
                    out.put("check_in", w[3] == (int) java.time.LocalDate.now().toEpochDay());
                    out.put("duration", w[2]);
                    out.put("rewards", new ArrayList<>());
                }
                return ok(out);
            }
            case "api/base/activity/open-chest":
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                return ok(chests.getOrDefault(me.id, new ArrayList<>()));
            case "api/base/gifts-in-pack": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : backpacks.getOrDefault(me.id, Collections.emptyMap()).entrySet()) {
                    for (Map<String, Object> g : voice.gifts) {
                        if (!g.get("id").equals(e.getKey()) || e.getValue() <= 0) continue;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("gift_id", e.getKey());
                        item.put("qty", e.getValue());
                        item.put("gift", g);
                        items.add(item);
                    }
                }
                Map<String, Object> page = new LinkedHashMap<>();
                page.put("current_page", 1);
                page.put("data", items);
                return ok(page);
            }
            case "api/base/gift/group": {
                // the counts the gift panel offers to send at once
                List<Map<String, Object>> groups = new ArrayList<>();
                int[] counts = {1, 10, 66, 188};
                for (int i = 0; i < counts.length; i++) {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("id", i + 1);
                    g.put("type", BusinessCenterApiHandler.parseInt(r.param("type"), 1));
                    g.put("position", i);
                    g.put("status", 1);
                    g.put("title", "x" + counts[i]);
                    g.put("gift_number", counts[i]);
                    groups.add(g);
                }
                return ok(groups);
            }
            case "api/base/activity/pay-chest/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> g : voice.gifts) {
                    Map<String, Object> prize = new LinkedHashMap<>();
                    prize.put("name", g.get("name"));
                    prize.put("img_url", g.get("img_url"));
                    Map<String, Object> chest = new LinkedHashMap<>();
                    chest.put("id", g.get("id"));
                    chest.put("name", g.get("name") + " chest");
                    chest.put("price", (Integer) g.get("crystal") * 5);
                    chest.put("gifts", Collections.singletonList(prize));
                    list.add(chest);
                }
                return ok(list);
            }
            case "api/base/my/sendRewardRecordList":
            case "api/base/my/receiveRewardRecordList": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                boolean sent = r.path.contains("send");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (int[] g : voice.giftLog) {
                    if ((sent ? g[1] : g[2]) != me.id) continue;
                    for (Map<String, Object> gift : voice.gifts) {
                        if (!gift.get("id").equals(g[4])) continue;
                        Map<String, Object> row = new LinkedHashMap<>(gift);
                        row.put("user_id", g[1]);
                        row.put("relate_user_id", g[2]);
                        Store.User from = user(String.valueOf(g[1]));
                        Store.User to = user(String.valueOf(g[2]));
                        row.put("sender", from == null ? null : brief(from));
                        row.put("rewarder", to == null ? null : Collections.singletonMap("realname", brief(to).get("nickname")));
                        rows.add(0, row);
                    }
                }
                Map<String, Object> data = page(rows, r, "size");
                data.put("total", rows.size());
                return ok(data);
            }
            case "api/base/background": {
                // the room backgrounds on offer
                List<Map<String, Object>> list = new ArrayList<>();
                for (String name : new String[]{"Night sky", "Forest"}) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("img_name", name);
                    b.put("img_url", "http://static.example/voice/bg/" + name.replace(' ', '_').toLowerCase(java.util.Locale.ROOT) + ".png");
                    list.add(b);
                }
                return ok(list);
            }
            case "api/base/my/search": {
                // rooms whose name, id or owner's name holds the keyword, as the search page lists them (owner as username)
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                String key = String.valueOf(r.param("keyword")).trim().toLowerCase(java.util.Locale.ROOT);
                List<Map<String, Object>> found = new ArrayList<>();
                for (Map<String, Object> room : voice.rooms) {
                    Map<String, Object> owner = new LinkedHashMap<>((Map<String, Object>) room.get("user"));
                    String uid = String.valueOf(owner.get("uid"));
                    if (key.isEmpty() || !(String.valueOf(room.get("id")).equals(key) || String.valueOf(room.get("room_name")).toLowerCase(java.util.Locale.ROOT).contains(key)
                            || String.valueOf(owner.get("nickname")).toLowerCase(java.util.Locale.ROOT).contains(key))) continue;
                    Map<String, Object> row = new LinkedHashMap<>(room);
                    owner.put("username", owner.get("nickname"));
                    row.put("user", owner);
                    row.put("status", voice.roomMembers.getOrDefault((Integer) room.get("id"), Collections.emptySet()).contains(uid) ? 1 : 0);
                    row.put("is_fans", follows.getOrDefault(me.id, Collections.emptySet()).contains(uid));
                    found.add(0, row);
                }
                return ok(page(found, r, "size"));
            }
            case "api/charge/items": {
                // crystal packs (id, crystals, price in yuan); the first is the first-charge offer, open while nothing is paid
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                List<Map<String, Object>> items = new ArrayList<>();
                for (int[] p : CRYSTAL_PACKS) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", p[0]);
                    item.put("value", p[1]);
                    item.put("price", p[2]);
                    item.put("available", true);
                    items.add(item);
                }
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("chargeItems", items);
                out.put("paymentMethods", java.util.Arrays.asList("yundou", "alipay"));
                return ok(out);
            }
            case "api/base/obs/status": {
                // nothing streams through OBS here: the caller has no OBS room and is not live through one
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                Map<String, Object> obs = new LinkedHashMap<>();
                obs.put("room_status", false);
                obs.put("live_status", false);
                return ok(obs);
            }
            case "api/base/homepage/recommended-anchors":
                return anchors(me, null);
            case "api/base/recommended-anchors":
                return anchors(me, r);
            case "api/base/my/realname": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                Map<String, Object> real = new LinkedHashMap<>();
                real.put("is_real_name", 0);
                return ok(real);
            }
            case "api/base/my/joinRoomList": {
                if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> room : voice.rooms) {
                    if (!voice.roomMembers.getOrDefault((Integer) room.get("id"), Collections.emptySet()).contains(String.valueOf(me.id))) continue;
                    Map<String, Object> row = new LinkedHashMap<>(room);
                    row.put("recent", true);
                    list.add(0, row);
                }
                return ok(list);
            }
            case "api/base/content/report":
                if (!r.method.equals("POST")) return null;
                store.logs.add(r.host + " " + r.path + " " + r.body);
                return ok(null);
            default:
                if (r.path.startsWith("api/base/message/")) return ok(new ArrayList<>()); // no quick messages are set up
                return null;
        }
    }

    /** One page (r: page, and the size under sizeName) of a list, as data with its page number. */
    private static Map<String, Object> page(List<Map<String, Object>> all, Req r, String sizeName) {
        int page = Math.max(1, BusinessCenterApiHandler.parseInt(r.param("page"), 1));
        int size = BusinessCenterApiHandler.parseInt(r.param(sizeName), 20);
        int from = (page - 1) * size;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("current_page", page);
        data.put("data", from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    private static MockResponse ok(Object data) {
        return VoiceHandler.reply(100, "success", data);
    }

    private Store.User user(String id) {
        for (Store.User u : store.users.values()) {
            if (String.valueOf(u.id).equals(id)) return u;
        }
        return null;
    }

    private static Map<String, Object> brief(Store.User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("uid", String.valueOf(u.id));
        m.put("userId", String.valueOf(u.id));
        m.put("nickname", u.nickname != null ? u.nickname : u.email);
        return m;
    }

    @SuppressWarnings("unchecked")
    private String ownerOf(int roomId) {
        for (Map<String, Object> room : voice.rooms) {
            if (Integer.valueOf(roomId).equals(room.get("id"))) return String.valueOf(((Map<String, Object>) room.get("user")).get("uid"));
        }
        return null;
    }

    /** User u as other (a user id) sees them: whether other follows u (attentionStatus) and u follows other (fansStatus). */
    private Map<String, Object> relation(Store.User u, String other) {
        Map<String, Object> bean = brief(u);
        bean.put("attentionStatus", follows.getOrDefault(BusinessCenterApiHandler.parseInt(other, 0), Collections.emptySet()).contains(String.valueOf(u.id)));
        bean.put("fansStatus", follows.getOrDefault(u.id, Collections.emptySet()).contains(other));
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("count", followers(String.valueOf(u.id)));
        bean.put("group", group);
        return bean;
    }

    private long followers(String uid) {
        return follows.values().stream().filter(f -> f.contains(uid)).count();
    }

    /** A user's card: name, how many they follow and follow them, whether the caller follows them, the room they own (if any). */
    @SuppressWarnings("unchecked")
    private MockResponse userCard(String id, Store.User me) {
        Store.User u = user(id);
        if (u == null) return VoiceHandler.reply(404, "No such user.", null);
        Map<String, Object> card = brief(u);
        card.put("attention", follows.getOrDefault(u.id, Collections.emptySet()).size());
        card.put("fans", followers(id));
        card.put("in_my_attention_list", me != null && follows.getOrDefault(me.id, Collections.emptySet()).contains(id));
        for (Map<String, Object> room : voice.rooms) {
            if (id.equals(((Map<String, Object>) room.get("user")).get("uid"))) card.put("roomId", String.valueOf(room.get("id")));
        }
        card.put("room", Collections.singletonMap("id", BusinessCenterApiHandler.parseInt((String) card.get("roomId"), 0)));
        return ok(card);
    }

    /** Who gave the most crystals in a room, most first. */
    private MockResponse topGivers(int roomId, int size) {
        Map<Integer, Integer> sums = new LinkedHashMap<>();
        for (int[] g : voice.giftLog) {
            if (g[0] == roomId) sums.merge(g[1], g[3], Integer::sum);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        sums.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).limit(size).forEach(e -> {
            Map<String, Object> row = new LinkedHashMap<>();
            Store.User u = user(String.valueOf(e.getKey()));
            row.put("user", u == null ? null : brief(u));
            row.put("crystal", e.getValue());
            list.add(row);
        });
        return ok(list);
    }

    /** A game's official chat group: g{gameId}, with its members as VoiceHandler keeps them. */
    private MockResponse gameGroups(String gameId, Store.User me) {
        String code = "g" + gameId.replace("PRODUCT", "");
        Set<String> members = voice.chatGroups.getOrDefault(code, Collections.emptySet());
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("group_code", code);
        group.put("group_name", "Game " + gameId.replace("PRODUCT", "") + " chat");
        group.put("user_count", members.size());
        group.put("is_join", me != null && members.contains(String.valueOf(me.id)));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", Collections.singletonList(group));
        data.put("total", 1);
        return ok(data);
    }

    /** A conversation's header: a game group (type 1, g{gameId}) or another user (type 3). */
    private MockResponse conversation(String code, int type) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("groupCode", code);
        info.put("groupType", type);
        if (type == 3) {
            Store.User u = user(code);
            if (u == null) return VoiceHandler.reply(404, "No such user.", null);
            info.put("groupName", brief(u).get("nickname"));
        } else {
            if (!code.startsWith("g")) return VoiceHandler.reply(404, "No such group.", null);
            info.put("groupName", "Game " + code.substring(1) + " chat");
        }
        return ok(info);
    }

    /** A user's gift wall: the catalogue's gifts (one star each) and how many of each the user received; lit 1 (2): only those received (not). */
    private MockResponse giftWall(String uid, boolean summary, int lit) {
        if (user(uid) == null) return VoiceHandler.reply(404, "No such user.", null);
        List<Map<String, Object>> gifts = new ArrayList<>();
        List<Map<String, Object>> shown = new ArrayList<>();
        int kinds = 0;
        int count = 0;
        for (Map<String, Object> g : voice.gifts) {
            int got = voice.giftLog.stream().filter(e -> String.valueOf(e[2]).equals(uid) && g.get("id").equals(e[4])).mapToInt(e -> e[5]).sum();
            kinds += got > 0 ? 1 : 0;
            count += got;
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", g.get("name"));
            info.put("gift_img", g.get("img_url"));
            info.put("crystal", g.get("crystal"));
            info.put("star_num", 1);
            info.put("has_star_num", got > 0 ? 1 : 0);
            info.put("star_per_num", 1);
            info.put("need_gift_num", 1);
            info.put("total_num", got);
            if (lit == 0 || (lit == 1) == (got > 0)) gifts.add(info);
            Map<String, Object> show = new LinkedHashMap<>();
            show.put("img_url", g.get("img_url"));
            show.put("is_has", got > 0 ? 1 : 0);
            shown.add(show);
        }
        if (lit != 0) return ok(gifts);
        Map<String, Object> out = new LinkedHashMap<>();
        if (summary) {
            out.put("user_id", uid);
            out.put("totalStar", gifts.size());
            out.put("hasTotalStar", kinds);
            out.put("hasGiftNum", count);
            out.put("showGifts", shown);
            // the wall's levels: level n wants n stars lit; the user's level is the last they reached
            List<Map<String, Object>> levels = new ArrayList<>();
            for (int n = 1; n <= gifts.size(); n++) {
                Map<String, Object> level = new LinkedHashMap<>();
                level.put("level", n);
                level.put("needStar", n);
                level.put("completeStar", Math.min(kinds, n));
                levels.add(level);
            }
            out.put("gift_level", Math.min(kinds, gifts.size()));
            out.put("levelList", levels);
            return ok(out);
        }
        out.put("id", 1);
        out.put("category_gift_num", gifts.size());
        out.put("has_gift_num", kinds);
        out.put("gifts", gifts);
        return ok(Collections.singletonList(out));
    }

    /**
     * Anchors to follow: the owners of rooms other than the caller, with their room and whether they are in it;
     * for api/base/recommended-anchors a page of them (r: page, size) as data.
     */
    @SuppressWarnings("unchecked")
    private MockResponse anchors(Store.User me, Req r) {
        List<Map<String, Object>> recommended = new ArrayList<>();
        Set<String> seen = new java.util.HashSet<>();
        for (Map<String, Object> room : voice.rooms) {
            Map<String, Object> owner = (Map<String, Object>) room.get("user");
            String uid = String.valueOf(owner.get("uid"));
            if ((me != null && uid.equals(String.valueOf(me.id))) || !seen.add(uid)) continue;
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("user_id", Integer.parseInt(uid));
            a.put("user", owner);
            a.put("room_id", room.get("id"));
            a.put("live_status", voice.roomMembers.getOrDefault((Integer) room.get("id"), Collections.emptySet()).contains(uid) ? 1 : 0);
            a.put("follow", me != null && follows.getOrDefault(me.id, Collections.emptySet()).contains(uid));
            recommended.add(a);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (r != null) return ok(page(recommended, r, "size"));
        data.put("myAttention", new ArrayList<>());
        data.put("recommended", recommended);
        return ok(data);
    }
}
