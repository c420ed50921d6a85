package com.fenreren.cloud.core.viewmodule;

import android.content.Context;
import android.view.View;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;

public interface ILoadingView {

    /**
     * 获取当前页码
     *
     * @return int
     */
    int getPage();

    /**
     * 展示数据
     */
    void showContent();

    /**
     * 展示错误
     *
     * @param msg                    异常信息
     * @param onClickErrorViewListen 点击事件
     */
    void showError(String msg, View.OnClickListener onClickErrorViewListen);

    /**
     * 断网加载
     *
     * @param msg                    断网错误信息
     * @param onClickErrorViewListen 点击事件
     */
    void showNetError(String msg, View.OnClickListener onClickErrorViewListen);

    /**
     * 返回Context
     *
     * @return Context
     */
    Context getContext();

    /**
     * 获取状态
     *
     * @return INT
     */
    int getShowState();

    /**
     * 是否处于空状态
     *
     * @return Boolean
     */
    boolean isEmptyState();

    /**
     * 显示正在加载
     */
    void showloading(String msg);

    /**
     * 隐藏正在加载
     */
    void hideloading();

    /**
     * 获取加载弹窗
     *
     * @return PromptDialog Dialog
     */
    PromptDialog getLoadingDialog();

    /**
     * 显示加载弹窗
     */
    void showLoadingDialog(String msg);

    void hideLoadingDialog();

    void showPromptDialog(String msg);

    //关闭弹窗
    void hidePromptDialog();

    /**
     * 初始化请求
     */
    void initRequest();

    void showToast(String msg);

    /**
     * 界面显示为空状态
     */
    void showEmptyState();

    /**
     * 结束加载
     */
    void finishLoading();
}
