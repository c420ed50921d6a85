/*
 * Base activity that runs a fixed setup sequence in onCreate and offers shared helpers for
 * fragments, the keyboard and loading states. onCreate inflates the layout from getLayoutId, binds
 * views with ButterKnife, and wires an optional title bar and loading target found by id. It then
 * calls the subclass hooks in the order onViewCreated, initViews, initRequest, initEvent,
 * initViewClick. The static activity field tracks the most recently created or resumed instance.
 * The toggle methods drive a VaryViewHelperController and do nothing when no loading target was
 * found.
 */
package com.fenreren.cloud.core.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.beltetra.matisse.utils.ActivityListUtil;
import com.lornelia.dlbaselib.immersionbar.ImmersionBar;
import com.evvovia.gamestream.core.utils.GSLog;
import com.fenreren.cloud.R;
import com.fenreren.cloud.core.common.CommonUtils;
import com.fenreren.cloud.core.common.component.loading.VaryViewHelperController;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;
import com.fenreren.cloud.log.LogUtil;

public abstract class BaseAppCompatActivity extends AppCompatActivity  {
    /**
     * Includes the runtime subclass name, so log lines identify the concrete activity.
     */
    private final String TAG = "Activty:" + getClass().getName();
    /**
     * Shared by all instances: set in onCreate and onResume, and cleared in onDestroy only if it
     * still points at the activity being destroyed.
     */
    public static Activity activity;
    protected DLTitleBar mTitleBar;
    protected Activity mContext;
    /**
     * Stays null when the layout has no loading_target view and getLoadingTargetView returns null.
     */
    private VaryViewHelperController mVaryViewHelperController = null;
    private InputMethodManager mInputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long time = System.currentTimeMillis();
        mContext = this;
        activity = this;
        // A subclass returning true stops setup here: mContext and activity are already set, but
        // no layout is inflated, nothing is bound and no hook runs.
        if(intercept()){
            return;
        }
        CommonUtils.EAPushClick(getIntent());
        setWindowTheme();
        // Must come before ButterKnife.bind and the findViewById calls below, which all need the
        // inflated views.
        setContentView();
        ActivityListUtil.init().add(this);
        ButterKnife.bind(this);
        findAndInitTitleBar();
        setNavigationBarHeight();
        // Set up before the hooks so that initViews and initRequest can already show loading,
        // empty or error states.
        initLoadingTargetView();
        onViewCreated();
        initViews(savedInstanceState);
        initRequest();
        initEvent();
        initViewClick();
        LogUtil.d("onCreateTime:  ",System.currentTimeMillis() - time);
    }

    public static Activity getActivity() {
        return activity;
    }

    //设置导航栏高度
    private void setNavigationBarHeight(){
        // Only resizes an existing view_navigation_bar placeholder, and only on devices that
        // report a navigation bar; its layout params are changed in place during onCreate, before
        // the first layout.
        View view = findViewById(R.id.view_navigation_bar);
        if(view != null && ImmersionBar.hasNavigationBar(this)){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = ImmersionBar.getNavigationBarHeight(this);
        }
    }

    protected void setWindowTheme(){}

    private void setContentView(){
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Zero means no layout was supplied; setup fails with IllegalArgumentException instead of
        // showing an empty window.
        if(getLayoutId() == 0){
            throw new IllegalArgumentException("You must return a right contentView layout resource Id");
        }
        long startSetContentTime = System.currentTimeMillis();
        setContentView(getLayoutId());
        long endSetContentTime = System.currentTimeMillis();
        GSLog.info(TAG + "---setContentView--> " + (endSetContentTime - startSetContentTime));
    }

    private void initLoadingTargetView(){
        // A loading_target view in the layout takes precedence over the getLoadingTargetView
        // override.
        View targetView = findViewById(R.id.loading_target);
        if(targetView == null){
            targetView = getLoadingTargetView();
        }
        if(targetView == null)
            return;
        mVaryViewHelperController = new VaryViewHelperController(targetView);
    }

    public void hideKeyBoard() {
        // Uses the manager fetched in setContentView, and does nothing when no view has focus or
        // the focused view has no window token.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected boolean intercept() {
        return false;
    }

    private void findAndInitTitleBar(){
        View title = findViewById(R.id.title_bar);
        // instanceof is also false for null, so a layout without title_bar, or with a view of
        // another type there, leaves mTitleBar null and skips initTitleBar.
        if(!(title instanceof DLTitleBar)){
            return;
        }else {
            mTitleBar = (DLTitleBar) title;
            initTitleBar();
        }
    }
    /**
     * By default the left text and the left button hide the keyboard and finish the activity, and
     * other actions are ignored; an override replaces this listener.
     */
    protected void initTitleBar() {
        mTitleBar.setOnTitleBarClickListener(new DLTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {

                switch (action) {
                    case DLTitleBar.ACTION_LEFT_TEXT:
                    case DLTitleBar.ACTION_LEFT_BUTTON:
                        hideKeyBoard();
                        finish();
                        break;
                    default: break;
                }
            }
        });
    }

    protected abstract void initViews(Bundle savedInstanceState);

    protected void initRequest() { }

    protected void initEvent() { }

    protected void onViewCreated() {}

    protected abstract int getLayoutId();


    protected View getLoadingTargetView() {
        return null;
    }

    protected void initViewClick(){}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the push-click handling from onCreate for intents delivered to an existing
        // instance.
        CommonUtils.EAPushClick(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes a resumed activity the static reference again if another instance replaced it
        // meanwhile.
        activity = this;
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    protected void startFragment(int containerId, Fragment fragment, String tag){
        // Skips when the fragment is already added or any fragment already uses the tag. The
        // transaction goes on the back stack under the tag, so Back pops it and plays the last two
        // animations.
        if(fragment.isAdded())
            return;
        Fragment temp = getSupportFragmentManager().findFragmentByTag(tag);
        if(temp == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right
            );
            // commitAllowingStateLoss lets this run after the state has been saved, at the cost
            // that the change may be lost if the activity is restored.
            transaction.replace(containerId,fragment,tag).addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    protected void replace(int containerId, Fragment fragment, String tag) {
        // Same checks as startFragment, but with no animation and no back stack entry, so Back
        // does not undo it.
        if(fragment.isAdded())
            return;
        Fragment temp = getSupportFragmentManager().findFragmentByTag(tag);
        if(temp == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(containerId, fragment, tag).commitAllowingStateLoss();
        }
    }

    protected void toggleShowLoading(boolean isError, String tip){
        if(mVaryViewHelperController == null)
            return;
        // true shows the loading view with tip, false restores the original content.
        if(isError){
            mVaryViewHelperController.showLoading(tip);
        }else {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowEmpty(boolean isError, String tip, View.OnClickListener listener){
        if(mVaryViewHelperController == null)
            return;
        if(isError){
            mVaryViewHelperController.showEmpty(tip,listener);
        }else {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowError(boolean isError, String tip, View.OnClickListener listener){
        if(mVaryViewHelperController == null)
            return;
        if(isError){
            mVaryViewHelperController.showError(tip, listener);
        }else {
            mVaryViewHelperController.restore();
        }
    }

    protected void showContent() {
        if(mVaryViewHelperController == null)
            return;
        mVaryViewHelperController.restore();
    }

    protected void toggleShowNetworkError(boolean isError, String tip, View.OnClickListener listener){
        if(mVaryViewHelperController == null)
            return;
        if(isError){
            mVaryViewHelperController.showNetworkError(tip, listener);
        }else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * 0 when no loading target exists; otherwise the controller's current state code.
     */
    public int getShowState(){
        if(mVaryViewHelperController == null)
            return 0;
        return mVaryViewHelperController.getCurrentState();
    }

}
