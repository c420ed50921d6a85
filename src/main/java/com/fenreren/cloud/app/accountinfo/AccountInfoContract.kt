/*
 * Declares the account-info screen's presenter calls (fetch the profile, change the avatar) and
 * the view's profile setter.
 */
package com.fenreren.cloud.app.accountinfo

import com.fenreren.cloud.bean.UserInfo
import com.fenreren.cloud.core.viewmodule.ILoadingView

interface AccountInfoContract {

    interface Presenter{
        fun getUserInfo()

        fun changeUserImg()
    }

    interface View : ILoadingView{
        fun setUserInfo(userInfo: UserInfo?)

    }
}
