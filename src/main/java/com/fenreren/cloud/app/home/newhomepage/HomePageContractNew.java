/*
 * Declares both sides of the home page contract. Presenter lists the requests the screen can
 * start, and View lists the callbacks through which the presenter returns results, on top of
 * ILoadingView. Both interfaces are package-private, so only classes in this package can implement
 * them.
 */
package com.fenreren.cloud.app.home.newhomepage;

import com.fenreren.cloud.bean.BannerInfo;
import com.fenreren.cloud.bean.SecretBean;
import com.fenreren.cloud.bean.TabMenuBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.util.addialog.bean.AdInfo;

import java.util.List;
import java.util.Map;

public class HomePageContractNew {

    interface Presenter {
        void checkUpdate();

        void refreshToken();

        void identifySecret();

        void getBottomTabs();

        void getBoxBanner(int position);

        void getSwitchControl();

        void logAdClicked(List<AdInfo> adInfos);

        void logLogin();
    }

    interface View extends ILoadingView {

        void refreshTokenResult(boolean success);

        void setNonmemberCouponConfig();

        void showBottomTabs(List<TabMenuBean> value);

        /**
         * position is the value given to getBoxBanner, passed back unchanged so the view can match
         * the banners to its request.
         */
        void showHomeBoxBanner(Map<AdInfo, BannerInfo.BannerInfoDetial> adInfoMap, final int position);

        void showSecretDialog(SecretBean bean);

    }
}
