// Stub backend (not app code): the cloud hosts of each data centre and the queue for them. A data centre has a fixed
// number of hosts (ServiceInfoHandler opens them); a user holds one from the server given (POST v1/provider/server)
// until they quit (the stream's quit_session, release_connect, or the play time running out). A user who asks while
// all are held waits in line; places advance as hosts free up, and the first in line is given the freed host and
// told over the business socket ("push_single_queueing", a WaitSucc). Served here, in front of the business-center
// and the older api hosts (as ServiceInfoHandler): the queue itself (GET/DELETE v1/provider/queue, the older api/index.php/queue/delete), the
// confirm of a turn (api/index.php/service/connect_service_by_queue), the repair of a held host
// (api/index.php/serverMange/repair_server_connect) and the queue page's totals. The time each
// user plays each game on the hosts is kept for the game detail's play-time rank (rank()), and each session for the
// rating after a game (the quit's paycode: api/index.php/server/evaluate_server_info).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

public final class HostQueue implements StubServer.Family {

    /** A user on a host of a data centre, or waiting for one. */
    static final class Seat {
        final String key;
        final Store.User user;
        final int idc;
        String code;
        final int isFree;
        final int isUseTime;
        final Set<String> cIds = ConcurrentHashMap.newKeySet();
        long since = System.currentTimeMillis();

        Seat(String key, Store.User user, int idc, String code, int isFree, int isUseTime) {
            this.key = key;
            this.user = user;
            this.idc = idc;
            this.code = code;
            this.isFree = isFree;
            this.isUseTime = isUseTime;
        }
    }

    private final Store store;
    private final Map<Integer, Integer> hosts = new LinkedHashMap<>();
    private final Map<String, Seat> playing = new LinkedHashMap<>();
    private final List<Seat> waiting = new ArrayList<>();
    /** Sessions issued on the hosts, by c_id: product name, data centre, host, start and end. */
    private final Map<String, Map<String, Object>> used = new ConcurrentHashMap<>();
    /** Per game: per user, {seconds played, plays}. */
    private final Map<String, Map<Store.User, long[]>> played = new LinkedHashMap<>();

    HostQueue(Store store) {
        this.store = store;
    }

    /** The business-center and the older api hosts (not the voice API's). */
    static final Predicate<String> BUSINESS_HOSTS = host -> host.startsWith("apiremotedev.") || host.startsWith("bc") || host.equals("service.example")
            || (host.startsWith("wap") || host.startsWith("zk") || host.startsWith("apiess")) && !host.endsWith(".voiceapp.example");

    /** Registers the queue endpoints in front of whatever serves the business-center and the older api hosts. */
    static void joinTo(Map<String, StubServer.Family> byHost, HostQueue mine) {
        StubServer.putInFront(byHost, BUSINESS_HOSTS, mine::handle);
    }

    synchronized void open(int idc, int count) {
        hosts.put(idc, count);
    }

    /** The user's seat on a host of idc; null when all are held (the user is then in line, once). */
    synchronized Seat take(String key, Store.User user, int idc, String code, int isFree, int isUseTime) {
        Seat s = playing.get(key);
        if (s != null) {
            s.code = code;
            return s;
        }
        if (place(key) > 0) return null;
        s = new Seat(key, user, idc, code, isFree, isUseTime);
        if (held(idc) < hosts.getOrDefault(idc, 0)) {
            playing.put(key, s);
            return s;
        }
        waiting.add(s);
        return null;
    }

    synchronized Seat playing(String key) {
        return playing.get(key);
    }

    /** The user's place in the line of their data centre (1 is next), 0 when not waiting. */
    synchronized int place(String key) {
        int ahead = 0;
        for (Seat w : waiting) {
            if (w.key.equals(key)) return ahead + 1;
            ahead++;
        }
        return 0;
    }

    private Seat waitingSeat(String key) {
        for (Seat w : waiting) if (w.key.equals(key)) return w;
        return null;
    }

    /** How many wait for a host of idc. */
    synchronized int queued(int idc) {
        int n = 0;
        for (Seat w : waiting) if (w.idc == idc) n++;
        return n;
    }

    private int held(int idc) {
        int n = 0;
        for (Seat s : playing.values()) if (s.idc == idc) n++;
        return n;
    }

    /** A connect answer issued session cId on the user's host. */
    synchronized void session(String key, String cId, String subject, String idcTitle, String innerip) {
        Seat s = playing.get(key);
        if (s == null) return;
        s.cIds.add(cId);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("subject", subject);
        u.put("idc_title", idcTitle);
        u.put("innerip", innerip);
        u.put("start", System.currentTimeMillis() / 1000);
        used.put(cId, u);
    }

    /** The inner ip of the host a session is on (what its connect answer gave), or null. */
    String innerip(String cId) {
        Map<String, Object> u = used.get(cId);
        return u == null ? null : (String) u.get("innerip");
    }

    /** The order code of a session (what its quit answers). */
    static String paycode(String cId) {
        return "S" + cId;
    }

    synchronized boolean cancel(String key) {
        return waiting.remove(waitingSeat(key));
    }

    /** The user gives up their host, which ends its sessions (and their play clocks); the first in line of that data centre gets it. */
    synchronized void release(String key) {
        Seat s = playing.remove(key);
        if (s == null) return;
        s.cIds.forEach(store.cloudSessions::remove);
        if (s.user != null) played(s.code, s.user, (System.currentTimeMillis() - s.since) / 1000);
        for (Seat w : waiting) {
            if (w.idc != s.idc) continue;
            waiting.remove(w);
            w.since = System.currentTimeMillis();
            playing.put(w.key, w);
            Store.Listener l = store.listener;
            if (l != null && w.user != null) l.pushed(w.user, "push_single_queueing", turn(w));
            return;
        }
    }

