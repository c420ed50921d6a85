/*
 * Draws and runs a touch-driven radial menu: a center disc with one wedge per sub-key around it,
 * drawn on a Canvas and hit-tested with polar math. setKey or updateSubKeyConfigs stores the
 * sub-key list and the slice angles. setRadius, called from onMeasure, derives every radius and
 * text size from half the view size, and updateWedgeSize turns those into cached Path objects and
 * label squares that onDraw reads. mOpenState decides what onTouchEvent does: pressing the center
 * opens the wedges and lifting over one sends its keys through AnalogSendKeyHelper, a sort mode
 * lets a drag swap two entries in the list, and a dashed mode draws only a disabled ring. EventBus
 * events change the mode from outside, so the view registers for events while attached, and it
 * unregisters and recycles its bitmaps on detach.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.KeySelectBean;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SkillKeyInit;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.InvalidRegionEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardEditStateEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SkillCircleCreateEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SkillSortEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SkillCircleView extends View {

    private static final String TAG = "SkillCircleView ";

    /**
     * These are static, so every instance shares the same five Paint objects and each new
     * instance's init replaces them; onDraw resets paint at the start of every pass before
     * restyling it.
     */
    private static Paint paint, shinePaint, ringPaint, gradientPaint, bubblePaint;
    private VirtualKeyboardCall mCall;

    private boolean mIsOpen;
    private static final int INIT_UNAVAILABLE = -1; //初始触摸不可用状态
    private static final int ANIMATE_IN = 1;
    private static final int ANIMATE_OUT = 2;

    /**
     * These are the four values of mOpenState described on setKey. Setting SORT_STATE or ONLY_OPEN
     * shows the wedges at once, and onDraw hides them whenever the state is DASH_STATE.
     */
    public static final int OPEN_OR_CLOSE = 1, SORT_STATE = 2, DASH_STATE = 3, ONLY_OPEN = 4;

    private Bitmap tempCenter;
    /**
     * The first is the pixel half-length of the smallest circle, and the second is one of 18 equal
     * integer steps up to the largest; setRadius divides by them to get mSizeLevel.
     */
    private int mSkillCircleMinLength, mSkillCirclePerLength;
    private String mSkillCircleText;

    /**
     * Holds the size of mSubKeyConfigs. Every angle and wedge loop divides or counts by it, and
     * onDraw draws nothing while it is zero.
     */
    private int subKeyConfigSize;//这里的button等于skillKey中的数量
    private float xPosition, yPosition;
    /**
     * innerR also bounds the center hit circle tested on ACTION_DOWN.
     */
    private float innerR, outerR;//内外触摸半径
    /**
     * innerResponseR has the same value as innerR; a drag closer to the center than it selects no
     * wedge. outerResponseR is the outer edge of the highlighted wedge.
     */
    private float innerResponseR, outerResponseR;//内外响应半径
    private float xBubble, yBubble;

    /**
     * It has the same value as innerR (both radius * 70 / 275) and serves as the side of each
     * label square and as the base for the icon sizes.
     */
    private float WedgeMaxSize; //外环扇形重合提示框的边长
    private float bubbleRadius;//重合提示框半径
    private float numTextSize, centerTextSize, centerTopTextSize, centerBottomTextSize, boostTextSize;//字体大小
    private float bubbleTextSize;//冒泡字体大小
    private float eventX, eventY;//手指位置触发的坐标
    /**
     * These hold the wedge under the finger and the one highlighted before it, where -1 means
     * none; both go back to -1 whenever the ring closes or the finger returns to the center.
     */
    private int mCurSelected = -1, mPreSelected = -1;
    private float mShineRadius, shineWidth;//外环背景光半径
    private float targetRadius; //中心图片大小
    private float ringInnerRadius, ringWidth;//绿色提示内环
    /**
     * xPositionAnim and yPositionAnim record the center coordinates the cached open and close
     * animations were built with, so the animations are rebuilt after the center moves.
     */
    private float textSize, xPositionAnim, yPositionAnim;
    private float dashRadius;  //虚线环半径

    private final int dashColor = Color.parseColor("#717171");
    private final int ringColor = Color.parseColor("#3C6ABEB1");
    private final int shineColor = Color.parseColor("#44FFF2");
    private final int outlineColor = Color.argb(153, 1, 149, 126);
    private final int gradientInnerColor = Color.parseColor("#001D5171");
    private final int gradientOuterColor = Color.parseColor("#5BEBEC");
    private final int pressedTextColor = Color.parseColor("#47D0D4");
    private final int centerTextColor = Color.parseColor("#E4E4E4");
    private final int centerNumTextColor = Color.parseColor("#4cE4E4E4");
    private final int centerBottomTextColor = Color.parseColor("#59E4E4E4");
    private final int dashTextColor = Color.parseColor("#5E5E5E");
    private final int dashNumTextColor = Color.parseColor("#645E5E5E");
    private final int bubbleColor = Color.parseColor("#000000");

    private ScaleAnimation mScaleOpenAnim, mScaleCloseAnim;

    /**
     * wedgeShown draws the outer ring, wedgePressedShown draws the highlight on mCurSelected,
     * bubbleShown draws the sort-drag bubble, and inWedgeDown records that a sort gesture started
     * inside a wedge.
     */
    private boolean inCircle = false, wedgeShown = false, wedgePressedShown = false, bubbleShown = false, isTouchInWedge = false, inWedgeDown = false;
    /**
     * Set once a drag back into the center square has cleared the selection, so later MOVE events
     * there do nothing; it is reset when a new wedge is picked.
     */
    boolean hasReserve;
    /**
     * The index where a sort drag began; paintBubble shows its name, and on release it is swapped
     * with the wedge under the bubble.
     */
    private int selectedWedge;
    /**
     * Index i in wedgeList, pressedWedgePaths and wedgeTextRect matches index i in mSubKeyConfigs;
     * updateWedgeSize rebuilds all three together.
     */
    private List<WedgePath> wedgeList;
    private List<PressedWedgePath> pressedWedgePaths;
    private Rect[] wedgeTextRect;
    /**
     * mSkillIndex is the number drawn in the center when no alias is set.
     */
    private int mSkillIndex = 1, mOpenState = OPEN_OR_CLOSE;
    /**
     * mIsKeySelected comes from KeySelectBean and lights the center in ONLY_OPEN; mIsPressed is
     * true while a finger pressed the center in OPEN_OR_CLOSE; mIsInvalid mirrors the flag last
     * posted in InvalidRegionEvent.
     */
    private boolean mIsKeySelected, mIsPressed, mIsInvalid;
    private List<SubKeyConfig> mSubKeyConfigs;
    private String mWordAlias, mIconAlias;
    private int mAliasType; //  0 无自定义标签,  1 文字,  2 图片

    /**
     * These are decoded in updateCenterImg and recycled in onDetachedFromWindow; onDraw never
     * draws them directly, only scaled copies.
     */
    private Bitmap mIconAliasPressBp, mCenterBitmap, mCenterPressedBitmap, mIconAliasBitmap;
    private String mKeyName = "";
    /**
     * Reused by getCombiantionKeyCodes on every call, so sendKey iterates this same list.
     */
    private ArrayList<String> mKeyNameList;

    /**
     * The -1 start makes the first setRadius always load the center bitmaps; after that they
     * reload only when the level changes.
     */
    private int mPreSizeLevel = -1; //最开始的尺寸大小等级
    /**
     * Levels above 3 switch the center to the two-line layout.
     */
    private int mSizeLevel = 5;
    /**
     * The degree values feed Canvas arcs and the radian values feed the atan2 hit tests. Both
     * start half a slice before 270 degrees, which is straight up on a screen where y grows
     * downward, so wedge 0 is centered at the top.
     */
    private float sliceAngle, startAngle;
    private double sliceAnglePI, startAnglePI;
    /**
     * Side lengths of the icon alias for the one-line and two-line center layouts.
     */
    private float mOneIconAliasSize, mMultiIconAliasSize;     //view要显示的icon 图片的size
    /**
     * Snapshot returned by getOriginKey; the five-argument setKey builds it from its arguments,
     * and the other overload keeps the object it was given.
     */
    private SkillKeyInit mOriginKey;

    /**
     * @param mWordAlias    设置中文按键名
     * @param mIconAlias    中文logo的名字
     * @param mSubKeyConfigs 组合键名
     * @param mSkillIndex  索引(中心显示数字)
     * @param mOpenState    OPEN_OR_CLOSE：按住可以打开，抬起关闭; ONLY_OPEN: 按住可以打开，抬起没有反应/关闭;SORT_STATE：排序模式; DASH_STATE: 无法开启模式;点击可知状态
     */
    public SkillCircleView setKey(String mWordAlias, String mIconAlias, List<SubKeyConfig> mSubKeyConfigs, int mSkillIndex, int mOpenState) {
        this.mWordAlias = mWordAlias;
        this.mIconAlias = mIconAlias;
        this.mSubKeyConfigs = mSubKeyConfigs;
        this.mSkillIndex = mSkillIndex;
        this.mOpenState = mOpenState;
        // It is built from the raw arguments before keyInit rewrites the sub-key display names.
        this.mOriginKey = new SkillKeyInit(mWordAlias, mIconAlias, mSubKeyConfigs, mSkillIndex, mOpenState);
        // keyInit throws IllegalArgumentException for a null or empty sub-key list, after the
        // fields above have already been assigned.
        keyInit();

        return this;
    }

    public SkillCircleView setKey(SkillKeyInit skillKeyInit) {
        // A null argument leaves the view unchanged.
        if (skillKeyInit == null) return this;
        this.mOriginKey = skillKeyInit;
        mWordAlias = skillKeyInit.getKeyName();
        mIconAlias = skillKeyInit.getAliasIcon();
        mSubKeyConfigs = skillKeyInit.getSkillKeys();
        mSkillIndex = skillKeyInit.getSkillIndex();
        mOpenState = skillKeyInit.getOpenState();
        keyInit();

        return this;
    }

    /**
     * The steps run in a fixed order: the state comes first and may show the wedges, then the
     * alias type (icon over word over none) and the center images, and last the sub-key list,
     * which sets the angles. On the very first call subKeyConfigSize is still zero, so any wedge
     * rebuild triggered by setSkillState produces no wedges until updateSubKeyConfigs runs.
     */
    private void keyInit() {
        setSkillState(mOpenState);
        if (!TextUtils.isEmpty(mIconAlias)) { //如果有图像标签设置，则显示图形
            mAliasType = 2;
        } else if (!TextUtils.isEmpty(mWordAlias)) {
            mAliasType = 1;
        } else {
            mAliasType = 0;
        }
        updateCenterImg();

        updateSubKeyConfigs(mSubKeyConfigs);
    }


    /**
     * Keeps the caller's list reference itself, so the name rewrite below and the sort-mode swaps
     * change that list and its objects.
     */
    public SkillCircleView updateSubKeyConfigs(List<SubKeyConfig> subKeyConfigs) {
        if (CommonUtils.isListEmpty(subKeyConfigs)) {
            throw new IllegalArgumentException("skill circle keys can not null!");
        }
        this.mSubKeyConfigs = subKeyConfigs;
        this.subKeyConfigSize = subKeyConfigs.size();

        // Text size depends on the key count, with smaller text for seven or more keys. Until the
        // first setRadius, mShineRadius is 0, so these sizes stay 0 until setRadius recomputes
        // them.
        updateTextSize();

        // This is integer division: 4 keys give 90, so startAngle is 225 and wedge 0 spans 225 to
        // 315 around the top. For 7 keys, 360 / 7 gives 51, so updateWedgeSize lays out seven
        // wedges with its own angles that add up to 360, while the hit tests use the exact radian
        // value computed below.
        sliceAngle = 360 / subKeyConfigSize;
        startAngle = 270 - sliceAngle / 2;
        sliceAnglePI = 2 * Math.PI / subKeyConfigSize;
        startAnglePI = 3 * Math.PI / 2 - sliceAnglePI / 2;
        // Rebuilds the paths for the new count, using whatever radii setRadius last set.
        updateWedgeSize();
        // Builds each display name from the real name if it has one, else the key name. A single
        // character is upper-cased ("w" becomes "W"), and longer names go through
        // CommonUtils.capitalize. The result is written back into keyName, which drawing reads;
        // sendKey still prefers the real name when it is present.
        for (int i = 0; i < mSubKeyConfigs.size(); i++) {
            //大小写转换
            String str;
            if (TextUtils.isEmpty(mSubKeyConfigs.get(i).getKeyRealName())) {
                str = mSubKeyConfigs.get(i).getKeyName();
            } else {
                str = mSubKeyConfigs.get(i).getKeyRealName();
            }
            if (str != null && str.length() == 1) {
                mSubKeyConfigs.get(i).setKeyName(str.toUpperCase());
            } else {
                mSubKeyConfigs.get(i).setKeyName(CommonUtils.capitalize(str));
            }
        }

        invalidate();

        return this;
    }

    public void setKeyName(String keyName) {
        this.mKeyName = keyName;
    }

    public String getKeyName() {
        return mKeyName;
    }

    /**
     * Type 2 keeps only the icon, type 1 only the word, and type 0 clears both; any other value
     * changes mAliasType alone. updateCenterImg may then turn type 2 into 0 if the icon has no
     * image resource.
     */
    public void updateShowAliasType(int type, String alias) {
        mAliasType = type;
        if (type == 2) {
            mIconAlias = alias;
            mWordAlias = "";
        } else if (type == 1) {
            mIconAlias = "";
            mWordAlias = alias;
        } else if (type == 0) {
            mIconAlias = "";
            mWordAlias = "";
        }

        updateCenterImg();
        invalidate();
    }

    public int getShowAliasType() {
        return mAliasType;
    }

    /**
     * Resolves the icon alias to its normal and pressed resources. An unknown icon (resource -1)
     * falls back to the numbered layout with no alias. Whenever the type stays 2, mWordAlias is
     * cleared.
     */
    private void updateCenterImg() {
        if (mAliasType == 2) { //说明主面要显示的是图片
            int imgRes = KeyAliasUtil.Companion.getInstance().getImgAliasRes(mIconAlias);
            if (imgRes == -1) {
                mAliasType = 0;
                mIconAlias = "";
            } else {
                mIconAliasBitmap = null;
                mIconAliasPressBp = null;
                mIconAliasBitmap = BitmapFactory.decodeResource(getResources(), KeyAliasUtil.Companion.getInstance().getNormalRes(mIconAlias), null);
                mIconAliasPressBp = BitmapFactory.decodeResource(getResources(), KeyAliasUtil.Companion.getInstance().getPressedRes(mIconAlias), null);
            }
            mWordAlias = "";
        }

        // The background choice depends on both the size level and the alias, which is why
        // setRadius calls this again when the level changes.
        if (mSizeLevel > 3 && mAliasType != 0) { //只有当尺寸大于3且 alias不为空是才显示双行
            mCenterBitmap = null;
            mCenterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_two, null);
            mCenterPressedBitmap = null;
            mCenterPressedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_two_focus, null);
        } else {
            mCenterBitmap = null;
            mCenterBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_one, null);
            mCenterPressedBitmap = null;
            mCenterPressedBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.dl_ic_normal_one_focus, null);
        }
    }


    public SkillKeyInit getOriginKey() {
        return mOriginKey;
    }


    /**
     * The radius is half the view's side, and every size below is a fixed fraction of it. For
     * radius 275 this gives innerR 70, outerR 210, outerResponseR 245, a center image of side 140,
     * and a green ring at 180 with width 30.
     */
    public SkillCircleView setRadius(float radius, boolean isInit) {
        GSLog.info(TAG + "setRadius " + radius + " ,isFirst " + isInit);
        // Here is a traced example with min = 100 px and step = 10 px: radius 80 gives (160 - 100)
        // / 20 = 3, plus 1 makes level 4, so the two-line layout applies. Radius 50 gives 0 + 1 =
        // level 1.
        mSizeLevel = (int) ((2 * radius - mSkillCircleMinLength) / (2 * mSkillCirclePerLength)) + 1; //尺寸档位

        xPosition = radius;
        yPosition = radius;
        mShineRadius = radius;
        innerR = radius * 70 / 275;
        outerR = radius * 210 / 275;
        innerResponseR = radius * 70 / 275;
        outerResponseR = radius * 245 / 275;
        WedgeMaxSize = radius * 70 / 275;
        bubbleRadius = radius * 35 / 275;
        numTextSize = radius * 64 / 275;

        targetRadius = radius * 140 / 275;
        ringInnerRadius = radius * 180 / 275;
        ringWidth = radius * 30 / 275;
        bubbleTextSize = radius * 14 / 165;
        centerTextSize = radius * 21 / 220;
        centerTopTextSize = radius * 18 / 220;
        centerBottomTextSize = radius * 15 / 220;
        shineWidth = radius * 12 / 110;

        // These work out to 0.8 * innerR for the one-line icon and 0.64 * innerR for the two-line
        // icon.
        mOneIconAliasSize = WedgeMaxSize * 2 * 2 / 5;
        mMultiIconAliasSize = WedgeMaxSize * 2 * 8 / 25;

        // The order matters: text sizes read mShineRadius set above, and the wedge paths read the
        // new center and radii, so both must follow the assignments.
        updateTextSize();
        updateWedgeSize();

        // For radius 275 this is 70 px plus 4 dp, just outside the center disc.
        dashRadius = radius * 14 / 55 + CommonUtils.dip2px(getContext(), 4);

        if (mPreSizeLevel != mSizeLevel) {
            mPreSizeLevel = mSizeLevel;
            updateCenterImg();
        }

        // Reapplying the open state rebuilds the wedge paths a second time and invalidates, even
        // when isInit is true.
        if (mIsOpen) {
            setSkillOpen(true);
        }

        // With isInit true the caller redraws later; onMeasure passes false, so a size change
        // redraws at once.
        if (!isInit) invalidate();

        return this;
    }

    /**
     * Reads mShineRadius, so it yields 0 until setRadius has run once.
     */
    private void updateTextSize() {
        if (subKeyConfigSize >= 7) {
            textSize = mShineRadius * 42 / 495;
            boostTextSize = mShineRadius * 5 / 55;
        } else {
            textSize = mShineRadius * 56 / 495;
            boostTextSize = mShineRadius * 7 / 55;
        }
    }

    /**
     * This only ever shows the wedges. Hiding happens through setSkillOpen(false), the close
     * animation, or the DASH_STATE check in onDraw.
     */
    private void setSkillState(int state) {
        mOpenState = state;
        if (mOpenState == SORT_STATE || mOpenState == ONLY_OPEN) {
            animateWedges(ANIMATE_OUT);//显示外环
        }
    }

    /**
     * Opening shows the wedges and rebuilds their paths. Closing hides them and clears the
     * selection and the highlight, then redraws either way.
     */
    public void setSkillOpen(boolean skillOpen) {
        mIsOpen = skillOpen;
        animateWedges(skillOpen ? ANIMATE_OUT : ANIMATE_IN);

        if (!skillOpen) {
            mCurSelected = -1;
            mPreSelected = -1;
            inCircle = false;
            isTouchInWedge = false;
            wedgePressedShown = false;
        }

        invalidate();
    }

    public SkillCircleView setVirtualKeyboardCall(VirtualKeyboardCall call) {
        mCall = call;
        return this;
    }

    public SkillCircleView(Context context) {
        super(context);
        init();
    }


    /**
     * The view registers with EventBus as soon as it is constructed, not only when attached.
     */
    private void init() {
        EventBus.getDefault().register(this);
        mSkillCircleMinLength = CommonUtils.dip2px(getContext(), ConstantData.VK_SKILL_CIRCLE_MIN_SIZE / 2f);
        // Splits the gap between the max and min half-lengths into 18 integer pixel steps for the
        // size level.
        mSkillCirclePerLength = (CommonUtils.dip2px(getContext(), ConstantData.VK_SKILL_CIRCLE_MAX_SIZE / 2f) - mSkillCircleMinLength) / 18;

        // Software rendering is needed for the BlurMaskFilter glow on the ring, which
        // hardware-accelerated drawing does not apply.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mSkillCircleText = getResources().getString(R.string.dl_keylabel_skill_ring);
        paint = new Paint();
        paint.setAntiAlias(true);
        shinePaint = new Paint();
        shinePaint.setAntiAlias(true);
        shinePaint.setColor(shineColor);
        shinePaint.setStyle(Paint.Style.STROKE);
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setAntiAlias(true);
        ringPaint.setDither(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        bubblePaint = new Paint();

    }

    /**
     * 获得组合按键的按键名列表
     *
     * @return 按键名列表
     */
    private List<String> getCombiantionKeyCodes(String keys) {
        // split never returns null, and a name without '@' yields a one-element list. The returned
        // list is the shared mKeyNameList itself, cleared and refilled on each call.
        String[] keyArr;
        keyArr = keys.split("@");

        if (mKeyNameList == null) {
            mKeyNameList = new ArrayList<>();
        } else {
            mKeyNameList.clear();
        }

        if (keyArr != null && keyArr.length > 0) {
            mKeyNameList.addAll(Arrays.asList(keyArr));
        }
        return mKeyNameList;
    }

    public int getSkillIndex() {
        return mSkillIndex;
    }

    public List<SubKeyConfig> getSubKeyConfigs() {
        return mSubKeyConfigs;
    }

    public String getWordAlias() {
        return mWordAlias;
    }

    public String getIconAlias() {
        return mIconAlias;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event posts code 102 first, whatever the mode.
        EventBus.getDefault().post(new AutoHideKeyboardEvent(102));
        eventX = event.getX();
        eventY = event.getY();
        // inCircle is computed only on ACTION_DOWN; later events in the gesture reuse it, and the
        // handlers may clear it.
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
            inCircle = isInCircle(eventX, eventY, xPosition, yPosition, innerR);//判断是否触摸到转圈区域
        }

        // In the disabled mode, a press in the center shows a toast, and a press elsewhere marks
        // the region invalid once.
        if (mOpenState == DASH_STATE) {//无法开启模式
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                if (inCircle) {
                    XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
                } else if (!mIsInvalid) {
                    changeIsInvalidState();
                }
            }
        } else if (mOpenState == SORT_STATE) {  //排序模式
            // Sort mode consumes every event, so it skips the return rules below.
            handleSortState(event);
            invalidate();
            return true;
        } else if (mOpenState != ONLY_OPEN) {
            handleOpenOrClose(event);
        }
        invalidate();

        // Returning false on ACTION_DOWN makes Android stop sending this gesture to the view, so
        // touches outside the center pass to views below. Otherwise the event is consumed unless
        // the global edit flag is set.
        if (mIsInvalid && !inCircle) {
            return false;
        }

        return !Constant.DL_VIRTUAL_KEYBOARD_EDIT;
    }

    private void changeIsInvalidState() {
        // The flag is toggled and posted with innerR, so listeners always receive the new value.
        mIsInvalid = !mIsInvalid;

        EventBus.getDefault().post(new InvalidRegionEvent(innerR, mIsInvalid));
    }

    /**
     * Lets a drag move one wedge's sub-key onto another and swap the two entries in
     * mSubKeyConfigs.
     */
    private void handleSortState(MotionEvent event) {
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // Stops at the first matching wedge. If none matches, inWedgeDown ends false and
                // the rest of the gesture is ignored.
                for (int i = 0; i < subKeyConfigSize; i++) {
                    inWedgeDown = pntInWedge(eventX, eventY, xPosition, yPosition, innerR, outerR, startAnglePI + i * sliceAnglePI, sliceAnglePI);
                    if (inWedgeDown) {
                        selectedWedge = i;
                        xBubble = eventX;
                        yBubble = eventY;
                        bubbleShown = true;
                        break;
                    }
                }
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                if (!inWedgeDown) {
                    return;
                }

                // Past the outer ring, the bubble is pinned at outerR minus 1 dp along the
                // finger's angle. This keeps the release point inside the outer bound that
                // pntInWedge requires, so dropping beyond the ring still lands on the wedge in
                // that direction.
                if (isOutofrange(event.getX(), event.getY())) {
                    // getAngle returns degrees; this converts them to radians for cos and sin.
                    double angle = 1.0 * getAngle(event.getX(), event.getY()) * Math.PI / 180;
                    xBubble = (float) (xPosition + (outerR - CommonUtils.dip2px(getContext(), 1)) * Math.cos(angle));
                    yBubble = (float) (yPosition + (outerR - CommonUtils.dip2px(getContext(), 1)) * Math.sin(angle));
                } else {
                    xBubble = event.getX();
                    yBubble = event.getY();
                }
                break;
            case android.view.MotionEvent.ACTION_UP:
                // On release it posts 102 in edit mode and 100 otherwise.
                EventBus.getDefault().post(new AutoHideKeyboardEvent(Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 102 : 100));
                // The release is tested at the bubble position, not the raw finger. Dropping on
                // the starting wedge swaps it with itself but still posts SkillSortEvent; dropping
                // inside the center disc matches no wedge and swaps nothing. Paths need no rebuild
                // because only the labels read from the list change.
                for (int i = 0; i < subKeyConfigSize; i++) {
                    boolean inWedgeUp = pntInWedge(xBubble, yBubble, xPosition, yPosition, innerR, outerR, startAnglePI + i * sliceAnglePI, sliceAnglePI);
                    if (inWedgeDown && inWedgeUp) {//一次完整的点击事件
                        SubKeyConfig temp = mSubKeyConfigs.get(selectedWedge);//第一次点击选定的位置
                        SubKeyConfig sub = mSubKeyConfigs.get(i);//松手选定的位置

                        //数据交换
                        mSubKeyConfigs.set(selectedWedge, sub);
                        mSubKeyConfigs.set(i, temp);

                        EventBus.getDefault().post(new SkillSortEvent(true));
                        break;//跳出for循环
                    }
                }
                // Clearing these ends the drag and hides the bubble.
                inWedgeDown = false;
                bubbleShown = false;//不进行bubble绘制
                break;
        }
    }

    /**
     * Drives the press-hold-release menu used in OPEN_OR_CLOSE mode.
     */
    private void handleOpenOrClose(MotionEvent event) {
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // Outside edit mode, a press in the center saves a preference flag, choosing the
                // local or the remote store by GameStreamActivity.IS_LOCAL. It then shows the
                // wedges and clears any invalid mark. Any other press, including a center press in
                // edit mode, marks the region invalid once.
                if (inCircle && !Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    if (GameStreamActivity.IS_LOCAL) {
                        SPControllerLocal.getInstance().setBooleanValue("key_is_skill_upload", true);
                    } else {
                        SPController.getInstance().setBooleanValue("key_is_skill_upload", true);
                    }
                    animateWedges(ANIMATE_OUT);
                    if (mIsInvalid) {
                        changeIsInvalidState();
                    }
                } else if (!mIsInvalid) {
                    changeIsInvalidState();
                }
                // The scale animation and the pressed callback run for a center press even in edit
                // mode.
                if (inCircle) {
                    startOpenAnim();
                    mIsPressed = true;
                    if (mOnPressListener != null) {
                        mOnPressListener.onPressed(true);
                    }
                }
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                // xDown and yDown test a square of side 2 * innerR around the center, not a
                // circle, so its corners still count as the center.
                boolean inX, inY,
                        xDown = (Math.abs(eventX - xPosition) < innerR) ? true : false, //手指当前位置点在点圈x位置内
                        yDown = (Math.abs(eventY - yPosition) < innerR) ? true : false; //手指当前位置点在点圈y位置内

                if (!xDown || !yDown) {//滑动离开的转换
                    // The loop has no break: pntResponse has no outer limit, so a finger far
                    // outside the ring still selects by angle alone, and if a point matches two
                    // neighbouring wedges on their shared edge, the higher index wins.
                    for (int i = 0; i < subKeyConfigSize; i++) {
                        isTouchInWedge = pntResponse(eventX, eventY, xPosition, yPosition, innerResponseR, outerResponseR, startAnglePI + i * sliceAnglePI, sliceAnglePI);
                        if (isTouchInWedge) {
                            // Only a change of wedge acts: the old label square goes back to the
                            // ring's middle, the new one moves outward, and the highlight turns
                            // on.
                            if (i != mCurSelected) {
                                mPreSelected = mCurSelected;
                                mCurSelected = i;
                                animate2Wedges(ANIMATE_IN, mPreSelected);
                                animate2Wedges(ANIMATE_OUT, mCurSelected);
                                hasReserve = false;
                            }
                        }
                    }
                }

                // Returning to the center square clears the selection once, so lifting there sends
                // nothing.
                if (xDown && yDown) {//移动归位的复原
                    if (mCurSelected != -1 && !hasReserve) {
                        hasReserve = true;
                        mCurSelected = -1;
                        mPreSelected = -1;
                        inCircle = false;
                        isTouchInWedge = false;
                        wedgePressedShown = false;
                        invalidate();
                    }
                }
                break;
            // CANCEL shares the cleanup, but only UP can send a key.
            case android.view.MotionEvent.ACTION_CANCEL:
            case android.view.MotionEvent.ACTION_UP:

                EventBus.getDefault().post(new AutoHideKeyboardEvent(Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 102 : 100));
                inX = (Math.abs(eventX - xPosition) < innerR) ? true : false; //手指抬起位置点在点圈x位置内
                inY = (Math.abs(eventY - yPosition) < innerR) ? true : false; //手指抬起位置点在点圈y位置内

                // Clears the invalid mark posted on a press outside the center.
                if (mIsInvalid) {
                    changeIsInvalidState();
                }
                // A key is sent only when the finger lifts outside the center square while a wedge
                // is selected.
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && !(inX && inY) && mCurSelected != -1 && !CommonUtils.isListEmpty(mSubKeyConfigs)) {
                    sendKey(mSubKeyConfigs.get(mCurSelected));
                    GSLog.info(TAG + "skill skill sendKey -- ");
                }
                GSLog.info(TAG + "skill skill up -- ");
                // The selection reset and onPressed(false) are deferred until the close animation
                // ends.
                startCloseAnim();
                mIsPressed = false;
                break;
        }
    }

    private void startOpenAnim() {
        // The cached animation is rebuilt when the center x has changed and is nonzero. It scales
        // the whole view from 0 to 1 around the center in pixels, over 200 ms.
        if (mScaleOpenAnim == null || (xPositionAnim != xPosition && xPosition != 0)) {
            xPositionAnim = xPosition;
            mScaleOpenAnim = new ScaleAnimation(0, 1, 0, 1, xPosition, yPosition);
            mScaleOpenAnim.setInterpolator(new DecelerateInterpolator());
            mScaleOpenAnim.setDuration(200);
        }
        this.startAnimation(mScaleOpenAnim);
    }

    private void startCloseAnim() {
        // The end listener is attached only when the animation is built; reuse keeps the same
        // listener, which resets the selection and hides the wedges once the shrink finishes.
        if (mScaleCloseAnim == null || (yPositionAnim != yPosition && yPosition != 0)) {
            yPositionAnim = yPosition;
            mScaleCloseAnim = new ScaleAnimation(1, 0, 1, 0, xPosition, yPosition);
            mScaleCloseAnim.setInterpolator(new AccelerateInterpolator());
            mScaleCloseAnim.setDuration(200);
            mScaleCloseAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animateWedges(ANIMATE_IN);
                    mCurSelected = -1;
                    mPreSelected = -1;
                    inCircle = false;
                    isTouchInWedge = false;
                    wedgePressedShown = false;
                    invalidate();
                    if (mOnPressListener != null) {
                        mOnPressListener.onPressed(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        this.startAnimation(mScaleCloseAnim);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setRadius has set the radii and a key list exists.
        if (innerResponseR <= 0) return;
        if (subKeyConfigSize <= 0) return;

        // The disabled mode never shows the wedges, even if a state change just showed them.
        if (mOpenState == DASH_STATE) {
            wedgeShown = false;
        }
        if (mOpenState == DASH_STATE) {
            paintDash(canvas);
        } else {
            paint.reset();
            paint.setAntiAlias(true);

            /* 外环扇区绘制 */
            if (wedgeShown) {
                paintWedge(canvas);
            }

            //是否按下是按键高亮
            if (!((mOpenState == ONLY_OPEN && !mIsKeySelected) || (mOpenState == OPEN_OR_CLOSE && !mIsPressed))) {
                // targetRadius is 2 * innerR (140 against 70 at radius 275), so drawing at center
                // minus innerR centers the square. The scaled copy is made on every frame and
                // recycled right after drawing.
                Bitmap bitmap = transBigmapSize(mCenterPressedBitmap, (int) targetRadius, (int) targetRadius);
                canvas.drawBitmap(bitmap, xPosition - innerR, yPosition - innerR, paint);

                if (null != bitmap) {
                    //回收
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            } else {
                // The normal copy is also remade on every frame but kept in tempCenter, which
                // onDetachedFromWindow recycles.
                tempCenter = null;
                tempCenter = transBigmapSize(mCenterBitmap, (int) targetRadius, (int) targetRadius);
                canvas.drawBitmap(tempCenter, xPosition - innerR, yPosition - innerR, paint);
            }

            // Center labels go over the disc image, and the bubble is drawn last so it sits on
            // top.
            paintCenter(false, canvas);

            /* 重叠重置功能提示框绘制 */
            if (bubbleShown) {
                paintBubble(canvas);
            }
        }
    }

    /**
     * 绘制外环扇形
     *
     * @param canvas
     */
    private void paintWedge(Canvas canvas) {
        // The ring is stroked at ringInnerRadius + 0.3 * ringWidth (189 at radius 275), blurred by
        // half its width.
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setMaskFilter(new BlurMaskFilter(ringWidth / 2, BlurMaskFilter.Blur.NORMAL));
        canvas.drawCircle(xPosition, yPosition, ringInnerRadius + ringWidth * 3 / 10, ringPaint);

        RectF rectF = new RectF();
        rectF.set(xPosition - outerResponseR, yPosition - outerResponseR, xPosition + outerResponseR, yPosition + outerResponseR);
        // The highlighted wedge uses the taller pressed path reaching outerResponseR, filled with
        // a radial gradient at alpha 204, with its label at boostTextSize. wedgePressedShown is
        // set only together with a selection, so mCurSelected is a valid index here.
        if (wedgePressedShown) {
            shinePaint.setStrokeWidth(shineWidth / 8);
            shinePaint.setMaskFilter(new BlurMaskFilter(shineWidth * 7 / 8, BlurMaskFilter.Blur.OUTER));
            Shader shader = new RadialGradient(xPosition, yPosition, outerResponseR, gradientInnerColor, gradientOuterColor, Shader.TileMode.CLAMP);
            gradientPaint.setShader(shader);
            gradientPaint.setAlpha(204);
            canvas.drawPath(pressedWedgePaths.get(mCurSelected), gradientPaint);

            paint.setColor(pressedTextColor);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(boostTextSize);
            paintKeybtn(mCurSelected, canvas);
        }

        // The selected wedge was drawn above, so the loop skips it and gives every other wedge an
        // outline and normal-size text.
        for (int i = 0; i < subKeyConfigSize; i++) {
            if (i != mCurSelected) {
                paint.setColor(outlineColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(5f);
                canvas.drawPath(wedgeList.get(i), paint);

                paint.setColor(pressedTextColor);
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(textSize);
                paintKeybtn(i, canvas);
            }
        }

    }

    /**
     * 绘制扇形上的按键
     *
     * @param i
     * @param canvas
     */
    private void paintKeybtn(int i, Canvas canvas) {
        // Draws into the label square built for wedge i. A single key is centered horizontally,
        // with its baseline half the text height below the square's center. Styles 2 and 4 split
        // the group name into two lines.
        Rect rect = wedgeTextRect[i];

        if (mSubKeyConfigs.get(i).getKeyStyle() == 0) { //单个按键
            String keyName = mSubKeyConfigs.get(i).getKeyName();
            float height;
            Rect textBound = new Rect();
            paint.getTextBounds(keyName, 0, keyName.length(), textBound);
            height = rect.centerY() + textBound.height() / 2;
            paint.getTextBounds(keyName, 0, keyName.length(), textBound);
            canvas.drawText(keyName, rect.centerX() - textBound.width() / 2, height, paint);
        } else if (mSubKeyConfigs.get(i).getKeyStyle() == 2
                || mSubKeyConfigs.get(i).getKeyStyle() == 4) { //组合键
            String[] combinationStr = keySegmentStr(mSubKeyConfigs.get(i).getKeyGroupName());
            float height = 0;
            Rect textBound = new Rect();
            // The two line heights plus a 3 px gap each are summed, and the block starts half that
            // above the center. Subtracting the bounds' left and bottom aligns each glyph box
            // rather than its baseline.
            int Interval = 3;
            for (int j = 0; j < 2; j++) {
                paint.getTextBounds(combinationStr[j], 0, combinationStr[j].length(), textBound);
                height += textBound.height() + Interval;
            }
            height = rect.centerY() - height / 2;
            for (int j = 0; j < 2; j++) {
                paint.getTextBounds(combinationStr[j], 0, combinationStr[j].length(), textBound);
                float width = rect.centerX() - textBound.width() / 2;
                height += textBound.height() + Interval;
                canvas.drawText(combinationStr[j], width - textBound.left, height - textBound.bottom, paint);
            }
        }
    }

    /**
     * 绘制长按后提示文字内容
     *
     * @param canvas
     */
    private void paintBubble(Canvas canvas) {
        // For a single key, the bubble is a circle outline, a translucent black fill, and the key
        // name centered on the finger.
        if (mSubKeyConfigs.get(selectedWedge).getKeyStyle() == 0) { //长按外环扇形绘制
            bubblePaint.setAntiAlias(true);
            bubblePaint.setStrokeWidth(4);
            bubblePaint.setColor(outlineColor);
            bubblePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(xBubble, yBubble, bubbleRadius, bubblePaint);

            bubblePaint.setColor(bubbleColor);
            bubblePaint.setAlpha(120);
            bubblePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(xBubble, yBubble, bubbleRadius, bubblePaint);

            bubblePaint.setColor(pressedTextColor);
            bubblePaint.setStyle(Paint.Style.FILL);
            bubblePaint.setTextSize(bubbleTextSize);
            String keyName = mSubKeyConfigs.get(selectedWedge).getKeyName();
            float height;
            Rect textBound = new Rect();
            bubblePaint.getTextBounds(keyName, 0, keyName.length(), textBound);
            height = yBubble + textBound.height() / 2;
            bubblePaint.getTextBounds(keyName, 0, keyName.length(), textBound);
            canvas.drawText(keyName, xBubble - textBound.width() / 2, height, bubblePaint);
        } else if (mSubKeyConfigs.get(selectedWedge).getKeyStyle() == 2
                || mSubKeyConfigs.get(selectedWedge).getKeyStyle() == 4) { //长按外环扇形绘制
            //用数组接收bubbleKey方法传过来的结果
            String keySegment = String.valueOf(bubbleKey(mSubKeyConfigs.get(selectedWedge).getKeyGroupName()));
            int templen = keySegment.length();
            // For three initials this gives 120-degree slices starting at 210, so the first slice
            // is centered at the top.
            float sliceAngle = 360 / templen, startAngle = 270 - sliceAngle / 2;
            RectF rectFbuble = new RectF(xBubble - bubbleRadius, yBubble - bubbleRadius, xBubble + bubbleRadius, yBubble + bubbleRadius);

            Rect[] SFbubbleTextRect = new Rect[templen];
            double PIsliceAngle = 2 * Math.PI / templen;
            double PIstartAngle = 3 * Math.PI / 2 - PIsliceAngle / 2;

            for (int i = 0; i < templen; i++) {
                // Characters are taken in the order 0, n-1, ..., 1 as the slices go clockwise. For
                // "Ctrl@Alt@Del" (initials "CAD"), the top slice shows C, the next clockwise shows
                // D, and the last shows A.
                int j = (templen - i) % templen; //按外环扇形的右边到左边进行相继几何变化

                bubblePaint.setAntiAlias(true);
                bubblePaint.setStrokeWidth(3);
                bubblePaint.setColor(outlineColor);
                bubblePaint.setStyle(Paint.Style.STROKE);
                canvas.drawArc(rectFbuble, startAngle + i * sliceAngle, sliceAngle, true, bubblePaint);

                bubblePaint.setColor(bubbleColor);
                bubblePaint.setAlpha(120);
                bubblePaint.setStyle(Paint.Style.FILL);
                canvas.drawArc(rectFbuble, startAngle + i * sliceAngle, sliceAngle, true, bubblePaint);

                bubblePaint.setColor(pressedTextColor);
                bubblePaint.setStyle(Paint.Style.FILL);
                bubblePaint.setTextSize(bubbleTextSize);
                double PIdegree = PIstartAngle + i * PIsliceAngle + 0.5 * PIsliceAngle;
                // Each initial sits halfway out along its slice's middle angle, centered in a
                // square of side WedgeMaxSize.
                float xBubbleText = (float) (xBubble + bubbleRadius / 2 * Math.cos(PIdegree));
                float yBubbleText = (float) (yBubble + bubbleRadius / 2 * Math.sin(PIdegree));

                SFbubbleTextRect[i] = new Rect((int) (xBubbleText - WedgeMaxSize / 2), (int) (yBubbleText - WedgeMaxSize / 2), (int) (xBubbleText + WedgeMaxSize / 2), (int) (yBubbleText + WedgeMaxSize / 2));

                String keySegmentStr = keySegment.substring(j, j + 1);
                float height;
                Rect textBound = new Rect();
                bubblePaint.getTextBounds(keySegmentStr, 0, keySegmentStr.length(), textBound);
                height = SFbubbleTextRect[i].centerY() + textBound.height() / 2;
                canvas.drawText(keySegmentStr, SFbubbleTextRect[i].centerX() - textBound.width() / 2, height, bubblePaint);

            }


        }

    }

    /**
     * 成功配招后点击内环按钮的虚线显示界面
     */
    private void paintDash(Canvas canvas) { //虚线环绘制
        // Draws the disabled look: the normal disc, the labels in dimmer colors, and a dashed
        // circle crossed by a dashed diagonal.
        paint.reset();
        paint.setAntiAlias(true);

        tempCenter = null;
        tempCenter = transBigmapSize(mCenterBitmap, (int) targetRadius, (int) targetRadius);
        canvas.drawBitmap(tempCenter, xPosition - innerR, yPosition - innerR, paint);

        paintCenter(true, canvas);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);        //绘制空心圆或 空心矩形
        paint.setStrokeWidth(4);
        paint.setColor(dashColor);
        // Dashes are 10 px on and 8 px off, with phase 1.
        DashPathEffect effects = new DashPathEffect(new float[]{10, 8}, 1);//虚线环效果的点线参数
        paint.setPathEffect(effects);
        canvas.drawCircle(xPosition, yPosition, dashRadius, paint);//画圆圈

        //画穿过圆心的斜线
        canvas.drawLine(xPosition - dashRadius * (float) Math.cos(Math.PI / 4), yPosition - dashRadius * (float) Math.sin(Math.PI / 4), xPosition + dashRadius * (float) Math.cos(Math.PI / 4), yPosition + dashRadius * (float) Math.sin(Math.PI / 4), paint);
    }


    /**
     * haveDash only swaps the text colors for the dimmer dash ones; the layout is the same.
     */
    private void paintCenter(boolean haveDash, Canvas canvas) {
        // With no alias, the bold index number and the ring label are both centered vertically on
        // the disc, 3 px above center.
        if (mAliasType == 0) { //无标签设置
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(haveDash ? dashNumTextColor : centerNumTextColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(numTextSize);
            float width;
            float height;
            Rect mainKeyNumRect = new Rect();
            paint.getTextBounds(String.valueOf(mSkillIndex), 0, String.valueOf(mSkillIndex).length(), mainKeyNumRect);
            height = yPosition + mainKeyNumRect.height() * 1f / 2 - 3;
            // Index 1 is shifted left by its full width, and other numbers by 7/12 of theirs.
            if (mSkillIndex == 1) {
                width = xPosition - mainKeyNumRect.width();
            } else {
                width = xPosition - mainKeyNumRect.width() * 7f / 12;  //数字在转轴圈中间的横向位置
            }

            canvas.drawText(String.valueOf(mSkillIndex), width, height, paint);

            paint.setColor(haveDash ? /*#5e5e5e*/dashTextColor : centerTextColor);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(centerTextSize);
            Rect skillCircleTextRect = new Rect();
            paint.getTextBounds(mSkillCircleText, 0, mSkillCircleText.length(), skillCircleTextRect);
            height = yPosition + skillCircleTextRect.height() * 1f / 2 - 3;
            width = xPosition - skillCircleTextRect.width() * 1f / 2;
            canvas.drawText(mSkillCircleText, width, height, paint);

        } else if (mSizeLevel <= 3) { //显示一行
            if (mAliasType == 1) { //文字标签
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(haveDash ? /*#5e5e5e*/dashTextColor : centerTextColor);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(centerTextSize);
                float width;
                float height;
                Rect mainKeyTextRect = new Rect();
                paint.getTextBounds(mWordAlias, 0, mWordAlias.length(), mainKeyTextRect);
                height = yPosition + mainKeyTextRect.height() * 1f / 2 - 3;
                width = xPosition - mainKeyTextRect.width() * 1f / 2;
                canvas.drawText(mWordAlias, width, height, paint);
            } else if (mAliasType == 2) {//图片标签预览
                // If the icon is not loaded, the one-line layout draws nothing in the center.
                if (mIconAliasBitmap == null) { //图像大图
                    return;
                }
                //是否按下是按键高亮
                if (!((mOpenState == ONLY_OPEN && !mIsKeySelected) || (mOpenState == OPEN_OR_CLOSE && !mIsPressed))) {
                    Bitmap bitmap = transBigmapSize(mIconAliasPressBp, (int) mOneIconAliasSize, (int) mOneIconAliasSize);
                    // The offset is 2/5 innerR and the size is 0.8 innerR, so the icon is centered
                    // on the disc.
                    canvas.drawBitmap(bitmap, xPosition - 2f * innerR / 5, yPosition - 2f * innerR / 5, paint);
                    if (null != bitmap) {
                        //回收
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                } else {
                    Bitmap bitmap = transBigmapSize(mIconAliasBitmap, (int) mOneIconAliasSize, (int) mOneIconAliasSize);
                    canvas.drawBitmap(bitmap, xPosition - 2f * innerR / 5, yPosition - 2f * innerR / 5, paint);
                    if (null != bitmap) {
                        //回收
                        if (!bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        } else { //显示两行
            // The two-line layout puts the alias near 0.4 * innerR above center and the ring label
            // near 0.4 * innerR below.
            if (mAliasType == 1) { //文字标签
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(haveDash ? /*#5e5e5e*/dashTextColor : centerTextColor);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(centerTopTextSize);
                float width;
                float height;
                Rect mainKeyTextRect = new Rect();
                paint.getTextBounds(mWordAlias, 0, mWordAlias.length(), mainKeyTextRect);
                height = yPosition - 0.4f * innerR + mainKeyTextRect.height() * 1f / 2 + 6;
                width = xPosition - mainKeyTextRect.width() * 1f / 2;
                canvas.drawText(mWordAlias, width, height, paint);

                paint.setColor(haveDash ? /*#5e5e5e*/dashTextColor : centerBottomTextColor);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(centerBottomTextSize);
                Rect skillCircleTextRect = new Rect();
                paint.getTextBounds(mSkillCircleText, 0, mSkillCircleText.length(), skillCircleTextRect);
                height = yPosition + 0.4f * innerR + skillCircleTextRect.height() * 1f / 2 - 3;
                width = xPosition - skillCircleTextRect.width() * 1f / 2;
                canvas.drawText(mSkillCircleText, width, height, paint);
            } else if (mAliasType == 2) { //图片标签,图片预览
                if (mIconAliasBitmap != null) {

                    //是否按下是按键高亮
                    if (!((mOpenState == ONLY_OPEN && !mIsKeySelected) || (mOpenState == OPEN_OR_CLOSE && !mIsPressed))) {
                        // The icon is 16/25 innerR wide. The x offset of 8/25 centers it, and the
                        // y span runs from 14/25 above center to 2/25 below, leaving room for the
                        // bottom label.
                        Bitmap bitmap = transBigmapSize(mIconAliasPressBp, (int) mMultiIconAliasSize, (int) mMultiIconAliasSize);
                        canvas.drawBitmap(bitmap, xPosition - 8f * innerR / 25, yPosition - 14f * innerR / 25, paint);
                        if (null != bitmap) {
                            //回收
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    } else {
                        Bitmap bitmap = transBigmapSize(mIconAliasBitmap, (int) mMultiIconAliasSize, (int) mMultiIconAliasSize);
                        canvas.drawBitmap(bitmap, xPosition - 8f * innerR / 25, yPosition - 14f * innerR / 25, paint);
                        if (null != bitmap) {
                            //回收
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }

                    }
                }

                // The ring label is drawn even when the icon bitmap is missing.
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(haveDash ? /*#5e5e5e*/dashTextColor : centerBottomTextColor);
                paint.setTypeface(Typeface.DEFAULT);
                paint.setTextSize(centerBottomTextSize);
                float width;
                float height;
                Rect skillCircleTextRect = new Rect();
                paint.getTextBounds(mSkillCircleText, 0, mSkillCircleText.length(), skillCircleTextRect);
                height = yPosition + 0.4f * innerR + skillCircleTextRect.height() * 1f / 2 - 3;
                width = xPosition - skillCircleTextRect.width() * 1f / 2;
                canvas.drawText(mSkillCircleText, width, height, paint);

            }

        }

    }

    private void animateWedges(int in_out) {
        // Showing rebuilds the wedge paths from the current geometry, and hiding only clears the
        // flag.
        if (in_out == ANIMATE_OUT) {
            this.wedgeShown = true;
            updateWedgeSize();
        } else if (in_out == ANIMATE_IN) {
            this.wedgeShown = false;
        }
    }

    /**
     * Rebuilds every outline path, pressed path and label square from the current center, radii
     * and key count.
     */
    private void updateWedgeSize() {//传入的外环扇形大小参数
        double PIsliceAngle = 2 * Math.PI / subKeyConfigSize;
        double PIstartAngle = 3 * Math.PI / 2 - PIsliceAngle / 2;
        if (wedgeList == null) {
            wedgeList = new ArrayList<>();
        } else {
            wedgeList.clear();
        }
        if (pressedWedgePaths == null) {
            pressedWedgePaths = new ArrayList<>();
        } else {
            pressedWedgePaths.clear();
        }
        wedgeTextRect = new Rect[subKeyConfigSize];
        for (int i = 0; i < subKeyConfigSize; i++) {
            // With seven keys, wedge 0 starts at 244.5 and sweeps 51 (centered on 270), and the
            // rest sweep 51.5 each from 295.5; 51 + 6 * 51.5 = 360.
            if (subKeyConfigSize == 7) {
                if (i == 0) {
                    wedgeList.add(new WedgePath(xPosition, yPosition, innerR, outerR, 244.5f, 51.0f));
                    pressedWedgePaths.add(new PressedWedgePath(xPosition, yPosition, innerR, outerResponseR, 244.5f, 51.0f));
                } else {
                    wedgeList.add(new WedgePath(xPosition, yPosition, innerR, outerR, 295.5f + (i - 1) * 51.5f, 51.5f));
                    pressedWedgePaths.add(new PressedWedgePath(xPosition, yPosition, innerR, outerResponseR, 295.5f + (i - 1) * 51.5f, 51.5f));
                }
            } else {
                wedgeList.add(new WedgePath(xPosition, yPosition, innerR, outerR, startAngle + i * sliceAngle, sliceAngle));
                pressedWedgePaths.add(new PressedWedgePath(xPosition, yPosition, innerR, outerResponseR, startAngle + i * sliceAngle, sliceAngle));
            }

            // Each label is centered on the ring's mean radius along the wedge's middle angle,
            // which is 140 px out at radius 275.
            double degree = PIstartAngle + i * PIsliceAngle + 0.5 * PIsliceAngle;
            float xText = (float) (xPosition + (innerR + outerR) / 2 * Math.cos(degree));
            float yText = (float) (yPosition + (innerR + outerR) / 2 * Math.sin(degree));

            wedgeTextRect[i] = new Rect((int) (xText - WedgeMaxSize / 2), (int) (yText - WedgeMaxSize / 2), (int) (xText + WedgeMaxSize / 2), (int) (yText + WedgeMaxSize / 2));
        }
    }

    /**
     * Moves a label square for the highlight: outward for the newly selected wedge, back to the
     * ring's middle for the previous one.
     */
    private void animate2Wedges(int in_out, int wedgeN) {//内圈图标点击显示表状
        int wedgeCount = subKeyConfigSize;
        double PIsliceAngle = 2 * Math.PI / wedgeCount;
        double PIstartAngle = 3 * Math.PI / 2 - PIsliceAngle / 2;
        if (in_out == ANIMATE_OUT) {
            this.wedgePressedShown = true;
            // The selected label moves to (innerR + outerResponseR) / 2, 157.5 at radius 275,
            // because the highlighted wedge reaches farther out.
            double degree = PIstartAngle + wedgeN * PIsliceAngle + 0.5 * PIsliceAngle;
            float xText = (float) (xPosition + (innerR + outerResponseR) / 2 * Math.cos(degree));
            float yText = (float) (yPosition + (innerR + outerResponseR) / 2 * Math.sin(degree));
            wedgeTextRect[wedgeN] = new Rect((int) (xText - WedgeMaxSize / 2), (int) (yText - WedgeMaxSize / 2), (int) (xText + WedgeMaxSize / 2), (int) (yText + WedgeMaxSize / 2));
        } else if (in_out == ANIMATE_IN) {
            // The restore branch always works on mPreSelected, whatever wedgeN is; with no
            // previous wedge or an out-of-range index it does nothing.
            if (mPreSelected == -1 || mPreSelected >= subKeyConfigSize) //没有按过的圈 或者圈子数超过实际的圈子数
                return;
            if (subKeyConfigSize == 7) {
                if (mPreSelected == 0) {
                    // Restores the previous wedge's outline with the same seven-key angles used by
                    // updateWedgeSize.
                    wedgeList.set(mPreSelected, new WedgePath(xPosition, yPosition, innerR, outerR, 244.5f, 51.0f));
                } else {
                    wedgeList.set(mPreSelected, new WedgePath(xPosition, yPosition, innerR, outerR, 295.5f + (mPreSelected - 1) * 51.5f, 51.5f));
                }
            } else {
                wedgeList.set(mPreSelected, new WedgePath(xPosition, yPosition, innerR, outerR, startAngle + mPreSelected * sliceAngle, sliceAngle));
            }


            double degree = PIstartAngle + mPreSelected * PIsliceAngle + 0.5 * PIsliceAngle;
            float xText = (float) (xPosition + (outerR + innerR) / 2 * Math.cos(degree));
            float yText = (float) (yPosition + (outerR + innerR) / 2 * Math.sin(degree));
            wedgeTextRect[mPreSelected] = new Rect((int) (xText - WedgeMaxSize / 2), (int) (yText - WedgeMaxSize / 2), (int) (xText + WedgeMaxSize / 2), (int) (yText + WedgeMaxSize / 2));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The radius is half the smaller measured side, so 300 x 260 gives 130; the geometry is
        // recomputed only when that value changes.
        if (mShineRadius != (float) Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2) {//尺寸变化时重新计算半径
            mShineRadius = (float) Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
            setRadius(mShineRadius, false);
        }
    }

    public void setKeySelected(boolean selected) {
        mIsKeySelected = selected;
        invalidate();
    }

    /* ********************************************************** 数学计算 ********************************************************** */

    private boolean isInCircle(double x, double y, double cx, double cy, double r) {
        // Points exactly on the circle count as inside.
        return (cx - x) * (cx - x) + (cy - y) * (cy - y) <= r * r;
    }

    private boolean pntInWedge(double x, double y, float cx, float cy, float innerRadius, float outerRadius, double angStartRad, double angSizePI) {
        boolean ret1 = false, ret2 = false;
        double PI = Math.PI;
        double offsetx = x - cx;
        double offsety = y - cy;
        // Because screen y grows downward, atan2 angles grow clockwise and 90 degrees points down;
        // negative results are shifted into 0 to 2 pi.
        double angPI = Math.atan2(offsety, offsetx);

        if (angPI < 0) angPI += 2 * PI;
        // The start is 3 pi/2 - slice/2 + i * slice, which can exceed 2 pi once. With 4 keys,
        // wedge 2 starts at 405 degrees, becomes 45, and covers 45 to 135, the bottom.
        if (angStartRad >= 2 * PI) angStartRad -= 2 * PI;
        if (angPI >= angStartRad && angPI <= (angStartRad + angSizePI) && angPI <= 2 * PI) {
            ret1 = true;
        }
        // This second test covers wedges that cross 0: with 4 keys, wedge 1 spans 315 to 405
        // degrees, and a point at 20 degrees is tested as 380.
        if (angPI + 2 * PI >= angStartRad && angPI + 2 * PI <= (angStartRad + angSizePI)) {
            ret2 = true;
        }
        if (ret1 || ret2) {//点在大圆扇形分区内
            double offDist = offsetx * offsetx + offsety * offsety;
            // Inside the wedge's angle, the point must also lie in the ring between the two radii,
            // boundaries included.
            if (offDist <= outerRadius * outerRadius && offDist >= innerRadius * innerRadius)//位移过程是否在圈内
                return true;
        }

        return false;
    }

    /**
     * Uses the same angle test as pntInWedge but only an inner bound, so any distance past
     * innerRadius matches.
     */
    private boolean pntResponse(double x, double y, float cx, float cy, float innerRadius, float outerRadius, double angStartRad, double angSizePI) {
        boolean ret1 = false, ret2 = false;
        double PI = Math.PI;
        double offsetx = x - cx;
        double offsety = y - cy;
        double angPI = Math.atan2(offsety, offsetx);

        if (angPI < 0) angPI += 2 * PI;
        if (angStartRad >= 2 * PI) angStartRad -= 2 * PI;
        if (angPI >= angStartRad && angPI <= (angStartRad + angSizePI) && angPI <= 2 * PI) {
            ret1 = true;
        }
        if (angPI + 2 * PI >= angStartRad && angPI + 2 * PI <= (angStartRad + angSizePI)) {
            ret2 = true;
        }
        if (ret1 || ret2) {//点在大圆扇形分区内
            double offDist = offsetx * offsetx + offsety * offsety;
            if (offDist >= innerRadius * innerRadius)//位移过程是否在圈内
                return true;
        }
        return false;
    }

    private boolean isOutofrange(float x, float y) {//触摸点超出外环
        // The boundary counts as out of range.
        return (x - xPosition) * (x - xPosition) + (y - yPosition) * (y - yPosition) >= (outerR) * (outerR);
    }

    /**
     * Returns degrees in 0 to 360, clockwise from the positive x axis; for example, the offset (0,
     * -10), straight up, gives asin(-1) = -90, plus 360 = 270.
     */
    private float getAngle(float x, float y) {//获取触摸点在圈子的位置角度
        float x1 = x - xPosition;
        float y1 = y - yPosition;
        if (getQuadrant(x1, y1) == 4) {
            return (float) (180 * (Math.asin(y1 / Math.hypot(x1, y1))) / Math.PI);
        } else if (getQuadrant(x1, y1) == 2 || getQuadrant(x1, y1) == 3) {
            return (float) (180 - 180 * (Math.asin(y1 / Math.hypot(x1, y1))) / Math.PI);
        } else {
            return (float) (180 * (Math.asin(y1 / Math.hypot(x1, y1))) / Math.PI + 360);
        }
    }

    private static class WedgePath extends Path {
        /**
         * Builds an open outline: a radial line at the start angle from the inner to the outer
         * radius, then the outer arc. arcTo with forceMoveTo false joins the arc to that line, and
         * the inner arc is never drawn.
         */
        private WedgePath(float Pntx, float Pnty, float innerRadius, float outerRadius, float Angle, float sweepAngle) {
            if (Angle >= 360.0f) Angle -= 360.0f;
            double PIAngle = Angle / 180.0f * Math.PI;
            RectF rectFbig = new RectF();//外环扇形绘制

            rectFbig.set(Pntx - outerRadius, Pnty - outerRadius, Pntx + outerRadius, Pnty + outerRadius); //(左，上，右，下）

            //a为0度,以水平向右为起点，顺时针运动算为正。angle为正值，则起始点顺时针移动相应度数角；否则，起始点逆时针移动相应度数角。
            moveTo(Pntx + (float) Math.cos(PIAngle) * innerRadius, Pnty + (float) Math.sin(PIAngle) * innerRadius);//Angle为起始角度（x轴正向）
            lineTo(Pntx + (float) Math.cos(PIAngle) * outerRadius, Pnty + (float) (Math.sin(PIAngle) * outerRadius));//画固定长度的线段
            arcTo(rectFbig, Angle, sweepAngle, false);
        }
    }

    public static class PressedWedgePath extends Path {
        /**
         * Builds a closed ring sector: the outer arc forward, the inner arc back, then close. The
         * first arcTo on the empty path starts the path at the arc's start.
         */
        private PressedWedgePath(float Pntx, float Pnty, float innerRadius, float outerRadius, float Angle, float sweepAngle) {
            if (Angle >= 360.0f) Angle -= 360.0f;
            RectF rectFSmall = new RectF();//内环扇形绘制
            RectF rectFbig = new RectF();//外环扇形绘制

            rectFSmall.set(Pntx - innerRadius, Pnty - innerRadius, Pntx + innerRadius, Pnty + innerRadius);
            rectFbig.set(Pntx - outerRadius, Pnty - outerRadius, Pntx + outerRadius, Pnty + outerRadius);

            //a为0度,以水平向右为起点，顺时针运动算为正
            arcTo(rectFbig, Angle, sweepAngle);
            arcTo(rectFSmall, Angle + sweepAngle, -sweepAngle);
            close();
        }


    }

    /**
     * Receives true when a press starts in the center, and false when the close animation ends.
     */
    public interface OnPressedListener {
        void onPressed(boolean pressed);
    }

    private OnPressedListener mOnPressListener;

    // 分象限
    private int getQuadrant(float px, float py) {
        // Screen y grows downward, so 1 is upper-right, 2 upper-left, 3 lower-left and 4
        // lower-right; points on an axis fall into 4, 1 or 3.
        if (px >= 0) {
            if (py >= 0) {
                return 4;
            } else {
                return 1;
            }
        }
        if (py >= 0) {
            return 3;
        } else {
            return 2;
        }
    }

    // 图片缩放-大图
    private Bitmap transBigmapSize(Bitmap bitmap, int xSize, int ySize) {
        // 获得图片的宽，高
        int width = bitmap.getWidth();
        // Scales the source to exactly xSize by ySize with filtering, through Bitmap.createBitmap
        // and a scale matrix; a 120 x 120 source drawn at 140 scales by about 1.167 on each axis.
        int height = bitmap.getHeight();
        // 设置想要的大小
        int newWidth = xSize;
        int newHeight = ySize;
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        //获得新的图片
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return bitmap;
    }

    /**
     * Takes the character after each '@' as the next initial, so "Ctrl@Alt@Del" gives "CAD"; k
     * counts the initials taken and sets the result's length.
     */
    private char[] bubbleKey(String str) { //取组合键中每个按键名的首字符
        char[] temp;
        char[] bubbleStr = new char[3];
        //k为已取出的字符数
        int k = 0;

        temp = str.toCharArray();
        bubbleStr[0] = temp[0]; //把第一个字符赋给bubbleStr
        k++;

        for (int i = 1; i < temp.length; i++) {
            if (temp[i] == '@') {  //'@'之后的字符为下一个按键名的首字符
                bubbleStr[k] = temp[i + 1];
                k++;
            }
        }


        return String.valueOf(bubbleStr).substring(0, k).toCharArray();
    }


    /**
     * Traced for "Ctrl@Alt@Del": "Ctr" is copied (the 'l' is cut at 3 characters), and the first
     * '@' adds '+' and closes line one as "Ctr+". "Alt", a second '+' and "Del" then build line
     * two, "Alt+Del". The first line is filled only at the first '@'.
     */
    private String[] keySegmentStr(String str) { //将组合键名拆成两行显示的文字，每个按键名最多取3个字符
        String[] temps = new String[2];
        char[] temp;
        char[] temp1 = new char[10];
        temp = str.toCharArray();
        int m = 0;
        int n = 0;
        int j = 1;
        for (int i = 0; i < temp.length; i++) {
            if (m < 3 && temp[i] != '@') {
                temp1[n] = temp[i]; //将temp中的字符放到temp1中
                n++;//当前行字符数加1
                m++;//当前按键名字符数加1
            }

            if (temp[i] == '@') {
                if (j == 1) {
                    temp1[n] = '+';
                    j--;//0
                    temps[j] = String.valueOf(temp1).substring(0, n + 1);
                    j++;//1
                    n = 0;
                    j++;//2
                } else {
                    temp1[n] = '+';
                    n++;
                }
                m = 0;//重置一次m
            }
        }
        // The second line is everything gathered after the first '@', with no trailing '+'.
        temps[1] = String.valueOf(temp1).substring(0, n + 0);

        return temps;

    }

    private void sendKey(SubKeyConfig config) {
        // Nothing is sent without a callback; AnalogSendKeyHelper is initialized with it on first
        // use.
        if (mCall == null || config == null)
            return;

        if (!AnalogSendKeyHelper.getInstance().isInit())
            AnalogSendKeyHelper.getInstance().init(mCall);
        if (config.getKeyStyle() == 0) { //单个按键
            // A single key is pressed, then released, using the real name when present.
            AnalogSendKeyHelper.getInstance().sendKey(TextUtils.isEmpty(config.getKeyRealName()) ? config.getKeyName() : config.getKeyRealName(), 1, true);
            AnalogSendKeyHelper.getInstance().sendKey(TextUtils.isEmpty(config.getKeyRealName()) ? config.getKeyName() : config.getKeyRealName(), 1, false);
        } else if (config.getKeyStyle() == 2
                || config.getKeyStyle() == 4) { //组合键
            String key = config.getKeyGroupName();
            // A combination presses every name in order, then releases them all in the same order.
            if (CommonUtils.isListEmpty(getCombiantionKeyCodes(key)))
                return;
            for (int i = 0; i < mKeyNameList.size(); i++) {
                AnalogSendKeyHelper.getInstance().sendKey(mKeyNameList.get(i), 1, true);
            }
            for (int i = 0; i < mKeyNameList.size(); i++) {
                AnalogSendKeyHelper.getInstance().sendKey(mKeyNameList.get(i), 1, false);
            }
        }
    }

    /**
     * Returns the same name string sendKey would use: the real or display name for a single key,
     * the '@'-joined group name for styles 2 and 4, and empty otherwise.
     */
    private String getKeys(SubKeyConfig config) {
        if (config == null) {
            return "";
        }
        if (config.getKeyStyle() == 0) { //单个按键
            return TextUtils.isEmpty(config.getKeyRealName()) ? config.getKeyName() : config.getKeyRealName();
        } else if (config.getKeyStyle() == 2
                || config.getKeyStyle() == 4) { //组合键
            return config.getKeyGroupName();
        }
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(SkillCircleCreateEvent event) {
        // Creating a skill circle switches this one to the disabled dashed mode and marks its
        // region invalid; otherwise it switches to ONLY_OPEN, which shows the wedges.
        if (event.isCreate()) {
            setSkillState(DASH_STATE);
            if (!mIsInvalid) {
                changeIsInvalidState();
            }
        } else {
            setSkillState(ONLY_OPEN);
        }

        invalidate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void keySelected(KeySelectBean keySelectBean) {
        setKeySelected(keySelectBean.getSelected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void keyboardEditState(KeyboardEditStateEvent event) {
        GSLog.info("vkvkvk state = " + event.isEdit());
        setSkillState(event.isEdit() ? ONLY_OPEN : OPEN_OR_CLOSE);
        if (!event.isEdit()) {
            setSkillOpen(false);
        }
        invalidate();
    }

    public void setOnPressedListener(OnPressedListener onPressed) {
        mOnPressListener = onPressed;
    }

    @Override
    protected void onAttachedToWindow() {
        // init already registered the view, so this registers only after a detach, and it reloads
        // the center bitmaps that onDetachedFromWindow recycled.
        super.onAttachedToWindow();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mCenterBitmap == null || mCenterPressedBitmap == null) {
            updateCenterImg();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After this, onAttachedToWindow reloads only the two center bitmaps; the icon alias
        // bitmaps stay null until updateCenterImg runs again, and paintCenter skips a null icon.
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);

        //回收并且置为null
        if (null != mCenterBitmap && !mCenterBitmap.isRecycled()) {
            mCenterBitmap.recycle();
            mCenterBitmap = null;
        }

        //回收并且置为null
        if (null != tempCenter && !tempCenter.isRecycled()) {
            tempCenter.recycle();
            tempCenter = null;
        }

        //回收并且置为null
        if (null != mCenterPressedBitmap && !mCenterPressedBitmap.isRecycled()) {
            mCenterPressedBitmap.recycle();
            mCenterPressedBitmap = null;
        }

        //回收并且置为null
        if (null != mIconAliasBitmap && !mIconAliasBitmap.isRecycled()) {
            mIconAliasBitmap.recycle();
            mIconAliasBitmap = null;
        }

        //回收并且置为null
        if (null != mIconAliasPressBp && !mIconAliasPressBp.isRecycled()) {
            mIconAliasPressBp.recycle();
            mIconAliasPressBp = null;
        }
    }
}
