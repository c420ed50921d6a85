// Stand-in for the QQ wallet SDK (not served): a response (retCode 0 = success, -1 = cancelled).
package com.tencent.mobileqq.openpay.data.base;

public class BaseResponse {
    public int retCode;
    public String retMsg;

    public boolean isSuccess() {
        return retCode == 0;
    }
}
