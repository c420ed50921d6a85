/*
 * Lazy-load fragment that meets ILoadingView with do-nothing defaults: the loading, error, empty
 * and dialog methods are empty, getLoadingDialog returns null, and the state getters return 0 or
 * false. Subclasses override only what they actually show. showTipMsg is the one method here with
 * behavior.
 */
package com.fenreren.cloud.core.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lornelia.base.widget.dlsnakbar.DLSnackbar;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.fenreren.cloud.core.viewmodule.ILoadingView;

public abstract class BaseFragment extends BaseLazyLoadFragment implements ILoadingView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public int getShowState() {
        return 0;
    }


    public void showTipMsg(String result, int Style,int duration) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // Skips while the fragment is not attached to an activity; the snackbar is placed on the
        // window's decor view, and Style picks one of DLSnackbar's predefined styles.
        if(getActivity() != null){
            DLSnackbar.make(getActivity().getWindow().getDecorView(), result, duration)
                    .setPreDefinedStyle(Style).show();
        }
    }

    @Override
    public void showNetError(String errStr, View.OnClickListener netClick) {

    }

    @Override
    public void showloading(String message) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void finishLoading() {
    }

    @Override
    public void hideloading() {

    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public void showError(String errStr, View.OnClickListener errClick) {
    }

    @Override
    public void hideLoadingDialog() {
    }

    /**
     * Returns 0 here; subclasses that page their data override it.
     */
    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void hidePromptDialog() {
    }

    @Override
    public void showContent() {

    }

    @Override
    public void initRequest() {
    }

    @Override
    public void showLoadingDialog(String msg) {
    }

    @Override
    public void showPromptDialog(String errStr) {
    }

}
