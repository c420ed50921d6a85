/*
 * Feeds Gson-parsed Response bodies through RxUtil.handleHttpResult and checks what reaches the
 * subscriber. Two body forms are covered: one with a code field, where 200 is success and 104
 * turns into a GatewayApiException, and one with a status field, where 100 is success and 102
 * turns into an ApiException carrying that status.
 */
package com.fenreren.cloud.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenreren.cloud.components.DLSubscriber;
import com.fenreren.cloud.net.exception.ApiException;
import com.fenreren.cloud.net.exception.GatewayApiException;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.net.response.Response;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxUtilTest {
    /**
     * Minimal payload type; only its token field is read back.
     */
    static class Token {
        String token;
    }

    private static <T> Response<T> parse(String json, java.lang.reflect.Type type) {
        return new Gson().fromJson(json, type);
    }

    private static List<Object> run(String json) {
        List<Object> out = new ArrayList<>();
        // TypeToken.getParameterized builds Response<Token> at runtime, so Gson fills data as a
        // Token rather than as a map.
        Response<Token> response = parse(json, com.google.gson.reflect.TypeToken.getParameterized(Response.class, Token.class).getType());
        Observable.just(response).compose(RxUtil.<Token>handleHttpResult())
                .subscribe(r -> out.add(r), out::add);
        return out;
    }

    @Test
    public void mapsSuccessAndBothErrorForms() {
        Object ok = run("{\"code\":200,\"msg\":\"ok\",\"data\":{\"token\":\"t1\"}}").get(0);
        assertEquals("t1", ((RespResult<Token>) ok).get().token);
        Object legacyOk = run("{\"status\":100,\"data\":{\"token\":\"t2\"}}").get(0);
        assertEquals("t2", ((RespResult<Token>) legacyOk).get().token);

        Object gateway = run("{\"code\":104,\"msg\":\"login expired\"}").get(0);
        assertTrue(gateway instanceof GatewayApiException);
        assertEquals(104, ((GatewayApiException) gateway).getCode());

        Object legacy = run("{\"status\":102,\"msg\":\"no balance\"}").get(0);
        assertTrue(legacy instanceof ApiException);
        assertEquals(102, ((ApiException) legacy).getStatus());
    }
}
