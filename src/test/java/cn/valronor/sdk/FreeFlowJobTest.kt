/*
 * Drives the free-data flow end to end under Robolectric against one MockWebServer, whose
 * FreeFlowServer dispatcher answers the access, login and authentication paths. Every other host
 * is routed to a closed local port, and the native tunnel and the VPN builder are shadowed.
 * runUntil advances the main looper and turns each SpeedwayService start into a real service. Each
 * test polls a Result, then checks the tokens seen, the open tunnels and the VPN settings.
 */
package cn.valronor.sdk

import android.app.Activity
import android.os.Looper
import android.app.Application
import cn.valronor.sdk.api.module.FreeFlowModule
import cn.valronor.sdk.base.util.LiveDataCallAdapterFactory
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.freeflow.speedway.SpeedwayService
import cn.valronor.sdk.freeflow.ui.order.FlowOrderActivity
import cn.valronor.sdk.oauth.OauthService
import com.google.gson.JsonParser
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowVpnService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The free-data job: the order page gets the carrier access data, a completed order lets the sdk
 * sign the app's user in, fetch the tunnel config and open the VPN through SpeedwayService.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [ShadowSpeedway::class, ShadowVpnBuilder::class],
    instrumentedPackages = ["cn.valronor.sdk.freeflow.speedway"]
)
/**
 * The shadows replace the tunnel's native methods and the VPN builder; instrumentedPackages lets
 * Robolectric shadow AbsSpeedway.
 */
class FreeFlowJobTest {

    /** Plays the free-flow and carrier servers. */
    private class FreeFlowServer : Dispatcher() {
        /**
         * Written by the test thread and read on the server's dispatch thread, hence volatile.
         */
        @Volatile var ordered = false
        /**
         * Every login token received, in order; an entry is null when the body has no thirdToken.
         */
        val tokens = mutableListOf<String?>()

        /**
         * Request bodies are JSON whose data field holds URL-encoded DES ciphertext of another
         * JSON object; this undoes both layers with the shared key and parses the result.
         */
        private fun decrypt(request: RecordedRequest) = JsonParser.parseString(
            DesCipher.decrypt(
                URLDecoder.decode(JsonParser.parseString(request.body.readUtf8()).asJsonObject["data"].asString, "UTF-8"),
                "YOUR_ENCRYPTION_KEY"
            )
        ).asJsonObject

        override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
            "/oauth/access" -> json("""{"code":0,"msg":"ok","data":{"accessCode":"ac-1","mobile":"186****0000","expiresIn":600}}""")
            "/woyoujiang/flow/free/login" -> {
                val token = decrypt(request)["thirdToken"]?.asString
                tokens += token
                // Only this exact token logs in, with retCode "1"; any other token gets retCode
                // "0" and the message the test expects.
                if (token == "Bearer good-token") json("""{"retCode":"1","retMsg":"ok"}""")
                else json("""{"retCode":"0","retMsg":"Invalid login token"}""")
            }
            "/woyoujiang/flow/free/authentication" -> {
                val access = decrypt(request)["accessToken"].asString
                // Authentication needs an X-WSSE header and the access code handed out above,
                // otherwise it answers 102. Until ordered is set it answers 9527; after that it
                // returns a configInfo string that itself holds the tunnel JSON.
                if (request.getHeader("X-WSSE") == null || access != "ac-1") json("""{"retCode":"102"}""")
                else if (!ordered) json("""{"retCode":"9527","retMsg":"No order"}""")
                else json(
                    """{"retCode":"0","retMsg":"ok","configInfo":"{\"endpoint\":\"192.0.2.1:51820\",""" +
                        """\"mtu\":1280,\"address\":\"10.8.0.2/32\",\"dnsServer\":\"10.8.0.1\"}"}"""
                )
            }
            else -> MockResponse().setResponseCode(404)
        }

