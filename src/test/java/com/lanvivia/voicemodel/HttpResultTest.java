package com.lanvivia.voicemodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.lanvivia.voicemodel.model.YundouModel;
import com.lanvivia.voicemodel.net.response.DLApiResponse;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.JsonUtil;
import com.lanvivia.voicemodel.utils.RxUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

/**
 * The voice API's answer codes, as RxUtil.handleHttpResult turns them into RespResult.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpResultTest {

    private static RespResult<YundouModel> handle(String json) {
        DLApiResponse<YundouModel> response = JsonUtil.fromJson(json, new TypeToken<DLApiResponse<YundouModel>>() {
        }.getType());
        TestObserver<RespResult<YundouModel>> observer = Observable.just(response)
                .compose(RxUtil.<YundouModel>handleHttpResult())
                .test();
        observer.assertComplete();
        observer.assertValueCount(1);
        return observer.values().get(0);
    }

    @Test
    public void successCodesCarryTheParsedData() {
        for (int code : new int[]{100, 150, 151, 200}) {
            RespResult<YundouModel> result = handle("{\"code\":" + code + ",\"message\":\"ok\",\"date\":\"2026-12-18 04:00:00\",\"data\":{\"yundou\":42}}");
            assertEquals(code, result.getCode());
            assertEquals(42, result.get().getYundou());
            assertEquals("ok", result.getMessage());
            assertEquals("2026-12-18 04:00:00", result.getDate());
        }
    }

    @Test
    public void errorCodeOrMissingDataGivesAnEmptyResultWithTheServerMessage() {
        RespResult<YundouModel> denied = handle("{\"code\":403,\"message\":\"no permission\",\"data\":{\"yundou\":1}}");
        assertTrue(denied.isEmpty());
        assertEquals(403, denied.getCode());
        assertEquals("no permission", denied.getMsg());

        RespResult<YundouModel> noData = handle("{\"code\":100}");
        assertTrue(noData.isEmpty());
        assertEquals(100, noData.getCode());
        assertEquals("", noData.getMessage());
    }
}
