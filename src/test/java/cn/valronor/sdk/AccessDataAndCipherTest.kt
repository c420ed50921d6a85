/*
 * Checks that OauthService keeps carrier access data until it expires and does not keep refusals,
 * and that DesCipher round-trips text. A MockWebServer serves the queued responses in order, and
 * check waits on the main looper for each callback.
 */
package cn.valronor.sdk

import android.os.Looper
import cn.valronor.sdk.oauth.AccessData
import cn.valronor.sdk.oauth.OauthService
import cn.valronor.sdk.oauth.OauthUtils
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Carrier access data: kept until it expires, then asked for again; and the payload cipher. */
@RunWith(RobolectricTestRunner::class)
class AccessDataAndCipherTest {

    private val server = MockWebServer()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        // Points OauthService at the mock server before any service is created.
        OauthService.baseUrl = server.url("/").toString()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun access(body: String) = server.enqueue(MockResponse().setBody(body))

    /** Asks the service once; returns the access code, or the error message prefixed with "fail:". */
    private fun check(service: OauthService): String {
        var answer: String? = null
        service.checkAccessibility(5, OauthCallbackAdapter { ok, msg, data: AccessData? ->
            answer = if (ok) data!!.accessCode else "fail:$msg"
        })
        val end = System.currentTimeMillis() + 5000
        while (answer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return answer!!
    }

    @Test
    fun accessDataIsCachedUntilItExpiresThenRefreshed() {
        val service = OauthService(app, "key", "pub")
        // Queued in order: expiresIn 0 makes a1 expire at once, a2 stays valid, and the code-103
        // refusal waits for the first request after the cache is cleared.
        access("""{"code":0,"data":{"accessCode":"a1","mobile":"186****0000","expiresIn":0}}""")
        access("""{"code":0,"data":{"accessCode":"a2","mobile":"186****0000","expiresIn":600}}""")
        access("""{"code":103,"msg":"Not a carrier network"}""")

        assertEquals("a1", check(service))
        assertEquals("a2", check(service)) // a1 had expired: refreshed
        assertEquals("a2", check(service)) // still valid: no request
        // Three checks cost only two requests, because the third was served from the cache.
        assertEquals(2, server.requestCount)

        OauthUtils.clearCache(app) // the sdk spends a code once used
        assertEquals("fail:Not a carrier network", check(service))
        access("""{"code":0,"data":{"accessCode":"a3","mobile":"186****0000","expiresIn":600}}""")
        assertEquals("a3", check(service)) // a refusal is not cached
        // Four requests in all, because the refusal and a3 each cost one.
        assertEquals(4, server.requestCount)
    }

    @Test
    fun desCipherRoundTrip() {
        // A JSON null and non-ASCII text must both survive encryption.
        val json = """{"userId":null,"thirdToken":"Bearer 令牌"}"""
        val sealed = DesCipher.encrypt(json, "YOUR_ENCRYPTION_KEY")
        assertNotEquals(json, sealed)
        assertEquals(json, DesCipher.decrypt(sealed, "YOUR_ENCRYPTION_KEY"))
        // With a different key the result is something other than the original text, and null also
        // passes this check.
        assertNotEquals(json, DesCipher.decrypt(sealed, "another key"))
        // Input that is not Base64 yields null instead of throwing.
        assertNull(DesCipher.decrypt("not base64!", "YOUR_ENCRYPTION_KEY"))
    }
}
