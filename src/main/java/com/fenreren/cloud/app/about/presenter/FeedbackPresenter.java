/*
 * Sends a feedback form as one multipart request: device and network details, contact fields,
 * description, category code, the stored phone number and password, and the image files. On
 * success it shows a snackbar, disables submit, hides the prompt dialog, waits two seconds and
 * then closes the page.
 */
package com.fenreren.cloud.app.about.presenter;

import android.os.Build;

import com.beltetra.matisse.utils.NetUtil;
import com.evvovia.base.components.AppInfo;
import com.fenreren.cloud.R;
import com.fenreren.cloud.app.about.contract.FeedbackContract;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.params.ParamsBuild;
import com.fenreren.cloud.net.response.RespResult;
import com.fenreren.cloud.util.DLSnackbarUtil;
import com.fenreren.cloud.util.ResUtil;
import com.fenreren.cloud.util.RxUtil;
import com.fenreren.cloud.util.SPUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;

/**
 * @描述 意见反馈
 */
public class FeedbackPresenter extends RxPresenter<FeedbackContract.View> implements FeedbackContract.Presenter {

    @Override
    public void uploadFeedback(List<File> files, String contact, String friend_auth, String desc, int questionType) {
        MultipartBody multipartBody = ParamsBuild.newBuild()
                .addParams("device_version", AppInfo.getVersionName())
                .addParams("device_type", Build.BRAND)
                .addParams("contact", contact)
                .addParams("friend_auth", friend_auth)
                .addParams("network", NetUtil.netTypeStr(mActivity))
                .addParams("platform", "1")
                .addParams("desc", desc)
                .addParams("question_type", String.valueOf(questionType))
                .addParams("uname", SPUtils.get("UserPhoneNum", ""))
                .addParams("pwd", SPUtils.get("UserPsw", ""))
                .buildMultipartBody(files, "images", "image/*");

        // doOnNext runs before the delay, so the message and the disabled button appear at once,
        // while the page closes only after the wait.
        addCommonSubscribe(getYunApi().uploadFeedback(multipartBody)
                .compose(RxUtil.handleHttpResult())
                .doOnNext(s -> {
                    DLSnackbarUtil.show(ResUtil.getS(R.string.feedback_upload_success));
                    mView.noClick();
                    mView.hidePromptDialog();
                })
                .delay(2, TimeUnit.SECONDS), new CommonSubscriber<RespResult<Object>>() {
            @Override
            public void onNext(RespResult<Object> stringRespResult) {
                // Reached only after the two-second delay, so the snackbar stays visible briefly
                // before the page goes away.
                mView.closePage();
            }
        }, true);
    }
}
