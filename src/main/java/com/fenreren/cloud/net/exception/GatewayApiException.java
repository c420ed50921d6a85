/*
 * Checked exception that holds a numeric code beside its message. By their comments, the constants
 * name the code values: 200 for success, and 101 to 106 and 130 to 133 for kinds of error. Unlike
 * the message, the code can be changed later through setCode.
 */
package com.fenreren.cloud.net.exception;

public class GatewayApiException extends Exception {

    //成功
    public static final int NET_RETURN_TYPE_SUCCESS = 200;
    //普通业务错误
    public static final int NET_RETURN_TYPE_BUSSINESS_ERROR = 101;
    //授权错误
    public static final int NET_RETURN_TYPE_BUSSINESS_LOGIC_ERROR = 102;
    //鉴权错误
    public static final int NET_RETURN_TYPE_AUTH_ERROR = 103;
    //登陆过期
    public static final int NET_RETURN_TYPE_LOGIN_TIMEOUT = 104;
    //异地登陆
    public static final int NET_RETURN_TYPE_LOGIN_OTHER_PLACE = 105;
    //登陆失败
    public static final int NET_RETURN_TYPE_LOGIN_ERROR = 106;
    //项目级错误，调用下层api返回错误
    public static final int NET_RETURN_TYPE_API_ERROR = 130;
    //RPC错误
    public static final int NET_RETURN_TYPE_RPC_ERROR = 131;
    //熔断降级错误,服务不可用
    public static final int NET_RETURN_TYPE_FUSING_ERROR = 132;
    //DB操作错误
    public static final int NET_RETURN_TYPE_DB_ERROR = 133;

    private int code;

    /**
     * The code is stored as given and is not checked against the constants, so any int is
     * accepted.
     */
    public GatewayApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
