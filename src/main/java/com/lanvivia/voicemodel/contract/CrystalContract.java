/*
 * Declares the payment contract. The Presenter starts Yundou setup, fetches a CrystalModel, places
 * a PayOrderModel order, and loops on an order id with a request code. The View gets int codes for
 * the order and Yundou results, plus the CrystalModel and an OrderModel.
 */
package com.lanvivia.voicemodel.contract;

import com.lanvivia.voicemodel.base.BaseView;
import com.lanvivia.voicemodel.model.CrystalModel;
import com.lanvivia.voicemodel.model.OrderModel;
import com.lanvivia.voicemodel.model.PayOrderModel;

/**
 * 云钻
 */
public interface CrystalContract {
    interface View extends BaseView {
        void payOrderResult(int code);

        void crystalResult(CrystalModel model);

        void setYundou(int code);

        void payOrderListener(OrderModel model);
    }

    interface Presenter {
        void initYundou();

        void getCrystal();

        void payOrder(PayOrderModel order);

        /**
         * Takes the order id as a long together with an int request code.
         */
        void loopPayOrder(long id, int requestCode);
    }
}
