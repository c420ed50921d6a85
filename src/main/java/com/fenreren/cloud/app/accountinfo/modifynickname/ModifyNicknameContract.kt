/*
 * Pairs the nickname screen's view, which is told of success and can show loading, with a
 * presenter that takes the old and new nickname.
 */
package com.fenreren.cloud.app.accountinfo.modifynickname

import com.fenreren.cloud.core.viewmodule.ILoadingView

interface ModifyNicknameContract {

   interface View : ILoadingView {
      /**
       * 更改成功
       */
      fun onChangeSuccess()
   }

   interface Presenter {
      /**
       * 更改昵称
       */
      fun changeNickname(oldNickname: String?, newNickname: String?)
   }
}
