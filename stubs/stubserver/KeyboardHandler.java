// Stub backend (not app code): the stream's virtual keyboard service (gamestream KeyboardApi through
// RetrofitClient.createBusiness: form POSTs to http://business.svc-one.example/v1/keyboard/<name>; replies
// BaseResponseBean {code, msg, data}, code 0 is success). Official keyboards are the server's own; keyboards the user
// creates are kept here, each user's own (its token: GameStream HeaderInterceptor's Bearer), edited, deleted,
// collected and counted when used. Lists come a page (PAGE_SIZE) at a time, as the app's load-more asks.
// In front of every host, yun() serves the settings page's encrypted "my keyboards" calls from the same keyboards.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.MockResponse;

final class KeyboardHandler implements StubServer.Family {
    /** Official keyboards come from ids below this; the user's from ids above. */
    private static final int FIRST_OWN_ID = 1000;
    /** Keyboards per page of the settings page's list (its PAGE_SIZE). */
    private static final int PAGE_SIZE = 8;
    private final Map<Integer, Map<String, Object>> keyboards = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(FIRST_OWN_ID);
    private final List<Map<String, Object>> categories = new ArrayList<>();
    private final Store store;
    /** The games (product codes) each official keyboard is made for: a game's resource names it (ServiceInfoHandler). */
    private static final Map<String, Integer> OFFICIAL_FOR_GAME = Map.of("PRODUCT7", 1);

    /** The official keyboard made for a game, as its game label's key_id; null when the game has none. */
    static String officialFor(String productCode) {
        Integer id = productCode == null ? null : OFFICIAL_FOR_GAME.get(productCode);
        return id == null ? null : String.valueOf(id);
    }

    KeyboardHandler(Store store) {
        this.store = store;
        categories.add(category(1, "Shooter"));
        categories.add(category(2, "Racing"));
        StringBuilder keys = new StringBuilder("[");
        String[] names = {"W", "A", "S", "D"};
        int[][] at = {{500, 160}, {600, 60}, {600, 160}, {600, 260}}; // keyTop, keyLeft: inside 1280 x 720
        for (int i = 0; i < names.length; i++) {
            keys.append(i == 0 ? "" : ",").append("{\"keyName\":\"").append(names[i]).append("\",\"keyMode\":1,\"keyStyle\":0,")
                    .append("\"keyPressMode\":1,\"keyShape\":1,\"keyTop\":").append(at[i][0]).append(",\"keyLeft\":")
                    .append(at[i][1]).append(",\"keyWidth\":90,\"keyHeight\":90}");
        }
        // a round key (keyShape 2) saved wider than high: the app draws it square about the same centre
        keys.append(",{\"keyName\":\"E\",\"keyMode\":1,\"keyStyle\":0,\"keyPressMode\":1,\"keyShape\":2,\"keyTop\":500,")
                .append("\"keyLeft\":900,\"keyWidth\":130,\"keyHeight\":90}");
        Map<String, Object> wasd = keyboard(1, "WASD move", 1, keys.append("]").toString(), "[]", "1280", "720", "0", "Official");
        wasd.put("official", true);
        keyboards.put(1, wasd);
    }

