// Stand-in for the QQ wallet SDK (not served): a payment request.
package com.tencent.mobileqq.openpay.data.pay;

public class PayApi {
    public String appId, serialNumber, callbackScheme, tokenId, pubAcc, pubAccHint, nonce, bargainorId, sig, sigType;
    public long timeStamp;
}
