/*
 * Combines several asynchronous LiveData parameters into one Resource result. The first call to
 * asLiveData, registerLiveParams or setError runs start. start posts loading, runs the main-thread
 * hook and, if that reports no error, the second hook, which registers parameter sources. Each
 * source gets a ParamObserver that fails the whole resource on an error, null data or a rejected
 * value. Otherwise the observer asks the host whether every source has settled; once all have, the
 * observers are removed and the value from onBuildResource is posted as success.
 */
package cn.valronor.sdk.base.repository

import androidx.annotation.MainThread
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.valronor.sdk.base.error.ErrorInternal
import cn.valronor.sdk.base.vo.Resource
import cn.valronor.sdk.base.vo.Status
import java.lang.ref.WeakReference

/**
 * 多参数尝试获取资源转换类
 */
@Suppress("unused")
abstract class MultiParamsResource<ResultType> {

    /**
     * Watches one parameter source and holds its host weakly. If the host has been collected, the
     * update is dropped.
     */
    open class ParamObserver<T, P>(
        host: MultiParamsResource<T>,
        val checkIfResultIsOk: (result: P) -> Boolean
    ) : Observer<Resource<out P>> {
        private val host: WeakReference<MultiParamsResource<T>> = WeakReference(host)

        override fun onChanged(resource: Resource<out P>) {

            val host = this@ParamObserver.host.get() ?: return

            // A loading update decides nothing, so the source stays pending until it settles.
            if (resource.status == Status.LOADING) {
                return
            }

            // One failing parameter fails the whole resource. All sources are detached so that
            // later updates cannot follow the error.
            if (resource.status == Status.ERROR) {
                host.removeAllObservers()
                host.setError(resource.errorCode, resource.message)
                return
            }

            if (resource.status == Status.SUCCESS) {
                if (resource.data == null) {
                    host.removeAllObservers()
                    host.setError(code = ErrorInternal.ERR_EMPTY_DATA, "Param receive successfully but data is null")
                    return
                }
                // The check runs only on SUCCESS data, and the one-argument registerLiveParams
                // passes a check that accepts everything.
                if (!checkIfResultIsOk.invoke(resource.data!!)) {
                    host.removeAllObservers()
                    host.setError("Illegal result: ${resource.data}")
                    return
                }
            }

            // Reached for a successful value that passed its check. Example: with sources A and B,
            // A succeeding while B is still LOADING gives false here; B's later success finds both
            // settled and builds the result.
            if (host.checkIfEveryParamsIsReady()) {
                host.removeAllObservers()
                val resultType = host.onBuildResource()
                // A null build posts nothing, so the result stays at loading.
                if (resultType != null) {
                    host.postSuccess(resultType)
                }
            }
        }
    }

    abstract fun onBuildResource(): ResultType?

    @Suppress("UNCHECKED_CAST")
    private val pendingSources: HashMap<LiveData<Resource<Any>>, ParamObserver<Any, Any>> = LinkedHashMap()

    private val result = MutableLiveData<Resource<ResultType>>()

    /**
     * Guards start so that loading and the param hooks run only once, whichever public entry point
     * comes first.
     */
    private var started = false

    // started on first use: the param hooks of a subclass may read its own properties, unset while init runs
    private fun start() {
        if (!started) {
            started = true
            startLoading()
        }
    }

    private fun startLoading() {

        // postValue delivers on the main thread later and keeps only the newest pending value, so
        // a loading followed quickly by an error may never be seen.
        result.postValue(Resource.loading())

        val error = fetchParams()
        // A null or blank message counts as success. Any other text stops the flow before the
        // second hook runs.
        if (error?.isNotBlank() == true) {
            setError(ErrorInternal.ERR_FAIL_GETTING_PARAM, error)
            return
        }

        runWorkThreadParams()
    }

