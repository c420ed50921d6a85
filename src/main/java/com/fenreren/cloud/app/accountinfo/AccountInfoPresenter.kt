/*
 * Loads the account profile and handles avatar changes for the account-info screen. changeUserImg
 * asks for storage permission, and openAlbum lets the user pick and crop one image. takeSuccess
 * then uploads the cropped file and fetches the profile again. Each fetched profile goes to the
 * view's setUserInfo. After an upload, the new profile is also broadcast as a UserInfoChangedEvent
 * so other subscribers refresh.
 */
package com.fenreren.cloud.app.accountinfo

import android.text.TextUtils

import com.beltetra.matisse.Matisse
import com.beltetra.matisse.MimeType
import com.beltetra.matisse.internal.model.Image
import com.lornelia.dlbaselib.util.DlPermissionUtil
import com.lanvivia.voicemodel.utils.ToastUtil
import com.fenreren.cloud.R
import com.fenreren.cloud.bean.UserInfo
import com.fenreren.cloud.components.CommonSubscriber
import com.fenreren.cloud.core.base.RxPresenter
import com.fenreren.cloud.event.UserInfoChangedEvent
import com.fenreren.cloud.mode.RetrofitUtil
import com.fenreren.cloud.net.exception.ApiException
import com.fenreren.cloud.net.response.RespResult
import com.fenreren.cloud.observable.AccountObservable
import com.fenreren.cloud.util.DLSnackbarUtil
import com.fenreren.cloud.util.ResUtil
import com.fenreren.cloud.util.RxBus
import com.fenreren.cloud.util.RxUtil
import com.fenreren.cloud.util.SPUtils

import java.io.File

class AccountInfoPresenter : RxPresenter<AccountInfoContract.View>(), AccountInfoContract.Presenter {

    override fun getUserInfo() {
        addCommonSubscribe(
            AccountObservable.getAccountBind(),
            object : CommonSubscriber<RespResult<UserInfo>>() {
                override fun onNext(t: RespResult<UserInfo>) {
                    // includeNull is passed on unchanged, and the view ignores a null profile.
                    mView.setUserInfo(t.includeNull)
                }
            })
    }

    override fun changeUserImg() {
        DlPermissionUtil.permissionRequest(mActivity, {
            if (it) {
                openAlbum()
            } else {
                // When permission is denied, only a toast is shown and the album stays closed.
                ToastUtil.show(mActivity.getString(R.string.permission_storage_request))
            }
        }, DlPermissionUtil.PermissionType.PERMISSION_STORAGE_TYPE)
    }

    fun openAlbum() {
        // Allows a single image, with no numbering and with cropping on. The callback takes the
        // first item's crop path, which takeSuccess checks for emptiness.
        Matisse.from(mActivity)
            .choose(MimeType.ofImage())
            .maxSelectable(1)
            .countable(false)
            .needCrop(true)
            .forResult { list ->
                takeSuccess((list[0] as Image).cropPath)
            }
    }

    private fun takeSuccess(path: String) {
        // An empty crop path shows an error toast and uploads nothing.
        if (TextUtils.isEmpty(path)) {
            mView.showToast(ResUtil.getS(R.string.choose_img_err))
            return
        }
        val file = File(path)
        // The stored phone number is sent with the upload; it is an empty string when none was
        // saved.
        val s: String = SPUtils.get("UserPhoneNum", "")
        addCommonSubscribe(getYunApi().upload(RetrofitUtil.uploadUserImg(s, file))
            .compose(RxUtil.handleHttpResult())
            .flatMap {
                // Runs only after the upload passes handleHttpResult. Its result is swapped for a
                // fresh profile fetch so the new avatar URL reaches the view.
                return@flatMap AccountObservable.getAccountBind()
            }, object : CommonSubscriber<RespResult<UserInfo>>() {
            override fun onNext(t: RespResult<UserInfo>) {
                mView.setUserInfo(t.includeNull)
                // Broadcast so the account screen's own RxBus subscription, and any other
                // listener, sees the new profile.
                RxBus.getDefault().post(UserInfoChangedEvent(t.includeNull))
            }

            override fun handleApiException(e: ApiException?) {
                // API errors from either the upload or the fetch show their message in a snackbar.
                DLSnackbarUtil.showError(e?.message)
            }

        }, true)
    }

}
