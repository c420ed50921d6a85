/*
 * Holds base addresses for backend services as public string constants, one per environment:
 * release, pre, rc, test and dev. Every address ends with a slash, so a relative path can be
 * appended directly. Several environments share a value. Rc equals release for the GW_URL, LOG,
 * SWL, OPEN and VSRYUNWAP groups, and test equals dev for the ESS, GW_URL, LOG, SWL, OPEN and
 * VSRYUNWAP groups. The BUSINESS_CENTER and BC_URL groups hold the same five values pair for pair.
 * Each constant is separate, so editing one never changes its twins.
 */
package com.fenreren.cloud.util;

/**
 * @FileName: DomainNameUtil
 * @Description:配置url
 */

public class DomainNameUtil {


    /**
     * ess 正式版
     */
    public static final String ESS_RELEASE = "http://apiess.cloudhost.example/";
    /**
     * ess pre版
     */
    public static final String ESS_PRE = "http://apiesspre.cloudhost.example/";
    /**
     * ess dev版
     */
    public static final String ESS_DEV = "http://apiesstest.cloudhost.example/";

    /**
     * ess dev版 rc
     */
    public static final String ESS_RC = "http://apiessrc.cloudhost.example/";
    /**
     * ess dev版 test
     */
    public static final String ESS_TEST = "http://apiesstest.cloudhost.example/";

    /**
     * 官网 正式版
     */
    public static final String OFFICAL_URL_RELEASE = "http://wapess.cloudhost.example/";
    /**
     * 官网 pre版
     */
    public static final String OFFICAL_URL_PRE = "http://wap.pre.cloudhost.example/";
    /**
     * 官网 dev版
     */
    public static final String OFFICAL_URL_DEV = "http://wapdev.cloudhost.example/";


    /**
     * 官网 dev版 test
     */
    public static final String OFFICAL_URL_TEST = "http://waptest.cloudhost.example/";
    /**
     * 官网 dev版 rc
     */
    public static final String OFFICAL_URL_RC = "http://waprc.cloudhost.example/";

    /**
     * 网关层正式版
     */
    public static final String GW_URL_RELEASE = "http://gw.cloudhost.example/";
    /**
     * 网关层pre版
     */
    public static final String GW_URL_PRE = "http://gw.pre.cloudhost.example/";
    /**
     * 网关层dev版 rc
     */
    public static final String GW_URL_RC = "http://gw.cloudhost.example/";

    /**
     * 网关层dev版 test
     */
    public static final String GW_URL_TEST = "http://waptest.cloudhost.example/";

    /**
     * 网关层dev版
     */
    public static final String GW_URL_DEV = "http://waptest.cloudhost.example/";


    /**
     * 业务层 正式版
     */
    public static final String BUSINESS_CENTER_RELEASE = "http://apiremotedev.deskhost.example/";
    /**
     * 业务层 pre版
     */
    public static final String BUSINESS_CENTER_PRE = "http://bcpre.cloudhost.example/";
    /**
     * 业务层dev版 rc
     */
    public static final String BUSINESS_CENTER_RC = "http://bcrc.cloudhost.example/";
    /**
     * 业务层dev版 test
     */
    public static final String BUSINESS_CENTER_TEST = "http://bctest.cloudhost.example/";

    /**
     * 业务层dev版
     */
    public static final String BUSINESS_CENTER_DEV = "http://bcdev.cloudhost.example/";

    /**
     * 业务层 正式版
     */
    public static final String BC_URL_RELEASE = "http://apiremotedev.deskhost.example/";
    /**
     * 业务层 pre版
     */
    public static final String BC_URL_PRE = "http://bcpre.cloudhost.example/";
    /**
     * 业务层dev版 rc
     */
    public static final String BC_URL_RC = "http://bcrc.cloudhost.example/";
    /**
     * 业务层dev版 test
     */
    public static final String BC_URL_TEST = "http://bctest.cloudhost.example/";
    /**
     * 业务层dev版
     */
    public static final String BC_URL_DEV = "http://bcdev.cloudhost.example/";