    fun setError(code: Int? = ErrorInternal.ERR_UNKNOWN, msg: String?) {
        // Calling setError before anything else still triggers start, so the hooks run before this
        // error is posted.
        start()
        // A null message becomes "Unknown error", and the data slot is null.
        result.postValue(Resource.error(code, msg ?: "Unknown error", null))
    }

    fun setError(msg: String) {
        this.setError(ErrorInternal.ERR_UNKNOWN, msg)
    }

    private fun postSuccess(data: ResultType) {
        result.postValue(Resource.success(data))
    }

    /**
     * 请求参数，在主线程执行
     *
     * @note 注意： 主线程允许操作主线程耗时操作！！！
     *
     * @return 如果成功请求到参数，返回 null；
     * 失败，返回错误原因
     */
    open fun onGetParamsInMainThread(): String? {
        return null
    }

    /**
     * 请求参数，在 [onGetParamsInMainThread] 执行完之后调用
     *
     * @notice 注意：请在请求到参数之后，使用 [setError] 或者 [registerLiveParams] 函数
     * 通知、注册异步返回的 [LiveData]，否则 [asLiveData] 流程都不会执行；
     */
    open fun onGetParamsInWorkThread() {}

    /**
     * 请求参数，在主线程执行
     */
    private fun fetchParams(): String? {
        return onGetParamsInMainThread()
    }

    /**
     * 调用 [onGetParamsInWorkThread] 请求参数
     */
    private fun runWorkThreadParams() {
        // Runs on the same thread as start, right after the main-thread hook. Subclasses must
        // register sources or call setError here, or the result never leaves loading.
        onGetParamsInWorkThread()
    }

    /**
     * 注册 liveData 作为请求参数
     * @param param 某个请求参数
     */
    fun <ParamType> registerLiveParams(param: LiveData<Resource<ParamType>>) {
        registerLiveParams(param) { true }
    }

    /**
     * 注册 liveData 作为请求参数

     * @param param 某个请求参数
     * @param [checkIfResultIsOk] 请求结果处理函数，默认判读请求成功状态为 [Status.SUCCESS]
     */
    fun <ParamType> registerLiveParams(
        param: LiveData<Resource<ParamType>>,
        checkIfResultIsOk: (ParamType) -> Boolean
    ) {
        start()
        // The observer keeps only a weak link back to this host. The map holds the strong
        // reference to the observer until removeAllObservers runs.
        val observer = ParamObserver<ResultType, ParamType>(this, checkIfResultIsOk)
        synchronized(pendingSources) {
            pendingSources[param as LiveData<Resource<Any>>] = observer as ParamObserver<Any, Any>
            // observeForever must be called on the main thread, and it may deliver the source's
            // current value immediately.
            param.observeForever(observer as Observer<Resource<ParamType>>)
        }
    }

    private fun removeAllObservers() {
        if (pendingSources.isNotEmpty()) {
            synchronized(pendingSources) {
                // Detaching every source means no further ParamObserver callbacks arrive after an
                // error or a completed build.
                pendingSources.forEach { (liveData, observer) -> liveData.removeObserver(observer) }
                pendingSources.clear()
            }
        }
    }

    /**
     * 是否所有的 liveData 都已经加载完成
     */
    @Suppress("UNCHECKED_CAST")
    open fun checkIfEveryParamsIsReady(): Boolean {
        synchronized(pendingSources) {
            // An empty map returns false, so with no registered sources no build is ever
            // triggered.
            if (pendingSources.isNotEmpty()) {
                pendingSources.forEach { (liveData, _) ->
                    val value = liveData.value
                    // A source that has emitted nothing yet (null) counts as pending, just like
                    // LOADING.
                    if (value == null || value.status == Status.LOADING) {
                        return false
                    }
                }
                return true
            }
            return false
        }
    }

    /**
     * 创建资源请求，一般就是返回 asLiveData
     */
    @MainThread
    fun asLiveData(): LiveData<Resource<ResultType>> {
        start()
        return result
    }
}
