/*
 * A draggable guide line for the virtual keyboard editor. It is a RelativeLayout whose one child
 * is a thin translucent View, padded by linePadding on both sides across the line to widen the
 * touch area. A touch either drags the line inside the root view, kept within the screen size, or,
 * as a tap, highlights it and adds a control panel (auxiView) with remove, lengthen and shorten
 * buttons to the root view. Moves and resizes write the line's own position and length back into
 * mLineConfig, which stores the line's coordinates rather than the padded view's.
 * OnLineViewListener hears of taps and removals by identify.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.EditShowTitleEvent;

/**
 * 线
 */
public class LineView extends RelativeLayout implements View.OnClickListener {


    private int lineLength;//线的长度
    private int lineDirection;//线的方向
    private int lineThick;//线宽度
    private Context mContext;//上下文
    private int linePadding;//线上下预留的间距
    private int lineMargin;//线与辅助View的间距
    /**
     * layoutParams sizes this whole padded view and lineLayoutParam sizes the inner line; both are
     * kept and changed in place by setLineLength and scaleSize.
     */
    private RelativeLayout.LayoutParams layoutParams;
    private RelativeLayout.LayoutParams lineLayoutParam;
    private View line;
    /**
     * The panel is added to mRootView rather than to this view, so it can sit beside the line
     * outside this view's bounds.
     */
    private View auxiView;
    private ViewGroup mRootView;
    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高
    /**
     * Offset from the finger's raw position to this view's x/y, taken on ACTION_DOWN so a drag
     * keeps the grab point instead of snapping the corner to the finger.
     */
    private float dX, dY;
    /**
     * Raw finger position at ACTION_DOWN, used to tell a tap from a drag.
     */
    private float lastX, lastY;
    /**
     * Raw-pixel distance on either axis that turns a touch into a drag.
     */
    private final float MIN_MOVE_DISTANCE = 20;
    /**
     * True while the current gesture can still count as a tap; it is cleared for the rest of the
     * gesture once the finger passes MIN_MOVE_DISTANCE.
     */
    private boolean isClickState = false;
    public static final int HORIZIONAL_LINE = 0;//横向的线
    public static final int VERTICAL_LINE = 1;//竖向的线
    public static final int SCALE_INCREASE = 2;//增大
    public static final int SCALE_REDUCE = 3;//缩小
    /**
     * Set by a tap and cleared by closeAuxi; showAuxi does nothing while it is false, so drags and
     * resizes only move the panel when it is open.
     */
    private boolean isShowAuxi = false;
    private int scaleSize;//点击添加，或者缩小的单位大小
    /**
     * Screen size used as the drag bounds in actionMove.
     */
    private Point mPoint = new Point();
    private int identify;//标识
    private LineConfig mLineConfig;//配置
    /**
     * Posted on each touch event while Constant.DL_VIRTUAL_KEYBOARD_EDIT is set.
     */
    private EditShowTitleEvent mEditShowTitle;
    public OnLineViewListener mLineViewListener;

    public void setOnLineRemoveListener(OnLineViewListener listener) {
        this.mLineViewListener = listener;
    }

    public interface OnLineViewListener {
        void removeLine(int identify);
        void lineClicked(int identify);
    }

    /**
     * @param context          上下文
     * @param screenWidth      屏幕宽
     * @param screenHeight     屏幕高
     * @param lineLength       线的初始长度
     * @param lineDirection    线的方向,0水平，1垂直
     * @param mRootView        线的父容器
     * @param mLineViewListener 事件回调
     */
    public LineView(Context context, int screenWidth, int screenHeight, int left, int top, int lineDirection, int lineLength, ViewGroup mRootView, OnLineViewListener mLineViewListener) {
        // left and top place the padded view; the config gets the line's own coordinates, shifted
        // by linePadding across the line, e.g. a horizontal line at top 780 with linePadding 36 is
        // stored with top 816.
        super(context);
        this.mContext = context;
        this.mRootView = mRootView;
        this.lineLength = lineLength;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // initData has to run before the config is built because it fills linePadding, which the
        // offset below uses.
        initData();
        this.lineDirection = lineDirection;
        this.mLineViewListener = mLineViewListener;
        if (lineDirection == HORIZIONAL_LINE) {
            mLineConfig = new LineConfig(left, top + linePadding, lineDirection, lineLength);
        } else if (lineDirection == VERTICAL_LINE) {
            mLineConfig = new LineConfig(left + linePadding, top, lineDirection, lineLength);
        }
        init(context, left, top);
    }

