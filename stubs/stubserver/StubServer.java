// Stub backend (not app code): one local server for every placeholder host (*.example) the app calls.
// The app is pointed at it by settings only: -Djdk.net.hosts.file=<file> maps the code's host names to the
// loopback address this server binds, -Djavax.net.ssl.trustStore=<file> trusts its self-signed certificate.
// Both files are written here at start (the certificate with the JDK's keytool) at the paths those
// properties name. Plain http on 80 (and the ports the URLs name), https/wss on 443.
// Start: StubServer.startOnce() (or @ClassRule StubServer.rule()) in a test or the start command; it stops when
// the JVM exits. Each Robolectric sandbox loads its own copy of this class, so a second sandbox starts a second
// server on the next free loopback address and rewrites the hosts file (read afresh: -Dsun.net.inetaddr.ttl=0).
// Standalone: java <the -D settings of pom.xml's stubserver.args> -cp target/classes:<test class path> stubserver.StubServer
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class StubServer {

    /** One handler per API family; returns null for a path it does not serve (answered 404). */
    public interface Family {
        MockResponse handle(Req req) throws Exception;
    }

    /** Puts a family in front of whatever serves the hosts named: what it does not answer (null) goes on to them. */
    static void putInFront(Map<String, Family> byHost, Predicate<String> hosts, Family mine) {
        for (Map.Entry<String, Family> e : byHost.entrySet()) {
            Family old = e.getValue();
            if (hosts.test(e.getKey())) {
                e.setValue(req -> {
                    MockResponse m = mine.handle(req);
                    return m != null ? m : old.handle(req);
                });
            }
        }
    }

    static final int[] HTTP_PORTS = {80, 9092, 8808, 1024, 8099};
    static final int HTTPS_PORT = 443;
    static final char[] STORE_PASS = "stubserver".toCharArray();

    private static StubServer sInstance;

    public final Store store = new Store();
    private final Map<String, Family> byHost = new LinkedHashMap<>();
    private final List<MockWebServer> servers = new ArrayList<>();
    private InetAddress address;

    private StubServer() {
        BusinessSocket socket = new BusinessSocket(store);
        CaptchaHandler captcha = new CaptchaHandler();
        SignalSocket signal = new SignalSocket(store);
        route(new BusinessCenterApiHandler(store, captcha, signal), "apiremotedev.desk-api.example",
                "apiremotedev.deskhost.example", "service.example",
                "bcdev.svc-one.example", "bctest.svc-one.example", "bcpre.svc-one.example", "bcrc.svc-one.example",
                "bcdev.cloudhost.example", "bctest.cloudhost.example", "bcpre.cloudhost.example", "bcrc.cloudhost.example");
        route(new GatewayHandler(store), "gateway.voiceapp.example", "gatewaytest.voiceapp.example",
                "gatewaypre.voiceapp.example", "gatewaydev.voiceapp.example", "gatewayrc.voiceapp.example",
                "gateway.svc-one.example", "gatewaydev.svc-one.example",
                "gatewaytest.svc-one.example", "gatewaypre.svc-one.example", "gatewayrc.svc-one.example",
                "gw.cloudhost.example", "gw.pre.cloudhost.example");
        route(new YunHandler(store), "wapess.svc-one.example", "wapdev.svc-one.example", "waptest.svc-one.example",
                "wap.pre.svc-one.example", "waprc.svc-one.example", "wapess.cloudhost.example",
                "wapdev.cloudhost.example", "waptest.cloudhost.example", "wap.pre.cloudhost.example",
                "waprc.cloudhost.example", "zkwap.svc-one.example", "zkdev.svc-one.example", "zktest.svc-one.example",
                "zkpre.svc-one.example", "zkrc.svc-one.example", "apiess.svc-one.example", "apiesstest.svc-one.example",
                "apiesspre.svc-one.example", "apiessrc.svc-one.example");
        route(new LogHandler(store), "stat.svc-one.example", "stat.test.svc-one.example", "stat.pre.svc-one.example",
                "stat.cloudhost.example", "stat.test.cloudhost.example", "stat.pre.cloudhost.example",
                "open.svc-one.example", "open.test.svc-one.example", "open.pre.svc-one.example",
                "zkswl.svc-one.example", "swl.slb.test.tech-svc.example");
        route(captcha, "captcha.vendor.example");
        route(new SiteApiHandler(store), "site.svc-one.example");
        KeyboardHandler keyboards = new KeyboardHandler(store);
        route(keyboards, "business.svc-one.example");
        route(new FreeFlowHandler(), "www.sdk-host.example", "api.example", "www.valronor.example", "oms.flow.appstore.example");
        route(new GameSaveHandler(store), "archive.example", "api.vendor.example");
        route(new PcAgentHandler(store), "pc-agent.local");
        route(req -> socket.upgrade(req), "ws.app.example");
        route(signal, "signal.example");
        route(new IpClientSocket(), "ws.service.example");
        VoiceHandler voice = new VoiceHandler(store);
        WebPagesHandler pages = new WebPagesHandler(store);
        route(voice, "zkwap.voiceapp.example", "zktest.voiceapp.example", "zkpre.voiceapp.example",
                "live.voiceapp.example", "livedev.voiceapp.example", "livepre.voiceapp.example");
        route(pages, "vsr.voiceapp.example", "vsrtest.voiceapp.example", "vsrpre.voiceapp.example");
        // HOST2: the voice module's old PHP endpoints and its H5 pages
        route(req -> {
            MockResponse m = voice.handle(req);
            return m != null ? m : pages.handle(req);
        }, "wapess.voiceapp.example", "waptest.voiceapp.example", "wap.pre.voiceapp.example");
        route(pages, "yun.cloudapp.example", "yuntest.cloudapp.example", "yunpre.cloudapp.example",
                "www.cloudapp.example", "g.cloudapp.example", "gtest.cloudapp.example", "gpre.cloudapp.example",
                "apk.cloudapp.example", "apk.cloudpc.example", "www.support-portal.example", "download.example",
                "web.svc-one.example", "webtest.svc-one.example", "webpre.svc-one.example", "cdn.example",
                "static.example", "resources.example", "assets.example", "www.cloudgame.example", "short.example");
        OlderHomeHandler.attach(byHost, store);
        ServiceInfoHandler.joinTo(byHost, store);
        HostQueue.joinTo(byHost, store.hosts);
        CloudRechargeHandler.joinTo(byHost, store);
        AccountHandler.install(byHost, store);
        WearHandler.install(byHost, store);
        SteamHandler.install(byHost, store);
        AccountSecurityHandler.install(byHost, store);
        VoiceSquareHandler.joinTo(byHost, voice);
        VoiceRoomStateHandler roomState = VoiceRoomStateHandler.joinTo(byHost, voice);
        VoicePkHandler.joinTo(byHost, voice, VoiceRoomAdminHandler.joinTo(byHost, voice, roomState));
        VoiceChatHandler.joinTo(byHost, store);
        VoiceWalletHandler.joinTo(byHost, store, roomState, VoiceFunHandler.joinTo(byHost, voice));
        VoiceTreasureHandler.joinTo(byHost, voice, roomState);
        VoiceBoxHandler.joinTo(byHost, voice, roomState);
        VoiceChargeHandler.joinTo(byHost, store, roomState);
        VoiceGameHandler.joinTo(byHost, voice);
        InviteHandler.install(byHost, store, voice);
        BespokeHandler.install(byHost, store);
        AccountAssistantHandler.install(byHost);
        SessionInfoHandler.install(byHost, store);
        putInFront(byHost, h -> true, keyboards::yun);
        store.listener = socket;
    }

    private void route(Family family, String... hosts) {
        for (String h : hosts) byHost.put(h, family);
    }

    /** Starts the server once per JVM (tests and the start command); later calls return the running one. */
    public static synchronized StubServer startOnce() {
        if (sInstance == null) {
            StubServer s = new StubServer();
            try {
                s.start();
            } catch (Exception e) {
                s.stop();
                throw new IllegalStateException("stub server failed to start", e);
            }
            sInstance = s;
            Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        } else {
            // another sandbox's server may have renamed the hosts since: point them back at this sandbox's server
            try {
                sInstance.writeHostsFile(new File(System.getProperty("jdk.net.hosts.file")));
            } catch (IOException e) {
                throw new IllegalStateException("hosts file not written", e);
            }
        }
        return sInstance;
    }

    /** For tests: {@code @ClassRule public static final TestRule STUB = StubServer.rule();} */
    public static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() {
                startOnce();
            }
        };
    }

    public static synchronized void stopAll() {
        if (sInstance != null) {
            sInstance.stop();
            sInstance = null;
        }
    }

    public InetAddress address() {
        return address;
    }

    private void start() throws Exception {
        String hostsFile = System.getProperty("jdk.net.hosts.file");
        if (hostsFile == null) {
            throw new IllegalStateException("start the JVM with -Djdk.net.hosts.file=... (see README)");
        }
        SSLContext tls = tlsContext();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StubServer.this.dispatch(request);
            }
        };
        // Several worktrees may run on one machine: take the first free loopback address, from one
        // that depends on where this checkout lives, and name it in this JVM's hosts file.
        int first = 2 + Math.floorMod(new File(hostsFile).getAbsolutePath().hashCode(), 200);
        for (int i = 0; i < 50 && address == null; i++) {
            InetAddress candidate = InetAddress.getByAddress(new byte[]{127, 0, 0, (byte) (first + i)});
            if (!portsFree(candidate)) continue;
            try {
                for (int port : HTTP_PORTS) servers.add(serve(candidate, port, dispatcher, null));
                servers.add(serve(candidate, HTTPS_PORT, dispatcher, tls));
                address = candidate;
            } catch (BindException e) {
                stop();
            }
        }
        if (address == null) throw new BindException("no free loopback address for the stub server");
        store.address = address.getHostAddress();
        writeHostsFile(new File(hostsFile));
    }

    private static boolean portsFree(InetAddress a) {
        List<Integer> ports = new ArrayList<>();
        for (int p : HTTP_PORTS) ports.add(p);
        ports.add(HTTPS_PORT);
        for (int p : ports) {
            try (ServerSocket s = new ServerSocket(p, 1, a)) {
                s.setReuseAddress(true);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    private static MockWebServer serve(InetAddress a, int port, Dispatcher d, SSLContext tls) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(d);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        if (tls != null) server.useHttps(tls.getSocketFactory(), false);
        server.start(a, port);
        return server;
    }

    public synchronized void stop() {
        for (MockWebServer s : servers) {
            try {
                s.shutdown();
            } catch (IOException ignored) {
                // already closed
            }
        }
        servers.clear();
        address = null;
    }

    private void writeHostsFile(File file) throws IOException {
        StringBuilder sb = new StringBuilder("127.0.0.1 localhost");
        File hostname = new File("/proc/sys/kernel/hostname");
        if (hostname.exists()) sb.append(' ').append(new String(Files.readAllBytes(hostname.toPath())).trim());
        sb.append('\n');
        for (String host : byHost.keySet()) {
            sb.append(address.getHostAddress()).append(' ').append(host).append('\n');
        }
        file.getParentFile().mkdirs();
        // replaced in one step: a look-up meanwhile (other threads) must never read a half-written file,
        // since the JVM caches a failed look-up for a while
        File tmp = new File(file.getParentFile(), file.getName() + ".tmp");
        Files.write(tmp.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    MockResponse dispatch(RecordedRequest request) {
        Req req = new Req(request);
        Family family = byHost.get(req.host);
        if (family == null && req.port == 8099) family = byHost.get("pc-agent.local");
        try {
            MockResponse r = family == null ? null : family.handle(req);
            return r != null ? r : Req.error(404, "Not found: " + req.method + " " + req.path);
        } catch (Exception e) {
            return Req.error(500, "Server error: " + e);
        }
    }

    // ---- TLS: a self-signed certificate for every https host, made with keytool -------------------

    private SSLContext tlsContext() throws Exception {
        String trustPath = System.getProperty("javax.net.ssl.trustStore");
        if (trustPath == null) {
            throw new IllegalStateException("start the JVM with -Djavax.net.ssl.trustStore=... (see README)");
        }
        File trust = new File(trustPath);
        // the key store is named after the host list, so a host added later gets a new certificate
        File keys = new File(trust.getParentFile(), "stubserver-keys-"
                + Integer.toHexString(byHost.keySet().toString().hashCode()) + ".p12");
        if (!keys.exists() || !trust.exists()) {
            trust.getParentFile().mkdirs();
            keys.delete();
            trust.delete();
            File cert = new File(trust.getParentFile(), "stubserver.crt");
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String h : byHost.keySet()) san.append(",dns:").append(h);
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub.example", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", keys.getPath(), "-storepass", new String(STORE_PASS));
            keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keys.getPath(), "-storepass",
                    new String(STORE_PASS), "-file", cert.getPath());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.getPath(), "-storetype", "PKCS12",
                    "-keystore", trust.getPath(), "-storepass", new String(STORE_PASS));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            ks.load(in, STORE_PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASS);
        // Under Robolectric, Conscrypt becomes the first security provider (per test), and from then on the JDK's
        // own TLS cannot initialise (Conscrypt's EC parameters refuse the JDK's binary curves). So the server
        // speaks TLS through Conscrypt whenever it is on the class path, whatever the provider order is now.
        Provider conscrypt = null;
        try {
            conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            conscrypt = null;
        }
        SSLContext ctx = conscrypt != null ? SSLContext.getInstance("TLS", conscrypt) : SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    /** The start command: serves until the JVM is stopped. */
    public static void main(String[] args) throws Exception {
        StubServer s = startOnce();
        System.out.println("stub server on " + s.address().getHostAddress()
                + " (ports 80, 443, 9092, 8808, 1024, 8099); hosts file " + System.getProperty("jdk.net.hosts.file"));
        Thread.currentThread().join();
    }
}
