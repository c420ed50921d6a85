/*
 * Shows a draggable floating voice-room icon as an overlay window. One static view, one set of
 * layout params and one window manager are shared across all calls. addToWindow builds the params
 * once, and on first use it creates the view, wires its click and drag handlers and subscribes to
 * BusEvent so later events can re-add, re-image, show or hide it; after that it only refreshes the
 * image and visibility. A click re-enters the current chat room, or brings the app forward when it
 * is in the background. hideFlow, showFlow and floatShow toggle or read the same view's
 * visibility.
 */
package com.lanvivia.voicemodel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lanvivia.voicemodel.base.App;
import com.lanvivia.voicemodel.component.lifecycle.ActivityMgr;
import com.lanvivia.voicemodel.event.BusEvent;
import com.lanvivia.voicemodel.model.ChatroomInfos;
import com.lanvivia.voicemodel.utils.ImKit;
import com.lanvivia.voicemodel.utils.LogUtil;
import com.lanvivia.voicemodel.utils.RoomUtil;
import com.lanvivia.voicemodel.utils.RxBus;
import com.lanvivia.voicemodel.utils.ScreenUtil;
import com.lanvivia.voicemodel.utils.SystemUtil;
import com.lanvivia.voicemodel.utils.TrackUtil;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * describe：语音房悬浮窗
 */
public class VoiceRoomFloatView {

    private static final String TAG = "VoiceRoomFloatView";
    /**
     * 作为windowManager的参数
     */
    private static WindowManager.LayoutParams layoutParams;
    /**
     * 用于控制在屏幕上添加或移除悬浮窗
     */
    private static WindowManager windowManager;
    /**
     * 悬浮窗View
     */
    private static SocialFloatView mFlowView;
    private static String mOwnerIcon;
    /**
     * Set once addFloatView succeeds. While it is true, addToWindow only updates the existing view
     * instead of adding it again.
     */
    private static boolean sVoiceFloatAdd = false;
    /**
     * The single BusEvent subscription. It is disposed before a new one is made, so events are
     * never handled twice.
     */
    private static Disposable subscribe;