    /**
     * @param context      上下文
     * @param screenWidth  屏幕宽
     * @param screenHeight 屏幕高
     * @param config       配置
     * @param mRootView    线的父容器
     */
    public LineView(Context context, int screenWidth, int screenHeight, LineConfig config, ViewGroup mRootView, OnLineViewListener mLineViewListener) {
        super(context);
        this.mContext = context;
        this.mRootView = mRootView;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.mLineViewListener = mLineViewListener;
        initData();
        // With a null config, construction stops here: no line or panel is built and mLineConfig
        // stays null.
        if (config == null) {
            return;
        }
        mLineConfig = config;
        int mLineLength = config.getLineLength();
        lineDirection = config.getLineDirection();
        // The stored length is kept between half and all of the screen extent, e.g. with
        // screenWidth 1920 a length of 500 becomes 960 and 2500 becomes 1920.
        if (lineDirection == HORIZIONAL_LINE) {
            if (mLineLength < screenWidth / 2) {
                lineLength = screenWidth / 2;
            } else if (mLineLength > screenWidth) {
                lineLength = screenWidth;
            } else {
                this.lineLength = mLineLength;
            }
            // The config holds the line's top, so the view goes linePadding above it; this undoes
            // the offset added by the other constructor.
            init(context, config.getLineLeft(), config.getLineTop() - linePadding);
        } else if (lineDirection == VERTICAL_LINE) {
            if (mLineLength < screenHeight / 2) {
                lineLength = screenHeight / 2;
            } else if (mLineLength > screenHeight) {
                lineLength = screenHeight;
            } else {
                this.lineLength = mLineLength;
            }
            init(context, config.getLineLeft() - linePadding, config.getLineTop());
        }
    }

    private void initData() {
        // Pixel sizes from CommonUtils.dip2px; mPoint is set after them so actionMove can use the
        // screen size as its bounds.
        lineThick = CommonUtils.dip2px(getContext(), 2);
        linePadding = CommonUtils.dip2px(getContext(), 12);
        lineMargin = CommonUtils.dip2px(getContext(), 5);
        mPoint.set(screenWidth, screenHeight);
    }

    private void init(Context context, int left, int top) {
        mEditShowTitle = new EditShowTitleEvent(false, EditShowTitleEvent.TYPE_LINE);
        if (lineDirection == HORIZIONAL_LINE) {
            // One resize step is a tenth of the screen extent, e.g. 1920 / 2 / 5 = 192 px for a
            // horizontal line on a 1920-wide screen.
            scaleSize = screenWidth / 2 / 5;//横向，每次增大减小屏幕的1/5的1/2
            if (lineLength < screenWidth / 2) {
                lineLength = screenWidth / 2;
            }
            if (lineLength > screenWidth) {
                lineLength = screenWidth;
            }
        } else if (lineDirection == VERTICAL_LINE) {
            scaleSize = screenHeight / 2 / 5;//竖向，每次增大减小屏幕的1/5的1/2
            if (lineLength < screenHeight / 2) {
                lineLength = screenHeight / 2;
            }
            if (lineLength > screenHeight) {
                lineLength = screenHeight;
            }
        }
        // The MATCH_PARENT size on lineLayoutParam is replaced straight away by setLineLength;
        // only the centring rule stays.
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lineLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lineLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        setX(left);
        setY(top);
        line = new View(context);
        line.setBackgroundColor(Color.parseColor("#8000ffd8"));
        // This needs both LayoutParams objects and the line child to exist, so it has to come
        // after they are created.
        setLineLength(lineLength);
        addView(line);
        if (lineDirection == HORIZIONAL_LINE) {
            // The panel is inflated without a parent and joins mRootView only when showAuxi runs
            // with isShowAuxi set.
            auxiView = LayoutInflater.from(mContext).inflate(R.layout.dl_virtual_keyboard_hline_auxi, null);
        } else if (lineDirection == VERTICAL_LINE) {
            auxiView = LayoutInflater.from(mContext).inflate(R.layout.dl_virtual_keyboard_vline_auxi, null);
        }
        // All four panel buttons are sent to onClick on this view.
        auxiView.findViewById(R.id.dl_virtual_line_remove).setOnClickListener(this);
        auxiView.findViewById(R.id.dl_virtual_line_add).setOnClickListener(this);
        auxiView.findViewById(R.id.dl_virtual_line_reduce).setOnClickListener(this);
        auxiView.findViewById(R.id.dl_virtual_line_auxi).setOnClickListener(this);
    }

