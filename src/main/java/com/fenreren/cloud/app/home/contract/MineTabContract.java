/*
 * Declares the contract between the mine tab's screen and its logic. View receives page info,
 * option lists, daily check data, banner, background path, fans, follow and crystal counts, and
 * pack-exchange results. Presenter exposes the request, upload and code-exchange calls. Only the
 * signatures are fixed here, so call order and threading belong to the implementers.
 */
package com.fenreren.cloud.app.home.contract;

import com.lanvivia.voicemodel.model.UserInfoModel;
import com.lanvivia.voicemodel.model.UserLevelModel;
import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.DailyCheckBeanNew;
import com.fenreren.cloud.bean.MineInfoBean;
import com.fenreren.cloud.bean.MineModuleBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

import java.util.List;

public interface MineTabContract {
    interface View extends ILoadingView {

        void showPageInfo(MineInfoBean info);

        void showOptionList(List<MineModuleBean> info);

        void showDailyCheck(DailyCheckBeanNew dailyCheckBeanNew);

        /**
         * Despite the get prefix, these View methods return nothing and take a model as input, so
         * they behave as callbacks.
         */
        void getNamePlate(UserInfoModel infoModel);
        void getLevel(UserLevelModel levelModel);


        void setBannerInfo(BannerInfo.BannerInfoDetial bannerInfo);

        void replaceBg(String imgPath);

        void setFansCount(int count);

        void setFollowCount(int count);

        void setCrystalCount(int count);

        void showPackExchange(String code);

        void exchangeSuccess();

    }


    interface Presenter {

         void initRequest();

        void getDailyCheck();

        void parseOptionList(List<MineModuleBean> entityArrayList);

        void getSocialBaseData();

        void getBannerAd();

        void checkIsPackCode(String code);

        void uploadBg(String path);

        void exchangeCode(String code);
        void goSend();

    }
}
