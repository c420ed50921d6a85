/*
 * Wraps the service's free-flow usage call in a NetworkBoundResource that runs on the given
 * executors, and returns that resource's LiveData of Resource. Instances come only from the
 * companion's create.
 */
package cn.valronor.sdk

import androidx.lifecycle.LiveData
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.repository.NetworkBoundResource
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.vo.Resource

/**
 * Asks the free-flow server how much of the free data is used.
 */
class FlowCheckRepository private constructor(
    private val executors: SdkExecutors,
    private val service: FreeFlowService
) {
    companion object {
        /**
         * The constructor is private, so this is the only way to build one, and each call builds a
         * new repository.
         */
        fun create(executors: SdkExecutors, service: FreeFlowService) = FlowCheckRepository(executors, service)
    }

    /**
     * Each call builds a fresh resource whose createCall sends this token to the service.
     * FreeFlowResponse is both type arguments.
     */
    internal fun checkFlow(accessToken: String): LiveData<Resource<FreeFlowResponse>> =
        object : NetworkBoundResource<FreeFlowResponse, FreeFlowResponse>(executors) {
            override fun createCall(): LiveData<ApiResponse<FreeFlowResponse>> = service.fetchFreeFlow(accessToken)
        }.asLiveData()
}
