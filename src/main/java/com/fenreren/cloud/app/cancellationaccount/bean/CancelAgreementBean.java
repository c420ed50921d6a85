package com.fenreren.cloud.app.cancellationaccount.bean;

public class CancelAgreementBean {
}
