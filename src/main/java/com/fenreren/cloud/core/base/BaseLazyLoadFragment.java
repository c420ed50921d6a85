/*
 * Passes setUserVisibleHint on to the setUserVisibleCompat hook only after onActivityCreated, so
 * subclasses never see a visibility change before the fragment's activity is created. A hint that
 * arrives earlier is stored and replayed once that step finishes.
 */
package com.fenreren.cloud.core.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseLazyLoadFragment extends Fragment {

    private boolean  mNeedPendingUserVisibileHint;// 是否需要检查延迟的 : userVisibileHint = true
    private boolean mLastUserVisibileHint; // 保存最后一次设置的 userVisibleHint = true;

    private boolean mAlreadyInit; // becomes true once onActivityCreated has run
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mAlreadyInit = true;
        if(mNeedPendingUserVisibileHint) {
            // Only the last hint set before this point is replayed: true and then false before
            // creation delivers just false.
            setUserVisibleCompat(mLastUserVisibileHint);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if(!mAlreadyInit) {
            this.mNeedPendingUserVisibileHint = true;
            this.mLastUserVisibileHint = isVisibleToUser;
        } else {
            setUserVisibleCompat(isVisibleToUser);
        }
    }

    protected void setUserVisibleCompat(boolean isVisibleToUser) {
    }

    protected void hideKeybaord(){
        // Does nothing unless the host activity is a BaseAppCompatActivity.
        if(getActivity() instanceof BaseAppCompatActivity){
            ((BaseAppCompatActivity)getActivity()).hideKeyBoard();
        }
    }
}
