/*
 * Wraps a single key view (child 0) on the virtual keyboard editor, letting it be dragged,
 * snapped, tapped and resized. In edit mode, a drag shifts the layout by its left/top margins and
 * keeps it inside screenWidth × screenHeight. On release, centerUp snaps its edges to nearby guide
 * lines. A tap with no drag posts a settings event over EventBus, chosen by mKeyStyle. The scale
 * methods change the size within minimum and maximum limits and resize the child to match. The
 * tempLeft/tempTop/tempRight/tempBottom bounds are shared by dragging, snapping, scaling and
 * setOriginalSize, and setOriginalSize must run before cancelScale has anything to restore. The
 * guide lines, skill-circle overlay and touch-region radius arrive as EventBus events, so the bus
 * registration follows attach and detach.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.NKeySettingBean;
import com.lornelia.gamestream.core.bean.SKeySettingBean;
import com.lornelia.gamestream.core.bean.SwitchKeySettingBean;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyTool;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.EditShowTitleEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.InvalidRegionEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SkillCircleCreateEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.LineView;

import java.util.ArrayList;
import java.util.List;

public class CustomMoveLayout extends RelativeLayout {

    /**
     * Bounds used to clamp dragging, snapping and scaling; init takes them from ConstantData, and
     * setViewWidthHeight can replace them.
     */
    private int screenWidth, screenHeight;
    /**
     * 移动或缩放时计算出的左、右、上、下坐标
     */
    private int tempRight, tempLeft, tempBottom, tempTop;

    /**
     * Passed to the DeleteMoveLayout listener by removeView.
     */
    private int identity = 0;// 在selected list中的索引值

    /**
     * Set to true only inside centerUp's line loop, and cleared by center or when no lines exist;
     * on ACTION_UP the temp bounds are reapplied only while it is true.
     */
    private boolean isAlign = false;//是否对齐

    /**
     * Lower width bound for both scale methods: a reduce request at or below it is refused with
     * code 2.
     */
    private int minWidth;
    /**
     * minHeight is enforced only while this flag is true.
     */
    private boolean isLimitMinHeight = false;
    private int minHeight;
    //按键缩放等级上限，小于等于0时不限制
    private int maxLimitLevel = -1;
    /**
     * 根据该变量跟新size level值
     */
    private int keySizeLevel;
    /**
     * 宽 * heightWidthRadio = 高
     */
    private float mHeightWidthRadio = 1f;

    /**
     * Raw screen coordinates of the previous touch sample; they are updated on each drag step, so
     * each move applies only the delta since the last event.
     */
    private float lastX, lastY;
    //判断是点击还是移动
    private boolean isClickState = false;
    /**
     * Pixel threshold: a move under this distance on both axes still counts as a tap.
     */
    private int mClickSensitive = 10;

    /**
     * Guide lines for snapping; replaced as a whole by setLineViewList, and final so it is never
     * null.
     */
    private final List<LineView> lineViews = new ArrayList<>();

    private SkillCircleView mSkillCircleView;

    /**
     * When non-empty, the circular touch-region test applies on ACTION_DOWN.
     */
    private List<SubKeyConfig> mSubKeyConfigs;

    /**
     * Mode 5 makes a tap check the child's firmware key name through CustomKeyTool.
     */
    private int mKeyMode = 1;

    private String mKeyName;
    private String mKeyRealName;

    private int mRockerType;

    private int mKeyStyle;

    /**
     * Shape 2 makes both scale methods force a square of the smaller side.
     */
    private int mKeyShape = 2;

    /**
     * Records whether the grey overlay child is currently added, so it is added and removed at
     * most once per cycle.
     */
    private boolean hasAddUnselectView = false;

    /**
     * Radius of the accepted touch circle; a value of 0 or less makes the whole view accept
     * touches.
     */
    private float mValidRegion = 0f;

    private boolean mIsInvalidRegion = false;


    /**
     * Upper width bound: an expand request at or above it is refused with code 1, and
     * scaleSameSize also caps width at it and height at it times the ratio.
     */
    private int maxWidthLength;

    /**
     * Width reported in settings beans; the reported height is this times mHeightWidthRadio.
     */
    private int perWidthLength;


    /**
     * Level snapshot taken by setOriginalSize and restored by cancelScale.
     */
    private int originSizeLevel;
    //缩放前的边界值
    private int oriBottom, oriLeft, oriOriRight, oriOriTop;


    /**
     * 切换键盘的缩放方式
     */
    private int switchKeyBoardMethod = 0;

    public int getSwitchKeyBoardMethod() {
        return switchKeyBoardMethod;
    }

    public void setSwitchKeyBoardMethod(int switchKeyBoardMethod) {
        this.switchKeyBoardMethod = switchKeyBoardMethod;
    }

    public int getmKeyStyle() {
        return mKeyStyle;
    }

    public void setKeyStyle(int mKeyStyle) {
        this.mKeyStyle = mKeyStyle;
    }

    public KeyConfig getKeyConfig() {
        return mKeyConfig;
    }

    public void setKeyConfig(KeyConfig keyConfig) {
        this.mKeyConfig = keyConfig;
    }

    /**
     * Passed unchanged into SKeySettingBean when a tap posts one.
     */
    private KeyConfig mKeyConfig;

    /**
     * Both listeners stay null until set, and the forwarding methods do nothing while they are
     * null.
     */
    private DeleteMoveLayout mDeleteListener = null;
    private ShowDialogListener mShowDialogListener = null;

    public void setKeyShape(int mKeyShape) {
        this.mKeyShape = mKeyShape;
    }

    public void setRockerType(int rockerType) {
        mRockerType = rockerType;
    }

    public CustomMoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here through chaining, so the screen bounds always start from
        // ConstantData.
        init();
    }

    public CustomMoveLayout(Context context) {
        this(context, null);
    }

    public CustomMoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        screenWidth = ConstantData.DL_CONTENT_WIDTH ;
        screenHeight = ConstantData.DL_CONTENT_HEIGHT;
    }

    /**
     * Call before dragging or scaling, because the clamping in center, centerUp and both scale
     * methods reads these values.
     */
    public void setViewWidthHeight(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setKeyName(String name, String firmwareName) {
        mKeyName = name;
        mKeyRealName = firmwareName;
    }

    public void setHeightWidthRadio(float heightWidthRadio) {
        mHeightWidthRadio = heightWidthRadio;
    }

    public float getHeightWidthRadio() {
        return mHeightWidthRadio;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(boolean isLimit, int minHeight) {
        this.isLimitMinHeight = isLimit;
        this.minHeight = minHeight;
    }

    public void setMaxLimitLevel(int maxLimitLevel) {
        this.maxLimitLevel = maxLimitLevel;
    }


    public void setMaxWidthLength(int maxWidthLength) {
        this.maxWidthLength = maxWidthLength;
    }

    public void setPerWidthLength(int perWidthLength) {
        this.perWidthLength = perWidthLength;
    }

    public void setKeySizeLevel(int level) {
        this.keySizeLevel = level;
    }

    public void setKeyMode(int keyMode) {
        mKeyMode = keyMode;
    }

    /**
     * The skill circle view is what a style-3 tap selects, and the sub-key list switches on the
     * touch-region test.
     */
    public void setSkillCircleParma(SkillCircleView skillCircleView, List<SubKeyConfig> subKeyConfigs) {
        mSkillCircleView = skillCircleView;
        mSubKeyConfigs = subKeyConfigs;
    }

    /**
     * A single shared instance, posted on every touch event while editing, including each move.
     */
    private static final EditShowTitleEvent editShowTitleEvent = new EditShowTitleEvent(false, EditShowTitleEvent.TYPE_KEY);

    /**
     * Handles the full gesture. DOWN records the bounds and start point. MOVE drags once the
     * threshold is passed. UP or CANCEL handles a tap and then snaps to guide lines.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
            EventBus.getDefault().post(editShowTitleEvent);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts as a tap. Copying the current bounds means a tap with no drag still gives
                // centerUp and setOriginalSize valid temp bounds.
                isClickState = true;
                tempLeft = getLeft();
                tempRight = getRight();
                tempTop = getTop();
                tempBottom = getBottom();
                lastX = event.getRawX();
                lastY = event.getRawY();
                // The centre comes from width/2 and height/2 in local coordinates, to match
                // event.getX/getY. Returning false rejects the touch when it falls outside the
                // circle. Example: for a 200×200 view with radius 80, a touch at (10,10) gives
                // 90²+90²=16200 > 6400, so it is rejected.
                if (mIsInvalidRegion) {
                    if (!CommonUtils.isListEmpty(mSubKeyConfigs)) {
                        int centerX = (tempRight - tempLeft) / 2;
                        int centerY = (tempBottom - tempTop) / 2;
                        if (!isValidRegion(event.getX(), event.getY(), centerX, centerY, mValidRegion)) {
                            return false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    // Because the tap branch also requires isClickState, one move past the
                    // threshold keeps the gesture a drag until the next DOWN.
                    if (Math.abs(event.getRawX() - lastX) < mClickSensitive
                            && Math.abs(event.getRawY() - lastY) < mClickSensitive && isClickState) {
                        isClickState = true;
                    } else {
                        isClickState = false;
                        /* 获取手指触屏位置（此处相对于整个屏幕，左上角为(0,0)） */
                        float x = event.getRawX();
                        float y = event.getRawY();
                        float movedX = x - lastX;
                        float movedY = y - lastY;
                        lastX = x;
                        lastY = y;

                        // center clamps the shifted bounds to the screen. Position is then set
                        // only through the left/top margins, with the right/bottom margins left at
                        // zero.
                        center((int) movedX, (int) movedY);//判断中心点位置指令
                        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.width = tempRight - tempLeft;
                        layoutParams.height = tempBottom - tempTop;
                        layoutParams.setMargins(tempLeft, tempTop, 0, 0);
                        setLayoutParams(layoutParams);
                        requestLayout();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap is acted on only in edit mode and only if no drag happened during the
                // gesture.
                if (isClickState && Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                        // 创建技能圈时只能选中普通按键，摇杆给出提示
                        if (Constant.DL_SKILL_CIRCLE_CREATEING) {
                            if (getChildAt(0) instanceof CustomKeyViewNew)
                                ((CustomKeyViewNew) getChildAt(0)).setSelected();
                            else if (getChildAt(0) instanceof CRockerView) {

                                XToastUtil.getInstance().show( getContext(),
                                        getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
                            }
                        } else {

                            //点击编辑按键，按按键样式发送不同的EVENT
                            switch (mKeyStyle) {
                                case 0:
                                    if (getChildAt(0) != null && getChildAt(0) instanceof CustomKeyViewNew) {
                                        ((CustomKeyViewNew) getChildAt(0)).setSelected(true);
                                    }
                                    // Type starts at 0 and becomes 1 when the child's key mode is
                                    // 2 or 3, when its shape is 1, or, in mode 5, when
                                    // CustomKeyTool reports the firmware key (real name, or
                                    // display name if the real name is empty) as an LR key.
                                    int type = 0;
                                    if (getChildAt(0) != null && getChildAt(0) instanceof CustomKeyViewNew) {
                                        CustomKeyViewNew customKeyViewNew = (CustomKeyViewNew) getChildAt(0);
                                        if (customKeyViewNew.getKeyMode() == 2
                                                || customKeyViewNew.getKeyMode() == 3) {
                                            type = 1;
                                        }
                                        if (customKeyViewNew.getKeyShape() == 1) {
                                            type = 1;
                                        }
                                        if (mKeyMode == 5) {
                                            String firmwareKey = TextUtils.isEmpty(customKeyViewNew.getKeyRealName()) ? customKeyViewNew.getKeyName() : customKeyViewNew.getKeyRealName();
                                            if (CustomKeyTool.INSTANCE.isHandleLRKey(firmwareKey)) {
                                                type = 1;
                                            }
                                        }
                                    }
                                    // In mode 5, a select/start firmware key posts an
                                    // SKeySettingBean instead. Every other case posts an
                                    // NKeySettingBean carrying the computed type.
                                    if (mKeyMode == 5 && getChildAt(0) != null
                                            && getChildAt(0) instanceof CustomKeyViewNew) {
                                        CustomKeyViewNew customKeyViewNew = (CustomKeyViewNew) getChildAt(0);
                                        String firmwareKey = TextUtils.isEmpty(customKeyViewNew.getKeyRealName()) ? customKeyViewNew.getKeyName() : customKeyViewNew.getKeyRealName();
                                        if (CustomKeyTool.INSTANCE.isHandleSelectOrStart(firmwareKey)) {
                                            EventBus.getDefault().post(new SKeySettingBean(mKeyStyle, mKeyMode, keySizeLevel, this, perWidthLength, (int) (perWidthLength * mHeightWidthRadio),
                                                    mKeyName, mKeyRealName, "", null, 1, mRockerType, mKeyConfig));
                                        } else {
                                            EventBus.getDefault().post(new NKeySettingBean(keySizeLevel, this, perWidthLength, (int) (perWidthLength * mHeightWidthRadio), type, mKeyStyle));
                                        }
                                    } else {
                                        EventBus.getDefault().post(new NKeySettingBean(keySizeLevel, this, perWidthLength, (int) (perWidthLength * mHeightWidthRadio), type, mKeyStyle));
                                    }
                                    break;
                                // Styles 5, 2 and 4 all select a CustomKeyViewNew child and post
                                // an NKeySettingBean with type 0.
                                case 5:
                                    if (getChildAt(0) != null && getChildAt(0) instanceof CustomKeyViewNew) {
                                        ((CustomKeyViewNew) getChildAt(0)).setSelected(true);
                                    }
                                    EventBus.getDefault().post(new NKeySettingBean(keySizeLevel, this, perWidthLength, (int) (perWidthLength * mHeightWidthRadio), 0, mKeyStyle));
                                    break;
                                // Style 3 does nothing unless setSkillCircleParma supplied a view;
                                // otherwise it selects and opens the circle and posts type 1.
                                case 3:
                                    if (mSkillCircleView != null) {
                                        mSkillCircleView.setKeySelected(true);
                                        mSkillCircleView.setSkillOpen(true);
                                        EventBus.getDefault().post(new NKeySettingBean(keySizeLevel, this, perWidthLength, (int) (perWidthLength * mHeightWidthRadio), 1, mKeyStyle));
                                    }
                                    break;
                                case 2:
                                case 4:
                                    if (getChildAt(0) != null && getChildAt(0) instanceof CustomKeyViewNew) {
                                        ((CustomKeyViewNew) getChildAt(0)).setSelected(true);
                                    }
                                    EventBus.getDefault().post(new NKeySettingBean(keySizeLevel, this, perWidthLength, (int) (perWidthLength * mHeightWidthRadio), 0, mKeyStyle));
                                    break;
                                // Style 1 posts an SKeySettingBean without selecting the child.
                                case 1:
                                    EventBus.getDefault().post(new SKeySettingBean(mKeyStyle, mKeyMode, keySizeLevel, this,
                                            perWidthLength, (int) (perWidthLength * mHeightWidthRadio), mKeyName, mKeyRealName, "", null, 1, mRockerType, mKeyConfig));
                                    break;
                                // Style 6 posts a SwitchKeySettingBean with the fixed value 2 and
                                // the current Constant.isSwitchKeyboardEdit flag.
                                case 6:
                                    if (getChildAt(0) != null && getChildAt(0) instanceof CustomKeyViewNew) {
                                        ((CustomKeyViewNew) getChildAt(0)).setSelected(true);
                                    }
                                    EventBus.getDefault().post(new SwitchKeySettingBean(keySizeLevel, this, perWidthLength, (int) (perWidthLength * mHeightWidthRadio), 2, Constant.isSwitchKeyboardEdit));

                                    break;
                            }
                        }
                }
                // Runs on every UP or CANCEL, taps included and even outside edit mode, using the
                // current layout position with no offset. After an unsnapped drag nothing needs
                // reapplying, because each move already set the layout params.
                centerUp(0, 0);//放手的时候向设置好的线靠齐
                if (isAlign) {
                    LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                    layoutParams.width = tempRight - tempLeft;
                    layoutParams.height = tempBottom - tempTop;
                    layoutParams.setMargins(tempLeft, tempTop, 0, 0);
                    setLayoutParams(layoutParams);
                    requestLayout();
                }
                break;
            default:
        }

        return super.onTouchEvent(event);
    }

    /**
     * Shifts the bounds by the offset and clamps each side while keeping the size. Example: with
     * screenWidth 1000, a 100-wide view at left 950 moved +20 gives right 1070, which clamps to
     * right 1000, left 900. Clearing isAlign stops a stale snap from being reapplied on release.
     */
    private void center(int x, int y) {
        int left = getLeft() + x;
        int top = getTop() + y;
        int right = getRight() + x;
        int bottom = getBottom() + y;
        if (left < 0) {
            left = 0;
            right = left + getWidth();
        }
        if (right > screenWidth) {
            right = screenWidth;
            left = right - getWidth();
        }
        if (top < 0) {
            top = 0;
            bottom = top + getHeight();
        }
        if (bottom > screenHeight) {
            bottom = screenHeight;
            top = bottom - getHeight();
        }
        tempLeft = left;
        tempTop = top;
        tempRight = right;
        tempBottom = bottom;
        isAlign = false;
    }

    /**
     * For each horizontal line (direction 0) whose span [lineLeft, lineLeft+length] overlaps the
     * view, a top edge inside the padded band moves to just below the line, or else a bottom edge
     * inside the band moves onto the line's top. Vertical lines (direction 1) do the same with
     * left and right. Lines are checked in order on the updated bounds, so a later line can
     * override an earlier snap.
     */
    private void centerUp(int x, int y) {
        if (lineViews != null && lineViews.size() > 0) {
            int left = getLeft() + x;
            int top = getTop() + y;
            int right = getRight() + x;
            int bottom = getBottom() + y;
            for (LineView lineView : lineViews) {
                LineConfig lineConfig = lineView.getLineConfig();
                if (lineConfig != null) {
                    if (lineConfig.getLineDirection() == 0) {
                        if (getWidth() + left >= lineConfig.getLineLeft() && left <= lineConfig.getLineLeft() + lineConfig.getLineLength()) {

                            // Example: with lineTop 300, thickness 4 and padding 10, the band is
                            // [290, 314]; a top edge at 305 snaps to 304 and the bottom follows at
                            // 304 plus the height.
                            if (top >= lineConfig.getLineTop() - lineView.getLinePadding() && top <= lineConfig.getLineTop() + lineView.getLineThick() + lineView.getLinePadding()) {
                                top = lineConfig.getLineTop() + lineView.getLineThick();
                                bottom = top + getHeight();
                                isAlign = true;
                            } else if (bottom >= lineConfig.getLineTop() - lineView.getLinePadding() && bottom <= lineConfig.getLineTop() + lineView.getLineThick() + lineView.getLinePadding()) {
                                bottom = lineConfig.getLineTop();
                                top = bottom - getHeight();
                                isAlign = true;
                            }
                        }
                    } else if (lineConfig.getLineDirection() == 1) {
                        if (getHeight() + top >= lineConfig.getLineTop() && top <= lineConfig.getLineTop() + lineConfig.getLineLength()) {

                            if (left >= lineConfig.getLineLeft() - lineView.getLinePadding() && left <= lineConfig.getLineLeft() + lineView.getLineThick() + lineView.getLinePadding()) {
                                left = lineConfig.getLineLeft() + lineView.getLineThick();
                                right = left + getWidth();
                                isAlign = true;
                            } else if (right >= lineConfig.getLineLeft() - lineView.getLinePadding() && right <= lineConfig.getLineLeft() + lineView.getLineThick() + lineView.getLinePadding()) {
                                right = lineConfig.getLineLeft();
                                left = right - getWidth();
                                isAlign = true;
                            }
                        }
                    }
                }
            }
            // With no snap, the temp bounds left by the last drag step are kept as they are.
            if (!isAlign)
                return;
            // Clamping happens after snapping, so the screen edge wins over a line near the edge.
            if (left < 0) {
                left = 0;
                right = left + getWidth();
            }
            if (right > screenWidth) {
                right = screenWidth;
                left = right - getWidth();
            }
            if (top < 0) {
                top = 0;
                bottom = top + getHeight();
            }
            if (bottom > screenHeight) {
                bottom = screenHeight;
                top = bottom - getHeight();
            }
            tempLeft = left;
            tempTop = top;
            tempRight = right;
            tempBottom = bottom;
        } else {
            isAlign = false;
        }

    }

    /**
     * Selects the direction in scaleCenter and scaleSameSize.
     */
    private static final int SCALE_EXPEND = 0;
    private static final int SCALE_REDUCE = 1;

    /**
     * 放大按键尺寸。
     *
     * @param x 横向每边增加量
     * @param y 纵向每边增加量
     * @param keyLevel 当前按键等级 用于记录按键等级
     * @return 0 = 正常缩放 1 = 超过最大宽度 2 = 超过最小宽度 3 = 超过最小高度
     */
    public int scaleCenterExpend(int x, int y, int keyLevel) {
        // Records the level first so scaleCenter can step it back if it refuses the request.
        this.keySizeLevel = keyLevel;
        return scaleCenter(x, y, SCALE_EXPEND);
    }

    /**
     * 缩小按键尺寸。
     *
     * @param x 横向每边减少量
     * @param y 纵向每边减少量
     * @param keyLevel 当前按键等级 用于记录按键等级
     * @return 0 = 正常缩放 1 = 超过最大宽度 2 = 超过最小宽度 3 = 超过最小高度
     */
    public int scaleCenterReduce(int x, int y, int keyLevel) {
        this.keySizeLevel = keyLevel;
        return scaleCenter(x, y, SCALE_REDUCE);
    }

    /**
     * 缩小或放大
     *
     * @param type 放大or缩小by constants
     */
    private int scaleCenter(int x, int y, int type) {
        GSLog.info("vkvkvk scaleCenter per = " + x + " , " + y + " , " + type+" , "+mKeyShape);
        if (getWidth() >= maxWidthLength && type == SCALE_EXPEND) {
            keySizeLevel--;
            return 1;
        } else if (getWidth() <= minWidth && type == SCALE_REDUCE) {
            keySizeLevel++;
            return 2;
        }
        if (maxLimitLevel > 0 && keySizeLevel > maxLimitLevel) {
            keySizeLevel = maxLimitLevel;
            return 0;
        }

        if (isLimitMinHeight && getHeight() <= minHeight && type == SCALE_REDUCE) {
            keySizeLevel++;
            return 3;
        }

        int preWidth = getWidth();
        int preHeight = getHeight();

        // Shape 2 squares the view to its smaller side before scaling, e.g. 120×100 becomes
        // 100×100.
        if (mKeyShape == 2 && (preHeight != preWidth)) {
            preWidth = Math.min(preWidth,preHeight);
            preHeight = Math.min(preWidth,preHeight);
        }

        // x and y are per-side amounts, so each dimension changes by twice the value, e.g. width
        // 100 expanded with x 5 becomes 110.
        if (type == SCALE_EXPEND) {
            preWidth = preWidth + 2 * x;
            preHeight = preHeight + 2 * y;
        } else if (type == SCALE_REDUCE) {
            preWidth = preWidth - 2 * x;
            preHeight = preHeight - 2 * y;
        }
        if (preWidth  >= screenWidth) {
            preWidth = screenWidth;
        }

        if (preHeight >= screenHeight)
            preHeight = screenHeight;

        // 限制高度最小值。
        if (isLimitMinHeight && preHeight < minHeight) {
            preHeight = minHeight;
            preWidth = (int) (preHeight / mHeightWidthRadio);
        }
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = preWidth;
        layoutParams.height = preHeight;
        setLayoutParams(layoutParams);

        if (getChildAt(0) == null || getChildAt(0) == null) {
            return 0;
        }
        // The child is resized by type: a rocker gets the pixel size, a key view gets the level,
        // and a skill circle gets half the width as its radius.
        if (getChildAt(0) instanceof CLeftRockerView) {
            ((CLeftRockerView) getChildAt(0)).resetSize(preWidth, preHeight);
        } else if (getChildAt(0) instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) getChildAt(0)).resetSizeAndBg(keySizeLevel);
        } else if (getChildAt(0) instanceof SkillCircleView) {
            ((SkillCircleView) getChildAt(0)).setRadius(preWidth/2f,false);
        }
        return 0;
    }




    /**
     * 按比例等比例从中心点放大。
     *
     * @param x 横向偏移量
     * @param y 纵向偏移量
     * @param keyLevel 当前按键等级 用于记录按键等级
     * @return 0 = 正常缩放 1 = 超过最大宽度 2 = 超过最小宽度 3 = 超过最小高度
     */
    public int scaleExpend(int x, int y, int keyLevel) {
        this.keySizeLevel = keyLevel;
        // Records the level first so scaleSameSize can step it back if it refuses the request.
        return scaleSameSize(x, y, SCALE_EXPEND);
    }

    /**
     * 按比例从中心点缩小
     *
     * @param x 横坐标 偏移量
     * @param y 纵坐标 偏移量
     * @param keyLevel 当前按键等级 用于记录按键等级
     * @return 0 = 正常缩放 1 = 超过最大宽度 2 = 超过最小宽度 3 = 超过最小高度
     */
    public int scaleReduce(int x, int y, int keyLevel) {
        this.keySizeLevel = keyLevel;
        return scaleSameSize(x, y, SCALE_REDUCE);
    }

    /**
     * Moves all four edges and rewrites the margins, so the view grows or shrinks around its
     * centre. When an edge crosses the screen, the box is shifted rather than shrunk: left −10
     * makes right grow by 10 and left become 0.
     */
    private int scaleSameSize(int x, int y, int type) {
        if (getWidth() >= maxWidthLength && type == SCALE_EXPEND) {
            keySizeLevel--;
            return 1;
        } else if (getWidth() <= minWidth && type == SCALE_REDUCE) {
            keySizeLevel++;
            return 2;
        }
        if (isLimitMinHeight && getHeight() <= minHeight && type == SCALE_REDUCE) {
            keySizeLevel++;
            return 3;
        }

        int left = 0, top = 0, right = 0, bottom = 0;
        if (type == SCALE_EXPEND) {
            left = getLeft() - x;
            top = getTop() - y;
            right = getRight() + x;
            bottom = getBottom() + y;
        } else if (type == SCALE_REDUCE) {
            left = getLeft() + x;
            top = getTop() + y;
            right = getRight() - x;
            bottom = getBottom() - y;
        }

        if (left < 0) {
            right -= left;
            left = 0;
        }
        if (right > screenWidth) {
            left -= (right - screenWidth);
            right = screenWidth;
        }
        if (top < 0) {
            bottom -= top;
            top = 0;
        }
        if (bottom > screenHeight) {
            top -= bottom - screenHeight;
            bottom = screenHeight;
        }

        // 1. 如果按比例，高度超过最大值。
        if (bottom - top > maxWidthLength * mHeightWidthRadio) {
            int temp = (int) ((bottom - top - maxWidthLength * mHeightWidthRadio) / 2);
            top += temp;
            bottom -= temp;
        }

        // 2. 宽度超过最大值。
        if (right - left > maxWidthLength) {
            int temp = (right - left - maxWidthLength) / 2;
            right -= temp;
            left += temp;
        }

        // 3. 如果按比例，高度小于最小宽度值。
        if (bottom - top < minWidth * mHeightWidthRadio) {
            int temp = (int) ((minWidth * mHeightWidthRadio - (bottom - top)) / 2);
            top -= temp;
            bottom += temp;
        }

        // 4.限制高度最小值。
        if (isLimitMinHeight && bottom - top < minHeight) {
            int temp = (minHeight - (bottom - top)) / 2;
            top -= temp;
            bottom += temp;
        }

        // 5. 宽度小于最小宽度值。
        if (right - left < minWidth) {
            int temp = (minWidth - (right - left)) / 2;
            right += temp;
            left -= temp;
        }
        // The temp bounds are updated here so that setOriginalSize and later drags see the scaled
        // box.
        tempLeft = left;
        tempTop = top;
        tempRight = right;
        tempBottom = bottom;

        int realWidth = right - left;
        int realHeight = bottom - top;

        // Shape 2 squares the box to its smaller side and keeps the top-left corner, adjusting the
        // temp right and bottom to match.
        if (mKeyShape == 2 && (realWidth != realHeight)) {
            realWidth = Math.min(realWidth,realHeight);
            realHeight = realWidth;
            tempRight = tempLeft + realWidth;
            tempBottom = tempTop + realHeight;
        }
        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = realWidth;
        layoutParams.height = realHeight;
        layoutParams.setMargins(tempLeft, tempTop, 0, 0);
        setLayoutParams(layoutParams);

        if (getChildAt(0) == null || getChildAt(0) == null) {
            return 0;
        }
        if (getChildAt(0) instanceof CLeftRockerView) {
            ((CLeftRockerView) getChildAt(0)).resetSize(tempRight - tempLeft, tempBottom - tempTop);
        } else if (getChildAt(0) instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) getChildAt(0)).resetSizeAndBg(keySizeLevel);
        } else if (getChildAt(0) instanceof SkillCircleView) {
            ((SkillCircleView) getChildAt(0)).setRadius((tempBottom - tempTop)/ 2f,false);
        }

        return 0;
    }

    /**
     * Snapshots the current temp bounds and the given level. Call it before a scaling session so
     * cancelScale has the state to return to.
     */
    public void setOriginalSize(int keySizeLevel) {
        oriBottom = tempBottom;
        oriLeft = this.tempLeft;
        oriOriRight = tempRight;
        oriOriTop = tempTop;
        this.originSizeLevel = keySizeLevel;
    }

    /**
     * Restores the snapshot's size, margins and level, then resizes the child the same way the
     * scale methods do.
     */
    public void cancelScale() {
        requestLayout();

        LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.width = oriOriRight - oriLeft;
        layoutParams.height = oriBottom - oriOriTop;
        layoutParams.setMargins(oriLeft, oriOriTop, 0, 0);
        setLayoutParams(layoutParams);
        this.keySizeLevel = this.originSizeLevel;

        if (getChildAt(0) == null) {
            return;
        }
        if (getChildAt(0) instanceof CLeftRockerView) {
            ((CLeftRockerView) getChildAt(0)).resetSize(oriOriRight - oriLeft, oriBottom - oriOriTop);
        } else if (getChildAt(0) instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) getChildAt(0)).resetSizeAndBg(keySizeLevel);
        } else if (getChildAt(0) instanceof SkillCircleView) {
            ((SkillCircleView) getChildAt(0)).setRadius((oriBottom - oriOriTop)/ 2f,false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public void setClickSensitive(int clickSensitive) {
        this.mClickSensitive = clickSensitive;
    }

    /**
     * Despite the name, this does not detach any view itself; it only notifies the delete listener
     * with identity.
     */
    public void removeView() {
        if (mDeleteListener != null) {
            mDeleteListener.onDeleteMoveLayout(identity);
        }
    }

    /**
     * Forwards the arguments in order to the dialog listener.
     */
    public void editCombinationKeys(String name, int wSize, int hSize) {
        if (mShowDialogListener != null) {
            mShowDialogListener.showEditCombination(name, wSize, hSize);
        }
    }

    /**
     * Forwards the skill-circle editing request to the dialog listener, if one is set.
     */
    public void editSkillCircle(List<SubKeyConfig> subKeys, int currentPosition,
            boolean isAdding, CustomMoveLayout moveLayout) {
        if (mShowDialogListener != null) {
            mShowDialogListener.showEditSkillCircle(subKeys, currentPosition, isAdding, moveLayout);
        }
    }
    public void setOnDeleteMoveLayout(DeleteMoveLayout deleteMoveLayout) {
        mDeleteListener = deleteMoveLayout;
    }

    public void setShowDialogListener(ShowDialogListener dialogListener) {
        mShowDialogListener = dialogListener;
    }

    // ------------------- 消息实现区域----------------------------

    public interface DeleteMoveLayout {
        /**
         * Receives the identity of the layout being deleted.
         */
        void onDeleteMoveLayout(int identity);
    }

    public interface ShowDialogListener {
        /**
         * Nothing in this class calls showedDialog.
         */
        void showEditCombination(String keyName, int currentHeight, int raletiveTop);

        void showEditSkillCircle(List<SubKeyConfig> subKeys, int currentPosition,
                boolean isAdding, CustomMoveLayout moveLayout);

        void showedDialog();
    }

    /**
     * Sticky delivery means a layout attached after the list was posted still gets the latest one.
     * Copying into the layout's own list keeps later changes to the posted list from affecting
     * snapping.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setLineViewList(List<LineView> views) {
        lineViews.clear();
        lineViews.addAll(views);
    }

    /**
     * 创建技能圈时，给摇杆加灰色蒙层表示不可选；结束时移除。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(SkillCircleCreateEvent event) {
        if (!(getChildAt(0) instanceof CRockerView))
            return;
        if (event.isCreate()) {
            if (getChildCount() == 1 && !hasAddUnselectView) {
                // 加一个灰色蒙层
                View unselectView = new View(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
                unselectView.setLayoutParams(params);
                unselectView.setBackground(getResources().getDrawable(R.drawable.dl_key_cannot_selected));
                addView(unselectView);
                hasAddUnselectView = !hasAddUnselectView;
            }
        } else {
            if (getChildCount() == 2 && hasAddUnselectView) {
                removeViewAt(1);
                hasAddUnselectView = !hasAddUnselectView;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invalidRegion(InvalidRegionEvent event) {
        // The new radius and flag take effect on the next ACTION_DOWN.
        mValidRegion = event.getValidRadius();
        mIsInvalidRegion = event.isInvalid();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check stops the layout from registering twice when it is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach ends delivery of line, overlay and region events to a removed
        // layout.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Compares squared distances to avoid a square root. Example: for radius 50 and offset
     * (30,40), 900+1600 = 2500 ≤ 2500, so the touch is valid.
     */
    private boolean isValidRegion(float tV, float tH, float vCenterX, float vCenterY, float validRadius) {
        if (validRadius <= 0) {
            return true;
        }
        float distanceX = vCenterX - tV;
        float distanceY = vCenterY - tH;
        return distanceX * distanceX + distanceY * distanceY <= (validRadius * validRadius);
    }

}
