/*
 * Drives the virtual keyboard home screen: it issues network requests through VkeyboardApi and
 * turns their callbacks into calls on a weakly held view. start() must run before any request
 * method, because it creates the API object and the three response listeners those methods pass
 * in. Each request may show a shared loading dialog and records its Call. Every response handler
 * first checks that the view still exists, then dismisses that dialog, and onDestroy cancels the
 * recorded calls and closes the dialogs.
 */
package com.fenreren.cloud.app.vkeyboard.keyboard;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.fenreren.cloud.R;
import com.fenreren.cloud.api.diykeyboard.VkeyboardApi;
import com.fenreren.cloud.api.listener.OnGetDiyKeyboardBgListener;
import com.fenreren.cloud.app.vkeyboard.bean.VkeyboardBgBean;
import com.fenreren.cloud.core.mvp.BaseView;
import com.fenreren.cloud.mode.ApiResponse;
import com.fenreren.cloud.util.Cache;
import com.fenreren.cloud.util.SPUtils;
import com.fenreren.cloud.wiget.dialog.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class VKeyboardActPresenter implements VKeyboardActConstract.Presenter {

    /**
     * Held weakly so pending network callbacks do not keep the screen alive; response handlers
     * return early once it has been cleared.
     */
    private final WeakReference<VKeyboardActConstract.View> mView;
    private OnMyKeyboardListListener myKeyboardListListener;
    private OnGetDiyKeyboardBgListener mGetBgListener;
    private VkeyboardApi mVkeyboardApi;
    private OnGetKeysInfoListener mOnGetKeysInfoListener;
    private LoadingDialog mLoading;


    /**
     * Every issued Call is added here and kept until onDestroy cancels them all.
     */
    private final List<Call> mCalls = new ArrayList<>();
    private VKeyboardBgDialog mVkeyboardBgDlg;

    public VKeyboardActPresenter(VKeyboardActConstract.View view) {
        mView = new WeakReference<>(view);
        // Hands itself to the view, which is how the activity obtains its presenter.
        view.setPresenter(this);

    }

    @Override
    public BaseView getView() {
        return mView.get();
    }

    @Override
    public void start() {
        mVkeyboardApi = new VkeyboardApi();
        initListener();
    }

    private void initListener() {
        mGetBgListener = new OnGetDiyKeyboardBgListener() {

            @Override
            public void onSuccess(ApiResponse<List<VkeyboardBgBean>> bgBeanApiResponse) {
                if (!isViewNotNull()) return;
                dissmisLoading();
                // 请求成功, 显示背景选择框
                if (bgBeanApiResponse.isSuccess() && bgBeanApiResponse.getData() != null) {
                    showVkeyboardBgDialog(bgBeanApiResponse.getData());
                } else {
                    // A failed response, or one with no data, shows the server's message instead
                    // of the dialog.
                    mView.get().showToast(bgBeanApiResponse.getMsg());
                }
            }

            @Override
            public void onFail(boolean requestSuccess, String message) {
                if (!isViewNotNull()) return;
                // Failures only close the loading dialog; nothing is shown to the user.
                dissmisLoading();
            }
        };


        myKeyboardListListener = new OnMyKeyboardListListener() {


            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboardlist) {
                if (!isViewNotNull()) return;
                dissmisLoading();
                mView.get().setMyKeyboardData(keyboardlist);
            }

            @Override
            public void onKeyboardListFaile(String message) {
                if (!isViewNotNull()) return;
                dissmisLoading();
                mView.get().loadMoreFail();
            }
        };

        mOnGetKeysInfoListener = new OnGetKeysInfoListener() {
            @Override
            public void onSuccess(KeysInfo keysInfo, KeyboardInfo keyboardInfo, int requestType, String message) {
                if (!isViewNotNull()) return;
                dissmisLoading();

                // Copies the keyboard type from the clicked keyboard into the fetched key layout,
                // so the editor receives both with the same type; this is skipped if either is
                // null.
                if (keyboardInfo != null && keysInfo != null) {
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                mView.get().startVKeyboardEditActivity(keyboardInfo, keysInfo);
            }

            @Override
            public void onFail(boolean requestSuccess, String message, int requestType) {
                if (!isViewNotNull()) return;
                dissmisLoading();
                // A toast appears only when requestSuccess is true; other failures only close the
                // loading dialog.
                if (requestSuccess) {
                    mView.get().showToast(message);
                }
            }
        };

    }

    private void showVkeyboardBgDialog(List<VkeyboardBgBean> list) {
        if (!isViewNotNull())
            return;
        // The dialog and its selection listener are built once and reused for later clicks, until
        // onDestroy clears the reference.
        if (mVkeyboardBgDlg == null) {
            mVkeyboardBgDlg = new VKeyboardBgDialog(mView.get().getContext());
            mVkeyboardBgDlg.setOnKeyboardBgSelectListener(new VKeyboardBgDialog.OnKeyboardBgSelectListener() {
                @Override
                public void onSelected(VkeyboardBgBean item) {
                    // Selecting an item updates the label on screen and stores the choice in
                    // Cache, which the activity reads back at startup.
                    mView.get().setBgName(item.getName());
                    Cache.putVkeyboardBg(item);

                }
            });

        }

        // A default entry named by the vkeyboard_keyboard_default_blackbg string is inserted at
        // index 0, so the list always starts with it, even when the server returned none; this
        // modifies the list passed in.
        VkeyboardBgBean defaultBean = new VkeyboardBgBean(mView.get().getContext().getString(R.string.vkeyboard_keyboard_default_blackbg), "", "");
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(0, defaultBean);

        mVkeyboardBgDlg.show();
        mVkeyboardBgDlg.setData(list);

    }


    @Override
    public void getVkeyboardBg() {
        showLoading();
        Call call = mVkeyboardApi.doGetVkeyboardBg(mGetBgListener);
        mCalls.add(call);
    }

    private void showLoading() {
        // One LoadingDialog is created lazily and reused, so overlapping requests share it and the
        // first response to arrive closes it for all of them.
        if (mLoading == null) {
            mLoading = new LoadingDialog(mView.get().getContext());
        }
        if (!mLoading.isShowing()) {
            mLoading.show();
        }
    }

    private void dissmisLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public boolean isViewNotNull() {
        return mView != null && mView.get() != null;
    }

    @Override
    public void getMyKeyboards(int page, boolean showLoading) {
        if (showLoading)
            showLoading();

        // Sends the stored UserPhoneNum preference (empty string if unset) and the page number as
        // a string, so page 2 is sent as "2".
        Call call = mVkeyboardApi.doMyKeyboardList(SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""), page + "", myKeyboardListListener);
        mCalls.add(call);
    }

    @Override
    public void getKeysInfo(KeyboardInfo infoBean) {
        showLoading();

        // Requests the key layout of the chosen keyboard with request type 3; on success the
        // listener opens the editor.
        Call call = mVkeyboardApi.doGetKeysInfo(SPUtils.get(AppInfo.getContext(), "UserPhoneNum", ""), infoBean, 3, mOnGetKeysInfoListener);
        mCalls.add(call);
    }

    @Override
    public void onDestroy() {
        // Cancels every recorded call, then closes both dialogs; the background dialog reference
        // is dropped, so a later request would build a new one.
        for (Call call : mCalls) {
            call.cancel();
        }
        dissmisLoading();
        if (mVkeyboardBgDlg != null && mVkeyboardBgDlg.isShowing()) {
            mVkeyboardBgDlg.dismiss();
        }
        mVkeyboardBgDlg = null;
    }
}
