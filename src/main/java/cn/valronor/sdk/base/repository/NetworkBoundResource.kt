/*
 * Produces a Resource stream that combines an optional cache LiveData with a network call.
 * asLiveData starts the flow once. It emits loading, then either waits for the first cached value
 * or goes straight to the network when loadFromCache returns null. With a cache, shouldRefresh
 * chooses between serving cached values as success and refetching while showing cached values as
 * loading. A successful reply is saved on the disk executor, and the cache is then reloaded on the
 * main executor. Without a cache, a successful body is saved and emitted directly; all emissions
 * pass through setResultIfChanged on one MediatorLiveData.
 */
package cn.valronor.sdk.base.repository

import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cn.valronor.sdk.base.network.ApiEmptyResponse
import cn.valronor.sdk.base.network.ApiErrorResponse
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.network.ApiSuccessResponse
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.vo.Resource

abstract class NetworkBoundResource<ResultType, RequestType>(private val executors: SdkExecutors) {

    private val result = MediatorLiveData<Resource<ResultType>>()

    private var started = false

    // started on first use: createCall() of a subclass may read its own properties, unset while init runs
    private fun start() {
        // setValue requires the main thread, so the first asLiveData call must happen there.
        result.value = Resource.loading(null)
        val dbSource = this.loadFromCache()
        if (dbSource != null) {
            // Only the first cached value matters here, because onCacheLoaded removes this source
            // before deciding.
            result.addSource(dbSource) { data -> onCacheLoaded(this,dbSource, data) }
        } else {
            fetchFromNetwork()
        }
    }

    private fun fetchFromNetwork() {
        val apiResponse = createCall()
        setResultIfChanged(Resource.loading(null))
        result.addSource(apiResponse) { onNetworkResponseAfterCache(this,apiResponse, it) }
    }

