/*
 * Shows custom-styled toasts from any thread: show posts to a main-looper Handler, which builds a
 * Toast from the app's layout using AppInfo's context. Before each toast is shown, reflection on
 * Toast's internal TN object widens its window to match parent and swaps in a custom animation
 * style. It also wraps TN's handler so exceptions thrown during message dispatch are caught and
 * dropped. The private field lookups happen once in a static block; if they fail, toasts are still
 * shown without those changes.
 */
package com.lornelia.gamestream.core.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;

import java.lang.reflect.Field;

/**
 * Toast的HOOK
 */
public class ToastUtil {
    private static final String TAG = "ToastUtil";
    private Handler mHandler;

    private static Field sFieldTN;
    private static Field sFieldTNHanlder;
    private static Field sFieldParams;

    static {
        // Resolves the private fields once per class load; on failure the fields not yet set stay
        // null, and hookToast absorbs the resulting exception in its own catch.
        try {
            sFieldTN = Toast.class.getDeclaredField("mTN");
            sFieldTN.setAccessible(true);
            sFieldTNHanlder = sFieldTN.getType().getDeclaredField("mHandler");
            sFieldTNHanlder.setAccessible(true);
            sFieldParams = sFieldTN.getType().getDeclaredField("mParams");
            sFieldParams.setAccessible(true);
        } catch (Exception e) {

        }
    }

    private static class ToastUtilHolder {
        private final static ToastUtil  INSTANC = new ToastUtil();
    }

    public ToastUtil() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Returns the holder's instance, which is created the first time the holder class loads.
     */
    public static synchronized ToastUtil getInstance(){
        return ToastUtilHolder.INSTANC;
    }

    public void show(String msg) {
        this.show(msg, Toast.LENGTH_SHORT);
    }

    public void show(final String msg, final int length) {
        // Null or empty messages are dropped before anything is posted.
        if (TextUtils.isEmpty(msg)) return;
        // Posting to the main looper lets callers on worker threads show toasts; the toast is
        // built when the post runs.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                makeToast(msg, length);
            }
        });
    }

    private void makeToast(String msg, int duration) {
        // Without a context from AppInfo nothing is shown.
        if (AppInfo.getContext() == null) {return;}

        Toast toast = new Toast(AppInfo.getContext());
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, CommonUtils.dp2px(AppInfo.getContext(), 90));

        LinearLayout toastLayout = (LinearLayout) ((LayoutInflater) AppInfo.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dl_layout_toast_view, null);
        TextView toastMsg = toastLayout.findViewById(R.id.tv_toast_msg);

        if (toast.getView() == null || toast.getView() != toastLayout) {
            toast.setView(toastLayout);
        }

        toast.setDuration(0);
        toast.setView(toastLayout);
        if (toastMsg != null) {
            toastMsg.setText(msg);
        }
        toast.setDuration(duration);

        // Hooked before show() so the changed params and handler are already in place when the
        // toast is displayed.
        hookToast(toast);
        toast.show();
    }

    private void hookToast(Toast toast) {
        try {
            final Object tn = sFieldTN.get(toast);
            final Object paramsObject = sFieldParams.get(tn);

            // Full width and the toast animation style apply only if TN's params are a
            // WindowManager.LayoutParams.
            if (paramsObject != null && paramsObject instanceof WindowManager.LayoutParams) {
                final WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsObject;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.windowAnimations = R.style.dl_style_anim_toast;
            }

            final Handler tnHandler = (Handler) sFieldTNHanlder.get(tn);
            // The original handler is wrapped rather than dropped, so TN's messages still reach
            // it.
            sFieldTNHanlder.set(tn, new SafelyHandlerWrapper(tnHandler));
        } catch (Exception e) {

        }

    }

    /**
     * Installed as TN's handler: dispatchMessage runs the normal dispatch but swallows any
     * exception, and handleMessage forwards to the original handler. It is created on the main
     * thread inside makeToast, so its no-argument super constructor binds to the main looper.
     */
    private static class SafelyHandlerWrapper extends Handler {

        private Handler impl;

        public SafelyHandlerWrapper(Handler impl) {
            this.impl = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {

            }
        }

        @Override
        public void handleMessage(Message msg) {
            impl.handleMessage(msg);//需要委托给原Handler执行
        }
    }
}
