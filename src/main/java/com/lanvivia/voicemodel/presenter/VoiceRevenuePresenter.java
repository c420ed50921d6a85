/*
 * Loads revenue data: whether a WeChat account is bound, the crystal balance and the conversion
 * report. getIsWechat reads the saved phone number and password from SPUtils under the keys below
 * and sends them to the bind check. The other two calls go through addHttpSubscribe.
 */
package com.lanvivia.voicemodel.presenter;

import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.base.RxPresenter;
import com.lanvivia.voicemodel.component.CommonSubscriber;
import com.lanvivia.voicemodel.contract.VoiceRevenueContract;
import com.lanvivia.voicemodel.model.ConvertReportModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.UserInfo;
import com.lanvivia.voicemodel.net.response.RespResult;
import com.lanvivia.voicemodel.net.response.Response;
import com.lanvivia.voicemodel.utils.RxUtil;
import com.lanvivia.voicemodel.utils.SPUtils;
import com.lanvivia.voicemodel.utils.ToastUtil;

import java.util.List;

public class VoiceRevenuePresenter extends RxPresenter<VoiceRevenueContract.View> implements VoiceRevenueContract.Presenter {

    /**
     * Keys for values kept through SPUtils. getIsWechat reads the two credential keys, with an
     * empty string as the default.
     */
    public static final String FILE_NAME = "newcloudpc_data";
    public static final String UserName_Key = "UserPhoneNum";
    public static final String UserPsw_Key = "UserPsw";
    public static final String CHECK_LOGIN_TOKEN_KEY = "check_login_token_key";

    @Override
    public void getIsWechat() {
        // The API type is set to 2 for this request and set back to 0 once the reply reaches
        // onNext. The reply's data is passed to bindUser as is.
        setApiType(2);
        mBaseApi.getIsBind((String) SPUtils.getBase(UserName_Key, ""),(String) SPUtils.getBase(UserPsw_Key, "")).compose(RxUtil.rxSchedulerHelper()).subscribe(new CommonSubscriber<Response<UserInfo>>() {
            @Override
            public void onNext(Response<UserInfo> objectResponse) {
                UserInfo data = objectResponse.getData();
                mView.bindUser(data);
                setApiType(0);
            }
        });
    }

    @Override
    public void getCrystal() {
        addHttpSubscribe(mBaseApi.getCrystal(), new CommonSubscriber<RespResult<CrystalModel>>() {
            @Override
            public void onNext(RespResult<CrystalModel> crystalModelRespResult) {
                // Any exception from reading the payload or from the view callback is caught and
                // printed here, so it does not leave onNext.
                try {
                    CrystalModel crystalModel = crystalModelRespResult.getIncludeNull();
                    if (crystalModel != null) {
                        mView.crystalResult(crystalModel);
                    } else {
                        ToastUtil.show(R.string.voice_crystal_fetch_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void getRevenueReport(String telNum) {
        addHttpSubscribe(mBaseApi.getRevenueReport(telNum), new CommonSubscriber<RespResult<List<ConvertReportModel>>>() {
            @Override
            public void onNext(RespResult<List<ConvertReportModel>> listRespResult) {
                List<ConvertReportModel> reportModelList = listRespResult.getIncludeNull();

                // Here the code decides, not the payload. A code of 100 passes the list on even if
                // it is null, while any other code shows the server's message as a toast.
                if (listRespResult.getCode() == 100) {
                    mView.getConvertReportResult(reportModelList);
                } else {
                    ToastUtil.show(listRespResult.getMessage());
                }
            }
        });
    }
}