    /**
     * 获取配置
     */
    public LineConfig getLineConfig() {
        return mLineConfig;
    }

    /**
     * 线宽度
     */
    public int getLineThick() {
        return lineThick;
    }

    /**
     * 线上下预留的间距
     */
    public int getLinePadding() {
        return linePadding;
    }

    /**
     * 显示辅助控件
     */
    public void showAuxi() {
        // The panel is added to the root only once; later calls just move it.
        if (auxiView != null && isShowAuxi) {
            if (auxiView.getParent() == null) {//auxiView还未添加到父容器中
                mRootView.addView(auxiView);
            }
            // Placement is posted so it runs after layout, when auxiView has a measured width and
            // height; just after addView they are still 0.
            post(new Runnable() {
                @Override
                public void run() {
                    // A horizontal line's panel is centred on it and goes below it when there is
                    // room, otherwise above it. For example, with lineThick 6, linePadding 36,
                    // lineMargin 15, getY 900, screenHeight 1080 and panel height 120:
                    // 900+6+15+72+120 = 1113 ≥ 1080, so the panel goes at 900-15-120 = 765.
                    if (lineDirection == HORIZIONAL_LINE) {
                        //居中
                        auxiView.setX(getX() + (lineLength - auxiView.getWidth()) / 2);
                        //当前y坐标+线宽度+间距>=屏幕高度,则auxiView显示在线View上方
                        if (getY() + lineThick + lineMargin + linePadding * 2 + auxiView.getHeight() >= screenHeight) {
                            auxiView.setY(getY() - lineMargin - auxiView.getHeight());
                        } else {//否则显示在线View下方
                            auxiView.setY(getY() + lineThick + lineMargin + linePadding * 2);
                        }
                    } else if (lineDirection == VERTICAL_LINE) {
                        //居中
                        auxiView.setY(getY() + (lineLength - auxiView.getHeight()) / 2);
                        //当前x坐标+线宽度+间距>=屏幕宽度,则auxiView显示在线View左方
                        if (getX() + lineThick + lineMargin + linePadding * 2 + auxiView.getWidth() >= screenWidth) {
                            // A vertical line's panel is centred on it and goes to the right when
                            // it fits before screenWidth, otherwise to its left by lineMargin.
                            auxiView.setX(getX() - lineMargin - auxiView.getWidth());
                        } else {//否则显示在线View右方
                            auxiView.setX(getX() + lineThick + lineMargin + linePadding * 2);
                        }
                    }
                }
            });
        }
    }

