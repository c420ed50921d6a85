package com.fenreren.cloud.wiget.dialog

import android.content.Context
import com.fenreren.cloud.bean.ModifyCityBean
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.mode.RetrofitUtil
import com.fenreren.cloud.net.api.YunApi
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.net.response.Response
import com.fenreren.cloud.util.RxUtil

/**
 * 设置所在城市：选好后提交 v1/user/modify_birth_city，成功后回调新城市
 */
class CitySettingDialog(context: Context) : CitySelectedDialog(context) {

    private var mCityCallback: ((String) -> Unit)? = null

    init {
        setCitySelectedCallback { province, city -> commitCity("$province $city") }
    }

    fun setSexCallback(callback: (String) -> Unit) {
        mCityCallback = callback
    }

    private fun commitCity(city: String) {
        val params = hashMapOf("birth_city" to city)
        RetrofitUtil.createApi(RetrofitUtil.getGatewayApi(), YunApi::class.java).modifyUserCity(params)
            .compose(RxUtil.rxSchedulerHelper<Response<ModifyCityBean>>())
            .compose(RxUtil.handleHttpResult<ModifyCityBean>())
            .subscribe(object : CommonSubscriber<RespResult<ModifyCityBean>>() {
                override fun onNext(result: RespResult<ModifyCityBean>) {
                    val newCity = result.includeNull?.birth_city ?: return
                    dismiss()
                    mCityCallback?.invoke(newCity)
                }
            })
    }
}
