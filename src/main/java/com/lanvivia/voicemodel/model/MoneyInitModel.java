package com.lanvivia.voicemodel.model;

import java.util.List;

public class MoneyInitModel {

    private List<MoneyRechargeModel> chargeItems;
    private List<String> paymentMethods;

    public List<MoneyRechargeModel> getChargeItems() {
        return chargeItems;
    }

    public List<String> getPaymentMethods() {
        return paymentMethods;
    }
}
