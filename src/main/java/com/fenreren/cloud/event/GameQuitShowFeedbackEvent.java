/*
 * Mutable event that pairs a ServiceInfoAd with an order id string, quiteOrderId. No constructor
 * takes them, so both stay null until their setters are called.
 */
package com.fenreren.cloud.event;

import com.fenreren.cloud.bean.ServiceInfoAd;

public class GameQuitShowFeedbackEvent {
    private ServiceInfoAd serviceInfoAd;
    private String quiteOrderId;

    public ServiceInfoAd getServiceInfoAd() {
        return serviceInfoAd;
    }

    public void setServiceInfoAd(ServiceInfoAd serviceInfoAd) {
        this.serviceInfoAd = serviceInfoAd;
    }

    public String getQuiteOrderId() {
        return quiteOrderId;
    }

    public void setQuiteOrderId(String quiteOrderId) {
        this.quiteOrderId = quiteOrderId;
    }
}
