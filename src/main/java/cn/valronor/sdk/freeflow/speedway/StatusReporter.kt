/*
 * Each run asks the service's sequencer for the session's flow usage and observes the result with
 * the service as lifecycle owner. The first result that is not LOADING detaches the observer.
 * Errors and empty data are only logged, and once used flow reaches the total, it calls
 * SpeedwayService.pollOnce.
 */
package cn.valronor.sdk.freeflow.speedway

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import cn.valronor.sdk.FreeFlowResponse
import cn.valronor.sdk.base.util.logI
import cn.valronor.sdk.base.util.logW
import cn.valronor.sdk.base.vo.Resource
import cn.valronor.sdk.base.vo.Status

/**
 * One poll of the session: reports the used free data, and ends the session once it is used up.
 */
internal class StatusReporter(
    private val service: SpeedwayService,
    private val sessionToken: String
) : Runnable, Observer<Resource<FreeFlowResponse>> {

    private var source: LiveData<Resource<FreeFlowResponse>>? = null

    override fun run() {
        // Keeps this exact LiveData so onChanged can remove itself from it; a later run replaces
        // it.
        source = SpeedwayService.getSequencer(service).checkFlow(sessionToken).also { it.observe(service, this) }
    }

    override fun onChanged(resource: Resource<FreeFlowResponse>) {
        if (resource.status == Status.LOADING) return
        source?.removeObserver(this)
        val data = resource.data
        if (resource.status == Status.ERROR || data == null) {
            logW("Fail checking free flow: ${resource.message}")
            return
        }
        logI("Free flow used ${data.usedFlow} of ${data.totalFlow}")
        // Both figures arrive as strings, and a missing or unparsable one skips the check. For
        // example, used "1024" with total "1024" triggers the poll, but "abc" does not.
        val used = data.usedFlow?.toDoubleOrNull()
        val total = data.totalFlow?.toDoubleOrNull()
        if (used != null && total != null && used >= total) {
            SpeedwayService.pollOnce(service)
        }
    }
}
