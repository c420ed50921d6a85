/*
 * Names the build environments and, for each one, the base address of the web pages, the gateway
 * and the socket endpoint. It also holds sentinel codes and user review states.
 */
package com.lanvivia.voicemodel.constants;

public interface ConstType {
    //后台网关url
    String ENVIRONMENT_DEV = "dev";
    String ENVIRONMENT_TEST = "test";
    String ENVIRONMENT_PRE = "pre";
    String ENVIRONMENT_RC = "rc";
    String ENVIRONMENT_RELEASE = "release";

    /**
     * Dev and test share one web address, as do rc and release; every base address ends with a
     * slash.
     */
    String VSRYUNWAP_DEV = "https://wap-test.example/";
    String VSRYUNWAP_TEST = "https://wap-test.example/";
    String VSRYUNWAP_PRE = "https://wap-pre.example/";
    String VSRYUNWAP_RC = "https://wap.example/";
    String VSRYUNWAP_RELEASE = "https://wap.example/";

    String GATEWAY_URL_DEV = "http://gateway-dev.example/";
    String GATEWAY_URL_TEST = "http://gateway-test.example/";
    String GATEWAY_URL_PRE = "http://gateway-pre.example/";
    String GATEWAY_URL_RC = "http://gateway-rc.example/";
    String GATEWAY_URL_RELEASE = "http://gateway.example/";

    String WSS_TEST = "http://wss-test.example/";
    String WSS_RELEASE = "http://wss.example/";

    int NO_DATA = -100;

    int PLACEHOLDER = -10;

    int NO_RES = 0;



    /**
     * 用户状态
     * ConstType.STATE_NO_CHECK
     * ConstType.STATE_NEED_CHECK
     * ConstType.STATE_PASS
     * ConstType.STATE_NOT_PASS
     */
    int STATE_NO_CHECK = 0;
    /**
     * By value the states run 0 no check, 1 pass, 2 not pass, 3 skilled, 4 need check.
     */
    int STATE_PASS = 1;
    int STATE_NOT_PASS = 2;
    int STATE_SKILLED = 3;
    int STATE_NEED_CHECK = 4;

}
