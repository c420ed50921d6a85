// Stub backend (not app code): the older home part's endpoints: game catalogue (home modules, daily check-in,
// find tab, categories, ranks, game library, search with hot words), expansion mall, wallet
// (BusinessCenterApi v1/*), and the legacy message centre (YunApi api/userControl.php, type=fetchUserMessage...).
// Games are ServiceInfoHandler's catalogue, goods a small one kept here; searches, check-ins, purchases, goods switched on for a game,
// reads and deletions change
// what later answers return. Payments answer unpaid: a paid good cannot be bought (the wallet holds nothing),
// a free one can.
// Registered by attach(): it answers what the host's own handler leaves unanswered (null).
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.MockResponse;

final class OlderHomeHandler implements StubServer.Family {
    static final class Game {
        final int id;
        final String code;
        final String name;
        final String tag;
        final int heat;

        Game(int id, String code, String name, String tag, int heat) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.tag = tag;
            this.heat = heat;
        }
    }

    static final class Goods {
        final int id;
        final int type;
        final String name;
        final String price;
        final Game game;

        Goods(int id, int type, String name, String price, Game game) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.price = price;
            this.game = game;
        }
    }

    static final String[] TAGS = {"Action", "Racing", "Strategy"};
    static final String[] RANKS = {"Hot", "New", "Top rated"};
    static final String[] EXPAND_TYPES = {"Maps", "Characters"};

    final List<Game> games = new ArrayList<>();
    final List<Goods> goods = new ArrayList<>();
    /** keyword -> times searched (hot words) */
    final Map<String, Integer> searches = new ConcurrentHashMap<>();
    /** user id -> days checked in, in order (yyyy-MM-dd) */
    final Map<Integer, List<String>> checkins = new ConcurrentHashMap<>();
    /** user id -> goods ids owned */
    final Map<Integer, Set<Integer>> owned = new ConcurrentHashMap<>();
    /** user id -> owned goods ids switched on for their games */
    final Map<Integer, Set<Integer>> opened = new ConcurrentHashMap<>();

    private final Store store;

    OlderHomeHandler(Store store) {
        this.store = store;
        String[][] g = ServiceInfoHandler.GAMES; // the one catalogue, whose detail pages ServiceInfoHandler serves
        for (int i = 0; i < g.length; i++) games.add(new Game(i + 1, g[i][0], g[i][1], g[i][4], 900 - i * 100));
        goods.add(new Goods(1, 1, "Desert map pack", "0", games.get(0)));
        goods.add(new Goods(2, 1, "Winter map pack", "30", games.get(0)));
        goods.add(new Goods(3, 2, "Knight character", "50", games.get(1)));
    }

    /** Puts this handler behind the handlers of the hosts it serves (business centre and "yun"). */
    static void attach(Map<String, StubServer.Family> byHost, Store store) {
        OlderHomeHandler home = new OlderHomeHandler(store);
        byHost.replaceAll((host, family) -> host.startsWith("apiremotedev.") || host.startsWith("bc")
                || (host.startsWith("wap") || host.startsWith("zk")) && !host.endsWith(".voiceapp.example")
                ? chain(family, home) : family);
    }

    private static StubServer.Family chain(StubServer.Family first, StubServer.Family then) {
        return req -> {
            MockResponse m = first.handle(req);
            return m != null ? m : then.handle(req);
        };
    }

    @Override
    public MockResponse handle(Req r) {
        switch (r.method + " " + r.path) {
            case "GET v1/common/services": return homeModules();
            case "GET v1/common/product/game/exclusive": return exclusive();
            case "GET v1/activity/checkin_new": return checkinState(r);
            case "POST v1/activity/checkin_new": return checkin(r);
            case "GET v1/service/category": return tabs();
            case "GET v1/common/product/game/category": return categories();
            case "GET v1/common/product/game/lib": return library(r);
            case "GET v1/common/product/game/rank": return rank(r);
            case "GET v1/common/product/game/fuzzy": return fuzzy(r);
            case "GET v1/common/product/game/search": return search(r);
            case "GET v1/search/hot_search": return Req.ok(Collections.singletonMap("names", hotWords()));
            case "GET v1/common/product/game/recommend": return recommend();
            case "GET v1/common/product/maybe_like": return maybeLike();
            case "GET v1/expand/shop/type_list": return expandTypes();
            case "GET v1/expand/shop/goods_list": return goodsList(r);
            case "GET v1/expand/shop/goods_detail": return goodsDetail(r);
            case "GET v1/expand/shop/my_list": return myGoods(r);
            case "PUT v1/expand/shop/buy": return buy(r);
            case "POST v1/expand/shop/single_open": return open(r);
            case "GET v1/expand/shop/startup_list": return startupList(r);
            case "GET v1/personal/wallet_detail": return wallet(r);
            case "POST api/userControl.php": return userControl(r);
            default: return null;
        }
    }

    // ---- home game list -------------------------------------------------------------------------

    private Map<String, Object> homeGame(Game g) {
        return map("product_code", g.code, "product_name", g.name, "product_info_name", g.name, "game_name", g.name,
                "often_image", icon(g), "product_main_image", icon(g), "product_info_icon", icon(g), "desc", g.tag,
                "tags", new ArrayList<>(Collections.singletonList(g.tag)), "click_type", 3, "hotValue", g.heat);
    }

    private MockResponse homeModules() {
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Game g : byHeat()) hot.add(homeGame(g));
        List<Map<String, Object>> modules = new ArrayList<>();
        modules.add(map("id", 1, "service_name", "Hot games", "web_service_type", 2, "product_show_num", hot.size(),
                "is_show_more_btn", 1, "more_category_id", 1, "show_more_link", "", "currentPage", 1, "product", hot));
        return Req.ok(map("list", modules));
    }

    private MockResponse exclusive() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game g : byHeat().subList(0, 2)) {
            list.add(map("id", g.id, "game_name", g.name, "game_icon", icon(g), "product_code", g.code,
                    "tags", new ArrayList<>(Collections.singletonList(g.tag))));
        }
        return Req.ok(map("list", list));
    }

    /** A seven-day check-in round: days checked so far, and whether today is one of them. */
    private MockResponse checkinState(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        List<String> days = checkins.getOrDefault(t.user.id, Collections.emptyList());
        boolean today = days.contains(java.time.LocalDate.now().toString());
        int done = days.size() % 7 == 0 && today ? 7 : days.size() % 7;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int d = 1; d <= 7; d++) {
            list.add(map("day", d, "desc", d == 7 ? "1 hour" : "10 minutes", "icon", "http://cdn.example/checkin/" + d + ".png",
                    "id", d, "is_checkin", d <= done ? 1 : 0, "today_checkin_position", today ? done : done + 1));
        }
        return Req.ok(map("content", "Check in every day for free play time.", "group_id", 1, "list", list,
                "today_is_checkin", today ? 1 : 0));
    }

    private MockResponse checkin(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        List<String> days = checkins.computeIfAbsent(t.user.id, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        String today = java.time.LocalDate.now().toString();
        if (days.contains(today)) return Req.fail(102, "You have already checked in today.");
        days.add(today);
        int day = (days.size() - 1) % 7 + 1;
        Map<String, Object> reward = map("icon", "http://cdn.example/checkin/" + day + ".png", "id", day, "product_code", "",
                "reward_expire", 7, "reward_name", day == 7 ? "1 hour" : "10 minutes", "reward_type", 1);
        return Req.ok(map("no_vip", new ArrayList<>(Collections.singletonList(reward)), "vip", new ArrayList<>(), "vip_status", false));
    }

    // ---- find tab -------------------------------------------------------------------------------

    private MockResponse tabs() {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> ranks = new ArrayList<>();
        for (int i = 0; i < RANKS.length; i++) ranks.add(map("id", String.valueOf(i + 1), "rank_name", RANKS[i]));
        list.add(map("id", 1, "category_name", "Recommended", "category_type", 0, "rank_category", new ArrayList<>()));
        list.add(map("id", 2, "category_name", "Categories", "category_type", 1, "rank_category", new ArrayList<>()));
        list.add(map("id", 3, "category_name", "Ranks", "category_type", 2, "rank_category", ranks));
        list.add(map("id", 4, "category_name", "Library", "category_type", 3, "rank_category", new ArrayList<>()));
        return Req.ok(map("list", list, "page", null));
    }

    private MockResponse categories() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < TAGS.length; i++) {
            String tag = TAGS[i];
            list.add(map("id", i, "tag_name", tag, "used_count", games.stream().filter(g -> g.tag.equals(tag)).count()));
        }
        return Req.ok(map("list", list, "page", null));
    }

    private MockResponse library(Req r) {
        int tag = intParam(r, "tag_id", 0);
        int page = Math.max(1, intParam(r, "page", 1));
        int size = Math.max(1, intParam(r, "page_size", 20));
        List<Game> all = games.stream().filter(g -> tag < 0 || tag >= TAGS.length || g.tag.equals(TAGS[tag]))
                .collect(Collectors.toList());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            Game g = all.get(i);
            list.add(map("id", g.id, "game_name", g.name, "product_code", g.code, "product_name", g.name,
                    "often_image", icon(g), "tags", g.tag));
        }
        return Req.ok(map("list", list, "page", map("page", page, "page_size", size, "total_count", all.size(),
                "total_page", (all.size() + size - 1) / size)));
    }

    private MockResponse rank(Req r) {
        int rankId = intParam(r, "rank_id", 1);
        List<Game> sorted = new ArrayList<>(games);
        if (rankId == 2) Collections.reverse(sorted); // newest first: the catalogue lists oldest first
        else sorted.sort((a, b) -> b.heat - a.heat);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game g : sorted) {
            list.add(map("game_name", g.name, "game_icon", icon(g), "product_name", g.name, "product_code", g.code,
                    "tags", new ArrayList<>(Collections.singletonList(g.tag))));
        }
        return Req.ok(map("list", list));
    }

    // ---- search ---------------------------------------------------------------------------------

    private List<Game> matching(String word) {
        String w = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        if (w.isEmpty()) return Collections.emptyList();
        return games.stream().filter(g -> g.name.toLowerCase(Locale.ROOT).contains(w)).collect(Collectors.toList());
    }

    private MockResponse fuzzy(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game g : matching(r.param("search_name"))) list.add(map("id", g.id, "product_code", g.code, "game_name", g.name));
        return Req.ok(map("list", list, "page", null));
    }

    private MockResponse search(Req r) {
        String word = r.param("search_name");
        if (word != null && !word.trim().isEmpty()) searches.merge(word.trim(), 1, Integer::sum);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game g : matching(word)) {
            list.add(map("game_name", g.name, "game_icon", icon(g), "often_image", icon(g), "product_code", g.code, "tags", g.tag));
        }
        return Req.ok(map("list", list, "page", null));
    }

    /** The most searched words; before anyone searched, the hottest games' names. */
    List<String> hotWords() {
        if (searches.isEmpty()) {
            return byHeat().stream().map(g -> g.name).limit(5).collect(Collectors.toList());
        }
        return searches.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                .map(Map.Entry::getKey).limit(5).collect(Collectors.toList());
    }

    private List<Game> byHeat() {
        List<Game> sorted = new ArrayList<>(games);
        sorted.sort((a, b) -> b.heat - a.heat);
        return sorted;
    }

    private MockResponse recommend() {
        List<Map<String, Object>> hot = new ArrayList<>();
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> find = new ArrayList<>();
        for (Game g : byHeat()) {
            hot.add(map("icon", icon(g), "product_code", g.code, "search_name", g.name));
            list.add(map("game_icon", icon(g), "often_image", icon(g), "product_code", g.code, "search_name", g.name));
            find.add(map("icon", icon(g), "product_code", g.code, "product_name", g.name));
        }
        return Req.ok(map("hot_search", new ArrayList<>(hot.subList(0, 3)), "list", list,
                "search_find_list", new ArrayList<>(find.subList(3, find.size()))));
    }

    private MockResponse maybeLike() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Game g : byHeat().subList(0, 4)) {
            list.add(map("id", g.id, "product_code", g.code, "product_name", g.name, "product_icon", icon(g), "tags", Collections.singletonList(g.tag)));
        }
        return Req.ok(map("title", "You may like", "list", list));
    }

    // ---- expansion mall and wallet --------------------------------------------------------------

    /** The mall's v1 answers: its presenters take code 200 as success (Response.CODE_SUCCESS). */
    private static MockResponse shopOk(Object data) {
        Map<String, Object> m = Req.envelope(100, "success", data);
        m.put("code", 200);
        return Req.json(200, m);
    }

    private MockResponse expandTypes() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < EXPAND_TYPES.length; i++) list.add(map("type_id", i + 1, "type_name", EXPAND_TYPES[i]));
        return shopOk(map("list", list));
    }

    private MockResponse goodsList(Req r) {
        int type = intParam(r, "type", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            if (type > 0 && g.type != type) continue; // the app asks -1 for all types
            list.add(map("goods_id", g.id, "goods_name", g.name, "goods_icon", icon(g.game), "game_name", g.game.name,
                    "total_heat", String.valueOf(g.game.heat), "type", g.type));
        }
        return shopOk(map("list", list));
    }

    private Map<String, Object> detail(Goods g, Set<Integer> mine) {
        return map("goods_id", g.id, "goods_name", g.name, "price", g.price, "coin_type", 1,
                "is_own", mine.contains(g.id) ? 1 : 0, "type", g.type, "product_code", g.game.code);
    }

    private MockResponse goodsDetail(Req r) {
        Goods g = goodsById(r.param("goods_id"));
        if (g == null) return Req.fail(101, "No such goods.");
        Map<String, Object> m = detail(g, ownedBy(r));
        m.put("total_heat", String.valueOf(g.game.heat));
        m.put("game_name", g.game.name);
        m.put("goods_bg_img", icon(g.game));
        return shopOk(map("list", m));
    }

    private MockResponse myGoods(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            if (ownedBy(r).contains(g.id)) {
                list.add(map("goods_id", g.id, "goods_name", g.name, "goods_icon", icon(g.game), "type", g.type));
            }
        }
        return shopOk(map("list", list));
    }

    private MockResponse buy(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        Goods g = goodsById(r.param("goods_id"));
        if (g == null) return Req.fail(101, "No such goods.");
        Set<Integer> mine = owned.computeIfAbsent(t.user.id, k -> ConcurrentHashMap.newKeySet());
        if (mine.contains(g.id)) return Req.fail(102, "You already own this.");
        if (Double.parseDouble(g.price) > 0) return Req.fail(101, "Not enough balance. Please top up first.");
        mine.add(g.id);
        return shopOk(null);
    }

    /** Switches an owned good on (is_open=1) or off for its game. */
    private MockResponse open(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        Goods g = goodsById(r.param("goods_id"));
        if (g == null) return Req.fail(101, "No such goods.");
        if (!ownedBy(r).contains(g.id)) return Req.fail(105, "Get this good first.");
        Set<Integer> on = opened.computeIfAbsent(t.user.id, k -> ConcurrentHashMap.newKeySet());
        if ("1".equals(r.param("is_open"))) on.add(g.id); else on.remove(g.id);
        return shopOk(null);
    }

    /** The user's goods for a game (product_code), each with whether it is switched on. */
    private MockResponse startupList(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        Set<Integer> on = opened.getOrDefault(t.user.id, Collections.emptySet());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            if (g.game.code.equals(r.param("product_code")) && ownedBy(r).contains(g.id)) {
                list.add(map("goods_id", g.id, "goods_name", g.name, "goods_status", 1, "is_open", on.contains(g.id) ? 1 : 0,
                        "type", g.type));
            }
        }
        return shopOk(map("status", 1, "info", "", "popUpInfo", "", "is_exists", !list.isEmpty(), "list", list));
    }

    /** Balances: nothing is ever paid here, so every balance is zero. */
    private MockResponse wallet(Req r) {
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        return Req.ok(map("bean", 0, "integral", 0, "coupon_nums", 0, "total_duration", 0, "free_duration", 0,
                "pay_duration", 0, "give_bean", 0, "test_bean", 0, "recharge_bean", 0));
    }

    private Goods goodsById(String id) {
        for (Goods g : goods) if (String.valueOf(g.id).equals(id)) return g;
        return null;
    }

    private Set<Integer> ownedBy(Req r) {
        Store.Token t = store.token(r.token());
        return t == null ? Collections.emptySet() : owned.getOrDefault(t.user.id, Collections.emptySet());
    }

    // ---- legacy message centre (userControl.php) --------------------------------------------------

    /** The user a legacy call names: its token, else "uname" (the account name the older app sends). */
    private Store.User legacyUser(Req r) {
        Store.Token t = store.token(r.token());
        if (t != null && !Store.expired(t)) return t.user;
        String uname = r.param("uname");
        return uname == null ? null : store.users.get(uname.trim().toLowerCase(Locale.ROOT));
    }

    private MockResponse userControl(Req r) {
        String type = r.param("type");
        if (type == null || !type.contains("Message")) return null;
        Store.User u = legacyUser(r);
        if (u == null) return Req.fail(103, "Please log in again.");
        List<Store.Message> messages = store.messagesOf(u);
        switch (type) {
            case "fetchUserMessage": {
                // store messages are notices (msg_type 1); there are no activity messages (2)
                List<Map<String, Object>> list = new ArrayList<>();
                if ("1".equals(r.param("msg_type"))) {
                    for (Store.Message m : messages) {
                        list.add(map("msgid", String.valueOf(m.id), "msg_type", "1", "msg_title", m.title,
                                "msg_content", m.content, "is_read", m.read ? "1" : "0", "is_top", "0",
                                "ctime", String.valueOf(m.time), "click_type", "0", "click_event", "", "image_url", ""));
                    }
                }
                return Req.ok(map("message_data", list, "not_read", notRead(messages)));
            }
            case "fetchUserMessageNoticeCount":
                return Req.ok(notRead(messages));
            case "setUserMessageRead":
            case "setCenterMessage": {
                String id = r.param("msgid");
                boolean all = id == null || id.isEmpty();
                if ("del".equals(r.param("action"))) {
                    if (all) return Req.fail(101, "Which message?");
                    messages.removeIf(m -> String.valueOf(m.id).equals(id));
                } else {
                    for (Store.Message m : messages) if (all || String.valueOf(m.id).equals(id)) m.read = true;
                }
                return Req.ok(null);
            }
            default:
                return null;
        }
    }

    private static Map<String, Object> notRead(List<Store.Message> messages) {
        return map("notice_count", messages.stream().filter(m -> !m.read).count(), "activity_count", 0);
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static String icon(Game g) {
        return ServiceInfoHandler.PICTURES + "/" + g.code + ".png";
    }

    private static int intParam(Req r, String name, int def) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (RuntimeException e) {
            return def;
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
