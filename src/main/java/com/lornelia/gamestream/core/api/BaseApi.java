/*
 * Holds the base addresses of the site and business services, plus two page addresses built on the
 * site base.
 */
package com.lornelia.gamestream.core.api;

/**
 * Addresses of the stream module's web services.
 */
public class BaseApi {
    public static final String BASE_URL = "http://site.svc-one.example/";
    public static final String BASE_BUSINESS_ADDRESS = "http://business.svc-one.example/";
    public static final String BUY_KEYBOARD_ADDRESS = BASE_URL + "h5/keyboard/buy";
    public static final String URL_JOIN_MEMBERSHIP = BASE_URL + "h5/membership";
}