        private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
    }

    private val app = RuntimeEnvironment.getApplication()
    private val dispatcher = FreeFlowServer()
    private val server = MockWebServer()
    /**
     * Kept so that tearDown can restore the JVM-wide selector the test replaces.
     */
    private val defaultProxySelector = ProxySelector.getDefault()
    /**
     * Every SpeedwayService that runUntil creates; tearDown destroys the ones still listed.
     */
    private val services = mutableListOf<SpeedwayService>()

    @Before
    fun setUp() {
        server.dispatcher = dispatcher
        ShadowVpnService.setPrepareResult(null) // the user has allowed the VPN before
        server.start()
        // every other host goes to a closed local port: no test leaves this machine
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host == server.hostName) listOf(Proxy.NO_PROXY)
                else listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 9)))

            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: java.io.IOException?) {}
        })
        // Also aims the oauth client at the mock server, where /oauth/access is answered.
        OauthService.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() {
        services.forEach { it.onDestroy() }
        ProxySelector.setDefault(defaultProxySelector)
        server.shutdown()
    }

    /** Runs the main looper, and starts services the way the system would, until [done]. */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            // Robolectric only records started services. Each recorded SpeedwayService start
            // becomes a created service with onStartCommand(flags 0, startId 1); any other started
            // service is dropped.
            shadowOf(app).nextStartedService?.let {
                if (it.component?.className == SpeedwayService::class.java.name) {
                    services += Robolectric.buildService(SpeedwayService::class.java, it).create().startCommand(0, 1).get()
                }
            }
            shadowOf(Looper.getMainLooper()).idle()
            // After ten seconds, check throws IllegalStateException("timed out"), so the test
            // fails instead of hanging.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    /**
     * setup runs once before and once after the FreeFlowManager is rebuilt against the test
     * server's RemoteApi.
     */
    private fun freeFlowModule(activity: Activity): FreeFlowModule {
        ValroNorSdk.init(app)
        val module = ValroNorSdk.getModule(ValroNorSdk.MODULE_TYPE_FREE_FLOW) as FreeFlowModule
        val config = FreeFlowModule.Config.Builder().appId("app").apiKey("key").publicKey("pub").build()
        module.setup(activity, config)
        // the manager plays against the test server, through the speedway SpeedwayService reports to, as in the app
        val remoteApi = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .build().create(RemoteApi::class.java)
        FreeFlowManager.clearInstance()
        FreeFlowManager.getOrCreate(
            SdkExecutors.getInstance(), remoteApi, ContextSpeedway(app), OauthManager.getOrCreate(app, "key", "pub")
        )
        module.setup(activity, config)
        return module
    }

    /**
     * Records the outcome that runUntil polls: success, or the error code paired with its message.
     */
    private class Result : FreeFlowModule.Callback {
        var success = false
        var error: Pair<Int, String>? = null
        override fun onSuccess() { success = true }
        override fun onFail(errorCode: Int, errorMessage: String) { error = errorCode to errorMessage }
    }

    @Test
    fun orderThenTurnOnOpensTheVpn() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = freeFlowModule(host)
        val result = Result()
        // When the order page reports success, free flow is turned on with the one login token the
        // server accepts.
        module.launchFlowOrderPage("101", host, object : FreeFlowModule.FlowOrderCallback {
            override fun onOrderSuccess() = module.turnOnFreeFlow("Bearer good-token", result)
        })
        // The activity is built from the intent the host just started, as the system would launch
        // it.
        val order = Robolectric.buildActivity(FlowOrderActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val webView = shadowOf(order.findViewById<android.webkit.WebView>(R.id.web_view))
        // Calling the bridge directly plays the part of the order page's script.
        val bridge = webView.getJavascriptInterface("valronor_android") as FlowOrderActivity.JsBridge

        // the order page asks for the carrier access data
        bridge.getAccessData()
        // Success reaches the page as a javascript: URL loaded into the WebView, so the wait ends
        // once that call appears.
        runUntil { webView.lastLoadedUrl.startsWith("javascript:onGetAccessDataSuccess") }
        // The masked mobile number from /oauth/access reached the page.
        assertTrue(webView.lastLoadedUrl.contains("186****0000"))

        // the carrier completes the order, the page reports it
        dispatcher.ordered = true
        bridge.onOrderSuccess()
        runUntil { result.success || result.error != null }

        assertEquals(null, result.error)
        assertTrue(module.isInFreeFlow())
        assertEquals(listOf<String?>("Bearer good-token"), dispatcher.tokens)
        assertEquals(1, services.size)
        // Exactly one tunnel is open, on the interface name free_flow.
        assertEquals(listOf("free_flow"), ShadowSpeedway.openWays.values.toList())
        assertTrue(ShadowVpnBuilder.config.containsAll(listOf("address 10.8.0.2/32", "dns 10.8.0.1")))

        // the system stops the VPN, destroying its service: turning free flow on again opens a new tunnel
        services.removeAt(0).onDestroy()
        // With its service destroyed, the module no longer reports free flow.
        assertFalse(module.isInFreeFlow())
        val again = Result()
        module.turnOnFreeFlow("Bearer good-token", again)
        runUntil { again.success || again.error != null }
        assertEquals(null, again.error)
        assertTrue(module.isInFreeFlow())
        // Still exactly one open tunnel: the destroyed service's tunnel is gone from openWays, and
        // the new tunnel took its place.
        assertEquals(listOf("free_flow"), ShadowSpeedway.openWays.values.toList())

        val off = Result()
        module.turnOffFreeFlow(off)
        runUntil { off.success || off.error != null }
        assertFalse(module.isInFreeFlow())
        // Turning free flow off closed every open tunnel.
        assertTrue(ShadowSpeedway.openWays.isEmpty())
    }

    @Test
    fun wrongTokenOrNoOrderLeavesItOff() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = freeFlowModule(host)

        val badLogin = Result()
        // Login retCode "0" surfaces as error 1004, carrying the server's retMsg.
        module.turnOnFreeFlow("Bearer bad-token", badLogin)
        runUntil { badLogin.error != null || badLogin.success }
        assertEquals(1004 to "Invalid login token", badLogin.error)

        val noOrder = Result()
        // The token is good but ordered is false, so authentication's 9527 surfaces as error 2012
        // with the server's message.
        module.turnOnFreeFlow("Bearer good-token", noOrder)
        runUntil { noOrder.error != null || noOrder.success }
        assertEquals(2012 to "No order", noOrder.error)

        assertFalse(module.isInFreeFlow())
        assertTrue(services.isEmpty())
    }

    @Test
    fun theSignedTimestampIsUtcOnADeviceInAnotherZone() {
        val deviceZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai")) // the device's time zone setting: UTC+8
        try {
            // Minute precision in UTC, the form the Timestamp must have before its Z suffix.
            val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val before = utc.format(Date())
            val module = freeFlowModule(Robolectric.buildActivity(Activity::class.java).setup().get())
            val result = Result()
            module.turnOnFreeFlow("Bearer good-token", result)
            runUntil { result.error != null || result.success }
            // takeRequest with a zero timeout returns null once the recorded requests run out,
            // which ends the sequence. first then picks the authentication call, or throws
            // NoSuchElementException if there is none.
            val wsse = generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }
                .first { it.path == "/woyoujiang/flow/free/authentication" }.getHeader("X-WSSE")!!
            // Takes the value inside Timestamp="..." in the WSSE header.
            val stamp = Regex("Timestamp=\"([^\"]*)\"").find(wsse)!!.groupValues[1]
            // Both the minute before the call and the minute after it are accepted, so a call
            // started at 12:59:59 UTC and stamped at 13:00:00 passes; a UTC+8 local stamp matches
            // neither.
            assertTrue("X-WSSE Timestamp $stamp is not UTC now (${before}Z)", stamp in setOf(before + "Z", utc.format(Date()) + "Z"))
        } finally {
            TimeZone.setDefault(deviceZone)
        }
    }
}
