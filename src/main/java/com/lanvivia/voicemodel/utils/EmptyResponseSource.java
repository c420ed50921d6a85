/*
 * Holds an RxJava source that emits one DLApiResponse wrapping null and then completes, so a
 * rejected response still yields an item.
 */
package com.lanvivia.voicemodel.utils;

import com.lanvivia.voicemodel.net.response.DLApiResponse;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

class EmptyResponseSource implements ObservableOnSubscribe {
    final HttpResultFilterTransformer outer;

    EmptyResponseSource(HttpResultFilterTransformer outer) {
        this.outer = outer;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) throws Exception {
        emitter.onNext(new DLApiResponse<>(null));
        emitter.onComplete();
    }
}
