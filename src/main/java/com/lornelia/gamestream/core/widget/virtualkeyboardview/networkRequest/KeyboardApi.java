/*
 * Retrofit declaration of the keyboard endpoints, every one a POST: create, edit and delete
 * keyboards; list own, official and collected keyboards; search; fetch keys or full info, the
 * count and categories; like, collect, uncollect, record use and send feedback. Each method
 * returns a Retrofit Call wrapping a BaseResponseBean, which the caller executes or enqueues. Most
 * send their form fields from a map; the category list and the count send no fields.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest;

import com.lornelia.gamestream.core.bean.BaseResponseBean;
import com.lornelia.gamestream.core.bean.CollectListBean;
import com.lornelia.gamestream.core.bean.KeyboardOfficeListBean;
import com.lornelia.gamestream.core.bean.KeyboardSearchBean;
import com.lornelia.gamestream.core.bean.MyClassifyListBean;
import com.lornelia.gamestream.core.bean.MyKeyboardListBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardNum;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The virtual keyboard service of the business host (keyboards, categories, likes, collections).
 */
public interface KeyboardApi {
    @FormUrlEncoded
    @POST("v1/keyboard/create")
    Call<BaseResponseBean> createKeyboard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/edit")
    Call<BaseResponseBean> editKeyboard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/del")
    Call<BaseResponseBean> delKeyboard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/my_list")
    Call<BaseResponseBean<MyKeyboardListBean>> myKeyboardlist(@FieldMap Map<String, String> params);

    @POST("v1/keyboard/cate_list")
    Call<BaseResponseBean<MyClassifyListBean>> keyboardCatelist();

    @FormUrlEncoded
    @POST("v1/keyboard/office_list")
    Call<BaseResponseBean<KeyboardOfficeListBean>> keyboardOfficeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/collect_list")
    Call<BaseResponseBean<CollectListBean>> keyboardCollectList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/search")
    Call<BaseResponseBean<KeyboardSearchBean>> keyboardSearch(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/keys_info")
    Call<BaseResponseBean<KeysInfo>> keyboardsInfo(@FieldMap Map<String, String> params);

    /**
     * Returns a KeyboardInfo, while keyboardsInfo above returns a KeysInfo.
     */
    @FormUrlEncoded
    @POST("v1/keyboard/info/all")
    Call<BaseResponseBean<KeyboardInfo>> keyInfo(@FieldMap Map<String, String> params);

    @POST("v1/keyboard/num")
    Call<BaseResponseBean<KeyboardNum>> keyboardTotalNum();

    /**
     * Like declares an ApiResponse payload; collect, uncollect, use and feedback declare only
     * Object as their payload type.
     */
    @FormUrlEncoded
    @POST("v1/keyboard/like")
    Call<BaseResponseBean<ApiResponse>> likeKeyboard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/collect")
    Call<BaseResponseBean<Object>> collectKeyboardNew(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/cancel_collect")
    Call<BaseResponseBean<Object>> cancelCollectKeyboard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/use")
    Call<BaseResponseBean<Object>> useKeyboard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("v1/keyboard/feedback")
    Call<BaseResponseBean<Object>> feedbackKeyboard(@FieldMap Map<String, String> params);
}
