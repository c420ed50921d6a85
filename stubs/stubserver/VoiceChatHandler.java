// Stub backend (not app code): what the chat screens (group chat ChatRoomActivity, private chat SingleChatActivity)
// call on the voice API hosts: the official emoji catalogue (api/base/emoji), a picked image's upload (POST api/base/file,
// multipart "file": kept in Store.uploads, answered with its address), and the game chat groups' management: whether
// the caller or a user manages the chat groups (Store.chatGroupManagers: platform staff, set by hand), muting a member
// for some minutes (POST api/base/chatGroup/forbidden, managers only), a group's muted members and lifting a mute.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoiceChatHandler implements StubServer.Family {
    private static final Pattern MUTES = Pattern.compile("api/base/chatGroup/forbidden/list/([^/]+)");
    private static final Pattern UNMUTE = Pattern.compile("api/base/chatGroup/forbidden/([^/]+)/(\\d+)");
    private static final Pattern IS_MANAGER = Pattern.compile("api/base/chatGroup/users/(\\d+)/manager");
    private static final String[] EMOJI = {"smile", "laugh", "cry", "angry", "cool"};

    private final Store store;
    /** Per group code: muted user id → when the mute ends (epoch ms). */
    final Map<String, Map<String, Long>> mutes = new ConcurrentHashMap<>();

    private VoiceChatHandler(Store store) {
        this.store = store;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*, Shared_HOST live*). */
    static void joinTo(Map<String, StubServer.Family> byHost, Store store) {
        VoiceChatHandler mine = new VoiceChatHandler(store);
        StubServer.putInFront(byHost, host -> (host.startsWith("zk") || host.startsWith("live")) && host.endsWith(".voiceapp.example"),
                mine::handle);
    }

    private static MockResponse ok(Object data) {
        return VoiceHandler.reply(100, "success", data);
    }

    @Override
    public MockResponse handle(Req r) {
        Store.Token t = store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        if (r.is("GET", "api/base/emoji")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String name : EMOJI) {
                Map<String, Object> e = new LinkedHashMap<>();
                e.put("name", name);
                e.put("s_img", "http://static.example/emoji/" + name + ".png");
                e.put("d_img", "http://static.example/emoji/" + name + ".gif");
                list.add(e);
            }
            return ok(list);
        }
        if (r.is("POST", "api/base/file")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            Map<String, byte[]> files = r.files();
            if (files.isEmpty()) return VoiceHandler.reply(400, "No file was uploaded.", null);
            Map.Entry<String, byte[]> f = files.entrySet().iterator().next();
            String name = me.id + "-" + store.hex(6) + "-" + f.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
            store.uploads.put(name, f.getValue());
            return ok("http://static.example/uploads/" + name);
        }
        if (r.is("GET", "api/base/chatGroup/manager/exists")) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("isManager", me != null && store.chatGroupManagers.contains(String.valueOf(me.id)));
            return ok(a);
        }
        Matcher m = IS_MANAGER.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("isManager", store.chatGroupManagers.contains(m.group(1)));
            return ok(a);
        }
        if (r.is("POST", "api/base/chatGroup/forbidden")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            if (!store.chatGroupManagers.contains(String.valueOf(me.id))) return VoiceHandler.reply(403, "Only group managers can mute members.", null);
            String group = r.param("groupCode");
            String user = r.param("userId");
            int minutes = BusinessCenterApiHandler.parseInt(r.param("time"), 0);
            if (group == null || user == null || minutes <= 0) return VoiceHandler.reply(400, "Whom, where and for how long?", null);
            if (store.chatGroupManagers.contains(user)) return VoiceHandler.reply(400, "Managers can't be muted.", null);
            mutes.computeIfAbsent(group, k -> new ConcurrentHashMap<>()).put(user, System.currentTimeMillis() + minutes * 60_000L);
            return ok(null);
        }
        m = MUTES.matcher(r.path);
        if (m.matches() && r.method.equals("GET")) {
            List<Map<String, Object>> list = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map.Entry<String, Long> e : mutes.getOrDefault(m.group(1), new ConcurrentHashMap<>()).entrySet()) {
                if (e.getValue() <= now) continue;
                Store.User u = null;
                for (Store.User x : store.users.values()) {
                    if (String.valueOf(x.id).equals(e.getKey())) u = x;
                }
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userId", e.getKey());
                user.put("nickname", u == null ? null : u.nickname);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("user", user);
                row.put("expire", (int) (e.getValue() / 1000)); // when it ends, epoch seconds
                list.add(row);
            }
            return ok(list);
        }
        m = UNMUTE.matcher(r.path);
        if (m.matches() && r.method.equals("DELETE")) {
            if (me == null || !store.chatGroupManagers.contains(String.valueOf(me.id))) return VoiceHandler.reply(403, "Only group managers can lift a mute.", null);
            Map<String, Long> group = mutes.get(m.group(1));
            if (group != null) group.remove(m.group(2));
            return ok(null);
        }
        return null;
    }
}
