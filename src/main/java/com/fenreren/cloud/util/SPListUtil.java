/*
 * Stores one LoadingBean per product code through SPUtils, under a fixed prefix plus the code.
 */
package com.fenreren.cloud.util;

import com.lornelia.gamestream.core.bean.LoadingBean;

/**
 * 按游戏编码保存的启动加载页内容
 */
public class SPListUtil {
    private static final String KEY_LOADING = "key_loading_bean_";

    public static void setLoadingBean(String productCode, LoadingBean loadingBean) {
        // Relies on the Context that SPUtils already remembers; a null bean removes the entry.
        SPUtils.setObject(null, KEY_LOADING + productCode, loadingBean);
    }

    public static LoadingBean getLoadingBean(String productCode) {
        return SPUtils.getObject(null, KEY_LOADING + productCode, LoadingBean.class);
    }
}