    /**
     * 设置线长度
     *
     * @param lineLength
     */
    public void setLineLength(int lineLength) {
        // The outer view spans the length along the line and lineThick + 2 * linePadding across
        // it. The inner line is lineThick wide and centred, so the padding gives a larger touch
        // target around the drawn line.
        this.lineLength = lineLength;
        if (lineDirection == HORIZIONAL_LINE) {
            lineLayoutParam.width = lineLength;
            lineLayoutParam.height = lineThick;
            layoutParams.width = lineLength;
            layoutParams.height = lineThick + linePadding * 2;
            line.setPadding(0, 10, 0, 10);//扩展好点击区域
        } else if (lineDirection == VERTICAL_LINE) {
            lineLayoutParam.width = lineThick;
            lineLayoutParam.height = lineLength;
            layoutParams.width = lineThick + linePadding * 2;
            layoutParams.height = lineLength;
            line.setPadding(10, 0, 10, 0);//扩展好点击区域
        }
        // These calls replace both sizes, so the view is laid out again at the new length.
        line.setLayoutParams(lineLayoutParam);
        setLayoutParams(layoutParams);
    }

    /**
     * 添加辅助View
     * @param res resId
     */
    public void addAuxiView(int res) {
        // Puts an extra inflated layout inside this view at a fixed 400 by 100 px, centred along
        // the line's axis by the gravity below.
        View view = LayoutInflater.from(mContext).inflate(res, null);
        addView(view);
        RelativeLayout.LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = 400;
        params.height = 100;
        if (lineDirection == HORIZIONAL_LINE) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (lineDirection == VERTICAL_LINE) {
            setGravity(Gravity.CENTER_VERTICAL);
        }
        view.setLayoutParams(params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The event is posted for each action, down, move and up, not only once per gesture.
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT){
            EventBus.getDefault().post(mEditShowTitle);
        }
        float currentX = e.getRawX();
        float currentY = e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isClickState = true;//重置点击状态
                lastX = currentX;
                lastY = currentY;
                // Offset between the view corner and the finger, applied on each move by
                // actionMove.
                dX = getX() - e.getRawX();
                dY = getY() - e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Once the finger has gone MIN_MOVE_DISTANCE from the down point, isClickState
                // stays false, so later small moves still drag instead of falling back to tap
                // mode.
                if (Math.abs(currentX - lastX) >= MIN_MOVE_DISTANCE || Math.abs(currentY - lastY) >= MIN_MOVE_DISTANCE || !isClickState) {//表示移动true
                    isClickState = false;
                    actionMove(e);
                } else {
                    // Jitter under the threshold is consumed without moving the view.
                    isClickState = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // It counts as a tap only if both axes stayed under the threshold and no drag
                // started; ACTION_CANCEL is treated the same as ACTION_UP here.
                if (Math.abs(currentX - lastX) < MIN_MOVE_DISTANCE && Math.abs(currentY - lastY) < MIN_MOVE_DISTANCE && isClickState) {//表示点击
                    actionPerformClick(e);
                }
                break;
            default:
                return true;
        }
        return true;
    }

    private void actionMove(MotionEvent e) {
        /*
        移动是相对父容器的移动，在这里表示是相对屏幕的移动，
        父容器必须设置是全屏的，虚拟按键系统才可进行全屏的移动操作，
        所以父容器全屏，在父容器内移动子VIew相对于屏幕全屏移动
         */
        float margin = e.getRawX() + dX;
        float vy = e.getRawY() + dY;
        // For a horizontal line, x is kept in [0, mPoint.x - measured width]. y may go up to
        // linePadding above 0, so that the drawn line at y + linePadding stays within [0, mPoint.y
        // - lineThick]. For example, with a 1920x1080 screen and width 1600, x is held in [0,
        // 320].
        if (lineDirection == HORIZIONAL_LINE) {
            margin = margin < 0 ? 0 : margin;
            margin = margin + getMeasuredWidth() > mPoint.x ? mPoint.x - getMeasuredWidth() : margin;
            vy = vy < -linePadding ? -linePadding : vy;
            vy = (vy + linePadding) + lineThick > mPoint.y ? mPoint.y - lineThick - linePadding : vy;
            if (mLineConfig != null) {
                mLineConfig.setLineLeft((int) margin);
                // The config stores where the line itself is, so linePadding is added back to the
                // view's y.
                mLineConfig.setLineTop((int) (vy + linePadding));
            }
        } else if (lineDirection == VERTICAL_LINE) {
            // For a vertical line the rules swap axes: the padded x may go linePadding past the
            // left edge so the drawn line stays on screen, and y is kept in [0, mPoint.y -
            // measured height].
            margin = margin + linePadding < 0 ? -linePadding : margin;
            margin = margin + linePadding + lineThick > mPoint.x ? mPoint.x - linePadding - lineThick : margin;
            vy = vy < 0 ? 0 : vy;
            vy = vy + getMeasuredHeight() > mPoint.y ? mPoint.y - getMeasuredHeight() : vy;
            if (mLineConfig != null) {
                mLineConfig.setLineLeft((int) (margin + linePadding));
                mLineConfig.setLineTop((int) vy);
            }
        }
        // After the view moves, showAuxi moves the panel with it if the panel is open.
        setX(margin);
        setY(vy);
        showAuxi();
    }

