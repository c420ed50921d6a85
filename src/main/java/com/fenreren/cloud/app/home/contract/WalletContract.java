/*
 * Pairs a wallet View, which is fed wallet info and crystal data, with a Presenter whose single
 * entry point is initRequest; View also inherits ILoadingView.
 */
package com.fenreren.cloud.app.home.contract;

import com.lanvivia.voicemodel.model.CrystalModel;
import com.fenreren.cloud.bean.WalletInfoBean;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

public interface WalletContract {
    interface View extends ILoadingView {

        void showBaseInfo(WalletInfoBean walletInfoBean);

        void setCrystalInfo(CrystalModel crystalModel);
    }


    interface Presenter {

        void initRequest();

    }
}
