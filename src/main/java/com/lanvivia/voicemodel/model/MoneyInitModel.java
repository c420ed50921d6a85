/*
 * Holds a list of MoneyRechargeModel options and a list of payment method strings. Either list is
 * null if not filled.
 */
package com.lanvivia.voicemodel.model;

import java.util.ArrayList;

public class MoneyInitModel {

    private ArrayList<MoneyRechargeModel> chargeItems;
    private ArrayList<String> paymentMethods;

    public ArrayList<MoneyRechargeModel> getChargeItems() {
        return chargeItems;
    }

    public ArrayList<String> getPaymentMethods() {
        return paymentMethods;
    }
}
