/*
 * Wraps account requests as RxJava streams. getAccountBind asks the server for user info with the
 * stored phone number and password, and caches any user it returns. getPhone builds on it, so
 * subscribing to either one performs the request and refreshes the cache.
 */
package com.fenreren.cloud.observable;

import com.fenreren.cloud.bean.UserInfo;
import com.fenreren.cloud.mode.RetrofitUtil;
import com.fenreren.cloud.net.api.YunApi;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.util.StringUtil;

import io.reactivex.Observable;

public class AccountObservable {
    /**
     * 获取账号绑定信息
     */
    public static Observable<RespResult<UserInfo>> getAccountBind(){
        return RetrofitUtil.createApi(YunApi.BASE_URL, YunApi.class)
                .getUserInfo(SPUtils.get("UserPhoneNum",""), SPUtils.get("UserPsw",""))
                .compose(RxUtil.handleHttpResult())
                .doOnNext(result->{
                    // The cache is updated only when a payload exists, which keeps get() from
                    // throwing.
                    if (!result.isEmpty()){
                        Cache.setUserInfo(result.get());
                    }
                });
    }
    public static Observable<String> getPhone(){
        return getAccountBind().flatMap(result->{
            if (!result.isEmpty()&&!StringUtil.isBlank(result.get().getPhone())){
                return Observable.just(result.get().getPhone());
            }
            // A missing user or a blank phone maps to "" instead of an error; request errors still
            // pass through.
            return Observable.just("");
        });
    }

}
