/*
 * Loads the wallet screen with two independent requests started together in initRequest: wallet
 * info from the business-center API, passed to the view through getIncludeNull, and crystal data
 * from RequestUtils, passed straight to setCrystalInfo. Neither depends on the other, so they may
 * reach the view in either order.
 */
package com.fenreren.cloud.app.home.presenter;

import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.utils.RequestUtils;
import com.fenreren.cloud.app.home.contract.WalletContract;
import com.fenreren.cloud.bean.WalletInfoBean;
import com.fenreren.cloud.components.CommonSubscriber;
import com.fenreren.cloud.core.base.RxPresenter;
import com.fenreren.cloud.net.response.RespResult;

public class WalletPresenter extends RxPresenter<WalletContract.View> implements WalletContract.Presenter {
    @Override
    public void initRequest() {
        addHttpSubscribe(getBusinessCenterApi().getWalletInfo(), new CommonSubscriber<RespResult<WalletInfoBean>>() {
            @Override
            public void onNext(RespResult<WalletInfoBean> walletInfoBeanRespResult) {
                mView.showBaseInfo(walletInfoBeanRespResult.getIncludeNull());
            }
        });

        /*请求水晶信息*/
        addCommonSubscribe(RequestUtils.getCrystal(), new CommonSubscriber<CrystalModel>() {
            @Override
            public void onNext(CrystalModel crystalModel) {
                mView.setCrystalInfo(crystalModel);
            }
        });
    }

}
