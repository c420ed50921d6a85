/*
 * Runs NetworkBoundResource through a fake subclass whose cache and network are plain
 * MutableLiveData, on executors that run everything inline. Each case observes every emitted
 * Resource and checks the last one. It also checks how often the network was called, what was
 * saved and whether onFetchFail ran.
 */
package cn.valronor.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.valronor.sdk.base.network.ApiEmptyResponse
import cn.valronor.sdk.base.network.ApiErrorResponse
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.network.ApiSuccessResponse
import cn.valronor.sdk.base.repository.NetworkBoundResource
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.vo.Resource
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** NetworkBoundResource: network only, cached without refresh, cached with refresh (success / error / empty). */
@RunWith(RobolectricTestRunner::class)
class NetworkBoundResourceTest {

    /**
     * Runs each task at once on the calling thread, so a response set on api is fully handled
     * before the next assertion.
     */
    private val direct = Executor { it.run() }
    private val executors = SdkExecutors(direct, direct, direct)

    private inner class FakeResource(
        private val cache: MutableLiveData<String>?,
        private val refresh: Boolean
    ) : NetworkBoundResource<String, String>(executors) {
        // The single call that createCall hands out; assigning a value to it delivers a response.
        val api = MutableLiveData<ApiResponse<String>>()
        var calls = 0
        var failures = 0
        override fun loadFromCache(): LiveData<String>? = cache
        override fun shouldRefresh(data: String) = refresh
        override fun createCall(): LiveData<ApiResponse<String>> = api.also { calls++ }
        // Saving writes into the cache LiveData, so a refreshed value shows up there.
        override fun saveCallResult(item: String) { cache?.value = item }
        override fun onFetchFail() { failures++ }
    }

    private fun observe(resource: FakeResource): List<Resource<String>> {
        val seen = mutableListOf<Resource<String>>()
        // observeForever keeps the LiveData active without a lifecycle, which starts the load;
        // seen collects every emission in order.
        resource.asLiveData().observeForever { seen += it }
        return seen
    }

    @Test
    fun withoutCacheTheNetworkAnswers() {
        val ok = FakeResource(null, true)
        val okSeen = observe(ok)
        ok.api.value = ApiSuccessResponse("fresh")
        assertEquals(Resource.success("fresh"), okSeen.last())

        val failing = FakeResource(null, true)
        val failSeen = observe(failing)
        failing.api.value = ApiErrorResponse(500, "down")
        // An error without a cache carries the code, the message and null data, and onFetchFail
        // runs once.
        assertEquals(Resource.error(500, "down", null), failSeen.last())
        assertEquals(1, failing.failures)

        val empty = FakeResource(null, true)
        val emptySeen = observe(empty)
        empty.api.value = ApiEmptyResponse()
        // An empty response counts as success with null data.
        assertEquals(Resource.success(null), emptySeen.last())
    }

    @Test
    fun cacheIsUsedOrRefreshed() {
        val kept = FakeResource(MutableLiveData("cached"), refresh = false)
        assertEquals(Resource.success("cached"), observe(kept).last())
        // With shouldRefresh false, the cached value is served and createCall is never called.
        assertEquals(0, kept.calls)

        val cache = MutableLiveData("old")
        val refreshed = FakeResource(cache, refresh = true)
        val seen = observe(refreshed)
        // While the fetch is pending, the old cached value comes along with the loading state.
        assertEquals(Resource.loading("old"), seen.last())
        refreshed.api.value = ApiSuccessResponse("new")
        assertEquals(Resource.success("new"), seen.last())
        assertEquals("new", cache.value)

        val failed = FakeResource(MutableLiveData("old"), refresh = true)
        val failedSeen = observe(failed)
        failed.api.value = ApiErrorResponse(502, "bad gateway")
        // A failed refresh keeps the old cached value in the error.
        assertEquals(Resource.error(502, "bad gateway", "old"), failedSeen.last())
    }
}
