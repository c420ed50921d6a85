/*
 * Runs the free-flow switch and the VPN on/off requests, and reports each result as a LiveData of
 * Resource. switchToFreeFlow chains three stages: it syncs the login with an encrypted login
 * request, reads access data from the local OauthManager, then posts encrypted config data to
 * authenticate. A stage starts only when the one before it succeeds. Any other status from an
 * earlier stage is passed through unchanged. openVpn and closeVpn hand a switch action to the
 * AbsSpeedway and post its callback outcome into a fresh MutableLiveData. One instance is shared
 * through the companion until clearInstance drops it.
 */
package cn.valronor.sdk

import android.content.Intent
import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cn.valronor.sdk.Switchable.SwitchAction
import cn.valronor.sdk.base.error.ErrorInternal
import cn.valronor.sdk.base.network.ApiResponse
import cn.valronor.sdk.base.repository.NetworkBoundResource
import cn.valronor.sdk.base.util.CommonUtils
import cn.valronor.sdk.base.util.SdkExecutors
import cn.valronor.sdk.base.util.WrapLiveData
import cn.valronor.sdk.base.util.logE
import cn.valronor.sdk.base.vo.Resource
import cn.valronor.sdk.base.vo.Status
import cn.valronor.sdk.freeflow.speedway.AbsSpeedway
import cn.valronor.sdk.freeflow.speedway.SpeedwayService
import cn.valronor.sdk.oauth.AccessData
import java.net.URLEncoder

