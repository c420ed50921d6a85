/*
 * Presenter for the virtual keyboard main screen. Each public action method sends a request for
 * the current user (Constant.dlUserName) to the KeyboardApiHelper singleton and passes one of the
 * listener fields. Those listeners report back to the view with loading, toast and refresh calls.
 * onCreate builds the listeners and registers with EventBus, so it must run before any request
 * method; until then the helper would receive null listeners. onDestroy unregisters and cancels
 * pending requests, using each listener's toString() as the tag. A like or step that comes back
 * through onStatusFail opens a confirmation dialog, which resends the same request with canDel
 * set.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.api.BaseApi;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.dialog.prompt.PromptDialog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ApiResponse;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LikeOrStepStatus;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardSelectedEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.UpLoadKeyboardEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.KeyboardApiHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnCollectListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeyboardInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnGetKeysInfoListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnLikeListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnMyKeyboardListListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnRecordUseNumListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.networkRequest.keyboardinterface.OnUploadListener;

import java.util.List;

public class VirtualKeyboardMainFragmentP {
    private Context mContext;
    /**
     * Receives every result; the listener callbacks call it directly, without null checks.
     */
    private Constract.IVirtualKeyboardMainFtView IView;
    // 记录是否已使用
    private OnRecordUseNumListener recordUseNumListener;

    //点赞或踩
    private OnLikeListener mLikeListener;
    //收藏
    private OnCollectListener mCollectListener;
    //获取键盘列表
    private OnMyKeyboardListListener mMyKeyboardListListener;
    //删除
    private OnUploadListener mDelListener;
    //获取键盘详情
    private OnGetKeyboardInfoListener mGetKeyboardListener;
    //根据键盘Id获取对应的业务键盘按键数据
    private OnGetKeysInfoListener mOnGetKeysInfoListener;
    public VirtualKeyboardMainFragmentP(Context context, Constract.IVirtualKeyboardMainFtView view){
        this.mContext = context;
        this.IView = view;
    }

    /**
     * Asks for the purchase page through an explicit broadcast that carries
     * BaseApi.BUY_KEYBOARD_ADDRESS. The receiver is named by a class-name string rather than a
     * class reference.
     */
    public void buyKeyboard() {
        Intent intent = new Intent("com.lornelia.gamestream.KEY_ACTION_OPEN_URL");
        intent.putExtra("com.lornelia.gamestream.KEY_ACTION_OPEN_URL_ADDRESS", BaseApi.BUY_KEYBOARD_ADDRESS);
        intent.setComponent(new ComponentName(mContext, "com.fenreren.cloud.receiver.AppBroadCastReceiver"));
        mContext.sendBroadcast(intent);
    }

    /**
     * Reports one use of the keyboard, with key_id turned into a String by concatenating "". The
     * result goes to recordUseNumListener, whose callbacks are empty, so both success and failure
     * are ignored.
     */
    public void recordUse(KeyboardInfo keyboardInfo) {
        KeyboardApiHelper.getInstance().recordUse(Constant.dlUserName,
                keyboardInfo.getKey_id() + "", recordUseNumListener);
    }

    //1：点赞  2：踩
    public void likeOrStepKeyboard(KeyboardInfo keyboardInfo, int operate_method) {
        // The status works as a toggle of the current state: 1 when the keyboard is not yet liked
        // (or stepped on), 2 when it already is. For example, is_like 1 with operate_method 1
        // gives status 2, and is_like 0 gives 1. Any operate_method other than 1 or 2 leaves
        // status at 0.
        int status = 0;
        if (operate_method == 1) {
            status = keyboardInfo.getIs_like() != 1 ? 1 : 2;
        } else if (operate_method == 2) {
            status = keyboardInfo.getIs_cai() != 1 ? 1 : 2;
        }
        // A first attempt always goes out with canDel false; only the confirmation dialog resends
        // with true.
        likeOrStepKeyboard(keyboardInfo.getKey_id() + "", operate_method, status, false);
    }

    /**
     * Shared entry used by the toggle above and by showLikeOrNotDialog; every outcome arrives at
     * mLikeListener.
     */
    public void likeOrStepKeyboard(String key_id, int operate_method, int status, boolean canDel) {
        KeyboardApiHelper.getInstance().likeOrStepKeyboard(Constant.dlUserName,
                key_id, operate_method, status, canDel, mLikeListener);
    }

    //获取我的键盘列表
    public void getMyKeyboards(int pageIndex) {
        // pageIndex is sent as a string. The list listener acts only on a non-empty result, and
        // then asks the view to switch to the user's keyboards.
        KeyboardApiHelper.getInstance().getMyKeyboardList(Constant.dlUserName, pageIndex + "", mMyKeyboardListListener);
    }

    //收藏键盘
    public void collectKeyboard(KeyboardInfo keyboardInfo) {
        // Picks the collect action from is_collect: 1 means already collected, so "cancel"; 0 or
        // any other value gives "add".
        String methodStatus;
        if (keyboardInfo.getIs_collect()==0) {
            methodStatus = "add";
        } else {
            methodStatus = keyboardInfo.getIs_collect() == 1 ? "cancel" : "add";
        }
        KeyboardApiHelper.getInstance().collectKeyboard(Constant.dlUserName, keyboardInfo.getKey_id() + "",
                methodStatus, mCollectListener);
    }

    /**
     * Shows loading before the request; mGetKeyboardListener dismisses it on both success and
     * failure.
     */
    public void getKeyboardInfo(KeyboardInfo keyboardInfo){
        IView.showLoading();
        KeyboardApiHelper.getInstance().getKeyboardInfo(Constant.dlUserName, keyboardInfo.getKey_id() + "", mGetKeyboardListener);
    }

    // 删除自己的键盘
    public void delKeyboard(KeyboardInfo mKeyboardInfo,String game_id) {
        // Deletion goes through the upload call. It sends the keyboard's type, author, category,
        // the ConstantData content width and height, the name and the key id, with empty strings
        // for the remaining text fields and false as the last flag. mDelListener treats an upload
        // success as a finished delete. A null authorname is sent as an empty string.
        IView.showLoading();
        KeyboardApiHelper.getInstance().uplaodKeyboard(mKeyboardInfo == null ? 0 :mKeyboardInfo.getKeyboard_type(), Constant.dlUserName,
                mKeyboardInfo.getAuthorname() == null ? "" : mKeyboardInfo.getAuthorname(),
                mKeyboardInfo.getCate_id() + "", ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT,
                mKeyboardInfo.getKey_name(), "", "",
                "", mKeyboardInfo.getKey_id() + "", game_id,
                false, mDelListener);
    }

    //根据键盘getKeysInfo
    public void getKeysInfo(KeyboardInfo keyboardInfo,int source,String game_id) {
        // A null keyboard returns before showLoading, so no loading indicator is shown without a
        // request to dismiss it.
        if (keyboardInfo == null) {
            return;
        }
        IView.showLoading();
        KeyboardApiHelper.getInstance().getKeysInfo(Constant.dlUserName, keyboardInfo, source,game_id,mOnGetKeysInfoListener);
    }

    /**
     * Every listener field below stays null until this runs, and registering here is what lets
     * getSelected receive events.
     */
    public void onCreate() {
        EventBus.getDefault().register(this);
        // Both callbacks are empty, so recording a use gives the user no feedback either way.
        recordUseNumListener = new OnRecordUseNumListener() {
            @Override
            public void onSimpleSuccess(String msg) {

            }

            @Override
            public void onSimpleFail(String msg) {
            }
        };

        mLikeListener = new OnLikeListener() {
            // Receives the original request values. They are captured in the dialog so that
            // confirming resends the same key_id, operate_method and status, with canDel true.
            @Override
            public void onStatusFail(int res_code, String key_id, int operate_method, int status, String msg) {
                showLikeOrNotDialog(key_id, operate_method, status, msg);
            }

            // Passes only the status object to the view, unlike onSuccess, which also delivers the
            // new count and the canDel flag.
            @Override
            public void onRefreshOnly(LikeOrStepStatus likeOrStepStatus, String msg) {
                IView.refreshLikeOrStepStatus(likeOrStepStatus);
                IView.showToast(msg);
            }

            @Override
            public void onSuccess(int operate_method, int likeNums, boolean canDel, String msg) {
                IView.likeOrStepSuccess(operate_method, likeNums, canDel);
                IView.showToast(msg);
            }

            @Override
            public void onSimpleFail(String msg) {
                IView.showToast(msg);
            }
        };

        mCollectListener = new OnCollectListener() {
            @Override
            public void onSimpleSuccess(String msg) {
                IView.collectSuccess();
                IView.showToast(msg.isEmpty() ? "" : msg);
            }

            @Override
            public void onSimpleFail(String msg) {

                IView.showToast(msg);
            }
        };

        mMyKeyboardListListener = new OnMyKeyboardListListener() {
            @Override
            public void onKeyboardListSuccess(List<KeyboardInfo> keyboardList) {
                // A null or empty list does nothing here.
                if (keyboardList != null&&keyboardList.size()>0) {
                    IView.skipToMyKeyboards(true);
                }
            }

            @Override
            public void onKeyboardListFaile(String error) {
                IView.showToast(TextUtils.isEmpty(error) ? "" : error);
            }
        };

        // Listener for delKeyboard's upload call. It ignores the response, key_id and event
        // arguments and shows a fixed deletion message on success.
        mDelListener = new OnUploadListener() {

            @Override
            public void onUploadSuccess(ApiResponse apiResponse,
                                        String key_id, String selfValue,
                                        UpLoadKeyboardEvent upLoadKeyboardEvent) {
                IView.dismisLoading();
                IView.delMyKeyboardSucess();

                IView.showToast("删除成功");
            }

            @Override
            public void onUploadFaile(String msg) {
                IView.dismisLoading();
                IView.showToast(msg);
            }
        };

        // Both paths dismiss the loading shown in getKeyboardInfo. A null keyboard on success
        // leaves the view unchanged, and failure shows no message.
        mGetKeyboardListener = new OnGetKeyboardInfoListener() {
            @Override
            public void onGetKeyboardInfoSuccess(KeyboardInfo mKeyboard) {
                IView.dismisLoading();
                if(mKeyboard!=null) {
                    IView.refreshKeyboardInfo(mKeyboard);
                }
            }

            @Override
            public void onGetKeyboardInfoFail(String msg) {
                IView.dismisLoading();
            }
        };

        mOnGetKeysInfoListener = new OnGetKeysInfoListener() {

            @Override
            public void onSuccess(KeysInfo keysInfo,KeyboardInfo keyboardInfo,
                              int source, String game_id) {
                IView.dismisLoading();
                // Copies keyboard_type from the requested keyboard onto the fetched key data, so
                // the key data carries the type of the keyboard it was requested for. If either is
                // null the copy is skipped, but useOrEditKeyboard is still called with whatever
                // arrived.
                if(keyboardInfo!=null&&keysInfo!=null){
                    keysInfo.setKeyboard_type(keyboardInfo.getKeyboard_type());
                }
                IView.useOrEditKeyboard(keyboardInfo,keysInfo,source,game_id);
            }

            @Override
            public void onFail(boolean isShowErrorToast, String error, int res_code) {
                IView.dismisLoading();
                //需要时弹出错误toast，10001表示键盘已被删除
                if (isShowErrorToast) {
                    IView.showToast(res_code == 10001 ?
                            AppInfo.getContext().getString(R.string.dl_gkeyboard_has_deleted) : error);
                }
            }
        };

    }

    public void trackDelVKeyboardSuccess(String key_id) {
    }

    /**
     * Runs on the main thread for each KeyboardSelectedEvent posted while registered, that is,
     * between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSelected(KeyboardSelectedEvent keyboardSelectedEvent) {
        IView.doSelectedTask(keyboardSelectedEvent.getPosition(), keyboardSelectedEvent.getSelectedKeyboard());
    }

    /**
     * Unregisters first so that no further selection events reach the view, then cancels
     * outstanding requests for each listener, tagged by its toString(). The null checks cover an
     * onDestroy that runs without a prior onCreate.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (recordUseNumListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(recordUseNumListener.toString());
        }

        if (mLikeListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mLikeListener.toString());
        }
        if (mCollectListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mCollectListener.toString());
        }
        if (mMyKeyboardListListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mMyKeyboardListListener.toString());
        }
        if (mDelListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mDelListener.toString());
        }
        if (mGetKeyboardListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mGetKeyboardListener.toString());
        }
        if (mOnGetKeysInfoListener != null) {
            KeyboardApiHelper.getInstance().cancelRequestByTag(mOnGetKeysInfoListener.toString());
        }

    }

    /**
     * 再次点赞或踩时，出现是或否dialog
     */
    private void showLikeOrNotDialog(final String key_id,
                                     final int operate_method, final int status, String msg) {
        // Built on mContext. Confirming resends the request with canDel true, then dismisses the
        // dialog with its animation.
        final PromptDialog tipDlg = new PromptDialog(mContext);
        tipDlg.setContentText(msg);
        tipDlg.showCancelButton(true);
        tipDlg.setConfirmListener(new PromptDialog.OnPromptClickListener() {
            @Override
            public void onClick(PromptDialog dialog) {
                likeOrStepKeyboard(key_id, operate_method, status, true);
                tipDlg.dismissWithAnimation();
            }
        });
        tipDlg.show();
        tipDlg.setNoTitle();
    }
}
