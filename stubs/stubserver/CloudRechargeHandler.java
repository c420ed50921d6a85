// Stub backend (not app code): the recharge offer the cloud-game connect shows when a balance runs short
// (BusinessCenterApi GET v1/recharge/member, PayUserInfo). Nothing is ever paid here (orders stay unpaid), so the
// user's bean balance and paid total are what the paid orders hold: zero; membership is what the store says.
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class CloudRechargeHandler implements StubServer.Family {
    static final int BE_VIP_MONEY = 30;

    private final Store store;

    private CloudRechargeHandler(Store store) {
        this.store = store;
    }

    /** Answers before whatever serves each host. */
    static void joinTo(Map<String, StubServer.Family> byHost, Store store) {
        CloudRechargeHandler h = new CloudRechargeHandler(store);
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family own = e.getValue();
            e.setValue(req -> {
                MockResponse m = h.handle(req);
                return m != null ? m : own.handle(req);
            });
        }
    }

    @Override
    public MockResponse handle(Req r) {
        if (!("GET".equals(r.method) && r.path.replaceFirst("^/", "").equals("v1/recharge/member"))) return null;
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        int paid = 0;
        for (Map<String, Object> o : store.orders) {
            if (Integer.valueOf(t.user.id).equals(o.get("uid")) && Integer.valueOf(1).equals(o.get("status"))) {
                paid += (int) Double.parseDouble(String.valueOf(o.get("amount")));
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("realname", t.user.nickname);
        info.put("avatar", "");
        info.put("bean", paid);
        info.put("vip_status", t.user.subscribed ? 1 : 0);
        info.put("vip_grade", 0);
        info.put("next_grade_growth", 0);
        info.put("be_vip_money", BE_VIP_MONEY);
        info.put("all_recharge_money", paid);
        info.put("often_pay_type", 0);
        Map<String, Object> env = Req.envelope(100, "success", info);
        env.put("code", 200);
        return Req.json(200, env);
    }
}