    /**
     * 官网 正式版
     */
    public static final String VSRYUNWAP_RELEASE = "https://yun.cloudhost.example/";
    /**
     * 官网 pre版
     */
    public static final String VSRYUNWAP_PRE = "https://yunpre.cloudhost.example/";
    /**
     * 官网 dev版
     */
    public static final String VSRYUNWAP_DEV = "https://yuntest.cloudhost.example/";

    /**
     * 官网 dev版 test
     */
    public static final String VSRYUNWAP_TEST = "https://yuntest.cloudhost.example/";

    /**
     * 官网 dev版 rc
     */
    public static final String VSRYUNWAP_RC = "https://yun.cloudhost.example/";


    /**
     * 日志统计正式版
     */
    public static final String LOG_URL_RELEASE = "http://stat.cloudhost.example/";
    /**
     * 日志统计 pre版
     */
    public static final String LOG_URL_PRE = "http://stat.pre.cloudhost.example/";
    /**
     * 日志统计 dev版
     */
    public static final String LOG_URL_DEV = "http://stat.test.cloudhost.example:1024/";

    /**
     * 日志统计 dev版 rc
     */
    public static final String LOG_URL_RC = "http://stat.cloudhost.example/";

    /**
     * 日志统计 dev版 test
     */
    public static final String LOG_URL_TEST = "http://stat.test.cloudhost.example:1024/";


    /**
     * swl正式版
     */
    public static final String SWL_URL_RELEASE = "http://zkswl.cloudhost.example:9092/";
    /**
     * swl pre版
     */
    public static final String SWL_URL_PRE = "http://zkswl.cloudhost.example:9092/";
    /**
     *
     * swl正式版 dev版
     */
    public static final String SWL_URL_DEV = "http://swl.slb.test.techhost.example:9092/";

    /**
     * swl正式版 dev版 rc
     */
    public static final String SWL_URL_RC = "http://zkswl.cloudhost.example:9092/";

    /**
     * swl正式版 dev版 test
     */
    public static final String SWL_URL_TEST = "http://swl.slb.test.techhost.example:9092/";

    /**
     * 主页
     */
    public static final String GENERAL_URL_RELEASE = "http://zkwap.cloudhost.example/";
    /**
     * 主页 pre版
     */
    public static final String GENERAL_URL_PRE = "http://zkpre.cloudhost.example/";
    /**
     * 主页  dev版
     */
    public static final String GENERAL_URL_DEV = "http://zkdev.cloudhost.example/";

    /**
     * 主页 dev版 test
     */
    public static final String GENERAL_URL_TEST = "http://zktest.cloudhost.example/";


    /**
     * 主页 dev版 rc
     */
    public static final String GENERAL_URL_RC = "http://zkrc.cloudhost.example/";

    /**
     * 开放平台的网址
     */
    public static final String OPEN_URL_RELEASE = "http://open.cloudhost.example/";
    /**
     * The rc entry holds the same open-platform host as release.
     */
    public static final String OPEN_URL_RC = "http://open.cloudhost.example/";
    /**
     * Pre is the only open-platform entry whose host appears once among these five.
     */
    public static final String OPEN_URL_PRE = "http://open.pre.cloudhost.example/";
    /**
     * Dev and the test entry below hold identical values, so a change to that host must be made in
     * both.
     */
    public static final String OPEN_URL_DEV = "http://open.test.cloudhost.example/";
    public static final String OPEN_URL_TEST = "http://open.test.cloudhost.example/";


    /**
     * wap 正式版
     */
    public static final String GATEWAY_URL_RELEASE = "http://vsryuness.cloudhost.example/";
    /**
     * 业务层pre版
     */
    public static final String GATEWAY_URL_PRE = "http://vsryunesspre.cloudhost.example/";
    /**
     * 业务层dev版 rc
     */
    public static final String GATEWAY_URL_RC = "http://vsryunessrc.cloudhost.example/";

    /**
     * 业务层dev版 test
     */
    public static final String GATEWAY_URL_TEST = "http://vsryunesstest.cloudhost.example/";
    /**
     * 业务层dev版
     */
    public static final String GATEWAY_URL_DEV = "http://vsryunessdev.cloudhost.example/";

}
