/*
 * Pairs the signature screen's view, which is told of success and can show loading, with a
 * presenter that takes the old and new signature.
 */
package com.fenreren.cloud.app.accountinfo.modifysign

import com.fenreren.cloud.core.viewmodule.ILoadingView

interface ModifySignContract {

   interface View : ILoadingView {
      /**
       * 更改成功
       */
      fun onChangeSuccess()
   }

   interface Presenter {
      /**
       * 更改签名
       */
      fun changeSign(old: String?, newNickname: String?)
   }
}
