// Stub backend (not app code): crystal top-ups on the voice API hosts (in front of VoiceRoomStateHandler). POST
// api/charge/order {item_id, payment_method} buys one of VoiceRoomStateHandler.CRYSTAL_PACKS: with "yundou" its price
// comes off the caller's yundou (refused when short) and its crystals go to Store.VoiceAccount.crystal at once (a paid
// order); with "wechat" or "alipay" it is an order in Store.orders that stays unpaid (no payment provider here), its url
// the pay page the app loads: pay/order/{id} on the vsr host hands the order to its pay app as a provider's page does
// (a redirect to alipays:// or weixin://wap/pay?, which the page's WebView routes to the app, or says it is not
// installed). GET api/charge/order/{id} tells an order's status ("paid" or "unpaid").
// The room's recharge pages on the vsr host (MoneyRechargeH5Dialog: socialAffair/crystalRecharge, and
// socialAffair/preference for the first top-up) list the same packs, each a link to socialAffair/crystalRecharge/order
// {item_id, room_id}: that places an Alipay order as above and redirects to its pay page. The app's page WebView
// (WebUtils, room recharge) follows the page's first navigation and hands the second, the pay page, to the room, which
// loads it there. The app gives these pages no token: the order is the room's member who entered it last (the user
// whose room shows the page).
package stubserver;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoiceChargeHandler {
    private static final Pattern ORDER = Pattern.compile("api/charge/order(?:/(\\d+))?");
    private static final Pattern PAY_PAGE = Pattern.compile("pay/order/(\\d+)");
    private static final Pattern RECHARGE_PAGE = Pattern.compile("socialAffair/(crystalRecharge|preference)(/order)?");

    private final Store store;
    private final VoiceRoomStateHandler state;

    private VoiceChargeHandler(Store store, VoiceRoomStateHandler state) {
        this.store = store;
        this.state = state;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*). */
    static void joinTo(Map<String, StubServer.Family> byHost, Store store, VoiceRoomStateHandler state) {
        VoiceChargeHandler mine = new VoiceChargeHandler(store, state);
        StubServer.putInFront(byHost, host -> (host.startsWith("zk") || host.startsWith("vsr")) && host.endsWith(".voiceapp.example"), mine::handle);
    }

    MockResponse handle(Req r) {
        Matcher m = RECHARGE_PAGE.matcher(r.path);
        if (m.matches() && r.method.equals("GET") && r.host.startsWith("vsr")) {
            int room = BusinessCenterApiHandler.parseInt(r.param("room_id"), 0);
            return m.group(2) == null ? rechargePage(m.group(1).equals("preference"), room) : rechargeOrder(r, room);
        }
        m = PAY_PAGE.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            for (Map<String, Object> o : store.orders) {
                if (!o.get("paycode").equals("P" + m.group(1)) || !Integer.valueOf(0).equals(o.get("status"))) continue;
                String to = o.get("pay_type").equals("alipay") ? "alipays://platformapi/startapp?appId=20000067&orderId=" : "weixin://wap/pay?prepayid=";
                return new MockResponse().setResponseCode(302).setHeader("Location", to + m.group(1));
            }
            return Req.error(404, "No such order to pay.");
        }
        m = ORDER.matcher(r.path);
        if (!m.matches() || !r.method.equals(m.group(1) == null ? "POST" : "GET")) return null;
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return VoiceHandler.reply(401, "Please log in.", null);
        if (m.group(1) != null) {
            for (Map<String, Object> o : store.orders) {
                if (o.get("paycode").equals("P" + m.group(1)) && o.get("uid").equals(t.user.id)) {
                    return VoiceHandler.reply(100, "success", Map.of("status", (Integer) o.get("status") == 1 ? "paid" : "unpaid"));
                }
            }
            return VoiceHandler.reply(404, "No such order.", null);
        }
        int[] pack = pack(r.param("item_id"));
        String method = String.valueOf(r.param("payment_method"));
        if (pack == null || !method.matches("yundou|wechat|alipay")) return VoiceHandler.reply(400, "No such top-up.", null);
        Map<String, Object> o;
        if (method.equals("yundou")) {
            int[] wallet = state.wallets.computeIfAbsent(t.user.id, k -> new int[4]);
            Store.VoiceAccount a = store.voiceAccount(t.user);
            synchronized (wallet) {
                if (wallet[0] < pack[2]) return VoiceHandler.reply(400, "Not enough yundou.", null);
                wallet[0] -= pack[2];
                synchronized (a) {
                    a.crystal += pack[1];
                }
                o = store.recordOrder(t.user, String.valueOf(pack[0]), String.valueOf(pack[2]), method);
                o.put("status", 1);
            }
        } else {
            o = store.recordOrder(t.user, String.valueOf(pack[0]), String.valueOf(pack[2]), method);
        }
        String id = String.valueOf(o.get("paycode")).substring(1);
        String vsr = "https://" + r.host.replaceFirst("^zk(wap)?", "vsr") + "/";
        return VoiceHandler.reply(100, "success", Map.of("id", Long.parseLong(id), "url", method.equals("yundou") ? "" : vsr + "pay/order/" + id));
    }

    private static int[] pack(String itemId) {
        for (int[] p : VoiceRoomStateHandler.CRYSTAL_PACKS) {
            if (String.valueOf(p[0]).equals(itemId)) return p;
        }
        return null;
    }

    /** The room's recharge page: the crystal packs, each a link that orders it with Alipay. */
    private static MockResponse rechargePage(boolean first, int room) {
        String title = first ? "First top-up" : "Crystal recharge";
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1><ul>");
        for (int[] p : VoiceRoomStateHandler.CRYSTAL_PACKS) {
            html.append("<li><a href=\"/socialAffair/crystalRecharge/order?item_id=").append(p[0]).append("&amp;room_id=").append(room)
                    .append("\">").append(p[1]).append(" crystals for ¥").append(p[2]).append("</a></li>");
        }
        html.append("</ul><p>Paid with Alipay.</p></body></html>");
        return Req.text(200, "text/html; charset=utf-8", html.toString());
    }

    /** A pack ordered from the room's page: an unpaid Alipay order for the room's member who entered last, then its pay page. */
    private MockResponse rechargeOrder(Req r, int room) {
        int[] pack = pack(r.param("item_id"));
        if (pack == null) return Req.error(404, "No such pack.");
        String uid = null;
        for (String member : new java.util.ArrayList<>(state.voice.roomMembers.getOrDefault(room, java.util.Collections.emptySet()))) uid = member;
        Store.User buyer = null;
        for (Store.User u : store.users.values()) {
            if (String.valueOf(u.id).equals(uid)) buyer = u;
        }
        if (buyer == null) return Req.error(404, "Open this page from your room.");
        Map<String, Object> o = store.recordOrder(buyer, String.valueOf(pack[0]), String.valueOf(pack[2]), "alipay");
        return new MockResponse().setResponseCode(302)
                .setHeader("Location", "https://" + r.host + "/pay/order/" + String.valueOf(o.get("paycode")).substring(1));
    }
}