    private static Map<String, Object> category(int id, String name) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cate_id", id);
        c.put("cate_name", name);
        return c;
    }

    private Map<String, Object> keyboard(int id, String name, int cate, String keyInfo, String lineInfo, String width,
                                         String height, String type, String author) {
        Map<String, Object> k = new LinkedHashMap<>();
        k.put("key_id", id);
        k.put("key_name", name);
        k.put("cate_id", cate);
        for (Map<String, Object> c : categories) if (c.get("cate_id").equals(cate)) k.put("cate_name", c.get("cate_name"));
        k.put("key_info", keyInfo);
        k.put("line_info", lineInfo);
        k.put("width", parse(width, 0));
        k.put("height", parse(height, 0));
        k.put("keyboard_type", parse(type, 0));
        k.put("authorname", author);
        k.put("realname", author); // the list's details show it as the author
        k.put("is_share", 0);
        k.put("is_collect", 0);
        k.put("use_num", 0);
        return k;
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static MockResponse reply(int code, String msg, Object data) {
        return SiteApiHandler.reply(code, msg, data);
    }

    private static Map<String, Object> list(List<Map<String, Object>> items) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", items);
        return m;
    }

    /** The list fields of a keyboard (its keys only come with keys_info). */
    private static Map<String, Object> info(Map<String, Object> k) {
        Map<String, Object> m = new LinkedHashMap<>(k);
        m.remove("key_info");
        m.remove("line_info");
        m.remove("official");
        m.remove("owner");
        return m;
    }

    private List<Map<String, Object>> where(java.util.function.Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> k : new java.util.TreeMap<>(keyboards).values()) if (p.test(k)) out.add(info(k));
        return out;
    }

    /** The page the request asks for (page, from 1). */
    private static List<Map<String, Object>> page(Req r, List<Map<String, Object>> all) {
        int from = Math.min(all.size(), (Math.max(parse(r.param("page"), 1), 1) - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** The signed-in user the request's token names (its id), null without a known token. */
    private Integer user(Req r) {
        Store.Token t = store.token(r.token());
        return t == null ? null : t.user.id;
    }

    /** The user's own keyboards (official ones are no one's). */
    private java.util.function.Predicate<Map<String, Object>> ownedBy(Integer user) {
        return x -> !x.containsKey("official") && java.util.Objects.equals(x.get("owner"), user);
    }

    /**
     * The settings page's "my keyboards" over the same keyboards: YunApi api/usersControl.php (?4 myKeyboardList, ?2
     * getSingleKeyboardInfo, event "keyboard"), encrypted calls made and answered under the key name officalNetworkSecret.
     */
    MockResponse yun(Req r) {
        if (!r.is("POST", "api/usersControl.php") || !r.open(AccountHandler.SECRET) || !"keyboard".equals(r.param("event"))) {
            return null;
        }
        if ("myKeyboardList".equals(r.param("method"))) {
            return Req.sealed(100, "success", page(r, where(ownedBy(user(r)))), AccountHandler.SECRET);
        }
        if ("getSingleKeyboardInfo".equals(r.param("method"))) {
            Map<String, Object> k = keyboards.get(parse(r.param("key_id"), -1));
            return k == null ? Req.sealed(101, "This keyboard no longer exists.", null, AccountHandler.SECRET)
                    : Req.sealed(100, "success", k, AccountHandler.SECRET);
        }
        return null;
    }

    @Override
    public MockResponse handle(Req r) {
        if (!"POST".equals(r.method) || !r.path.startsWith("v1/keyboard/")) return null;
        Map<String, Object> k = keyboards.get(parse(r.param("key_id"), -1));
        Integer user = user(r);
        switch (r.path.substring("v1/keyboard/".length())) {
            case "cate_list":
                return reply(0, "success", list(categories));
            case "office_list":
                return reply(0, "success", list(page(r, where(x -> x.containsKey("official")))));
            case "my_list":
                return reply(0, "success", list(page(r, where(ownedBy(user)))));
            case "collect_list":
                return reply(0, "success", list(page(r, where(x -> Integer.valueOf(1).equals(x.get("is_collect"))))));
            case "search": {
                String name = r.param("key_name") == null ? "" : r.param("key_name").toLowerCase();
                boolean official = !"2".equals(r.param("show_office")); // 2: players' keyboards only ("Shared by players")
                return reply(0, "success", list(page(r, where(x -> ((String) x.get("key_name")).toLowerCase().contains(name)
                        && (official || !x.containsKey("official"))))));
            }
            case "num":
                return reply(0, "success", java.util.Collections.singletonMap("key_num",
                        String.valueOf(where(ownedBy(user)).size())));
            case "info/all":
                return k == null ? reply(1, "This keyboard no longer exists.", null) : reply(0, "success", info(k));
            case "keys_info":
                return k == null ? reply(1, "This keyboard no longer exists.", null) : reply(0, "success", k);
            case "create": {
                int id = nextId.incrementAndGet();
                keyboards.put(id, keyboard(id, r.param("key_name"), parse(r.param("cate_id"), 0), r.param("key_info"),
                        r.param("line_info"), r.param("width"), r.param("height"), r.param("keyboard_type"), r.param("author_name")));
                keyboards.get(id).put("owner", user);
                Store.Token t = store.token(r.token()); // no author name sent: the user's own name
                if (keyboards.get(id).get("realname") == null && t != null) {
                    keyboards.get(id).put("realname", t.user.nickname != null ? t.user.nickname : t.user.email);
                }
                Map<String, Object> part = new LinkedHashMap<>();
                part.put("key_id", id);
                Map<String, Object> res = new LinkedHashMap<>();
                res.put("status", 1000);
                res.put("success", true);
                res.put("msg", "Saved");
                res.put("data", part);
                return reply(0, "success", res);
            }
            case "edit":
                if (k == null || !ownedBy(user).test(k)) return reply(1, "You can only edit your own keyboards.", null);
                for (String f : new String[]{"key_name", "key_info", "line_info"}) if (r.param(f) != null) k.put(f, r.param(f));
                if (r.param("cate_id") != null) k.put("cate_id", parse(r.param("cate_id"), 0));
                return reply(0, "success", new LinkedHashMap<>());
            case "del":
                if (k == null || !ownedBy(user).test(k)) return reply(1, "You can only delete your own keyboards.", null);
                keyboards.remove(k.get("key_id"));
                return reply(0, "success", new LinkedHashMap<>());
            case "use":
                if (k == null) return reply(1, "This keyboard no longer exists.", null);
                k.put("use_num", (Integer) k.get("use_num") + 1);
                return reply(0, "success", null);
            case "collect":
            case "cancel_collect":
                if (k == null) return reply(1, "This keyboard no longer exists.", null);
                k.put("is_collect", r.path.endsWith("/collect") ? 1 : 0);
                return reply(0, "success", null);
            default:
                return null;
        }
    }
}
