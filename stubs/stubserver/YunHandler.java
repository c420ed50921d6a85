// Stub backend (not app code): the PHP "yun" endpoints (YunApi, mode/YunApi, Api, EssApi;
// http://wapess.svc-one.example/, zkwap, apiess). Envelope of Req.ok/Req.fail; api/dealControl.php's recharge orders
// stay unpaid.
package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.lornelia.dlbaselib.util.EncryptUtil;

import okhttp3.mockwebserver.MockResponse;

final class YunHandler implements StubServer.Family {
    private final Store store;

    YunHandler(Store store) {
        this.store = store;
    }

    @Override
    public MockResponse handle(Req r) {
        switch (r.path) {
            case "api/apk/clientControl.php": {
                // SwitchControlBean: the switches the home page reads; nothing legacy is switched on.
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("fastStartGame", false);
                m.put("commentBtnType", 1);
                m.put("touchModelStatus", false);
                m.put("gameRepair", false);
                m.put("shareData", null);
                m.put("overtimeCoupon", false);
                return Req.ok(m);
            }
            case "api/smsCtrl.php": {
                // phone code for the legacy phone login (VerificationApi): a mainland mobile number, one a minute,
                // 5 digits (what the code page takes)
                String mobile = r.param("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) return Req.legacyFail(101, "Please enter a valid mobile number.");
                if (!store.sendCode("sms", mobile, 5)) return Req.legacyFail(102, "Codes can be sent once a minute.");
                return Req.ok(null);
            }
            case "api/app_logout.php":
            case "api/tech/app_logout.php": { // net/api/YunApi.loginOut
                store.revoke(r.token());
                return Req.ok(null);
            }
            case "api/feedback/report.php": {
                String content = r.param("content") != null ? r.param("content") : r.param("desc"); // the about page's form: desc
                if (content == null || content.trim().isEmpty()) return Req.fail(101, "Please describe the problem.");
                Map<String, String> f = new LinkedHashMap<>(r.form);
                // its pictures (multipart "images[]") kept as uploads; "images" names them, comma-separated
                StringBuilder images = new StringBuilder();
                r.files().forEach((name, bytes) -> {
                    String kept = "feedback-" + store.hex(6) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                    store.uploads.put(kept, bytes);
                    images.append(images.length() == 0 ? "" : ",").append(kept);
                });
                f.put("images", images.toString());
                store.feedback.add(f);
                return Req.ok(Collections.singletonMap("id", store.feedback.size()));
            }
            case "api/dealControl.php": { // PayManager: buy_recharge places an order (PayData), getPayRes asks after it
                if ("getPayRes".equals(r.param("type"))) {
                    boolean paid = false; // no payment provider here: orders stay unpaid
                    for (Map<String, Object> o : store.orders) paid |= o.get("paycode").equals(r.param("paycode")) && !o.get("status").equals(0);
                    Map<String, Object> m = Req.envelope(paid ? 100 : 101, paid ? "success" : "The order is not paid.", null);
                    return Req.json(200, m);
                }
                String money = r.param("money"), type = r.param("paytype");
                if (!"buy_recharge".equals(r.param("type"))) return null;
                if (money == null || !money.matches("\\d+(\\.\\d{1,2})?") || type == null || !type.matches("29|31|32")) {
                    return Req.fail(101, "Please choose an amount and a way to pay.");
                }
                Store.Token t = store.token(r.token());
                Map<String, Object> o = store.recordOrder(t == null ? null : t.user, r.param("activity"), money,
                        type.equals("31") ? "wechat" : type.equals("29") ? "qq" : "alipay");
                Map<String, Object> m = Req.envelope(100, "success", null);
                m.put("paytype", Integer.parseInt(type));
                m.put("paycode", o.get("paycode"));
                m.put("alipaydata", EncryptUtil.encrypt("out_trade_no=" + o.get("paycode") + "&total_amount=" + money));
                return Req.json(200, m);
            }
            default:
                return null;
        }
    }
}