    public static void addToWindow(String ownerIcon) {
        // The window manager and params are created once and reused, so drag offsets written into
        // layoutParams persist between shows.
        if (windowManager == null) {
            windowManager = (WindowManager) App.get().getSystemService(Context.WINDOW_SERVICE);
        }
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            // API 26 and newer require TYPE_APPLICATION_OVERLAY for app overlay windows; older
            // versions use TYPE_SYSTEM_ALERT.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            }
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            // Not focusable and not touch-modal, so keys and touches outside the 50x70 dp icon
            // still reach the windows behind it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            layoutParams.width = ScreenUtil.dp2px(50.0F);
            layoutParams.height = ScreenUtil.dp2px(70.0F);
            // With START|TOP gravity these are offsets from the top-left corner; both are the
            // screen width minus 200 px.
            layoutParams.x = ScreenUtil.getScreenW() - 200;
            layoutParams.y = ScreenUtil.getScreenW() - 200;
        }
        if (!sVoiceFloatAdd) {
            mOwnerIcon = ownerIcon;
            addFloatView(windowManager, mOwnerIcon);
        } else {
            // The image is reloaded only when the owner icon changed. A view that was GONE is made
            // visible and reloaded with the current icon.
            if (!TextUtils.equals(mOwnerIcon, ownerIcon)) {
                mOwnerIcon = ownerIcon;
                mFlowView.setImgUrl(ownerIcon);
            }
            if (mFlowView.getVisibility() == View.GONE) {
                mFlowView.setVisibility(View.VISIBLE);
                mFlowView.setImgUrl(mOwnerIcon);
            }
        }
    }

    private static void addFloatView(WindowManager windowManager, String ownerIcon) {
        try {
            // On the first call the view is built and wired. Later calls reuse it and re-add it
            // only when it has no parent.
            if (mFlowView == null) {
                mFlowView = new SocialFloatView(App.get());
                mFlowView.setImgUrl(ownerIcon);
                LogUtil.e("flow:" + ownerIcon);
                mFlowView.setOnTouchListener(new FloatingOnTouchListener());
                mFlowView.setOnClickListener(v -> {

                    ChatroomInfos.ChatRoomInfo roomInfo = ImKit.getInstance().getRoomInfo();
                    // Entry requires a nonzero room id and a non-empty owner user name; otherwise
                    // the in-room flag is cleared.
                    if (roomInfo.getRoomId() != 0 && !TextUtils.isEmpty(roomInfo.getOwner().getUserName())) {
                        TrackUtil.getInstance().writeContent("float enter " + roomInfo.getRoomId());
                        if (ActivityMgr.INST.isBackground()) {
                            //点击进入房间时，如果处在后台 直接打开app
                            LogUtil.d1(TAG, "后台悬浮框点击");
                            SystemUtil.isRunningForegroundToApp(App.get(), roomInfo.getRoomId());
                        } else {
                            // The second argument is true when the room owner's uid equals the
                            // current user's uid.
                            RoomUtil.enterRoomWithId(roomInfo.getRoomId(), TextUtils.equals(ImKit.getInstance().getRoomInfo().getOwner().getUid(), App.getUid()));
                        }
                    } else {
                        LogUtil.d("ligen", "service to voice but not id with" + roomInfo.toString());
                        //没有房间id时重置在房标识
                        ImKit.getInstance().setInRoom(false);
                    }
                });
                if (subscribe != null && !subscribe.isDisposed()) {
                    subscribe.dispose();
                }
                // throttleFirst passes one event and drops the others that arrive in the next 100
                // ms, so a rapid burst of show/hide events acts only on the first.
                subscribe = RxBus.getDefault().toObservable(BusEvent.class).throttleFirst(100, TimeUnit.MILLISECONDS).subscribe(busEvent -> {
                    LogUtil.d("ligen", "flow msg " + busEvent.isShow());
                    // A show event re-attaches the view only when it has no parent. Hide events
                    // never add the view; they only set it to GONE.
                    if (mFlowView.getParent() == null) {
                        if (busEvent.isShow()) {
                            try {
                                windowManager.addView(mFlowView, layoutParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (busEvent.isShow()) {
                        mFlowView.setImgUrl(busEvent.getIcon());
                    }
                    mFlowView.setVisibility(busEvent.isShow() ? View.VISIBLE : View.GONE);
                });
                // If this addView throws, the catch below leaves sVoiceFloatAdd false, so the next
                // addToWindow call tries again.
                windowManager.addView(mFlowView, layoutParams);
            } else {
                mFlowView.setVisibility(View.VISIBLE);
                mFlowView.setImgUrl(ownerIcon);
                if (mFlowView.getParent() == null) {
                    windowManager.addView(mFlowView, layoutParams);
                    mFlowView.setImgUrl(ownerIcon);
                }
            }
            sVoiceFloatAdd = true;
        } catch (Exception e) {
            e.printStackTrace();
            // The view counts as added only if it is actually attached. A failed add clears the
            // flag so it can be retried.
            if (mFlowView != null && mFlowView.getParent() == null) {
                sVoiceFloatAdd = false;
            }
        }
    }


    /**
     * 隐藏语音房悬浮窗口
     */
    public static void hideFlow() {
        if (mFlowView != null) {
            if (mFlowView.getVisibility() != View.GONE) {
                mFlowView.setVisibility(View.GONE);
            }
        }
    }

    public static void showFlow() {
        if (mFlowView != null) {
            if (mFlowView.getVisibility() != View.VISIBLE) {
                mFlowView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 悬浮窗是否显示中，或当前在GameStreamActivity且已在房间内
     */
    public static boolean floatShow() {
        // The icon also counts as showing when the top activity's simple class name is
        // GameStreamActivity and the room id is nonzero.
        Activity activity = ActivityMgr.INST.getLastActivity();
        boolean isVoiceRoom = false;
        if (activity != null) {
            isVoiceRoom = TextUtils.equals(activity.getClass().getSimpleName(), "GameStreamActivity");
        }
        return (mFlowView != null && mFlowView.getVisibility() == View.VISIBLE) || (isVoiceRoom && ImKit.getInstance().getRoomId() != 0);
    }

    /**
     * 拖动悬浮窗，未移动时视为点击
     */
    private static class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * x and y hold the last raw pointer position and are updated on every move; startX and
         * startY keep the ACTION_DOWN position.
         */
        private int x;
        private int y;
        private int nowX;
        private int startX;
        private int startY;
        /**
         * Set once the pointer strays more than 20 px from the down point on either axis. It
         * blocks the click until ACTION_UP resets it.
         */
        boolean move = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    startX = x;
                    startY = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    // The window follows the pointer by each event's delta. For example, moving
                    // from raw (300, 500) to (310, 495) shifts the params by (+10, -5).
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;

                    // 更新悬浮球控件位置
                    windowManager.updateViewLayout(v, layoutParams);
                    //位移在一定范围之内为点击事件
                    if (x - startX > 20 || y - startY > 20 || x - startX < -20 || y - startY < -20) {
                        move = true;
                    } else {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int upX = (int) event.getRawX();
                    int upY = (int) event.getRawY();
                    // A click fires only if the up position equals the last recorded position and
                    // the drag never passed 20 px.
                    if (upX == x && upY == y && !move) {
                        v.performClick();
                    }
                    move = false;
                    break;
                default:
                    break;
            }
            // Every event is consumed, so clicks reach the view only through the performClick call
            // above.
            return true;
        }
    }

}
