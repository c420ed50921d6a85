/*
 * Fragment that ties a presenter of type T to its view lifecycle and meets ILoadingView with empty
 * defaults. The presenter is obtained from InstanceUtil in onViewCreated and attached there, then
 * detached in onDestroyView, so a new one is made each time the view is recreated. An ActionQueue
 * is created on the first enqueued action.
 */
package com.fenreren.cloud.core.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.fenreren.cloud.components.ActionQueue;
import com.fenreren.cloud.core.viewmodule.ILoadingView;
import com.fenreren.cloud.util.InstanceUtil;

public abstract class MBaseFragment<T extends BasePresenter> extends SimpleFragment implements ILoadingView {
    /**
     * May be null when InstanceUtil returns no instance; callers must check, as the lifecycle
     * methods here do.
     */
    public T mPresenter;
    private ActionQueue mActionQueue;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = InstanceUtil.getInstance(this, 0);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // Detaches before super.onDestroyView, while the view still exists.
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    protected void addActionQueue(ActionQueue.ActionExe action) {
        if (mActionQueue == null)
            mActionQueue = new ActionQueue();
        mActionQueue.enqueue(action);
    }

    protected void exeNextAction() {
        // Does nothing until addActionQueue has queued at least one action.
        if (mActionQueue == null)
            return;
        mActionQueue.executingNext();
    }

    @Override
    public PromptDialog getLoadingDialog() {
        return null;
    }

    @Override
    public void showloading(String message) {

    }

    @Override
    public void showEmptyState() {

    }



    @Override
    public void showError(String errStr, View.OnClickListener errClick) {

    }

    @Override
    public void hideloading() {

    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void showContent() {

    }
    @Override
    public void showNetError(String errStr, View.OnClickListener netClick) {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoadingDialog(String msg) {

    }

    @Override
    public void hideLoadingDialog() {

    }

    @Override
    public void showPromptDialog(String errStr) {

    }

    @Override
    public void hidePromptDialog() {

    }


    @Override
    public int getShowState() {
        // Returns 0 here; subclasses that track display states override it.
        return 0;
    }
}
