// Stub backend (not app code): the voice tab's room square (voicemodel BaseApi on the voice hosts): its categories
// (api/base/room/channel/category/top) and the entertainment rooms (api/base/room/channel/entertainment: rooms made
// without a game, newest first, a page at a time), read from the rooms VoiceHandler keeps.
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
        for (Map.Entry<String, StubServer.Family> e : byHost.entrySet()) {
            StubServer.Family old = e.getValue();
            String host = e.getKey();
            if ((host.startsWith("zk") || host.startsWith("live")) && host.endsWith(".voiceapp.example")) {
                e.setValue(req -> {
                    MockResponse m = mine.handle(req);
                    return m != null ? m : old.handle(req);
                });
            }
        }
    }

    @Override
    public MockResponse handle(Req r) {
        if (!r.method.equals("GET")) return null;
        switch (r.path) {
            case "api/base/room/channel/category/top": {
                // the square's categories, by the signs the voice tab tells apart
                List<Map<String, Object>> tabs = new ArrayList<>();
                tabs.add(tab("Games", "game"));
                tabs.add(tab("Groups", "group_entertainment"));
                tabs.add(tab("Chat", "entertainment"));
                return VoiceHandler.reply(100, "success", tabs);
            }
            case "api/base/room/channel/entertainment": {
                int page = BusinessCenterApiHandler.parseInt(r.param("page"), 1);
                int size = BusinessCenterApiHandler.parseInt(r.param("size"), 20);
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

    private static Map<String, Object> tab(String name, String sign) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", name);
        m.put("sign", sign);
        return m;
    }
}
