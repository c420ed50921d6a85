/*
 * Callback with five outcomes: two success methods taking lists of different element types, a
 * flag-and-message failure, and two argument-free methods, onLoginExpiration and onHideLogin.
 */
package com.fenreren.cloud.api.listener;

import com.fenreren.cloud.bean.ProductCode;
import com.fenreren.cloud.bean.Products;

import java.util.List;

/**
 * 获取常用产品
 */

public interface OnOftenUseProductListener {
    // 获取登录用户的产品
    void onMemberSuccess(List<ProductCode> products);
    // 获取游客用户的产品
    void onVisitorSuccess(List<Products> products);
    void onFail(boolean needRedirectLogin, String msg);
    void onLoginExpiration();
    // 隐藏登录入口
    void onHideLogin();
}
