// Stub backend (not app code): the anchor's revenue exchanges and fans-group ownership on the voice API hosts (in front of
// VoiceRoomStateHandler). From the revenue page the caller moves what can be withdrawn (Store.VoiceAccount.withdrawAble,
// whole units, at least 1, never more than is there): to crystals (POST api/account/withdraw-to-crystal {amount}:
// CRYSTALS_PER_UNIT each), to yundou (withdraw-to-yundou {crystal}: 6 yundou for each 5, as the page's table shows) or as a
// cash withdrawal (withdraw {crystal}: waits for review, status 0); each is logged in the month's withdrawals. A fans
// group's code is "fans" + its owner's id (api/base/fansGroup/{userId}, once the owner has fans); fansGroup/{code}/master
// says whether the caller owns it.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoiceWalletHandler {
    static final int CRYSTALS_PER_UNIT = 10;
    private static final Pattern FANS_GROUP = Pattern.compile("api/base/fansGroup/([^/]+)(/master)?");

    private final Store store;
    private final VoiceRoomStateHandler state;
    private final VoiceFunHandler fun;

    private VoiceWalletHandler(Store store, VoiceRoomStateHandler state, VoiceFunHandler fun) {
        this.store = store;
        this.state = state;
        this.fun = fun;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*). */
    static void joinTo(Map<String, StubServer.Family> byHost, Store store, VoiceRoomStateHandler state, VoiceFunHandler fun) {
        VoiceWalletHandler mine = new VoiceWalletHandler(store, state, fun);
        StubServer.putInFront(byHost, host -> host.startsWith("zk") && host.endsWith(".voiceapp.example"), mine::handle);
    }

    MockResponse handle(Req r) {
        Store.Token t = store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        Matcher m = FANS_GROUP.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            if (m.group(2) != null) {
                return VoiceHandler.reply(100, "success", Collections.singletonMap("isGroupOwner", m.group(1).equals("fans" + me.id)));
            }
            if (fun.fans.getOrDefault(m.group(1), Collections.emptyMap()).isEmpty()) return VoiceHandler.reply(404, "No fans group yet.", null);
            return VoiceHandler.reply(100, "success", Collections.singletonMap("groupCode", "fans" + m.group(1)));
        }
        if (!r.method.equals("POST") || !r.path.startsWith("api/account/withdraw")) return null;
        if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
        String kind = r.path.substring("api/account/withdraw".length());
        if (!kind.isEmpty() && !kind.equals("-to-crystal") && !kind.equals("-to-yundou")) return null;
        int amount = BusinessCenterApiHandler.parseInt(r.param(kind.equals("-to-crystal") ? "amount" : "crystal"), 0);
        Store.VoiceAccount a = store.voiceAccount(me);
        synchronized (a) {
            if (amount < 1) return VoiceHandler.reply(400, "Enter a whole amount of at least 1.", null);
            if (amount > a.withdrawAble) return VoiceHandler.reply(400, "That is more than can be withdrawn.", null);
            a.withdrawAble -= amount;
            String what;
            if (kind.equals("-to-crystal")) {
                a.crystal += amount * CRYSTALS_PER_UNIT;
                what = "Exchanged for crystals";
            } else if (kind.equals("-to-yundou")) {
                state.wallets.computeIfAbsent(me.id, k -> new int[4])[0] += amount * 6 / 5;
                what = "Converted to yundou";
            } else {
                what = "Withdrawal";
            }
            Map<String, String> log = new LinkedHashMap<>();
            log.put("description", what);
            log.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            log.put("amount", String.format(Locale.ROOT, "%.2f", (double) amount));
            log.put("status", kind.isEmpty() ? "0" : "1");
            a.withdrawals.add(log);
        }
        return VoiceHandler.reply(100, "success", null);
    }
}
