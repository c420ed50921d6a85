/*
 * Rejects blank signatures and treats an unchanged one as immediate success. Otherwise it first
 * sends the text to a content-check service and submits it to the gateway API only when the
 * response code is 100. After the gateway accepts it, the cached UserInfo gets the new
 * game_signature, a UserInfoChangedEvent is posted and the view is told. A refusal from the
 * content check shows a toast and leaves the cache and screen unchanged.
 */
package com.fenreren.cloud.app.accountinfo.modifysign

import com.lanvivia.voicemodel.component.CommonSubscriber
import com.lanvivia.voicemodel.net.response.RespResult
import com.lanvivia.voicemodel.utils.RxUtil
import com.lanvivia.voicemodel.utils.ToastUtil
import com.lanvivia.voicemodel.utils.Utils
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.UserInfo
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.event.UserInfoChangedEvent
import com.fenreren.cloud.net.exception.ApiException
import com.fenreren.cloud.util.Cache
import com.fenreren.cloud.util.DLSnackbarUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxBus

class ModifySignPresenter : RxPresenter<ModifySignContract.View>(),
        ModifySignContract.Presenter {

   override fun changeSign(oldNickname: String?, newNickname: String?) {
      if (newNickname.isNullOrBlank()) {
         DLSnackbarUtil.showError(ResUtil.getS(R.string.text_user_sign_empty))
         return
      }
      // An unchanged signature skips both network calls.
      if (newNickname == oldNickname) {
         mView.onChangeSuccess()
         return
      }
      //后台验证是否违规
      RxUtil.addHttpSubscribe(Utils.getServiceMethod(0).validateContent(newNickname, "")
              , object : CommonSubscriber<RespResult<Any>>() {
         override fun onNext(objectRespResult: RespResult<Any>) {
            // Only code 100 lets the change go on; any other code, such as 101, shows the
            // forbidden toast.
            if (objectRespResult.code == 100) {
               changeNext(newNickname)
            } else {
               ToastUtil.show(ResUtil.getS(R.string.text_modify_sign_forbidden))
            }
         }
      })
   }

   /**
    * Runs only after the content check passed, and sends the signature under the game_signature
    * key.
    */
   private fun changeNext(newNickname: String) {
      val map = HashMap<String, String?>()
      map["game_signature"] = newNickname

      addHttpSubscribe(getGatewayApi().modifyUserGameSign(map), object : com.fenreren.cloud.components.CommonSubscriber<com.fenreren.cloud.net.response.RespResult<Any>>() {
         override fun onNext(t: com.fenreren.cloud.net.response.RespResult<Any>) {
            //更新用户信息数据，并发出事件
            (Cache.getUserInfo() ?: UserInfo()).run {
               this.game_signature = newNickname
               Cache.setUserInfo(this)
               RxBus.getDefault().post(UserInfoChangedEvent(this))
               mView.onChangeSuccess()
            }
         }

         // Gateway errors show the message as a snackbar and leave the cache and the screen as
         // they were.
         override fun handleApiException(e: ApiException?) {
            DLSnackbarUtil.showError(e?.message)
         }
      }, true)
   }
}
