// Stub backend (not app code): the PHP "yun" endpoints (YunApi, mode/YunApi, Api, EssApi;
// http://wapess.svc-one.example/, zkwap, apiess). Envelope of Req.ok/Req.fail.
package stubserver;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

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
                if (mobile == null || !mobile.matches("1\\d{10}")) return Req.fail(101, "Please enter a valid mobile number.");
                if (!store.sendCode("sms", mobile, 5)) return Req.fail(102, "Codes can be sent once a minute.");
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
                store.feedback.add(f);
                return Req.ok(Collections.singletonMap("id", store.feedback.size()));
            }
            default:
                return null;
        }
    }
}
