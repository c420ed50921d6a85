/*
 * Exposes the shared AutoTestNetworkLatencyManager as an RxJava Observable of status codes, and
 * passes idc list lookups on to its getUsableIdcs.
 */
package com.fenreren.cloud.app.testserver.testnetwork

import com.fenreren.cloud.data.io.connection.SpeedListRes
import com.fenreren.cloud.util.Cache
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

class TestNetworkHelper {

    companion object {

        fun getUsableIdcList(mIsTurnSpeed: Boolean = false): ArrayList<SpeedListRes.ListResponse> {
            return AutoTestNetworkLatencyManager.instance.getUsableIdcs(mIsTurnSpeed)
        }

        /**
         * Each subscription starts a fresh run with retry count 0; the emitter receives values but
         * is never completed here.
         */
        fun getTestNetworkObservable(): Observable<Int> {
            return Observable.create {
                startAutoTestNetwork(it, 0)
            }
        }

        fun startAutoTestNetwork(emitter: ObservableEmitter<Int>, repeateCount: Int) {
            AutoTestNetworkLatencyManager.instance.getUsableIdcList(object : TestNetworkManager.OnTestNetworkListener {
                override fun onTestNetworkResult(status: Int, progress: Int, info: SpeedListRes.IdcListResponse?, usableIdcList: ArrayList<SpeedListRes.IdcListResponse>?) {
                    if (status == TestNetworkManager.STATUS_COMPLETE) {
                        // A null list, or an empty list on the first attempt (count 0), starts one
                        // more run with count 1 and removes the two cached keys. Because && binds
                        // before ||, a null list triggers a new run at any count.
                        if (usableIdcList == null || usableIdcList.size == 0 && repeateCount == 0) {
                            startAutoTestNetwork(emitter, 1)
                            Cache.remove("UserIpList_Key")
                            Cache.remove("UsableIdc_Key")
                        } else {
                            // A complete result is always emitted as the literal 3, while every
                            // other status is passed through unchanged.
                            emitter.onNext(3)
                        }
                    } else {
                        emitter.onNext(status)
                    }
                }

            })
        }
    }
}