    private fun refreshFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // Re-adding the cache source delivers its current value again, so cached data is shown as
        // loading while the call runs.
        result.addSource(dbSource) { newData -> emitLoading(this,newData) }
        result.addSource(apiResponse) { response ->
            onNetworkResponse(this,apiResponse, dbSource, response)
        }
    }

    private fun onNetworkResponseAfterCache(
        resource: NetworkBoundResource<ResultType, RequestType>,
        apiResponse: LiveData<ApiResponse<RequestType>>,
        response: ApiResponse<RequestType>
    ) {
        // Each reply is handled once, because removing the call source stops further emissions
        // from it.
        resource.result.removeSource(apiResponse)
        when (response) {
            is ApiSuccessResponse -> {
                // Saving runs off the main thread. saveNetworkResult returns to the main executor
                // to emit, because setValue needs the main thread.
                resource.executors.diskIO().execute { saveNetworkResult(resource,response) }
            }
            is ApiEmptyResponse -> {
                resource.executors.mainThread().execute {
                    emitEmptySuccess(resource)
                }
            }
            is ApiErrorResponse -> {
                // No cache exists on this path, so the error carries null data.
                resource.onFetchFail()
                resource.setResultIfChanged(Resource.error(response.code, response.errorMessage, null))
            }
        }
    }

    private fun onCacheLoaded(
        resource: NetworkBoundResource<ResultType, RequestType>,
        dbSource: LiveData<ResultType>,
        data: ResultType
    ) {
        // Removed first because addSource throws when an already added source gets a different
        // observer, and both branches re-add dbSource.
        resource.result.removeSource(dbSource)
        // With the default of true, every cached load is followed by a network refresh.
        if (resource.shouldRefresh(data)) {
            resource.refreshFromNetwork(dbSource)
        } else {
            resource.result.addSource(dbSource) { newData -> emitStoredSuccess(resource,newData) }
        }
    }

    private fun emitStoredSuccess(
        resource: NetworkBoundResource<ResultType, RequestType>,
        newData: ResultType?
    ) {
        resource.setResultIfChanged(Resource.success(newData))
    }

    private fun saveNetworkResult(
        resource: NetworkBoundResource<ResultType, RequestType>,
        response: ApiSuccessResponse<RequestType>
    ) {
        resource.saveCallResult(resource.processResponse(response))
        resource.executors.mainThread().execute {
            emitSuccessBody(resource,response)
        }
    }

    private fun onNetworkResponse(
        resource: NetworkBoundResource<ResultType, RequestType>,
        apiResponse: LiveData<ApiResponse<RequestType>>,
        dbSource: LiveData<ResultType>,
        response: ApiResponse<RequestType>
    ) {
        resource.result.removeSource(apiResponse)
        // The cache source is detached here and re-added in each branch below, for the same
        // addSource reason.
        resource.result.removeSource(dbSource)
        when (response) {
            is ApiSuccessResponse -> {
                resource.executors.diskIO().execute {
                    // After saving, the cache is reloaded, so the stored form is emitted rather
                    // than the raw body.
                    saveThenLoadCache(resource, response)
                }
            }
            is ApiEmptyResponse -> {
                resource.executors.mainThread().execute {
                    // An empty reply saves nothing but still reloads the cache and reports its
                    // data as success.
                    loadCacheAfterEmpty(resource)
                }
            }
            is ApiErrorResponse -> {
                resource.onFetchFail()
                // Keeps cached data alongside the error. Each later cache change re-emits the same
                // error with the new data.
                resource.result.addSource(dbSource) { newData -> emitError(resource,response, newData) }
            }
        }
    }

    private fun emitError(
        resource: NetworkBoundResource<ResultType, RequestType>,
        response: ApiErrorResponse<RequestType>,
        newData: ResultType?
    ) {
        resource.setResultIfChanged(
            Resource.error(
                response.code,
                response.errorMessage,
                newData
            )
        )
    }

    private fun emitEmptySuccess(resource: NetworkBoundResource<ResultType, RequestType>) {
        resource.setResultIfChanged(Resource.success(null))
    }

    private fun loadCacheAfterEmpty(resource: NetworkBoundResource<ResultType, RequestType>) {
        // This path began with a non-null cache, and the !! operator assumes loadFromCache returns
        // one again; otherwise it throws.
        val reloaded = resource.loadFromCache()!!
        resource.result.addSource(reloaded) { newData ->
            emitCachedSuccess(resource,newData)
        }
    }

    private fun emitSuccess(
        resource: NetworkBoundResource<ResultType, RequestType>,
        newData: ResultType?
    ) {
        resource.setResultIfChanged(Resource.success(newData))
    }

    private fun loadCacheOnEmpty(resource: NetworkBoundResource<ResultType, RequestType>) {
        val reloaded = resource.loadFromCache()!!
        resource.result.addSource(reloaded) { newData ->
            emitSuccess(resource, newData)
        }
    }

    private fun emitLoading(
        resource: NetworkBoundResource<ResultType, RequestType>,
        newData: ResultType?
    ) {
        resource.setResultIfChanged(Resource.loading(newData))
    }

    private fun emitCachedSuccess(
        resource: NetworkBoundResource<ResultType, RequestType>,
        newData: ResultType?
    ) {
        resource.setResultIfChanged(Resource.success(newData))
    }

    @Suppress("UNCHECKED_CAST")
    private fun emitSuccessBody(
        resource: NetworkBoundResource<ResultType, RequestType>,
        response: ApiSuccessResponse<RequestType>
    ) {
        // Without a cache, the unprocessed body is emitted through an unchecked cast, so this path
        // expects RequestType values to be usable as ResultType.
        resource.setResultIfChanged(Resource.success(response.body as ResultType))
    }

    private fun saveThenLoadCache(
        resource: NetworkBoundResource<ResultType, RequestType>,
        response: ApiSuccessResponse<RequestType>
    ) {
        resource.saveCallResult(resource.processResponse(response))
        resource.executors.mainThread().execute {
            loadCacheOnEmpty(resource)
        }
    }


    private fun setResultIfChanged(newValue: Resource<ResultType>) {
        // The comparison uses equals, so a value equal to the current one is not emitted again.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    /**
     * Runs before an error reply is emitted, on both the cached and the uncached path.
     */
    open fun onFetchFail() {}

    @WorkerThread
    open fun processResponse(response: ApiSuccessResponse<RequestType>) =
        response.body

    @WorkerThread
    open fun shouldRefresh(data: ResultType): Boolean = true

    @WorkerThread
    open fun saveCallResult(item: RequestType) {}

    /**
     * Returning null skips the cache, shouldRefresh and every reload step.
     */
    @MainThread
    open fun loadFromCache(): LiveData<ResultType>? = null

    /**
     * Called again for each fetch or refresh, once per network attempt.
     */
    @MainThread
    abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    fun asLiveData(): LiveData<Resource<ResultType>> {
        // The flag makes repeated calls return the same stream without restarting the flow.
        if (!started) {
            started = true
            start()
        }
        return result
    }
}
