// Stand-in for the QQ Connect SDK (not served): request codes and error codes.
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_APPBAR = 10102;
    public static final String KEY_RESPONSE = "key_response";
    public static final int ERROR_IO = -2;
}
