/*
 * Hosts a draggable floating live panel built from an unfolded panel, a folded panel and a relay
 * message list, all inflated from one layout. The constructor creates the setting and fold
 * listeners, hands them to the panels, loads the first relay messages, registers itself as the
 * relay listener and restores the saved transparency. Panel callbacks lock the window, pause or
 * resume the live state, broadcast mute changes, store transparency or leave. Touches are watched
 * in dispatchTouchEvent, so a press held still for 200 ms drags the whole window inside the
 * content area. Fold state, transparency and position go to SPControllerLocal when
 * GameStreamActivity.IS_LOCAL is set and to SPController otherwise.
 */
package com.lornelia.gamestream.core.widget.broadcastfloatwindow;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.task.DlLiveChat;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.settingmenu.OnSettingMenuListener;

import java.util.ArrayList;

/**
 * Desc：整个直播悬浮的管理类
 */
public class LiveFloatWindow extends RelativeLayout implements IRelayViewListener {

    private static final String TAG = "FloatWindow";
    /**
     * 展开视图与收起视图
     */
    private final BroadFloatWindow broadFloatWindow;
    private final ClosedBroadFloatWindow closedBroadFloatWindow;

    /**
     * 中继所需view
     */
    private final DlLiveRelayMsgView dlLiveRelayMsgView;

    private final Context mContext;

    /**
     * 布局宽度
     */
    private int width;

    /**
     * 内容区域的宽度
     */
    private int screenWidth;
    /**
     * 内容区域的高度
     */
    private int screenHeight;
    /**
     * Offset between the view position and the raw touch point at ACTION_DOWN; adding it to later
     * raw coordinates keeps the grabbed point under the finger.
     */
    private float dX;
    private float dY;
    /**
     * Touch position relative to this view at ACTION_DOWN, the origin for the 10 px move
     * threshold.
     */
    private float downX;
    private float downY;
    /**
     * Read by the runnable posted on ACTION_DOWN: a long press counts only if no move past the
     * threshold and no release came first.
     */
    private boolean isMove = false;
    private boolean isUp = false;
    private boolean isLongClick = false;
    /**
     * Set through setLocked; the drag code reads broadFloatWindow.isLocked() instead of this
     * field.
     */
    private boolean isLocked = false;
    /**
     * True during a long-press drag; it lets the relay view keep consuming touches even while
     * locked.
     */
    private boolean isLongMoving = false;
    private OnSettingBroadcastListener onSettingBroadcastListener;
    private OnAddNewViewListener onAddNewViewListener;
    private OnSettingMenuListener onSettingMenuListener;

    public LiveFloatWindow(Context context) {
        this(context, null);
    }

