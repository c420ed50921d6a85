// Stub backend (not app code): what a voice room's owner changes (voicemodel BaseApi on the voice hosts), kept per room
// in the rooms VoiceHandler keeps: the room's name, game, cover, background and notice (PUT api/base/room: the caller's own
// room; its cover is uploaded through VoiceChatHandler's POST api/base/file), admins (POST api/base/room-manage,
// DELETE room-manage/{userId}), muting a user (POST api/base/room/forbidden, DELETE room/forbidden/{roomId}/{userId}),
// locked mic seats (PUT rooms/{id}/seats/lock, seats/{seat}/unlock; the seats read afterwards show them), inviting a user
// to a seat (PUT rooms/{id}/seats/{seat}/invite/{userId}: kept on that seat's white list, Store.seatInvites; the app then
// tells the invitee through IM) and the room
// password (POST/DELETE api/base/room/password/{roomId}: entering then asks for it). Admins and mutes are the ones
// VoiceRoomStateHandler lists.
package stubserver;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.MockResponse;

final class VoiceRoomAdminHandler implements StubServer.Family {
    private static final Pattern SEATS = Pattern.compile("api/base/rooms/(\\d+)/seats(/lock|/(\\d+)/unlock)?");
    private static final Pattern INVITE = Pattern.compile("api/base/rooms/(\\d+)/seats/(\\d+)/invite/(\\d+)");
    private static final Pattern UNMUTE = Pattern.compile("api/base/room/forbidden/(\\d+)/(\\d+)");
    private static final Pattern PASSWORD = Pattern.compile("api/base/room/password/(\\d+)");
    private static final Pattern DEMOTE = Pattern.compile("api/base/room-manage/(\\d+)");

    private final VoiceHandler voice;
    private final VoiceRoomStateHandler state;
    /** Per room id: its locked seat indexes. */
    final Map<Integer, Set<Integer>> locked = new ConcurrentHashMap<>();

