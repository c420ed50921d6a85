/*
 * Keeps one process-wide loading dialog with optional message text. startLoad, UpdateMsg and
 * stopLoad only post messages to a main-looper Handler, so creating, updating and dismissing the
 * dialog happen on the UI thread in the order posted. startLoad remembers the string form of the
 * context. A repeated start for the same context while a dialog exists only changes the text; any
 * other start builds a new dialog. stopLoad dismisses and clears the dialog, and recycle drops
 * every held reference without dismissing.
 */
package com.beltetra.matisse.internal.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.beltetra.matisse.R;

import java.util.List;

/**
 * @Description: 加载弹窗
 */
public class ProgressHelper {

    private AlertDialog mDialog = null;//弹框
    private TextView mTitle = null;//标题
    private Context mContext = null;
    /**
     * String form of the context the last dialog was started for, compared in startLoad to choose
     * between updating and creating.
     */
    private String mContextAddress;
    /**
     * Message codes that handler dispatches on.
     */
    private static final int START_DIALOG = 0;
    private static final int UPDATE_DIALOG = 1;
    private static final int STOP_DIALOG = 2;

    private ProgressHelper() {
    }

    /**
     * Holder idiom: the instance is created on the first call to instance(), and the JVM's class
     * initialization makes that creation happen only once.
     */
    private static class ProgressHolder {
        private static final ProgressHelper sInstance = new ProgressHelper();
    }

    public static ProgressHelper instance() {
        return ProgressHolder.sInstance;
    }

    private void init(String msg) {
        //填充布局
        if (mContext != null) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.matisse_base_progress, null);
            mDialog = new AlertDialog.Builder(mContext, R.style.Matisse_dialog_pregress).create();
            // By default the back key can cancel the dialog but touches outside it cannot;
            // openCancelable and isTouchDismiss change this after creation.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mTitle = root.findViewById(R.id.tv_loading_title);
            setMsg(msg);
            show();
            Window window = mDialog.getWindow();
            // Set after show(), because showing the AlertDialog installs its own content; setting
            // it afterwards puts the inflated progress layout in its place.
            window.setContentView(root);
        }
    }

    /*加载转圈带文字*/
    public void startLoad(Context context, String msg) {
        mContext = context;
        if (mContext != null) {
            //是否在后台时不显示加载
            if (isBackground(mContext)) {
                return;
            }
            // mDialog is assigned only when the START message is handled, so a second call made
            // before that also takes the else branch and posts another start.
            if (TextUtils.equals(mContextAddress, mContext.toString()) && mDialog != null) {
                UpdateMsg(msg);
            } else {
                mContextAddress = mContext.toString();
                Message message = new Message();
                message.what = START_DIALOG;
                message.obj = msg;
                handler.sendMessage(message);
            }
        }
    }

    /*加载转圈*/
    public void startLoad(Context context) {
        // A null message makes setMsg hide the title view.
        startLoad(context, null);
    }

    /*跟新文字*/
    public void UpdateMsg(String msg) {
        Message message = new Message();
        message.what = UPDATE_DIALOG;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /*设置是否可以取消*/
    public void openCancelable(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCancelable(cancel);
        }
    }

    /*点击空白区域是否消失*/
    public void isTouchDismiss(boolean isDismiss) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(isDismiss);
        }
    }

    /*关闭转圈*/
    public void stopLoad() {
        // Posted like the other messages, so a stop sent right after a start is handled after the
        // dialog has been created.
        handler.sendEmptyMessage(STOP_DIALOG);
    }

    //创建操作
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_DIALOG:
                    init((String) msg.obj);
                    break;
                case UPDATE_DIALOG:
                    setMsg((String) msg.obj);
                    // A dialog cancelled with the back key is still referenced, so an update shows
                    // it again.
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }
                    break;
                case STOP_DIALOG:
                    if (mDialog != null) {
                        mDialog.dismiss();
                        mDialog.cancel();
                        // Clearing mDialog makes the next startLoad, even for the same context,
                        // build a new dialog instead of updating.
                        mDialog = null;
                        mTitle = null;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //显示
    private void show() {
        mDialog.show();//显示
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes the window to its content and centres it; this runs after show() so the window
        // attributes exist.
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    //设置弹框内信息
    private void setMsg(String msg) {
        // A null or empty message hides the title view instead of showing blank text.
        if (!TextUtils.isEmpty(msg)) {
            //提示信息
            mTitle.setText(msg);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Only drops references; a dialog that is still showing stays on screen and can no longer be
     * stopped through this helper.
     */
    public void recycle() {
        mDialog = null;
        mTitle = null;
        mContext = null;
        mContextAddress = null;
    }

    //判断是否在后台
    public boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // Only the entry whose process name equals the package name decides: IMPORTANCE_CACHED
        // counts as background, any other importance as foreground, and no matching entry also
        // counts as foreground.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

}
