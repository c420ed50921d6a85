// Stub backend (not app code): the recharge offer the cloud-game connect shows when a balance runs short
// (BusinessCenterApi GET v1/recharge/member, PayUserInfo), and its top-up gears (GET v1/recharge/service/gradient,
// PayGearTotalBean: GEARS in yuan, 10 beans a yuan, a tenth more given from BE_VIP_MONEY up, where a non-member also
// becomes one). Nothing is ever paid here (orders stay unpaid), so the user's bean balance and paid total are what
// the paid orders hold: zero; membership is what the store says.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class CloudRechargeHandler implements StubServer.Family {
    static final int BE_VIP_MONEY = 30;
    /** The top-up gears, in yuan. */
    static final int[] GEARS = {6, 30, 68, 128};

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
        String path = r.path.replaceFirst("^/", "");
        if (!"GET".equals(r.method) || !path.equals("v1/recharge/member") && !path.equals("v1/recharge/service/gradient")) return null;
        Store.Token t = store.token(r.token());
        if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
        if (path.equals("v1/recharge/service/gradient")) return gears(t.user);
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

    /** The gears offered to the user: a member gets no membership with them. */
    private MockResponse gears(Store.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int money : GEARS) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("bean", money * 10);
            g.put("give_bean", money >= BE_VIP_MONEY ? money : 0);
            g.put("give_grow", money);
            g.put("be_vip", !user.subscribed && money >= BE_VIP_MONEY ? 1 : 0);
            g.put("pay_money", money);
            g.put("original_money", money);
            g.put("corner_image", "");
            g.put("is_show_desc_image", 0);
            g.put("desc_image", "");
            g.put("recharge_desc", "");
            g.put("give_desc", "");
            list.add(g);
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("list", list);
        total.put("is_show_other_money", 1);
        Map<String, Object> env = Req.envelope(100, "success", total);
        env.put("code", 200);
        return Req.json(200, env);
    }
}
