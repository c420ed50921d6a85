/*
 * Uploads one image file as a multipart request and passes the returned URL to the view, or null
 * when reading the response fails. Unlike the upload in ChatRoomPresenter, it checks no response
 * code and shows no progress state.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.ChoosePhotoContract;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;
import com.google.gson.JsonElement;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * description: 上传照片
 */
public class ChoosePhotoPresenter extends RxPresenter<ChoosePhotoContract.View> implements ChoosePhotoContract.presenter {


    @Override
    public void uploadPhoto(String s) {
        try {
            File file = new File(s);
            RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The size is logged in whole kilobytes by integer division, so 1536 bytes logs as 1.
            LogUtil.d1("uploader","--长传文件大小 = %d kb", file.length() /1024);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), photo);
            addHttpSubscribe(mBaseApi.uploadFile(body), new CommonSubscriber<RespResult<JsonElement>>() {
                @Override
                public void onNext(RespResult<JsonElement> res) {
                    // Any exception while reading the payload, whatever the response code, makes
                    // the view receive null instead of a URL.
                    try {
                        Object o = res.getIncludeNull();
                        LogUtil.e("---->onNext():" + String.valueOf(o));
                        String url = res.get().getAsString();
                        mView.ChossePhoto(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mView.ChossePhoto(null);
                    }

                }
            });
        } catch (Exception e) {
            // The outer catch covers failures in building the request, and in that case no request
            // is sent.
            e.printStackTrace();
            ToastUtil.show(R.string.voice_text_select_image);
        }
    }
}
