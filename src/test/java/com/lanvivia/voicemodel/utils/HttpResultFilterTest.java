/*
 * Runs hand-built voice API answers through HttpResultFilterTransformer and checks what comes out.
 * parse turns JSON into a typed DLApiResponse, and filter pushes one answer through the
 * transformer and returns the single value it emits. Codes 100, 150 and 200 with data come back as
 * the very same object. A 403, or a success code with no data, comes back with no data, and the
 * server's message is shown as a toast.
 */
package com.lanvivia.voicemodel.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.gson.reflect.TypeToken;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * The voice API's answer codes as the http result filter (RxUtil.transformerHttpResult) passes them: success codes with data pass,
 * anything else becomes an empty answer and the server's message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpResultFilterTest {

    private static DLApiResponse<YundouModel> parse(String json) {
        // The anonymous TypeToken keeps the generic argument, so data is parsed as a YundouModel
        // rather than left untyped.
        return JsonUtil.fromJson(json, new TypeToken<DLApiResponse<YundouModel>>() {
        }.getType());
    }

    private static DLApiResponse<YundouModel> filter(DLApiResponse<YundouModel> response) {
        TestObserver<DLApiResponse<YundouModel>> observer = Observable.just(response)
                .compose(new HttpResultFilterTransformer<YundouModel>())
                .test();
        observer.assertComplete();
        observer.assertValueCount(1);
        // Runs any work the transformer queued on the main looper, so a toast it shows is in place
        // before the caller reads the latest toast.
        ShadowLooper.idleMainLooper();
        return observer.values().get(0);
    }

    @Test
    public void successCodesWithDataPassThrough() {
        for (int code : new int[]{100, 150, 200}) {
            DLApiResponse<YundouModel> response = parse("{\"code\":" + code + ",\"message\":\"ok\",\"data\":{\"yundou\":42}}");
            DLApiResponse<YundouModel> out = filter(response);
            assertSame(response, out);
            assertEquals(42, out.getTemp().getYundou());
        }
    }

    @Test
    public void errorCodeGivesAnEmptyAnswerAndShowsTheServerMessage() {
        DLApiResponse<YundouModel> out = filter(parse("{\"code\":403,\"message\":\"no permission\",\"data\":{\"yundou\":1}}"));
        assertNull(out.getTemp());
        // A rejected answer is not the parsed one: its code reads 0, not the 403 the server sent.
        assertEquals(0, out.getCode());
        assertEquals("no permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void successCodeWithoutDataGivesAnEmptyAnswer() {
        DLApiResponse<YundouModel> out = filter(parse("{\"code\":100,\"message\":\"no data yet\"}"));
        assertNull(out.getTemp());
        assertEquals("no data yet", ShadowToast.getTextOfLatestToast());
    }
}
