/*
 * Base fragment that combines a presenter-driven view with an immersive status bar. Each lifecycle
 * callback runs the superclass first and then forwards to an ImmersionProxy, which receives the
 * sequence from onCreate to onDestroy. The presenter is created and attached in onViewCreated and
 * detached in onDestroyView, so it lives as long as the fragment's view, not the fragment.
 * Progress goes to the shared ProgressHelper; the other view callbacks and lazy-load hooks are
 * empty for subclasses to fill.
 */
package com.lanvivia.voicemodel.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.lornelia.dlbaselib.immersionbar.ImmersionOwner;
import com.lornelia.dlbaselib.immersionbar.ImmersionProxy;
import com.lanvivia.voicemodel.R;
import com.lanvivia.voicemodel.component.ProgressHelper;
import com.lanvivia.voicemodel.utils.InstanceUtil;
import com.lanvivia.voicemodel.utils.Utils;
import com.orhanobut.logger.Logger;

public abstract class ImmersionFragment<T extends BasePresenter> extends BaseFragment implements  BaseView, ImmersionOwner {
    protected T mPresenter;
    /**
     * Created together with the fragment so lifecycle calls can be forwarded to it from the first
     * onCreate.
     */
    private ImmersionProxy mImmersionProxy = new ImmersionProxy(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImmersionProxy.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d("---->initPresenter");
        // A new presenter is made each time the view is created, for example when the fragment
        // returns from the back stack; a null result skips attaching.
        mPresenter = (T) InstanceUtil.getInstance(this, 0);
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mImmersionProxy.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onDestroyView() {
        // Detaching before super.onDestroyView makes the presenter drop its reference to a view
        // that is being torn down.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    @Override
    public void showProgress() {
        // The loading dialog belongs to the ProgressHelper singleton and is shown with the
        // voice_text_loading text.
        ProgressHelper.instance().startLoad(
                Utils.getString(R.string.voice_text_loading));
    }

    @Override
    public void stopProgress() {
        ProgressHelper.instance().stopLoad();
    }

    @Override
    public void stateLoading() {

    }

    @Override
    public void stateError() {

    }

    @Override
    public void stateEmpty() {

    }

    @Override
    public void stateShowContent() {

    }

    @Override
    public void close() {

    }

    @Override
    public void initRequest() {

    }

    @Override
    public void onLazyBeforeView() {

    }

    @Override
    public void onLazyAfterView() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void handleError(String message, String errorCode) {

    }

    @Override
    public boolean isEmptyState() {
        return false;
    }

    @Override
    public boolean isNoNetState() {
        return false;
    }

    @Override
    public void showNoNetView() {

    }

    @Override
    public void finishAct() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public int getPage() {
        return 0;
    }

    @Override
    public void initImmersionBar() {
        // Applies the default ImmersionBar settings to this fragment.
        ImmersionBar.with(this).init();
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returns true, so immersion is on for every subclass unless it overrides this.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mImmersionProxy.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mImmersionProxy.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from the proxy's teardown are printed, not rethrown, so destroying the fragment
        // still completes.
        try {
            mImmersionProxy.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mImmersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mImmersionProxy.onConfigurationChanged(newConfig);
    }




}
