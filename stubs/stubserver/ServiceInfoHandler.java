// Stub backend (not app code): the older cloud-game detail, comments, speed-test and connect endpoints
// (BusinessCenterApi v1/common/product/game*, v1/youth/check, BcApi /v1/provider/*) on the business-center hosts, answered before
// BusinessCenterApiHandler; on the "yun" hosts, before YunHandler: keyboard backgrounds, rating reasons and the
// safety-code reset timer (GameAccountApi; the code itself stays on the phone). A small game catalog in memory; every data centre of the speed list is this server
// (store.address), so the app's delay test measures this machine; the uploaded delays (or the user's pick in the
// region picker) choose each resource's data centre, which the next list marks as the default and the connect answer uses. Each data centre has a few cloud
// hosts (HostQueue): a user asking for a server when all of theirs are held is given a place in the queue instead.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;

final class ServiceInfoHandler implements StubServer.Family {
    /** The stub's one game catalogue: the detail pages here, the home lists and search (OlderHomeHandler), the assistant. */
    static final String[][] GAMES = {
            // product_code, game_name, depict, cloud beans an hour (nothing is paid here: every balance is zero), tag
            {"PRODUCT1", "Sky Racer", "Arcade racing across floating islands.", "0", "Racing"},
            {"PRODUCT2", "Castle Tactics", "Turn-based strategy: hold the castle for ten seasons.", "20", "Strategy"},
            {"PRODUCT3", "Star Harbor", "Coming soon: trade between the stars (BespokeHandler takes reservations).", "0", "Strategy"},
            {"PRODUCT4", "Night Blade", "Sword fights on the rooftops of a sleeping city.", "0", "Action"},
            {"PRODUCT5", "Street Kart", "Kart races through the old town.", "0", "Racing"},
            {"PRODUCT6", "Empire Builder", "Grow a village into an empire.", "20", "Strategy"},
            {"PRODUCT7", "Shadow Run", "Run, jump and hide from the lights.", "0", "Action"},
    };
    /** Where the games' pictures are served (WebPagesHandler answers any .png there with a placeholder image). */
    static final String PICTURES = "http://cdn.example/games";
    private static final String[][] IDCS = {
            // idc_id, name, cloud hosts
            {"11", "East 1", "2"}, {"12", "East 2", "2"}, {"21", "South 1", "1"},
    };

    private final Store store;
    private final List<Map<String, Object>> comments = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> selectedIdc = new ConcurrentHashMap<>();
    /** comment id -> the users who like it. */
    private final Map<Object, java.util.Set<Integer>> likes = new ConcurrentHashMap<>();
    /** Users whose data centre is one they picked themselves. */
    private final java.util.Set<String> picked = ConcurrentHashMap.newKeySet();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private static final long SAFETY_RESET_S = 24 * 3600;
    private final Map<String, Long> resetAsked = new ConcurrentHashMap<>();

    ServiceInfoHandler(Store store) {
        this.store = store;
        for (String[] d : IDCS) store.hosts.open(Integer.parseInt(d[0]), Integer.parseInt(d[2]));
    }

    /** Registers this family in front of whatever serves the business-center and yun hosts. */
    static void joinTo(Map<String, StubServer.Family> byHost, Store store) {
        ServiceInfoHandler mine = new ServiceInfoHandler(store);
        StubServer.putInFront(byHost, HostQueue.BUSINESS_HOSTS, mine::handle);
    }