    public LiveFloatWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // attachToRoot is true, so the returned view is this layout and the lookups below search
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.dl_view_live_float_window, this, true);
        // These must run before the panels are wired, because setListener creates the listener
        // objects passed below; reversing the order would pass null.
        initData();
        setListener();

        broadFloatWindow = view.findViewById(R.id.unfold_view);
        broadFloatWindow.initListener(onSettingBroadcastListener, onAddNewViewListener);
        closedBroadFloatWindow = view.findViewById(R.id.fold_view);
        closedBroadFloatWindow.setOnAddNewViewListener(onAddNewViewListener);

        dlLiveRelayMsgView = view.findViewById(R.id.relay_view);
        dlLiveRelayMsgView.setNewData(DlLiveChat.getInstance().getInitRelayMsgs());
        DlLiveChat.getInstance().setRelayViewListener(this);
        //未锁定或长按拖动时消费触摸事件
        dlLiveRelayMsgView.setOnTouchListener((v, event) -> {
            // Returning false lets the relay view's own onTouchEvent handle the event.
            return !isLocked || isLongMoving;
        });
        // With nothing stored the level defaults to 0, which setAlphaDegree maps to 0.8.
        if (GameStreamActivity.IS_LOCAL) {
            setAlphaDegree(SPControllerLocal.getInstance()
                    .getIntValue("key_live_float_alpha_degree", 0));
        } else {
            setAlphaDegree(SPController.getInstance()
                    .getIntValue("key_live_float_alpha_degree", 0));
        }
    }

    /**
     * 初始化屏幕宽度
     */
    private void initData() {
        screenWidth = ConstantData.DL_CONTENT_WIDTH;
        screenHeight = ConstantData.DL_CONTENT_HEIGHT;
        // 196 dp in pixels, used to keep the right edge inside the content width while dragging.
        width = CommonUtils.dip2px(mContext, 196);
    }

    private void setListener() {
        onSettingBroadcastListener = new OnSettingBroadcastListener() {
            @Override
            public void lockClick(boolean isLocked) {
                setLocked(isLocked);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        isLocked ? getResources().getString(R.string.dl_menu_lock_button) : getResources().getString(R.string.dl_menu_unlock_button), "124");

            }

            @Override
            public void liveClick(boolean isCheck) {
                // Checked resumes the live state and unchecked pauses it.
                DlLiveChat.getInstance().notityVoice(getContext(), isCheck ? DlLiveChat.STATE_LIVE_CONTINUE : DlLiveChat.STATE_LIVE_PAUSE);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        isCheck ? getResources().getString(R.string.dl_menu_open_live_button) : getResources().getString(R.string.dl_menu_pause_live_button), "124");
            }

            @Override
            public void voiceClick(boolean isCheck) {
                // The checked state travels as the boolean extra "data" in a LocalBroadcastManager
                // broadcast, so only receivers in this process see it.
                Intent intent = new Intent("com.voice.model.mute");
                intent.putExtra("data", isCheck);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        isCheck ? getResources().getString(R.string.dl_menu_open_mute_button) : getResources().getString(R.string.dl_menu_close_mute_button), "124");
            }

            @Override
            public void bulbClick(int degree) {
                if (GameStreamActivity.IS_LOCAL) {
                    // The level is stored before it is applied, so the constructor restores it
                    // next time.
                    SPControllerLocal.getInstance().setIntValue("key_live_float_alpha_degree", degree);
                } else {
                    SPController.getInstance().setIntValue("key_live_float_alpha_degree", degree);
                }
                setAlphaDegree(degree);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_alpha_button), "124");
            }

            @Override
            public void homeClick(boolean isClick) {
                // The menu listener may be unset; the tracking call still runs.
                if (onSettingMenuListener != null) {
                    onSettingMenuListener.onClickedLeaveDesktop();
                }
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_return_room_button), "124");
            }
        };

        onAddNewViewListener = new OnAddNewViewListener() {

            @Override
            public void addBroadView() {
                setIsUnfold(true);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_fold_button), "124");
                // If unfolding pushes the bottom past the content height the window moves up:
                // height 1080, y 900 and unfold height 400 give 1300 > 1080, so y becomes 680.
                // Math.max keeps y at 0 when the panel is taller than the content.
                if (getY() + getUnFoldHeight() > screenHeight) {
                    invalidate();
                    setX(getX());
                    setY(Math.max(screenHeight - getUnFoldHeight(), 0));
                    requestLayout();
                }
            }

            @Override
            public void addClosedBroadView() {
                setIsUnfold(false);
                TrackUtil.trackControlPannel(getResources().getString(R.string.dl_menu_live),
                        getResources().getString(R.string.dl_menu_unfold_button), "124");
            }
        };
    }

    /**
     * 设置透明度
     *
     * @param degree 透明度
     */
    private void setAlphaDegree(int degree) {
        // Levels 0 to 2 step from 0.8 down to 0.4 and level 3 is opaque; any other value leaves
        // alpha unchanged.
        if (degree == 0) {
            broadFloatWindow.setAlpha(0.8f);
            closedBroadFloatWindow.setAlpha(0.8f);
            dlLiveRelayMsgView.setAlpha(0.8f);
        } else if (degree == 1) {
            broadFloatWindow.setAlpha(0.6f);
            closedBroadFloatWindow.setAlpha(0.6f);
            dlLiveRelayMsgView.setAlpha(0.6f);
        } else if (degree == 2) {
            broadFloatWindow.setAlpha(0.4f);
            closedBroadFloatWindow.setAlpha(0.4f);
            dlLiveRelayMsgView.setAlpha(0.4f);
        } else if (degree == 3) {
            broadFloatWindow.setAlpha(1f);
            closedBroadFloatWindow.setAlpha(1f);
            dlLiveRelayMsgView.setAlpha(1f);
        }
    }

    public void setOnSettingMenuListener(OnSettingMenuListener onSettingMenuListener) {
        this.onSettingMenuListener = onSettingMenuListener;
    }

    /**
     * Pushes the fold state to all three children and stores it under key_live_float_menu_unfold.
     */
    public void setIsUnfold(boolean isUnfold) {
        broadFloatWindow.setIsUnfold(isUnfold);
        closedBroadFloatWindow.setIsUnfold(isUnfold);
        dlLiveRelayMsgView.setUnfold(isUnfold);
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setBooleanValue("key_live_float_menu_unfold", isUnfold);
        } else {
            SPController.getInstance().setBooleanValue("key_live_float_menu_unfold", isUnfold);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler's result is ignored and super always runs, so child panels still get every
        // touch, including during a drag.
        handlerTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 动态更新布局文件的位置
     */
    private boolean handlerTouchEvent(MotionEvent event) {
        // The lock flag comes from the unfolded panel; a locked window tracks no drag.
        if (broadFloatWindow.isLocked()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                isMove = false;
                isUp = false;
                isLongClick = false;

                downX = event.getX();
                downY = event.getY();
                dX = getX() - event.getRawX();
                dY = getY() - event.getRawY();
                // Runs 200 ms later on the UI thread and marks a long press only if the finger has
                // neither moved past the threshold nor lifted.
                postDelayed(() -> {
                    //touch: down -> up(<200ms) ，则不触发长按
                    isLongClick = !isMove && !isUp;
                }, 200);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                //移动距离
                if (Math.abs(event.getX() - downX) > 10 || Math.abs(event.getY() - downY) > 10) {
                    // If the finger passes 10 px before the 200 ms runnable fires, isMove is
                    // already true and no drag starts for this gesture.
                    isMove = true;
                    if (isLongClick) {
                        setLongMoving(true);
                        //检查合法性
                        float newX = event.getRawX() + dX;
                        float newY = event.getRawY() + dY;

                        //左边越界，右边越界
                        if (newX <= 0) {
                            newX = 0;
                        }
                        // Width 588 px, content width 1920 and newX 1500 give 2088 > 1920, so newX
                        // becomes 1332.
                        if (newX + width > ConstantData.DL_CONTENT_WIDTH) {
                            newX = ConstantData.DL_CONTENT_WIDTH - width;
                        }

                        //上边越界，下边越界
                        if (broadFloatWindow.getVisibility() == VISIBLE) {
                            // The unfolded height applies while the unfolded panel is visible, the
                            // folded height otherwise.
                            if (newY + getUnFoldHeight() >= ConstantData.DL_CONTENT_HEIGHT) {
                                newY = ConstantData.DL_CONTENT_HEIGHT - getUnFoldHeight();
                            }
                        } else {
                            if (newY + getFoldHeight() >= ConstantData.DL_CONTENT_HEIGHT) {
                                newY = ConstantData.DL_CONTENT_HEIGHT - getFoldHeight();
                            }
                        }
                        // The top clamp runs last, so a window taller than the content sticks to
                        // the top.
                        if (newY <= 0) {
                            newY = 0;
                        }
                        invalidate();
                        setX(newX);
                        setY(newY);
                        requestLayout();
                        return isLongClick;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Release or cancel clears all gesture flags and ends long moving so the children
                // stop treating the gesture as a drag.
                isUp = true;
                isMove = false;
                isLongClick = false;
                setLongMoving(false);
                break;
            }
        }
        return isLongClick;
    }


    public boolean isLocked() {
        return isLocked;
    }

    public int getUnFoldHeight() {
        // A fixed 234 dp plus the relay list's current height, so it follows that list's height.
        return CommonUtils.dip2px(getContext(), 234) + dlLiveRelayMsgView.getRvHeight();
    }

    public int getFoldHeight() {
        return CommonUtils.dip2px(getContext(), 30) + dlLiveRelayMsgView.getRvHeight();
    }

    /**
     * 设置锁定的信息
     *
     * @param isLocked 是否锁定
     */
    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
        broadFloatWindow.setIsLocked(isLocked);
        closedBroadFloatWindow.setIsLocked(isLocked);
        dlLiveRelayMsgView.setLocked(isLocked);
        // INVISIBLE keeps the relay view's layout space while it is hidden.
        dlLiveRelayMsgView.setVisibility(isLocked ? INVISIBLE : VISIBLE);
    }

    public void setLongMoving(boolean isLongMoving) {
        this.isLongMoving = isLongMoving;
        broadFloatWindow.setIsLongMoving(isLongMoving);
        closedBroadFloatWindow.setIsLongMoving(isLongMoving);
        dlLiveRelayMsgView.setLongMoving(isLongMoving);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Saved only while visible, as separate x and y keys in the store chosen by IS_LOCAL.
        if (getVisibility() == VISIBLE) {
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setFloatVaule("key_live_float_positon_x", getX());
                SPControllerLocal.getInstance().setFloatVaule("key_live_float_positon_y", getY());
            } else {
                SPController.getInstance().setFloatVaule("key_live_float_positon_x", getX());
                SPController.getInstance().setFloatVaule("key_live_float_positon_y", getY());
            }
        }
    }

    @Override
    public void setRelayViewMsg(ArrayList<DlLiveChatControlView.Message> data) {
        // Replaces the relay list contents with the given messages; this instance registered as
        // the relay listener in the constructor.
        if (dlLiveRelayMsgView != null) {
            dlLiveRelayMsgView.setNewData(data);
        }
    }
}