class FreeFlowManager private constructor(
    private val executors: SdkExecutors,
    private val remoteApi: RemoteApi,
    private val speedway: AbsSpeedway,
    private val localStore: OauthManager
) {

    companion object {

        /**
         * Shared instance; after clearInstance the next getOrCreate builds a new manager with
         * whatever dependencies it is given.
         */
        private var instance: FreeFlowManager? = null

        /**
         * Values of ConfigResult.retCode; ConfigResultMapper turns every code other than CODE_OK
         * into an SDK error number.
         */
        private const val CODE_OK = "0"
        private const val CODE_NOT_SUPPORTED = "105"
        private const val CODE_AUTH_FAILED = "102"
        private const val CODE_ORDER_RELATION = "9527"
        private const val APP_KEY = "YOUR_APP_KEY"

        /**
         * Double-checked creation under the companion's lock; once an instance exists, the
         * arguments are ignored and the existing manager is returned.
         */
        internal fun getOrCreate(executors: SdkExecutors, remoteApi: RemoteApi, speedway: AbsSpeedway, localStore: OauthManager): FreeFlowManager {
            var tmpInstance = instance
            if (tmpInstance == null) {
                synchronized(this) {
                    tmpInstance = instance
                    if (tmpInstance == null) {
                        tmpInstance = FreeFlowManager(executors, remoteApi, speedway, localStore)
                        instance = tmpInstance
                    }
                }
            }
            // tmpInstance is non-null here, because every path either read an existing instance or
            // assigned a new one.
            return tmpInstance!!
        }

        internal fun clearInstance() {
            instance = null
        }
    }

    /**
     * Stage one emits Resource<Boolean> from the login sync, stage two emits the AccessData, and
     * stage three emits the trimmed configInfo string. switchMap drops the earlier inner source
     * whenever the outer one emits again.
     */
    internal fun switchToFreeFlow(
        userId: String?,
        thirdToken: String?,
        packageId: String,
        appName: String,
        appVersionName: String,
        appVersionCode: Long,
        appMd5: String
    ): LiveData<Resource<String>> = Transformations.switchMap(loadLoginState(userId, thirdToken)) { result ->
        when (result.status) {
            // Only a successful login sync triggers the access-data lookup; LOADING and ERROR
            // results are re-emitted through WrapLiveData.create.
            Status.SUCCESS -> Transformations.switchMap(
                requestAccessData(),
                AccessDataSwitchMapper(this, packageId, thirdToken, appName, appVersionCode, appVersionName, appMd5)
            )
            else -> WrapLiveData.create(result)
        }
    }

    internal fun closeVpn(host: Switchable): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        // Mode is -1 for closing. The returned LiveData stays empty until speedway calls
        // VpnCloseCallback, which posts the outcome into it.
        speedway.connect(host, SwitchAction.CLOSE, -1, VpnCloseCallback(result))
        return result
    }

    internal fun openVpn(host: Switchable, mode: Int): LiveData<Resource<Unit>> {
        val result = MutableLiveData<Resource<Unit>>()
        // The caller-chosen mode goes to speedway only for OPEN, and VpnOpenCallback later fills
        // result.
        speedway.connect(host, SwitchAction.OPEN, mode, VpnOpenCallback(result))
        return result
    }

    internal fun getVpnIntent(): Intent? {
        return speedway.prepareIntent
    }

    private fun loadSyncLogin(urlEncodedData: String): LiveData<Resource<ConfigResult>> {
        // Builds a NetworkBoundResource whose only network call is authenticate, sending the form
        // body with the WSSE headers from buildAuthHeaders.
        return object : NetworkBoundResource<ConfigResult, ConfigResult>(this.executors) {
            override fun createCall(): LiveData<ApiResponse<ConfigResult>> {
                val headers = buildAuthHeaders()
                val postBody = CommonPostBody(urlEncodedData)
                return remoteApi.authenticate(postBody, headers)
            }
        }.asLiveData()
    }

    private fun requestAccessData(): LiveData<Resource<AccessData?>> {
        val liveData = MutableLiveData<Resource<AccessData?>>()
        // checkAccessibility answers through a callback, so the result is set with postValue,
        // which may be called from any thread. Success requires both isAccessible and non-null
        // data. Any other answer becomes error 1004 with the callback's message.
        localStore.checkAccessibility { isAccessible, msg, data ->
            val result = if (isAccessible && data != null) {
                // Cache is cleared before success is posted; AccessDataSwitchMapper clears it
                // again on every status.
                localStore.clearCache()
                Resource.success(data)
            } else {
                Resource.error(1004, "Fail getting access data: $msg")
            }
            liveData.postValue(result)
        }
        return liveData
    }

    private fun loadLoginState(
        userId: String?,
        thirdToken: String?
    ): LiveData<Resource<Boolean>> = Transformations.map(
        LoginSyncResource(userId, thirdToken, this, executors).asLiveData(),
        LoginStateMapper()
    )

    /**
     * The ConfigPostData is serialized to JSON, DES-encrypted, URL-encoded as UTF-8, then sent by
     * loadSyncLogin. packageId fills both the second and fourth constructor positions.
     * appVersionCode is sent as its decimal string, so 42 becomes "42".
     */
    private fun loadWithAccess(
        packageId: String,
        thirdToken: String?,
        appName: String,
        appVersionCode: Long,
        appVersionName: String,
        appMd5: String,
        accessData: AccessData
    ): LiveData<Resource<String>> = Transformations.map(
        loadSyncLogin(
            URLEncoder.encode(
                DesCipher.encrypt(
                    ConfigPostData(
                        accessData.accessCode, packageId, thirdToken, packageId,
                        appName, appVersionCode.toString(), appVersionName, appMd5
                    ).toJson(), "YOUR_ENCRYPTION_KEY"
                ), "UTF-8"
            )
        ),
        ConfigResultMapper(accessData)
    )

    /**
     * Login sync request: SyncRequest JSON is DES-encrypted and URL-encoded the same way as the
     * config body, then posted with remoteApi.login and no auth headers.
     */
    private class LoginSyncResource(
        private val userId: String?,
        private val thirdToken: String?,
        private val manager: FreeFlowManager,
        executors: SdkExecutors
    ) : NetworkBoundResource<LoginSyncResponseBody, LoginSyncResponseBody>(executors) {

        override fun createCall(): LiveData<ApiResponse<LoginSyncResponseBody>> {
            val postData = SyncRequest(userId, thirdToken)
            val urlEncodedData = URLEncoder.encode(
                DesCipher.encrypt(postData.toJson(), "YOUR_ENCRYPTION_KEY"),
                "UTF-8"
            )
            val postBody = CommonPostBody(urlEncodedData)
            return manager.remoteApi.login(postBody)
        }
    }

    // WSSE header: the digest covers nonce, timestamp and the shared secret
    internal fun buildAuthHeaders(): Map<String, String> {
        // Digest input is nonce, then timestamp, then key, concatenated with no separators; the
        // SHA-256 result is Base64-encoded.
        val nonce = "YOUR_NONCE"
        val timestamp = CommonUtils.isoTimestamp
        val key = "YOUR_DIGEST_SECRET"
        val digest = CryptoUtils.sha256Base64("$nonce$timestamp$key")
        // The same nonce and timestamp that went into the digest are repeated in the header, so
        // both travel with it.
        return mapOf(
            "Content-Type" to "application/json",
            "X-WSSE" to
                "UsernameToken Username=\"N/A\",PasswordDigest=\"$digest\",SdkName=wgSdk,Nonce=\"$nonce\",Timestamp=\"$timestamp\""
        )
    }

    private class AccessDataSwitchMapper(
        private val manager: FreeFlowManager,
        private val packageId: String,
        private val thirdToken: String?,
        private val appName: String,
        private val appVersionCode: Long,
        private val appVersionName: String,
        private val appMd5: String
    ) : Function<Resource<AccessData?>, LiveData<Resource<String>>> {

        override fun apply(input: Resource<AccessData?>): LiveData<Resource<String>> {
            // Runs on every emission, including LOADING and ERROR, before the status is checked.
            manager.localStore.clearCache()
            return when (input.status) {
                // data is non-null on SUCCESS because requestAccessData emits success only when
                // data != null.
                Status.SUCCESS -> manager.loadWithAccess(
                    packageId,
                    thirdToken,
                    appName,
                    appVersionCode,
                    appVersionName,
                    appMd5,
                    input.data!!
                )
                else -> WrapLiveData.create(input)
            }
        }
    }

    private class LoginStateMapper : Function<Resource<LoginSyncResponseBody>, Resource<Boolean>> {

        override fun apply(input: Resource<LoginSyncResponseBody>): Resource<Boolean> {
            // Transport success alone is not enough: a missing body or any code other than "1"
            // becomes error 1004. The server message is used when present.
            return when (input.status) {
                // "1" marks a successfully synced login state
                Status.SUCCESS -> if ("1" != input.data?.code) {
                    Resource.error(1004, input.data?.message ?: "Sync login state fail")
                } else {
                    Resource.success(true)
                }
                Status.LOADING -> Resource.loading()
                Status.ERROR -> Resource.error(input.errorCode, input.message ?: "Unknown error")
            }
        }
    }

    private class ConfigResultMapper(
        private val accessData: AccessData
    ) : Function<Resource<ConfigResult>, Resource<String>> {

        override fun apply(input: Resource<ConfigResult>): Resource<String> {
            return when (input.status) {
                // Example: retCode "102" with a null retMsg gives error 2009 "Fail authenticate".
                // An unlisted code such as "7" gives 2007 "Fail get config". A non-null retMsg
                // always replaces the default text.
                Status.SUCCESS -> input.data.let { result ->
                    if (result == null) {
                        Resource.error(1002, "Fail getting data")
                    } else if (result.retCode != CODE_OK) {
                        val retCode = result.retCode
                        val msg = result.retMsg
                        Resource.error(
                            when (retCode) {
                                CODE_ORDER_RELATION -> 2012
                                CODE_NOT_SUPPORTED -> 2010
                                CODE_AUTH_FAILED -> 2009
                                else -> 2007
                            },
                            msg ?: when (retCode) {
                                CODE_ORDER_RELATION -> "Fail find order relationship"
                                CODE_AUTH_FAILED -> "Fail authenticate"
                                CODE_NOT_SUPPORTED -> "Free flow is not supported"
                                else -> "Fail get config"
                            }
                        )
                    } else {
                        // configInfo that is null or blank yields error 1002. Otherwise it is
                        // trimmed, the access code is stored as the speedway session token, and
                        // the return leaves apply with success.
                        result.configInfo?.takeIf { it.isNotBlank() }?.trim()?.let {
                            SpeedwayService.setSessionToken(accessData.accessCode)
                            return Resource.success(it)
                        } ?: Resource.error(
                            1002,
                            "Config is empty <${result.retMsg}>"
                        )
                    }
                }
                Status.ERROR -> {
                    // Transport errors are logged and passed on with their original errorCode.
                    logE(input.message ?: "Unknown error")
                    Resource.error(input.errorCode, input.message ?: "Unknown error")
                }
                Status.LOADING -> Resource.loading(null)
            }
        }
    }

    private class VpnOpenCallback(
        private val data: MutableLiveData<Resource<Unit>>
    ) : (SwitchAction, Throwable?) -> Unit {

        override fun invoke(action: SwitchAction, error: Throwable?) {
            // A report without an error still fails unless the finished action is OPEN.
            val result = if (null == error) {
                if (action == SwitchAction.OPEN) {
                    Resource.success(null)
                } else {
                    Resource.error(ErrorInternal.ERR_CHANGE_VPN_STATE, "Fail change state")
                }
            } else {
                Resource.error(
                    ErrorInternal.ERR_CHANGE_VPN_STATE,
                    "Error turning on vpn\n${if (error is SdkException) error.reason else error}"
                )
            }
            data.postValue(result)
        }
    }

    private class VpnCloseCallback(
        private val data: MutableLiveData<Resource<Unit>>
    ) : (SwitchAction, Throwable?) -> Unit {

        override fun invoke(action: SwitchAction, error: Throwable?) {
            // Mirrors VpnOpenCallback: success only when no error came back and the finished
            // action is CLOSE.
            val result = if (null == error) {
                if (action == SwitchAction.CLOSE) {
                    Resource.success(null)
                } else {
                    Resource.error(ErrorInternal.ERR_CHANGE_VPN_STATE, "Fail change state")
                }
            } else {
                Resource.error(
                    ErrorInternal.ERR_CHANGE_VPN_STATE,
                    "Error turning off \n$${if (error is SdkException) error.reason else error}"
                )
            }
            data.postValue(result)
        }
    }
}
