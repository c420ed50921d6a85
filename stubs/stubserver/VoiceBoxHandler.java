// Stub backend (not app code): a voice room's mystery boxes and lucky boxes on the voice API hosts (in front of
// VoiceRoomStateHandler). Mystery boxes (GET api/base/activity/mysteryBoxes): one box, BOX_PRICE crystals, on the gift
// panel's first row, second place ("1,2"); sending one (POST mysteryBoxes {roomId, sendUserId, mysteryBoxesId}) is paid
// as a gift is (the sender's crystals checked, code 101 when short, the receiver credited starlight, the gift log kept)
// and opens into the catalogue's gifts in turn, the gift answered. Lucky boxes (PUT api/base/activity/pay-chest/lottery
// {num, chest_id, room_id}): the pay chest of each catalogue gift (VoiceRoomStateHandler lists them) costs its price per
// opening and gives its gift, num times, into the caller's backpack (the award: the gift with qty num).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

final class VoiceBoxHandler {
    static final int BOX_ID = 900;
    static final int BOX_PRICE = 50;

    private final VoiceHandler voice;
    private final VoiceRoomStateHandler state;
    private int opened;

    private VoiceBoxHandler(VoiceHandler voice, VoiceRoomStateHandler state) {
        this.voice = voice;
        this.state = state;
    }

    /** Puts these in front of the voice API hosts (Contact.HOST zk*). */
    static void joinTo(Map<String, StubServer.Family> byHost, VoiceHandler voice, VoiceRoomStateHandler state) {
        VoiceBoxHandler mine = new VoiceBoxHandler(voice, state);
        StubServer.putInFront(byHost, host -> host.startsWith("zk") && host.endsWith(".voiceapp.example"), mine::handle);
    }

    MockResponse handle(Req r) {
        if (r.is("GET", "api/base/activity/mysteryBoxes")) {
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("id", BOX_ID);
            box.put("name", "Mystery box");
            box.put("img_url", "http://static.example/gifts/box.png");
            box.put("crystal", BOX_PRICE);
            box.put("rate", 1);
            box.put("status", 1);
            box.put("position", "1,2");
            List<Map<String, Object>> boxes = new ArrayList<>();
            boxes.add(box);
            return VoiceHandler.reply(100, "success", boxes);
        }
        boolean mystery = r.is("POST", "api/base/activity/mysteryBoxes");
        if (!mystery && !r.is("PUT", "api/base/activity/pay-chest/lottery")) return null;
        Store.Token t = voice.store.token(r.token());
        Store.User me = t != null && !Store.expired(t) ? t.user : null;
        if (me == null) return VoiceHandler.reply(401, "Please log in.", null);
        return mystery ? mystery(r, me) : lottery(r, me);
    }

    private MockResponse mystery(Req r, Store.User me) {
        if (!String.valueOf(BOX_ID).equals(r.param("mysteryBoxesId"))) return VoiceHandler.reply(101, "No such box.", null);
        Store.User receiver = null;
        for (Store.User u : voice.store.users.values()) {
            if (String.valueOf(u.id).equals(r.param("sendUserId"))) receiver = u;
        }
        if (receiver == null) return VoiceHandler.reply(101, "No such user.", null);
        Store.VoiceAccount wallet = voice.store.voiceAccount(me);
        Map<String, Object> gift;
        synchronized (wallet) {
            if (wallet.crystal < BOX_PRICE) return VoiceHandler.reply(101, "Not enough money", null);
            wallet.crystal -= BOX_PRICE;
            synchronized (this) {
                gift = voice.gifts.get(opened++ % voice.gifts.size());
            }
            voice.giftLog.add(new int[]{BusinessCenterApiHandler.parseInt(r.param("roomId"), 0), me.id, receiver.id, BOX_PRICE, (Integer) gift.get("id"), 1});
        }
        Store.VoiceAccount got = voice.store.voiceAccount(receiver);
        synchronized (got) {
            got.starlight += BOX_PRICE;
        }
        return VoiceHandler.reply(100, "success", gift);
    }

    private MockResponse lottery(Req r, Store.User me) {
        int num = BusinessCenterApiHandler.parseInt(r.param("num"), 1);
        Map<String, Object> gift = null;
        for (Map<String, Object> g : voice.gifts) {
            if (String.valueOf(g.get("id")).equals(r.param("chest_id"))) gift = g;
        }
        if (gift == null || num < 1) return VoiceHandler.reply(400, "No such chest.", null);
        int cost = (Integer) gift.get("crystal") * 5 * num; // the price the chest list shows
        Store.VoiceAccount wallet = voice.store.voiceAccount(me);
        synchronized (wallet) {
            if (wallet.crystal < cost) return VoiceHandler.reply(101, "Not enough money", null);
            wallet.crystal -= cost;
        }
        state.backpacks.computeIfAbsent(me.id, k -> new java.util.concurrent.ConcurrentHashMap<>()).merge((Integer) gift.get("id"), num, Integer::sum);
        Map<String, Object> award = new LinkedHashMap<>(gift);
        award.put("qty", num);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("awards", List.of(award));
        return VoiceHandler.reply(100, "success", result);
    }
}