    private void actionPerformClick(MotionEvent e) {
        // The highlight background marks the tapped line; closeAuxi sets it back to transparent.
        setBackground(getResources().getDrawable(R.drawable.dl_shape_gkeyboard_linebg));
        isShowAuxi = true;
        showAuxi();
        //事件回调
        if (mLineViewListener != null) {
            // The helper uses this to close the panels of the other lines.
            mLineViewListener.lineClicked(identify);
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the dl_virtual_line_auxi view is received but has no action.
        int id = v.getId();
        if (id == R.id.dl_virtual_line_remove) {//删除
            removeLine();
        } else if (id == R.id.dl_virtual_line_add) {//增大
            increaseAuxi();
        } else if (id == R.id.dl_virtual_line_reduce) {//减小
            reduceAuxi();
        } else if (id == R.id.dl_virtual_line_auxi) {//其它辅助View

        }
    }

    /**
     * 关闭辅助View
     */
    public void closeAuxi() {
        // Clearing the flag first stops later drags and resizes from adding the panel back.
        isShowAuxi = false;
        if (mRootView != null && auxiView != null) {
            setBackgroundColor(Color.parseColor("#00000000"));
            mRootView.removeView(auxiView);
        }
    }

    /**
     * 移除线
     */
    public void removeLine() {
        // The listener is told before the views are detached; nothing happens at all unless both
        // the root and the panel exist.
        if (mRootView != null && auxiView != null) {
            if (mLineViewListener != null) {
                mLineViewListener.removeLine(identify);
            }
            mRootView.removeView(auxiView);
            mRootView.removeView(this);
        }
    }

    /**
     * 增大
     */
    public void increaseAuxi() {
        // The panel is placed again because the line's length, and for a resize its position, has
        // changed.
        scaleSize(SCALE_INCREASE, scaleSize);
        showAuxi();
    }

    /**
     * 缩小
     */
    public void reduceAuxi() {
        scaleSize(SCALE_REDUCE, scaleSize);
        showAuxi();
    }

    /**
     * 放缩线尺寸
     *
     * @param type 放大或缩小的标识
     * @param size 放大或缩小的尺寸
     */
    private void scaleSize(int type, int size) {
        // Resizing stops once the length is at its limit: shortening at or below half the screen
        // extent, lengthening at or above the full extent.
        if (type == SCALE_REDUCE) {
            if (lineDirection == HORIZIONAL_LINE && lineLength <= screenWidth / 2)
                return;
            if (lineDirection == VERTICAL_LINE && lineLength <= screenHeight / 2)
                return;
        }
        if (type == SCALE_INCREASE) {
            if (lineDirection == HORIZIONAL_LINE && lineLength >= screenWidth)
                return;
            if (lineDirection == VERTICAL_LINE && lineLength >= screenHeight)
                return;
        }
        if (lineDirection == HORIZIONAL_LINE) {//水平方向
            if (type == SCALE_INCREASE) {//增大
                // The step is cut so the width never passes the screen, e.g. with width 1800 on a
                // 1920 screen a 192 step becomes 120.
                if ((getMeasuredWidth() + size) > screenWidth) {
                    size = screenWidth - getMeasuredWidth();
                }
                // The view moves left by half the step so it grows about its centre. It is pinned
                // at 0 if that goes off the left edge, or to screenWidth - width - step on the
                // right. For example, x 100 with width 1600 and step 192 gives x 4 and width 1792.
                float margin = (getX() - size / 2) < 0 ? 0 : (getX() + getMeasuredWidth() + size / 2) > screenWidth ? (screenWidth - size - getMeasuredWidth()) : (getX() - size / 2);
                layoutParams.width = layoutParams.width + size;
                setX(margin);
                setLayoutParams(layoutParams);
                lineLayoutParam.width = lineLayoutParam.width + size;
                // lineLength follows layoutParams.width, so the field and the config agree with
                // the new width.
                this.lineLength = layoutParams.width;
                //同步配置
                if (mLineConfig != null) {
                    mLineConfig.setLineLeft((int) margin);
                    mLineConfig.setLineLength(this.lineLength);
                }
            } else if (type == SCALE_REDUCE) {//减小
                // The step is cut so the width does not go under half the screen, e.g. width 1000
                // on a 1920 screen takes a step of 40 instead of 192 and ends at 960.
                size = (getMeasuredWidth() - size) < screenWidth / 2 ? (getMeasuredWidth() - screenWidth / 2) : size;
                // The view moves right by half the step so the line shrinks about its centre.
                float margin = getX() + size / 2;
                layoutParams.width = layoutParams.width - size;
                setX(margin);
                setLayoutParams(layoutParams);
                lineLayoutParam.width = lineLayoutParam.width - size;
                this.lineLength = layoutParams.width;
                //同步配置
                if (mLineConfig != null) {
                    mLineConfig.setLineLeft((int) margin);
                    mLineConfig.setLineLength(this.lineLength);
                }
            }
        } else if (lineDirection == VERTICAL_LINE) {//垂直方向
            if (type == SCALE_INCREASE) {//增大
                if ((getMeasuredHeight() + size) > screenHeight) {
                    size = screenHeight - getMeasuredHeight();
                }
                // This is the same centred growth on the y axis, pinned to 0 or to the bottom of
                // the screen.
                float margin = (getY() - size / 2) < 0 ? 0 : (getY() + getMeasuredHeight() + size / 2) > screenHeight ? (screenHeight - size - getMeasuredHeight()) : (getY() - size / 2);
                layoutParams.height = layoutParams.height + size;
                setY(margin);
                setLayoutParams(layoutParams);
                lineLayoutParam.height = lineLayoutParam.height + size;
                this.lineLength = layoutParams.height;
                //同步配置
                if (mLineConfig != null) {
                    mLineConfig.setLineTop((int) margin);
                    mLineConfig.setLineLength(this.lineLength);
                }
            } else if (type == SCALE_REDUCE) {//减小
                // The step is cut so the height does not go under half of screenHeight; the view
                // then moves down by half the step to shrink about its centre.
                size = (getMeasuredHeight() - size) < screenHeight / 2 ? (getMeasuredHeight() - screenHeight / 2) : size;
                float margin = getY() + size / 2;
                layoutParams.height = layoutParams.height - size;
                setY(margin);
                setLayoutParams(layoutParams);
                lineLayoutParam.height = lineLayoutParam.height - size;
                this.lineLength = layoutParams.height;
                //同步配置
                if (mLineConfig != null) {
                    mLineConfig.setLineTop((int) margin);
                    mLineConfig.setLineLength(this.lineLength);
                }
            }
        }

    }

    public boolean isShowAuxi() {
        return isShowAuxi;
    }

    public void setIdentify(int identify) {
        this.identify = identify;
    }

    public int getIdentify() {
        return identify;
    }
}
