/*
 * Checks that a MultiParamsResource builds its value once a registered parameter LiveData already
 * holds a success. The test covers two cases: the test registers the parameter, or the subclass
 * registers it in onGetParamsInMainThread.
 */
package cn.valronor.sdk

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.valronor.sdk.base.repository.MultiParamsResource
import cn.valronor.sdk.base.vo.Resource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MultiParamsResource: a parameter registered with a value already loaded, by the caller or by a subclass's hook. */
@RunWith(RobolectricTestRunner::class)
class MultiParamsResourceTest {

    @Test
    fun paramAlreadyLoadedBuildsTheResource() {
        val resource = object : MultiParamsResource<String>() {
            override fun onBuildResource() = "built"
        }
        resource.registerLiveParams(MutableLiveData(Resource.success("param")))
        // Idles the main looper so that any work posted by the registration has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Resource.success("built"), resource.asLiveData().value)
    }

    private class ParamResource(private val param: LiveData<Resource<String>>) : MultiParamsResource<String>() {
        override fun onGetParamsInMainThread(): String? {
            registerLiveParams(param)
            return null
        }

        override fun onBuildResource() = "built"
    }

    @Test
    fun subclassHookRegistersItsOwnParam() {
        // Only asLiveData and a looper idle are called here, so the hook alone must register the
        // parameter for "built" to appear.
        val live = ParamResource(MutableLiveData(Resource.success("param"))).asLiveData()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Resource.success("built"), live.value)
    }
}
