/*
 * Makes the custom emoji network calls for CustomListActivity: fetching the list, uploading one
 * image and deleting by ids, each subscribed through addHttpSubscribe. Results go back through
 * CustomListContact.View, and a response code of 100 is taken as success.
 */
package com.lanvivia.voicemodel.ui.activity.chatIm;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.model.CustomEmoModel;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CustomListPresenter extends RxPresenter<CustomListContact.View> {


    public void getCustomEmo() {
        addHttpSubscribe(
                mBaseApi.getCustomEmo(), new CommonSubscriber<RespResult<ArrayList<CustomEmoModel>>>() {
                    @Override
                    public void onNext(RespResult<ArrayList<CustomEmoModel>> resp) {
                        if (mView != null) {
                            // Delivers the response body as returned by getIncludeNull, without
                            // checking the response code.
                            mView.getCustomEmo(resp.getIncludeNull());
                        }
                    }

                });
    }

    public void addCustomEmo(String mPath) {
        try {
            File file = new File(mPath);
            // The file is sent as a multipart part named "file" carrying its own file name; an
            // exception while building the request shows a retry toast and no request is sent.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            addHttpSubscribe(
                    mBaseApi.addCustomEmo(body),
                    new CommonSubscriber<RespResult<Object>>() {
                        @Override
                        public void onNext(RespResult<Object> resp) {
                            mView.stopProgress();

                            try {
                                // Success passes the string form of the returned data as the new
                                // emoji id; a non-100 code passes null and shows the server
                                // message, and any exception while reading the response also
                                // passes null but shows no toast.
                                if (resp.getCode() == 100) {
                                    LogUtil.e("---->onNext():" + resp.getIncludeNull());
                                    String emoId = resp.get().toString();
                                    mView.addCustom(emoId);
                                } else {
                                    mView.addCustom(null);
                                    ToastUtil.show(resp.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                mView.addCustom(null);
                            }

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show(R.string.voice_text_retry_select_image);
        }


    }

    public void deleteCustom(String emoId) {
        Map<String, String> map = new HashMap<>();
        // The comma-joined id string from the activity is sent under the key "images".
        map.put("images", emoId);
        addHttpSubscribe(mBaseApi.deleteCustomEmo(map), new CommonSubscriber<RespResult<Object>>(){
            @Override
            public void onNext(RespResult<Object> result) {
                // Only a 100 code with a view still attached triggers the view's reload; other
                // codes are dropped without a message.
                if (result.getCode() == 100) {
                    if (mView!=null){
                        mView.deleteCustom();
                    }
                }
            }
        });
    }
}
