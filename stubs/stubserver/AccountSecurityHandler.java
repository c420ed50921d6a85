// Stub backend (not app code): the older account-security PHP endpoints (YunApi api/yzm/getCode.php, the
// change-password steps of api/userControl.php: type=resetPwdMobile checks the SMS code and hands out a reset key,
// type=resetUserMobile sets the new password with that key; replacing the bound phone: type=validModifyMobileYzm checks
// the code sent to the bound number, then type=resetMobile binds the new number with its own code), and the avatar
// upload (YunApi api/apk/ModifyAvatar.php: multipart "avatar", kept in Store.uploads, served at static.example/uploads/). Envelope of Req.ok/Req.fail (SimpleResult: msg carries
// the validate token / reset key). Served on every host ahead of the host's own family (install).
package stubserver;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.MockResponse;

final class AccountSecurityHandler implements StubServer.Family {
    private final Store store;
    /** mobile -> reset key handed out after a right SMS code. */
    private final Map<String, String> resetKeys = new ConcurrentHashMap<>();
    /** users who proved they hold their bound number (the first step of replacing it). */
    private final Set<Integer> verifiedOld = ConcurrentHashMap.newKeySet();

    private AccountSecurityHandler(Store store) {
        this.store = store;
    }

    static void install(Map<String, StubServer.Family> byHost, Store store) {
        AccountSecurityHandler a = new AccountSecurityHandler(store);
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family own = e.getValue();
            e.setValue(req -> {
                MockResponse m = a.handle(req);
                return m != null ? m : own.handle(req);
            });
        }
    }

    @Override
    public MockResponse handle(Req r) {
        if (r.is("POST", "api/yzm/getCode.php")) {
            // no slider puzzle (status 10001) here: the validate token comes straight back
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return Req.legacyFail(101, "Please enter a valid mobile number.");
            return msg(UUID.randomUUID().toString());
        }
        if (r.is("POST", "api/apk/ModifyAvatar.php")) {
            Store.Token t = store.token(r.token());
            if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
            Map<String, byte[]> files = r.files();
            if (files.isEmpty()) return Req.fail(101, "Please choose a picture.");
            String name = "avatar-" + t.user.id + "-" + UUID.randomUUID() + ".png";
            store.uploads.put(name, files.values().iterator().next());
            t.user.avatar = "http://static.example/uploads/" + name;
            return Req.ok(null);
        }
        if (!r.is("POST", "api/userControl.php")) return null;
        String type = r.param("type");
        String mobile = r.param("mobile");
        if ("resetPwdMobile".equals(type)) {
            if (mobile == null || store.userByPhone(mobile) == null) return Req.fail(101, "This mobile number has no account.");
            String check = store.checkCode("sms", mobile, r.param("yzm"));
            if (!"ok".equals(check)) return Req.fail(102, "wrong".equals(check) ? "Wrong verification code." : "The code has expired.");
            String key = UUID.randomUUID().toString();
            resetKeys.put(mobile, key);
            return msg(key);
        }
        if ("resetUserMobile".equals(type)) {
            String key = mobile == null ? null : resetKeys.get(mobile);
            if (key == null || !key.equals(r.param("key"))) return Req.fail(102, "Please verify the mobile number first.");
            String pwd = r.param("pwd");
            if (pwd == null || pwd.length() < 7) return Req.fail(101, "The password must be at least 7 characters.");
            resetKeys.remove(mobile);
            store.setPassword(store.userByPhone(mobile), pwd);
            return Req.ok(null);
        }
        if ("validModifyMobileYzm".equals(type) || "resetMobile".equals(type)) {
            Store.Token t = store.token(r.token());
            if (t == null || Store.expired(t)) return Req.fail(103, "Please log in again.");
            Store.User u = t.user;
            String bound = u.phone != null ? u.phone : u.email.matches("1\\d{10}") ? u.email : null;
            if (mobile == null || !mobile.matches("1\\d{10}")) return Req.fail(101, "Please enter a valid mobile number.");
            if ("validModifyMobileYzm".equals(type) && !mobile.equals(bound)) return Req.fail(101, "This is not the bound number.");
            if ("resetMobile".equals(type)) {
                if (bound != null && !verifiedOld.contains(u.id)) return Req.fail(102, "Please verify the bound number first.");
                Store.User other = store.userByEmail(mobile, false);
                if (mobile.equals(bound) || (other != null && other != u)) return Req.fail(10006, "This number is already bound.");
            }
            String check = store.checkCode("sms", mobile, r.param("yzm"));
            if (!"ok".equals(check)) return Req.fail(102, "wrong".equals(check) ? "Wrong verification code." : "The code has expired.");
            if ("validModifyMobileYzm".equals(type)) {
                verifiedOld.add(u.id);
            } else {
                verifiedOld.remove(u.id);
                u.phone = mobile;
            }
            return Req.ok(null);
        }
        return null;
    }

    private static MockResponse msg(String text) {
        return Req.json(200, Req.envelope(100, text, null));
    }
}