    @Override
    public MockResponse handle(Req r) {
        String code = r.param("product_code");
        switch (r.method + " " + r.path) {
            case "GET v1/common/product/game": {
                Map<String, Object> info = game(code);
                // an unknown game: HTTP 400 {code 102, msg}, which the detail page shows before it closes
                return info == null ? Req.json(400, Map.of("code", 102, "msg", "This game is not available."))
                        : ok(Collections.singletonMap("info", rated(info)));
            }
            case "GET v1/common/product/game/comment/total": {
                // StarInfoBean: how many of the game's comments give each number of stars
                int[] stars = new int[6];
                for (Map<String, Object> c : comments) {
                    int n = (Integer) c.get("star_level");
                    if (c.get("product_code").equals(code) && n >= 1 && n <= 5) stars[n]++; // 0: written without stars
                }
                return ok(Collections.singletonMap("info", Map.of("all", stars[1] + stars[2] + stars[3] + stars[4] + stars[5],
                        "one", stars[1], "two", stars[2], "three", stars[3], "four", stars[4], "five", stars[5])));
            }
            case "GET v1/common/product/game/banner2":
            case "GET v1/common/product/game/same":
            case "GET v1/common/product/game/live":
                return ok(list(new ArrayList<>()));
            case "GET v1/common/product/game/used/rank":
                return ok(list(store.hosts.rank(code)));
            case "GET v1/common/product/game/comment": {
                // others' comments; the user's own comes from member/comment, which the pages put first
                Store.User me = user(r);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> c : comments) {
                    if (c.get("product_code").equals(code) && (me == null || !c.get("user_id").equals(me.id))) list.add(seen(c, me));
                }
                return ok(list(list));
            }
            case "GET v1/common/product/game/member/comment": {
                Store.User u = user(r);
                for (Map<String, Object> c : comments) {
                    if (u != null && c.get("product_code").equals(code) && c.get("user_id").equals(u.id)) {
                        return ok(Collections.singletonMap("info", seen(c, u)));
                    }
                }
                return ok(Collections.singletonMap("info", null)); // MineCommentBean with no comment: the pages list the others'
            }
            case "POST v1/common/product/game/comment": {
                Store.User u = user(r);
                if (u == null) return Req.fail(103, "Please log in.");
                if (game(code) == null) return Req.fail(101, "This game is not available.");
                String content = r.param("content");
                if (content == null || content.trim().isEmpty()) return Req.fail(101, "Please write a comment.");
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", ids.incrementAndGet());
                c.put("product_code", code);
                c.put("user_id", u.id);
                c.put("username", u.email);
                c.put("realname", u.nickname);
                c.put("avatar", "");
                c.put("content", content.trim());
                c.put("star_level", parse(r.param("star_level"), 5));
                c.put("used_length", 0);
                c.put("children", new ArrayList<>());
                c.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
                // one comment of the user's per game (the pages show it as "mine"): a new one replaces it
                comments.removeIf(old -> old.get("product_code").equals(code) && old.get("user_id").equals(u.id));
                comments.add(c);
                return ok(null);
            }
            case "GET v1/common/product/game/comment_like": {
                Map<String, Object> c = comment(r.param("comment_id"));
                if (c == null) return Req.fail(101, "The comment was deleted.");
                Store.User u = user(r);
                if (u == null) return Req.fail(103, "Please log in.");
                java.util.Set<Integer> who = likes.computeIfAbsent(c.get("id"), k -> ConcurrentHashMap.newKeySet());
                if (!who.remove(u.id)) who.add(u.id);
                return ok(null);
            }
            case "GET v1/common/product/game/comment_del": {
                Map<String, Object> c = comment(r.param("comment_id"));
                Store.User u = user(r);
                if (c == null || u == null || !c.get("user_id").equals(u.id)) return Req.fail(101, "You can delete only your own comments.");
                comments.remove(c);
                return ok(null);
            }
            case "GET v1/provider/server_init":
                return ok(Map.of("ip", store.address, "user_idc_exist", selectedIdc.containsKey(key(r)) ? 1 : 0));
            case "GET v1/provider/speed":
                return ok(speedList(r));
            case "PUT v1/provider/speed":
            case "PUT v1/provider/single_speed":
                return saveSpeed(r);
            case "GET v1/provider/server_connection":
                // op_type 1: the user holds a server (enter it), 2: none yet (queue / ask for one)
                if (store.hosts.playing(key(r)) == null) return game(code) == null ? Req.fail(101, "This game is not available.")
                        : ok(Map.of("op_type", 2, "c_id", ids.incrementAndGet(), "product_code", code));
                return connection(r, store.hosts.playing(key(r)).code);
            case "GET v1/provider/duration_check": {
                // op_type 1: a free game, play on; 3: a paid game and no balance (the app offers a recharge)
                String[] g = catalog(code);
                if (g == null) return Req.fail(101, "This game is not available.");
                if (Integer.parseInt(g[3]) == 0) return ok(Map.of("op_type", 1));
                Map<String, Object> env = Req.envelope(100, g[1] + " costs " + g[3] + " cloud beans an hour. Your balance is 0.",
                        Map.of("op_type", 3, "pay_duration", 0, "free_duration", 0));
                env.put("code", 200);
                return Req.json(200, env);
            }
            case "POST v1/provider/server":
                // a server of the chosen data centre is given to the user, who confirms within the countdown;
                // when all its hosts are held, the user gets a place in the queue (op_type 2)
                if (game(code) == null) return Req.fail(101, "This game is not available.");
                if (store.hosts.take(key(r), user(r), region(r), code, parse(r.param("is_free"), 0), parse(r.param("is_use_duration"), 0)) == null) {
                    return queued(r, code);
                }
                return connection(r, code, "A server in " + idcName(region(r)) + " is ready for you. Start the game before the countdown ends.");
            case "POST v1/provider/server_confirm":
                return store.hosts.playing(key(r)) != null ? connection(r, store.hosts.playing(key(r)).code) : Req.fail(101, "The server was released.");
            case "GET v1/user/detail": {
                // MineInfoBean: who the signed-in user is (the save screen asks the save store by uname); no membership
                Store.User u = user(r);
                return u == null ? Req.fail(103, "Please log in again.") : ok(Map.of("uname", u.email, "nickname", u.nickname, "vip_status", 0));
            }
            case "GET v1/common/block/game/check":
                // FangkuaiCheckBean: 102, not a block game (nothing to check)
                return ok(Map.of("code", 102, "state", false, "msg", ""));
            case "POST api/tech/userdetail.php": {
                // UserInfo of the signed-in user (LoginMode.getUserInfo before a connect): no membership, no balance
                Store.User u = user(r);
                if (u == null) return Req.fail(103, "Please log in again.");
                Map<String, Object> env = Req.envelope(100, "success", Map.of("uname", u.email, "nickname", u.nickname,
                        "preSell", 0, "vipGrade", "0", "ext", "0", "points", "0", "growUpValue", "0"));
                env.put("success", true); // ApiResponse (the Call-style envelope) reads this flag
                return Req.json(200, env);
            }
            case "POST api/apk/get_allList.php":
                return "get_productsInfo".equals(r.param("op_type")) ? productsInfo(code) : null;
            case "POST v1/provider/release_connect":
                store.hosts.release(key(r));
                return ok(null);
            case "POST api/apk/get_keyboard_diy_bg.php":
                return Req.ok(List.of(Map.of("id", "1", "name", "Night sky", "img_url", "http://static.example/keyboard/bg1.png"),
                        Map.of("id", "2", "name", "Forest", "img_url", "http://static.example/keyboard/bg2.png")));
            case "POST api/apk/get_evaluate_reason.php":
                return Req.ok(List.of(reason("1", "Picture", "Blurry", "Stutters"), reason("2", "Control", "Input lag", "Keys stick")));
            case "POST api/apk/getSafetyCode.php":
                return Req.ok(safetyReset(r.param("username")));
            case "POST api/apk/resetSafetyCode.php": {
                // type 1 asks for a reset (it takes effect after a day), 0 withdraws it
                String name = r.param("username");
                if (name == null) return Req.fail(101, "User name is required.");
                if ("1".equals(r.param("type"))) resetAsked.putIfAbsent(name, System.currentTimeMillis() / 1000);
                else resetAsked.remove(name);
                return Req.ok(safetyReset(name));
            }
            case "GET v1/youth/check":
                // MinorsCheckBean before a game starts: no real-name prompt in this (English) configuration
                return ok(Map.of("auth_display", 0, "is_auth", 0, "force_auth", 0, "auth_restrict", 0, "home_popup", 0));
            default:
                return null;
        }
    }

    /** The business-center envelope: code 200 on success (its callers check it), status 100 as the older ones. */
    static MockResponse ok(Object data) {
        Map<String, Object> m = Req.envelope(100, "success", data);
        m.put("code", 200);
        return Req.json(200, m);
    }

    private static String[] catalog(String code) {
        for (String[] g : GAMES) if (g[0].equals(code)) return g;
        return null;
    }

    private static Map<String, Object> game(String code) {
        for (String[] g : GAMES) {
            if (!g[0].equals(code)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", Integer.parseInt(g[0].substring(7)));
            m.put("product_code", g[0]);
            m.put("game_name", g[1]);
            m.put("title_name", g[1]);
            m.put("depict", g[2]);
            m.put("desc", g[2]);
            m.put("des_content", g[2]);
            m.put("oss_url", PICTURES);
            m.put("game_icon", g[0] + ".png");
            m.put("game_image", g[0] + "-1.png," + g[0] + "-2.png"); // the detail page's pictures (names under oss_url)
            m.put("often_image", PICTURES + "/" + g[0] + ".png");
            m.put("is_open", 1);
            m.put("is_show_comment", 1);
            m.put("is_show_rank", 1);
            m.put("announcement", Collections.singletonMap("content", ""));
            for (String l : new String[]{"tags", "func_tags", "game_info", "game_video", "guide_image", "loading_tips", "loading_tips_img"}) {
                m.put(l, new ArrayList<>());
            }
            return m;
        }
        return null;
    }

    /** The game's score and heat as rated and played here: the mean of the stars its comments give, on a scale of ten
     *  (0 when no one rated it) and its plays on the cloud hosts. */
    private Map<String, Object> rated(Map<String, Object> info) {
        Object code = info.get("product_code");
        int stars = 0, ratings = 0;
        for (Map<String, Object> c : comments) {
            int n = (Integer) c.get("star_level");
            if (!c.get("product_code").equals(code) || n < 1) continue; // 0: written without stars
            stars += n;
            ratings++;
        }
        long plays = 0;
        for (Map<String, Object> p : store.hosts.rank(String.valueOf(code))) plays += ((Number) p.get("connect_num")).longValue();
        info.put("initial_score", String.format(java.util.Locale.ROOT, "%.1f", ratings == 0 ? 0.0 : 2.0 * stars / ratings));
        info.put("initial_hot", plays);
        return info;
    }

    /** ServiceInfo (YunApi.getServiceInfo): the product's resource, as the connect flow reads it. */
    private static MockResponse productsInfo(String code) {
        Map<String, Object> g = game(code);
        if (g == null) return Req.fail(101, "This game is not available.");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("productcode", code);
        m.put("productId", String.valueOf(g.get("id")));
        m.put("name", g.get("game_name"));
        m.put("desc", g.get("depict"));
        m.put("resid", "1");
        m.put("service_code", "STANDARD");
        m.put("available_time", "60");
        if (code.equals("PRODUCT1")) { // one game turns on the game-account assistant (not a Steam Deck game)
            m.put("is_account_helper", "1");
            m.put("is_steam_deck", "0");
        }
        m.put("info", new ArrayList<>());
        Map<String, Object> label = new LinkedHashMap<>();
        label.put("g_mark", String.valueOf(g.get("id")));
        label.put("g_name", g.get("game_name"));
        label.put("is_archive", 1); // the cloud host keeps its saves (GameSaveHandler)
        String keyboard = KeyboardHandler.officialFor(code); // the official keyboard made for the game, if any
        if (keyboard != null) label.put("key_id", keyboard);
        m.put("gameList", Collections.singletonList(label));
        m.put("popUpInfo", new LinkedHashMap<>());
        return Req.ok(m);
    }

    private Map<String, Object> speedList(Req r) {
        Map<String, Object> chosen = selectedIdc.get(key(r));
        List<Object> idcs = new ArrayList<>();
        for (String[] d : IDCS) {
            Map<String, Object> m = new LinkedHashMap<>();
            int id = Integer.parseInt(d[0]);
            m.put("idc_id", id);
            m.put("id", id);
            m.put("idcid", id);
            m.put("name", d[1]);
            m.put("title", d[1]);
            m.put("ip", store.address);
            m.put("realip", store.address);
            m.put("ping_ip", store.address);
            m.put("port", 80);
            m.put("queue_num", store.hosts.queued(id));
            m.put("is_default", chosen != null && Integer.valueOf(id).equals(chosen.get("select_idc")));
            idcs.add(m);
        }
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("resource_code", "RES1");
        res.put("resid", 1);
        res.put("name", "Standard");
        res.put("config_desc", "Standard: 4 cores, 8 GB"); // the hardware of the resource, its tab on the speed-test page
        res.put("idc_list", idcs);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", Collections.singletonList(res));
        data.put("extra", Map.of("grand", 30, "good", 60, "max_idc", IDCS.length,
                "delay_param", Map.of("grand", 30, "good", 60, "general", 100)));
        return data;
    }

    /** select_idc (the region picker, SelectedIdcData): the user's own choice. idc_data: the app's measured list; per
     *  resource the data centre with the lowest delay is selected, except that an automatic upload (is_auto=1) keeps
     *  the user's own choice. */
    private MockResponse saveSpeed(Req r) {
        String pick = r.param("select_idc");
        if (pick != null) {
            JsonObject o = JsonParser.parseString(pick).getAsJsonObject();
            int id = o.has("select_idc") ? parse(o.get("select_idc").getAsString(), 0) : 0;
            if (idcName(id).isEmpty()) return Req.fail(101, "No such region.");
            Map<String, Object> sel = new LinkedHashMap<>();
            sel.put("select_idc", id);
            sel.put("title", idcName(id));
            sel.put("resid", o.has("resid") ? parse(o.get("resid").getAsString(), 0) : 0);
            selectedIdc.put(key(r), sel);
            picked.add(key(r));
            Map<String, Object> env = Req.envelope(100, "Your region is now " + idcName(id) + ".", null);
            env.put("code", 200);
            return Req.json(200, env);
        }
        if ("1".equals(r.param("is_auto")) && picked.contains(key(r))) {
            return ok(Collections.singletonMap("list", Collections.singletonList(selectedIdc.get(key(r)))));
        }
        String data = r.param("idc_data");
        if (data == null) return Req.fail(101, "No speed data.");
        picked.remove(key(r));
        JsonElement parsed = JsonParser.parseString(data);
        JsonArray resources = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : resources) {
            JsonObject res = e.getAsJsonObject();
            JsonObject best = null;
            int bestDelay = Integer.MAX_VALUE;
            for (JsonElement i : res.has("idc_list") ? res.getAsJsonArray("idc_list") : new JsonArray()) {
                JsonObject idc = i.getAsJsonObject();
                int delay = idc.has("delay") && !idc.get("delay").isJsonNull() ? parse(idc.get("delay").getAsString(), Integer.MAX_VALUE) : Integer.MAX_VALUE;
                if (delay < bestDelay) {
                    bestDelay = delay;
                    best = idc;
                }
            }
            if (best == null) continue;
            Map<String, Object> sel = new LinkedHashMap<>();
            sel.put("select_idc", best.get("idc_id").getAsInt());
            sel.put("title", idcName(best.get("idc_id").getAsInt())); // the upload carries ids and delays only
            sel.put("resid", res.has("resid") ? res.get("resid").getAsInt() : 0);
            sel.put("delay", bestDelay);
            selectedIdc.put(key(r), sel);
            out.add(sel);
        }
        if (out.isEmpty()) return Req.fail(101, "No data centre answered.");
        return ok(Collections.singletonMap("list", out));
    }

    /** The data centre the user's speed test picked, else the first. */
    private int region(Req r) {
        Map<String, Object> sel = selectedIdc.get(key(r));
        return sel != null ? (Integer) sel.get("select_idc") : Integer.parseInt(IDCS[0][0]);
    }

    /** op_type 2 with the user's place in the queue of their data centre. */
    private MockResponse queued(Req r, String code) {
        String place = String.valueOf(store.hosts.place(key(r)));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("op_type", 2);
        m.put("product_code", code);
        m.put("c_id", ids.incrementAndGet());
        m.put("queue_info", Map.of("index", place, "queue_assist", 0, "vip", "0", "product_code", code));
        Map<String, Object> env = Req.envelope(100, "All cloud hosts of " + idcName(region(r)) + " are in use. Your place in the queue: " + place + ".", m);
        env.put("code", 200);
        return Req.json(200, env);
    }

    private static String idcName(int id) {
        for (String[] d : IDCS) if (Integer.parseInt(d[0]) == id) return d[1];
        return "";
    }

    private MockResponse connection(Req r, String code) {
        return connection(r, code, "success");
    }

    private MockResponse connection(Req r, String code, String msg) {
        Map<String, Object> game = game(code);
        if (game == null) return Req.fail(101, "This game is not available.");
        Map<String, Object> sel = selectedIdc.get(key(r));
        Map<String, Object> server = new LinkedHashMap<>();
        server.put("productCode", code);
        server.put("ser_id", ids.incrementAndGet());
        // the connection's id: server_connection issues it, server and server_confirm carry it on
        String cId = r.param("c_id") == null || r.param("c_id").isEmpty() ? String.valueOf(ids.incrementAndGet()) : r.param("c_id");
        server.put("op_status", 1);
        server.put("realip", store.address);
        server.put("innerip", store.address);
        String sessionKey = Long.toHexString(Double.doubleToLongBits(Math.random()));
        server.put("session_key", sessionKey);
        server.put("centport", StreamHostSocket.open(store.address, sessionKey));
        server.put("toolport", StreamToolSocket.open(store.address)); // the desktop's tool service
        server.put("videoport", 1024);
        server.put("audioport", 1024);
        server.put("speedport", 1024);
        server.put("cursorport", 1024);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("op_type", 1);
        m.put("product_code", code);
        m.put("c_id", Integer.parseInt(cId));
        store.cloudSessions.put(cId, sessionKey);
        store.hosts.session(key(r), cId, (String) game.get("game_name"), idcName(region(r)), store.address);
        if (user(r) != null) store.playClock.start(user(r), cId, user(r).playSeconds);
        m.put("pay_code", "");
        m.put("server_info", server);
        if (sel != null) m.put("idc_info", Map.of("idc_info", sel.get("select_idc"), "idc_name", sel.get("title")));
        Map<String, Object> env = Req.envelope(100, msg, m);
        env.put("code", 200);
        return Req.json(200, env);
    }

    /** SafetyCodeRestBean: 0 no reset asked, 1 reset pending (reset_time seconds left), 2 reset done. */
    private Map<String, Object> safetyReset(String name) {
        Long asked = name == null ? null : resetAsked.get(name);
        long left = asked == null ? 0 : asked + SAFETY_RESET_S - System.currentTimeMillis() / 1000;
        int status = asked == null ? 0 : left > 0 ? 1 : 2;
        if (status == 2) resetAsked.remove(name);
        return Map.of("reset_status", status, "reset_time", Math.max(left, 0));
    }

    private static Map<String, Object> reason(String id, String name, String... contents) {
        List<Object> l = new ArrayList<>();
        for (String c : contents) l.add(Collections.singletonMap("content", c));
        return Map.of("cate_id", id, "cate_name", name, "cate_content", l);
    }

    /** A comment as this user sees it: its likes counted, and whether the user is one of them. */
    private Map<String, Object> seen(Map<String, Object> c, Store.User me) {
        java.util.Set<Integer> who = likes.getOrDefault(c.get("id"), Collections.emptySet());
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("like_num", who.size());
        m.put("is_like", me != null && who.contains(me.id));
        return m;
    }

    private Map<String, Object> comment(String id) {
        for (Map<String, Object> c : comments) if (String.valueOf(c.get("id")).equals(id)) return c;
        return null;
    }

    private Store.User user(Req r) {
        Store.Token t = store.token(r.token());
        return t == null || Store.expired(t) ? null : t.user;
    }

    private String key(Req r) {
        Store.User u = user(r);
        return u != null ? "user:" + u.id : "guest";
    }

    private static Map<String, Object> list(List<?> l) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", l);
        m.put("page", null);
        return m;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
