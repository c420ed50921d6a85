/*
 * Wraps the automatic server test in an RxJava Observable that forwards each status from
 * AutoTestNetDelayManager to the subscriber. When a run completes with no usable servers, it
 * removes two cached entries and runs once more. A second empty result, or any non-empty one, is
 * emitted as the value 3.
 */
package com.fenreren.cloud.app.testserver.util;

import com.fenreren.cloud.app.testserver.bean.TestServerInfoNew;
import com.fenreren.cloud.app.testserver.bean.UseableIdc;
import com.fenreren.cloud.util.Cache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class TestNetUtil {

    public static Observable<Integer> getTestNetObservable() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                startAutoTestNet(emitter, 0);
            }
        });
    }

    private static void startAutoTestNet(final ObservableEmitter<Integer> emitter, final int reTestNum) {
        AutoTestNetDelayManager.getInstance().getUsableIdcList(new BaseTestNetManager.TestServerCallBack() {
            @Override
            public void onTestServerResult(int state, int progress, TestServerInfoNew.IdcListBean server, List<UseableIdc> useableIdcList) {
                if (state == BaseTestNetManager.STATUS_COMPLETE) {
                    // reTestNum limits the retry to one: the retried call passes 1, so an empty
                    // result on that run falls to the else branch.
                    if ((useableIdcList == null || useableIdcList.size() == 0) && reTestNum == 0) {//如果没有测出可用服务器则清除缓存在重新测试一次
                        Cache.remove("UserIpList_Key");
                        Cache.remove("UsableIdc_Key");
                        startAutoTestNet(emitter, 1);
                    } else {
                        emitter.onNext(3);
                    }
                } else {
                    emitter.onNext(state);
                }
            }
        });
    }
}
