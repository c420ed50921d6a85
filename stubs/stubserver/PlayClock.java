// Stub backend (not app code): the play time of open cloud sessions. Each session (c_id) has an end time; a clock
// thread tells Store's listener (the business socket: "time-will-over") once when WARN_S or less but more than LAST_S
// is left (state 0: the stream's dialog for it, NoBalanceLandDialog's type 7, says 3 minutes), the stream screens on the
// session's host (IpClientSocket: "free_expired", the dialog's type 6: 1 minute, with "recharge_guide" carrying the
// same words as the warning for the screens' play-time bar) once when LAST_S or less is left, and
// Store's listener when the time is up (state 1;
// the session is closed: Store.cloudSessions). The connect answers (server_connection, server, server_confirm) start
// each session's clock once, from the user's play time left (Store.User.playSeconds); the time played is taken off it
// when the session ends, whether quit or run out.
package stubserver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import com.google.gson.JsonObject;

public final class PlayClock {
    public static final long WARN_S = 3 * 60;
    public static final long LAST_S = 60;

    private static final class Play {
        final Store.User user;
        final long startedAt = System.currentTimeMillis();
        final long endsAt;
        boolean warned;
        boolean lastMinuteTold;

        Play(Store.User user, long endsAt) {
            this.user = user;
            this.endsAt = endsAt;
        }

        void spend(long now) {
            user.playSeconds = Math.max(0, user.playSeconds - (Math.min(now, endsAt) - startedAt) / 1000);
        }
    }

    private final Store store;
    private final Map<String, Play> plays = new ConcurrentHashMap<>();
    private ScheduledExecutorService clock;

    PlayClock(Store store) {
        this.store = store;
    }

    /** The user plays on session cId for the given seconds from now (a session already started keeps its clock). */
    public synchronized void start(Store.User user, String cId, long seconds) {
        plays.putIfAbsent(cId, new Play(user, System.currentTimeMillis() + seconds * 1000));
        if (clock == null) {
            clock = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "stub-play-clock");
                t.setDaemon(true);
                return t;
            });
            clock.scheduleWithFixedDelay(this::tick, 0, 500, TimeUnit.MILLISECONDS);
        }
    }

    /** Seconds of play left on the session, or -1 when it has none. */
    public long left(String cId) {
        Play p = plays.get(cId);
        return p == null ? -1 : Math.max(0, (p.endsAt - System.currentTimeMillis()) / 1000);
    }

    /** The words for the time left, in whole minutes begun. */
    private static String endsIn(long left) {
        long min = (left + 59) / 60;
        return "Your play time ends in " + min + (min == 1 ? " minute." : " minutes.");
    }

    private void tick() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Play> e : plays.entrySet()) {
            Play p = e.getValue();
            long left = (p.endsAt - now + 999) / 1000;
            Store.Listener l = store.listener;
            if (!store.cloudSessions.containsKey(e.getKey())) {
                plays.remove(e.getKey()); // quit: the time played is spent
                p.spend(now);
            } else if (left <= 0) {
                plays.remove(e.getKey());
                p.spend(now);
                store.cloudSessions.remove(e.getKey());
                store.hosts.quit(e.getKey());
                if (l != null) l.playTimeEnding(p.user, e.getKey(), "Your play time is over.", 1);
            } else if (left <= LAST_S) {
                // told once a stream screen of the session's host is there to hear it
                String ip = store.hosts.innerip(e.getKey());
                if (!p.lastMinuteTold && ip != null && IpClientSocket.push(ip, "free_expired", null) > 0) {
                    p.lastMinuteTold = true;
                    // the bar's words too ("recharge_guide": the screens' play-time bar takes its content)
                    JsonObject bar = new JsonObject();
                    bar.addProperty("content", endsIn(left));
                    IpClientSocket.push(ip, "recharge_guide", bar);
                }
            } else if (!p.warned && left <= WARN_S) {
                p.warned = true;
                if (l != null) l.playTimeEnding(p.user, e.getKey(), endsIn(left), 0);
            }
        }
    }
}
