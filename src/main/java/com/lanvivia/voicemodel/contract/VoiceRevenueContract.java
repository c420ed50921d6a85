/*
 * Declares the MVP pair for a revenue screen. The Presenter, bound to this View through
 * BasePresenter, exposes request methods. The View exposes callbacks that take user info, a
 * CrystalModel and a list of ConvertReportModel.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BasePresenter;
import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.ConvertReportModel;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.UserInfo;
import java.util.List;

public interface VoiceRevenueContract {

    public interface View extends BaseView {

        void bindUser(UserInfo userInfo);

        void crystalResult(CrystalModel crystalModel);

        void getConvertReportResult(List<ConvertReportModel> datas);
    }

    public interface Presenter extends BasePresenter<View> {

        void getCrystal();

        void getIsWechat();

        void getRevenueReport(String telNum);
    }
}
