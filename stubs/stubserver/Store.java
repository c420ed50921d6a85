// Stub backend (not app code): the server's state, kept in memory: accounts, codes, tokens, devices,
// sessions, messages, feedback, orders, logs. Handlers change it; the business socket hears of changes.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {
    public static final long TOKEN_TTL_S = 7 * 24 * 3600;
    public static final long CODE_TTL_MS = 10 * 60 * 1000;
    public static final long CODE_RESEND_MS = 60 * 1000;

    /** Told when something a connected client should hear about happens. */
    interface Listener {
        void messagePosted(User to, Message m);

        /** A cloud session's play time runs out (PlayClock): state 0 ends soon, 1 ended. */
        default void playTimeEnding(User to, String cId, String txt, int state) {
        }

        /** The server drops the user's open connections without a close frame (as a restart does). */
        default void connectionsDropped(User u) {
        }

        /** How many sockets the user has open now. */
        default int connections(User u) {
            return 0;
        }

        /** A server push of the given type (the payload's "type") with its data. */
        default void pushed(User to, String type, Object data) {
        }
    }

    public static final class User {
        public final int id;
        public final String email;
        public String nickname;
        String passwordHash;
        String googleSub;
        public boolean subscribed; // payments answer unpaid: nothing sets it
        /** The bound mobile once the user binds another one (the older phone accounts sign in with theirs). */
        public String phone;
        /** What a phone code login hands the app to finish signing in with (as its password), once one was made. */
        String loginSecret;
        /** Avatar URL once the user uploads one (YunApi ModifyAvatar.php). */
        public String avatar = "";
        /** Play time left on the cloud hosts, in seconds (a free allowance: nothing sells more); PlayClock spends it. */
        public volatile long playSeconds = 2 * 3600;

        User(int id, String email) {
            this.id = id;
            this.email = email;
            int at = email.indexOf('@');
            this.nickname = at > 0 ? email.substring(0, at) : email;
        }
    }

    public static final class Token {
        public final String value;
        public final User user;
        public long expiresAt;

        Token(String value, User user, long expiresAt) {
            this.value = value;
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    public static final class Code {
        final String code;
        final long sentAt;

        Code(String code, long sentAt) {
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    public static final class Device {
        public final String uniqueId;
        public final User user;
        public String name;
        public final String code;
        public final int platform; // 1 phone (as the app sends), 2 PC
        public String ip;
        public String networkStatus;
        public boolean online;

        Device(String uniqueId, User user, String name, String code, int platform) {
            this.uniqueId = uniqueId;
            this.user = user;
            this.name = name;
            this.code = code;
            this.platform = platform;
        }
    }

    public static final class Session {
        public final String sessionKey;
        public final Device from;
        public final Device to;
        public final int networkType;

        Session(String sessionKey, Device from, Device to, int networkType) {
            this.sessionKey = sessionKey;
            this.from = from;
            this.to = to;
            this.networkType = networkType;
        }
    }

    public static final class Message {
        public final int id;
        public final String title;
        public final String content;
        public final long time;
        public boolean read;
        /** The app acknowledged the pushed message (msgAck on the business socket). */
        public volatile boolean delivered;

        Message(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.time = System.currentTimeMillis() / 1000;
        }
    }

    final SecureRandom random = new SecureRandom();
    final AtomicInteger ids = new AtomicInteger(1000);
    volatile Listener listener;
    /** Play time of open cloud sessions; tells the listener as it runs out. */
    public final PlayClock playClock = new PlayClock(this);
    /** The cloud hosts of each data centre and the line for them. */
    public final HostQueue hosts = new HostQueue(this);
    /** The loopback address the server answers on (what the hosts file maps every host to). */
    public volatile String address = "127.0.0.1";

    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, Token> tokens = new ConcurrentHashMap<>();
    public final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** Every e-mail the server "sent": address -> bodies, newest last (tests read the codes here). */
    public final Map<String, List<String>> outbox = new ConcurrentHashMap<>();
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** IM websocket heartbeats received (ImSocket), by user id. */
    public final Map<Integer, Integer> imHeartbeats = new ConcurrentHashMap<>();
    public final List<Session> sessions = new CopyOnWriteArrayList<>();
    /** Open cloud-game sessions: c_id (the connect answer's) to the stream host's session key. */
    public final Map<String, String> cloudSessions = new ConcurrentHashMap<>();
    public final Map<Integer, List<Message>> messages = new ConcurrentHashMap<>();
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> orders = new CopyOnWriteArrayList<>();
    public final List<String> logs = new CopyOnWriteArrayList<>();
    /** Voice content reports (api/base/illegal-content-report): the form plus "reporter", the user's id. */
    public final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** A user's voice-room earnings: withdrawable income, today's starlight, crystals, and withdrawals made. */
    public static final class VoiceAccount {
        public double withdrawAble;
        public int starlight;
        public int crystal;
        /** Each: description, created_at ("yyyy-MM-dd HH:mm:ss"), amount, status. */
        public final List<Map<String, String>> withdrawals = new CopyOnWriteArrayList<>();
    }

    public final Map<Integer, VoiceAccount> voiceAccounts = new ConcurrentHashMap<>();

    public VoiceAccount voiceAccount(User u) {
        return voiceAccounts.computeIfAbsent(u.id, k -> new VoiceAccount());
    }
    /** Words chat messages may not carry (api/base/content/validate), lower case. */
    public final java.util.Set<String> bannedWords = ConcurrentHashMap.newKeySet();
    /** Agora channel tokens issued (api/agora/token): token to "roomId/userId/role". */
    public final Map<String, String> agoraTokens = new java.util.concurrent.ConcurrentHashMap<>();
    /** Users (ids) who manage the game chat groups: platform staff, set by hand (VoiceChatHandler). */
    public final java.util.Set<String> chatGroupManagers = ConcurrentHashMap.newKeySet();
    /** Voice seats' white lists (VoiceRoomAdminHandler): "roomId/seat" to the users (ids) invited to take that seat. */
    public final Map<String, java.util.Set<String>> seatInvites = new ConcurrentHashMap<>();
    /** Uploaded files by stored name, served back at http://static.example/uploads/<name>. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Game saves: user name -> game name -> {GameName, TotalCount, TotalSize, UploadTime}. */
    public final Map<String, Map<String, Map<String, Object>>> saves = new ConcurrentHashMap<>();
    /** Timed-shutdown setting per user id (v1/provider/server_timeout). */
    public final Map<Integer, Map<String, Object>> hangUpTimes = new ConcurrentHashMap<>();
    /** Banners shown on the app's pages (v1/common/banner); none until one is posted. */
    public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
    /** Bottom tabs configured per client version (v1/buttom_menu?version_code=); none until one is configured: the app
     *  then keeps the Device and Profile tabs it builds itself (a menu the home gets re-creates its tab pages). */
    public final Map<String, List<Map<String, Object>>> bottomMenus = new ConcurrentHashMap<>();
    public final Map<String, Map<String, String>> speedResults = new ConcurrentHashMap<>();
    /** Latest app version per app name (api/version?name=): code, text, download url. */
    public final Map<String, String[]> versions = new ConcurrentHashMap<>();

    Store() {
        versions.put("fenreren", new String[]{"7", "You have the latest version.",
                "http://download.example/app/fenreren-latest.apk"});
    }

    // ---- accounts and tokens --------------------------------------------------------------------

    public synchronized User userByEmail(String email, boolean create) {
        String key = email.trim().toLowerCase();
        User u = users.get(key);
        if (u == null && create) {
            u = new User(ids.incrementAndGet(), key);
            users.put(key, u);
        }
        return u;
    }

    /** The account of a mobile number: an older phone account, or the account it is bound to. */
    public User userByPhone(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.phone)) return u;
        return userByEmail(mobile, false);
    }

    public Token issueToken(User u) {
        Token t = new Token(hex(20), u, System.currentTimeMillis() / 1000 + TOKEN_TTL_S);
        tokens.put(t.value, t);
        return t;
    }

    /** The token's record, expired or not; null if the server never issued it or it was revoked. */
    public Token token(String value) {
        return value == null ? null : tokens.get(value);
    }

    public static boolean expired(Token t) {
        return t.expiresAt <= System.currentTimeMillis() / 1000;
    }

    /** Makes every token of the user expire now (what time does to them). */
    public void expireTokens(User u) {
        for (Token t : tokens.values()) if (t.user == u) t.expiresAt = 0;
    }

    public void revoke(String value) {
        if (value != null) tokens.remove(value);
    }

    /** Sends (records) a fresh 6-digit code for the address; false if one went out under a minute ago. */
    public synchronized boolean sendCode(String purpose, String email) {
        return sendCode(purpose, email, 6);
    }

    /** The same with codes of the given number of digits (the screen's code length). */
    public synchronized boolean sendCode(String purpose, String email, int digits) {
        String key = purpose + ":" + email.trim().toLowerCase();
        Code old = codes.get(key);
        long now = System.currentTimeMillis();
        if (old != null && now - old.sentAt < CODE_RESEND_MS) return false;
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        codes.put(key, new Code(code, now));
        outbox.computeIfAbsent(email.trim().toLowerCase(), k -> new CopyOnWriteArrayList<>())
                .add("Your verification code is " + code);
        System.out.println("[stubserver] mail to " + email.trim() + ": Your verification code is " + code);
        return true;
    }

    /** "ok", "wrong" or "expired"; a code that matched is used up. */
    public synchronized String checkCode(String purpose, String email, String code) {
        String key = purpose + ":" + email.trim().toLowerCase();
        Code c = codes.get(key);
        if (c == null || code == null || !c.code.equals(code.trim())) return "wrong";
        codes.remove(key);
        return System.currentTimeMillis() - c.sentAt > CODE_TTL_MS ? "expired" : "ok";
    }

    /** The last code mailed to the address (what the user reads in the mail). */
    public String lastCodeSentTo(String email) {
        List<String> mails = outbox.getOrDefault(email.toLowerCase(), Collections.emptyList());
        if (mails.isEmpty()) return null;
        String last = mails.get(mails.size() - 1);
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    public void setPassword(User u, String password) {
        u.passwordHash = sha256(u.id + ":" + password);
    }

    public boolean checkPassword(User u, String password) {
        return u.passwordHash != null && password != null && u.passwordHash.equals(sha256(u.id + ":" + password));
    }

    /** The older phone login's check: the password, or the secret its code login handed out. */
    public boolean checkLogin(User u, String password) {
        return checkPassword(u, password) || (u.loginSecret != null && u.loginSecret.equals(password));
    }

    // ---- devices --------------------------------------------------------------------------------

    public synchronized Device registerDevice(User u, String name, String code, int platform) {
        for (Device d : devices.values()) {
            if (d.user == u && d.code.equals(code) && d.platform == platform) {
                d.name = name;
                return d;
            }
        }
        Device d = new Device(hex(16), u, name, code, platform);
        devices.put(d.uniqueId, d);
        return d;
    }

    public List<Device> devicesOf(User u) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) if (d.user == u) list.add(d);
        list.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        return list;
    }

    public Session sessionTo(Device pc) {
        for (Session s : sessions) if (s.to == pc) return s;
        return null;
    }

    public Session sessionFrom(Device phone) {
        for (Session s : sessions) if (s.from == phone) return s;
        return null;
    }

    public Session openSession(Device from, Device to, int networkType) {
        Session s = new Session(hex(16), from, to, networkType);
        sessions.add(s);
        return s;
    }

    public int closeSessions(User u) {
        int n = 0;
        for (Session s : sessions) {
            if (s.from.user == u) {
                sessions.remove(s);
                n++;
            }
        }
        return n;
    }

    // ---- messages -------------------------------------------------------------------------------

    /** Posts a message (an announcement) to a user; connected clients are told at once. */
    public Message postMessage(User u, String title, String content) {
        Message m = new Message(ids.incrementAndGet(), title, content);
        messages.computeIfAbsent(u.id, k -> new CopyOnWriteArrayList<>()).add(m);
        Listener l = listener;
        if (l != null) l.messagePosted(u, m);
        return m;
    }

    /** Drops the user's open connections abruptly (a restart of the socket service). */
    public void dropConnections(User u) {
        Listener l = listener;
        if (l != null) l.connectionsDropped(u);
    }

    /** How many business sockets the user has open now. */
    public int connections(User u) {
        Listener l = listener;
        return l == null ? 0 : l.connections(u);
    }

    public List<Message> messagesOf(User u) {
        return messages.getOrDefault(u.id, Collections.emptyList());
    }

    public Map<String, Object> recordOrder(User u, String product, String amount, String payType) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("paycode", "P" + ids.incrementAndGet());
        o.put("uid", u == null ? 0 : u.id);
        o.put("product", product);
        o.put("amount", amount);
        o.put("pay_type", payType);
        o.put("status", 0); // unpaid: no payment provider behind this server
        orders.add(o);
        return o;
    }

    // ---- helpers --------------------------------------------------------------------------------

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
