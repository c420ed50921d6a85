// Stub backend (not app code): the voice tab's room square (voicemodel BaseApi on the voice hosts): its categories
// (api/base/room/channel/category/top) and the entertainment rooms (api/base/room/channel/entertainment: rooms made
// without a game, newest first, a page at a time), read from the rooms VoiceHandler keeps; the game sub-tab: its games
// (api/base/room/channel/game/category: "Hot", then each game that has rooms, named from ServiceInfoHandler.GAMES), the hot rooms (api/base/room/channel/gameHotRoom:
// each game's first rooms and all game rooms a page at a time) and one game's rooms (gameHotRoom/{gameId}); the group
// sub-tab: the rooms' tags (entertainmentGroup/category) and a tag's rooms (entertainmentGroup/{id}); today's recommended
// anchor (a room whose owner is in it) and the recommended room (api/base/recommended-room: the game's newest such room); the rich lists (wealth: crystals given, starlight: received, most first).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class VoiceSquareHandler implements StubServer.Family {
    private final VoiceHandler voice;

    private VoiceSquareHandler(VoiceHandler voice) {
        this.voice = voice;
    }

    /** Puts the square in front of the voice API hosts (Contact.HOST zk*, Shared_HOST live*). */
    static void joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice) {
        VoiceSquareHandler mine = new VoiceSquareHandler(voice);
        StubServer.putInFront(byHost, host -> (host.startsWith("zk") || host.startsWith("live")) && host.endsWith(".voiceapp.example"),
                mine::handle);
    }

    @Override
    public MockResponse handle(Req r) {
        if (!r.method.equals("GET")) return null;
        int page = BusinessCenterApiHandler.parseInt(r.param("page"), 1);
        int size = BusinessCenterApiHandler.parseInt(r.param("size"), 20);
        if (r.path.startsWith("api/base/room/channel/gameHotRoom/")) {
            int game = BusinessCenterApiHandler.parseInt(r.path.substring(34), -1);
            return VoiceHandler.reply(100, "success", page(rooms(room -> Integer.valueOf(game).equals(room.get("game_id"))), page, size));
        }
        if (r.path.startsWith("api/base/room/channel/entertainmentGroup/") && !r.path.endsWith("/category")) {
            List<String> tags = groupTags();
            int id = BusinessCenterApiHandler.parseInt(r.path.substring(41), 0);
            String tag = id >= 1 && id <= tags.size() ? tags.get(id - 1) : null;
            return VoiceHandler.reply(100, "success", page(rooms(room -> tag != null && tag.equals(tagOf(room))), page, size));
        }
        if (r.path.startsWith("api/base/rich-list/")) {
            boolean wealth = r.path.startsWith("api/base/rich-list/wealth/");
            List<Map<String, Object>> ranking = new ArrayList<>();
            for (Store.User u : voice.store.users.values()) {
                Store.VoiceAccount a = voice.store.voiceAccounts.get(u.id);
                int value = wealth ? voice.giftLog.stream().filter(g -> g[1] == u.id).mapToInt(g -> g[3]).sum() : a == null ? 0 : a.starlight;
                if (value <= 0) continue;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("uid", String.valueOf(u.id));
                m.put("nickname", u.nickname);
                m.put("avatar", null);
                m.put("value", value);
                ranking.add(m);
            }
            ranking.sort((a, b) -> (Integer) b.get("value") - (Integer) a.get("value"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ranking", ranking);
            return VoiceHandler.reply(100, "success", data);
        }
        switch (r.path) {
            case "api/base/room/channel/game/category": {
                List<Map<String, Object>> games = new ArrayList<>();
                games.add(tag(0, "Hot"));
                for (Integer game : gameIds()) games.add(tag(game, gameName(game)));
                return VoiceHandler.reply(100, "success", games);
            }
            case "api/base/room/channel/gameHotRoom": {
                List<Map<String, Object>> channels = new ArrayList<>();
                for (Integer game : gameIds()) {
                    List<Map<String, Object>> list = rooms(room -> game.equals(room.get("game_id")));
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("channel", tag(game, gameName(game)));
                    c.put("list", list.subList(0, Math.min(4, list.size())));
                    c.put("total", list.size());
                    channels.add(c);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("channel", page > 1 ? new ArrayList<>() : channels);
                data.put("recommendList", page(rooms(room -> !Integer.valueOf(0).equals(room.get("game_id"))), page, size));
                return VoiceHandler.reply(100, "success", data);
            }
            case "api/base/room/channel/entertainmentGroup/category": {
                List<Map<String, Object>> tabs = new ArrayList<>();
                List<String> tags = groupTags();
                for (int i = 0; i < tags.size(); i++) tabs.add(tag(i + 1, tags.get(i)));
                return VoiceHandler.reply(100, "success", tabs);
            }
            case "api/base/recommended-anchor-daily":
                return VoiceHandler.reply(100, "success", rooms(room -> hosted(room) != null));
            case "api/base/recommended-room": {
                // a game's (any game's for 0) newest hosted room, not the asker's own; none: null
                int game = BusinessCenterApiHandler.parseInt(r.param("gameId"), 0);
                List<Map<String, Object>> live = rooms(room -> (game == 0 || Integer.valueOf(game).equals(room.get("game_id")))
                        && hosted(room) != null && !hosted(room).equals(r.param("user_id")));
                return VoiceHandler.reply(100, "success", live.isEmpty() ? null : live.get(0));
            }
            case "api/base/room/channel/category/top": {
                // the square's categories, by the signs the voice tab tells apart
                List<Map<String, Object>> tabs = new ArrayList<>();
                tabs.add(tab("Games", "game"));
                tabs.add(tab("Groups", "group_entertainment"));
                tabs.add(tab("Chat", "entertainment"));
                return VoiceHandler.reply(100, "success", tabs);
            }
            case "api/base/room/channel/entertainment": {
                List<Map<String, Object>> chat = new ArrayList<>();
                for (Map<String, Object> room : voice.rooms) {
                    if (Integer.valueOf(0).equals(room.get("game_id"))) chat.add(0, room);
                }
                int from = Math.max(0, (Math.max(page, 1) - 1) * size);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("data", from >= chat.size() ? new ArrayList<>() : chat.subList(from, Math.min(chat.size(), from + size)));
                return VoiceHandler.reply(100, "success", data);
            }
            default:
                return null;
        }
    }

    /** The owner's id when the owner is in the room, else null. */
    private Object hosted(Map<String, Object> room) {
        @SuppressWarnings("unchecked") Map<String, Object> owner = (Map<String, Object>) room.get("user");
        return voice.roomMembers.getOrDefault((Integer) room.get("id"), java.util.Collections.emptySet()).contains(owner.get("uid")) ? owner.get("uid") : null;
    }

    /** The rooms that pass, newest first, as the square's cards read them (the game, its name, the owner's name). */
    private List<Map<String, Object>> rooms(java.util.function.Predicate<Map<String, Object>> keep) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> room : voice.rooms) {
            if (!keep.test(room)) continue;
            Map<String, Object> card = new LinkedHashMap<>(room);
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("productid", room.get("game_id"));
            game.put("productcode", String.valueOf(room.get("game_id")));
            card.put("game", Integer.valueOf(0).equals(room.get("game_id")) ? null : game);
            card.put("game_name", Integer.valueOf(0).equals(room.get("game_id")) ? null : gameName(room.get("game_id")));
            out.add(0, card);
        }
        return out;
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size)));
        return data;
    }

    /** A game's name in the catalogue (product id n is PRODUCTn there); a game not in it by its id. */
    private static String gameName(Object id) {
        Map<String, Object> game = VoiceGameHandler.game(id);
        return game == null ? "Game " + id : (String) game.get("name");
    }

    /** The games that have rooms, in the order their first room was made. */
    private List<Integer> gameIds() {
        java.util.Set<Integer> ids = new java.util.LinkedHashSet<>();
        for (Map<String, Object> room : voice.rooms) {
            if (!Integer.valueOf(0).equals(room.get("game_id"))) ids.add((Integer) room.get("game_id"));
        }
        return new ArrayList<>(ids);
    }

    /** The group rooms' tags (rooms without a game made with a tag), in the order first used. */
    private List<String> groupTags() {
        java.util.Set<String> tags = new java.util.LinkedHashSet<>();
        for (Map<String, Object> room : voice.rooms) {
            if (Integer.valueOf(0).equals(room.get("game_id")) && tagOf(room) != null) tags.add(tagOf(room));
        }
        return new ArrayList<>(tags);
    }

    @SuppressWarnings("unchecked")
    private static String tagOf(Map<String, Object> room) {
        Object tag = ((Map<String, Object>) room.get("tag")).get("tag");
        return tag == null || String.valueOf(tag).isEmpty() ? null : String.valueOf(tag);
    }

    private static Map<String, Object> tag(int id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("name", name);
        return m;
    }

    private static Map<String, Object> tab(String name, String sign) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("sign", sign);
        return m;
    }
}