    /** The session cId was quit: its host is free. */
    synchronized void quit(String cId) {
        Map<String, Object> u = used.get(cId);
        if (u != null) u.putIfAbsent("end", System.currentTimeMillis() / 1000);
        for (Seat s : playing.values()) {
            if (s.cIds.contains(cId)) {
                release(s.key);
                return;
            }
        }
    }

    /** A play of the game by the user ends after the given seconds. */
    public synchronized void played(String code, Store.User user, long seconds) {
        long[] p = played.computeIfAbsent(code, k -> new LinkedHashMap<>()).computeIfAbsent(user, k -> new long[2]);
        p[0] += seconds;
        p[1]++;
    }

    /** DurationRankBean list: the game's players by time played, longest first (connect_length in whole hours). */
    synchronized List<Map<String, Object>> rank(String code) {
        List<Map.Entry<Store.User, long[]>> players = new ArrayList<>(played.getOrDefault(code, Map.of()).entrySet());
        players.sort((a, b) -> Long.compare(b.getValue()[0], a.getValue()[0]));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Store.User, long[]> e : players) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("avatar", "");
            m.put("connect_length", e.getValue()[0] / 3600);
            m.put("connect_num", e.getValue()[1]);
            m.put("product_code", code);
            m.put("realname", e.getKey().nickname);
            m.put("username", e.getKey().email);
            out.add(m);
        }
        return out;
    }

    /** DataBean.WaitSucc: the user's turn has come; BaseAcitivity asks them to start within the countdown. */
    private Map<String, Object> turn(Seat w) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("cid", store.ids.incrementAndGet());
        m.put("txt", "Your turn: a cloud host is ready. Start the game before the countdown ends.");
        m.put("login_name", w.user.email);
        m.put("pcode", "");
        m.put("productcode", w.code);
        m.put("product_vip", "0");
        m.put("resourceid", String.valueOf(w.idc));
        m.put("is_rent_account", "0");
        m.put("game_list", "");
        m.put("time_slot_in", 0);
        m.put("is_free", w.isFree);
        m.put("is_use_time", w.isUseTime);
        return m;
    }

    @Override
    public MockResponse handle(Req r) {
        String key = key(r);
        switch (r.method + " " + r.path) {
            case "GET v1/provider/queue": {
                // QueueInfoRes
                Map<String, Object> m = new LinkedHashMap<>();
                Seat w;
                synchronized (this) {
                    w = waitingSeat(key);
                    m.put("in_queue", w != null);
                    if (w != null) m.put("queue_info", Map.of("index", String.valueOf(place(key)), "vip", "0",
                            "product_code", w.code, "is_free", String.valueOf(w.isFree), "is_use_time", String.valueOf(w.isUseTime), "queue_assist", 0));
                }
                return ServiceInfoHandler.ok(m);
            }
            case "DELETE v1/provider/queue":
                return cancel(key) ? ServiceInfoHandler.ok(null) : Req.fail(101, "You are not in the queue.");
            case "POST api/index.php/queue/delete":
                return cancel(key) ? Req.ok(null) : Req.fail(101, "You are not in the queue.");
            case "GET v1/provider/get_statistical_total":
                // DurationAndBeanRes: nothing is paid on this server, so no beans and no paid play time
                return ServiceInfoHandler.ok(Map.of("total_bean", 0, "total_duration", 0));
            case "POST api/index.php/server/evaluate_server_info": {
                // UsedServerInfo of the order: the rating after a game shows what was used
                String pay = r.param("paycode");
                Map<String, Object> u = pay == null || !pay.startsWith("S") ? null : used.get(pay.substring(1));
                if (u == null) return Req.fail(101, "No such order.");
                long start = (Long) u.get("start");
                long end = (Long) u.getOrDefault("end", System.currentTimeMillis() / 1000);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(start * 1000)));
                m.put("innerip", u.get("innerip"));
                m.put("total_time", end - start);
                m.put("idc_title", u.get("idc_title"));
                m.put("connect_count", "1");
                m.put("subject", u.get("subject"));
                m.put("money", "0");
                return ServiceInfoHandler.ok(m);
            }
            case "POST api/index.php/serverMange/repair_server_connect": {
                // the game page's repair of the host the user holds (its session cid): the host is set right
                Seat s = playing(key);
                if (s == null || !s.cIds.contains(String.valueOf(r.param("cid")))) return Req.fail(101, "You hold no cloud host to repair.");
                return Req.json(200, Req.envelope(100, "The cloud host was repaired. Start the game again.", null));
            }
            case "POST api/index.php/service/connect_service_by_queue": {
                // Connect.Meal: the user whose turn came takes the host given to them
                Seat s = playing(key);
                if (s == null) return Req.fail(101, "Your turn has passed. Please queue again.");
                Map<String, Object> meal = new LinkedHashMap<>();
                meal.put("cid", String.valueOf(store.ids.incrementAndGet()));
                meal.put("productcode", s.code);
                meal.put("product_code", s.code);
                meal.put("c_type", "1");
                return Req.ok(meal);
            }
            default:
                return null;
        }
    }

    private String key(Req r) {
        Store.Token t = store.token(r.token());
        return t == null || Store.expired(t) ? "guest" : "user:" + t.user.id;
    }
}