    private VoiceRoomAdminHandler(VoiceHandler voice, VoiceRoomStateHandler state) {
        this.voice = voice;
        this.state = state;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*). */
    static VoiceRoomAdminHandler joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice, VoiceRoomStateHandler state) {
        VoiceRoomAdminHandler mine = new VoiceRoomAdminHandler(voice, state);
        StubServer.putInFront(byHost, host -> host.startsWith("zk") && host.endsWith(".voiceapp.example"), mine::handle);
        return mine;
    }

    @Override
    public MockResponse handle(Req r) {
        Store.Token t = voice.store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        Matcher m = SEATS.matcher(r.path);
        if (m.matches() && (r.method.equals("GET") ? m.group(2) == null : r.method.equals("PUT") && m.group(2) != null)) {
            Map<String, Object> room = room(Integer.parseInt(m.group(1)));
            if (room == null) return null;
            int id = (Integer) room.get("id");
            Set<Integer> seats = locked.computeIfAbsent(id, k -> ConcurrentHashMap.newKeySet());
            if (m.group(2) != null) {
                if (!mayManage(me, id)) return VoiceHandler.reply(403, "Only the room's owner or admins can do this.", null);
                if (m.group(3) != null) {
                    seats.remove(Integer.parseInt(m.group(3)));
                } else {
                    for (String s : String.valueOf(r.param("seats")).split(",")) seats.add(BusinessCenterApiHandler.parseInt(s.trim(), 0));
                }
            }
            Map<String, Object> out = voice.seats(room);
            for (Map.Entry<String, Object> e : out.entrySet()) {
                @SuppressWarnings("unchecked") Map<String, Object> seat = (Map<String, Object>) e.getValue();
                seat.put("lock", seats.contains(BusinessCenterApiHandler.parseInt(e.getKey(), 0)) ? 1 : 0);
            }
            // seat changes answer the seat API's own success code
            return VoiceHandler.reply(m.group(2) != null ? 200 : 100, "success", out);
        }
        m = INVITE.matcher(r.path);
        if (m.matches() && r.method.equals("PUT")) {
            int id = Integer.parseInt(m.group(1));
            if (room(id) == null) return VoiceHandler.reply(404, "This room has closed.", null);
            if (!mayManage(me, id)) return VoiceHandler.reply(403, "Only the room's owner or admins can do this.", null);
            voice.store.seatInvites.computeIfAbsent(id + "/" + m.group(2), k -> ConcurrentHashMap.newKeySet()).add(m.group(3));
            return VoiceHandler.reply(100, "success", null);
        }
        if (r.is("PUT", "api/base/room")) {
            if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
            Map<String, Object> room = ownRoom(me);
            if (room == null) return VoiceHandler.reply(404, "You have no room.", null);
            String name = r.param("roomName");
            if (name == null || name.trim().isEmpty()) return VoiceHandler.reply(400, "Enter a room name.", null);
            room.put("room_name", name.trim());
            if (r.param("gameId") != null) room.put("game_id", BusinessCenterApiHandler.parseInt(r.param("gameId"), 0));
            room.put("logo", r.param("avatar"));
            room.put("background", r.param("background"));
            room.put("proclamation", r.param("proclamation"));
            return VoiceHandler.reply(100, "success", null);
        }
        if (r.is("POST", "api/base/room-manage")) {
            Map<String, Object> room = ownRoom(me);
            if (room == null) return VoiceHandler.reply(403, "Only a room's owner can add admins.", null);
            String uid = r.param("user_id");
            if (uid == null || !voice.store.users.values().stream().anyMatch(u -> String.valueOf(u.id).equals(uid))) {
                return VoiceHandler.reply(404, "No such user.", null);
            }
            state.admins.computeIfAbsent((Integer) room.get("id"), k -> ConcurrentHashMap.newKeySet()).add(uid);
            return VoiceHandler.reply(100, "success", null);
        }
        m = DEMOTE.matcher(r.path);
        if (m.matches() && r.method.equals("DELETE")) {
            Map<String, Object> room = ownRoom(me);
            if (room == null) return VoiceHandler.reply(403, "Only a room's owner can remove admins.", null);
            state.admins.getOrDefault((Integer) room.get("id"), Collections.emptySet()).remove(m.group(1));
            return VoiceHandler.reply(100, "success", null);
        }
        if (r.is("POST", "api/base/room/forbidden")) {
            int id = BusinessCenterApiHandler.parseInt(r.param("roomId"), 0);
            if (room(id) == null) return VoiceHandler.reply(404, "This room has closed.", null);
            if (!mayManage(me, id)) return VoiceHandler.reply(403, "Only the room's owner or admins can do this.", null);
            String uid = r.param("userId");
            if (uid == null || uid.isEmpty()) return VoiceHandler.reply(400, "Who?", null);
            state.muted.computeIfAbsent(id, k -> new ConcurrentHashMap<>()).put(uid, (int) (System.currentTimeMillis() / 1000) + BusinessCenterApiHandler.parseInt(r.param("second"), 0));
            return VoiceHandler.reply(100, "success", null);
        }
        m = UNMUTE.matcher(r.path);
        if (m.matches() && r.method.equals("DELETE")) {
            int id = Integer.parseInt(m.group(1));
            if (!mayManage(me, id)) return VoiceHandler.reply(403, "Only the room's owner or admins can do this.", null);
            state.muted.getOrDefault(id, Collections.emptyMap()).remove(m.group(2));
            return VoiceHandler.reply(100, "success", null);
        }
        m = PASSWORD.matcher(r.path);
        if (m.matches() && (r.method.equals("POST") || r.method.equals("DELETE"))) {
            Map<String, Object> room = room(Integer.parseInt(m.group(1)));
            if (room == null) return VoiceHandler.reply(404, "This room has closed.", null);
            if (!mayManage(me, (Integer) room.get("id"))) return VoiceHandler.reply(403, "Only the room's owner or admins can do this.", null);
            String pwd = r.method.equals("POST") ? r.param("password") : null;
            if (r.method.equals("POST") && (pwd == null || pwd.length() < 3)) return VoiceHandler.reply(400, "The password is too short.", null);
            room.put("password", pwd);
            return VoiceHandler.reply(100, "success", null);
        }
        return null;
    }

    private Map<String, Object> room(int id) {
        for (Map<String, Object> room : voice.rooms) {
            if (Integer.valueOf(id).equals(room.get("id"))) return room;
        }
        return null;
    }

    /** The caller's room: the last one they made. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> ownRoom(Store.User me) {
        Map<String, Object> own = null;
        for (Map<String, Object> room : voice.rooms) {
            if (me != null && String.valueOf(me.id).equals(((Map<String, Object>) room.get("user")).get("uid"))) own = room;
        }
        return own;
    }

    private boolean mayManage(Store.User me, int roomId) {
        if (me == null) return false;
        Map<String, Object> own = ownRoom(me);
        return (own != null && Integer.valueOf(roomId).equals(own.get("id")))
                || state.admins.getOrDefault(roomId, Collections.emptySet()).contains(String.valueOf(me.id));
    }
}
