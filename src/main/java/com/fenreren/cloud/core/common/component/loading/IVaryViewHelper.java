package com.fenreren.cloud.core.common.component.loading;

import android.content.Context;
import android.view.View;

//通过代理调用 View 相关的一些操作方法
public interface IVaryViewHelper {
    View inflate(int layoutResId);

    Context getContext();

    View getView();

    /**
     * Show the layout which you want
     *
     * @param view the layout you want to show
     */
    void showLayout(View view);

    /**
     * restore the previous view
     */
    void restoreView();

    /**
     * 获取当前显示的view
     */
    View getCurrentLayout();
}
