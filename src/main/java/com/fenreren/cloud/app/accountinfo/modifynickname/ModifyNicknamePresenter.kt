/*
 * Checks a new nickname, sends it to the Yun API along with the phone number and password read
 * from SPUtils, and on success writes it into the cached UserInfo, posts a UserInfoChangedEvent
 * and tells the view. Blank names and names over ten characters stop early with a snackbar error
 * and make no request.
 */
package com.fenreren.cloud.app.accountinfo.modifynickname

import com.fenreren.cloud.R
import com.fenreren.cloud.bean.UserInfo
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.event.UserInfoChangedEvent
import com.fenreren.cloud.net.exception.ApiException
import com.fenreren.cloud.net.params.ParamsBuild
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.DLSnackbarUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxBus
import com.fenreren.cloud.util.SPUtils

class ModifyNicknamePresenter : RxPresenter<ModifyNicknameContract.View>(),
        ModifyNicknameContract.Presenter {

   override fun changeNickname(oldNickname: String?, newNickname: String?) {
      if (newNickname.isNullOrBlank()) {
         DLSnackbarUtil.showError(ResUtil.getS(R.string.input_new_nickname))
         return
      }
      // The blank check above smart-casts newNickname to non-null here; "abcdefghij" (10 chars)
      // passes, while an 11-character name is rejected.
      if (newNickname.length > 10) {
         DLSnackbarUtil.showError(ResUtil.getS(R.string.nick_toolong))
         return
      }
      if (newNickname == oldNickname) {
         mView.onChangeSuccess()
      }
      // The same "officalNetworkSecret" argument is passed both to build and to addHttpSubscribe
      // below.
      val params = ParamsBuild.newBuild()
              .addParams("uname", SPUtils.get("UserPhoneNum", ""))
              .addParams("pwd", SPUtils.get("UserPsw", ""))
              .addParams("nick_name", newNickname)
              .build("officalNetworkSecret")

      addHttpSubscribe(getYunApi().changeNickname(params), object : CommonSubscriber<RespResult<Any>>() {
         override fun onNext(t: RespResult<Any>) {
            //更新用户信息数据，并发出事件
            (Cache.getUserInfo() ?: UserInfo()).run {
               this.nickname = newNickname
               Cache.setUserInfo(this)
               RxBus.getDefault().post(UserInfoChangedEvent(this))
               mView.onChangeSuccess()
            }
         }

         override fun handleApiException(e: ApiException?) {
            // Server errors show the exception's message as a snackbar, and the view is not told
            // of success.
            DLSnackbarUtil.showError(e?.message)
         }
      }, "officalNetworkSecret", true)
   }
}
