/*
 * Renders one on-screen virtual key from a KeyConfig and turns touches on it into calls on a
 * VirtualKeyboardCall. setKeyConfig copies the config into fields, and showKey adds a
 * FanChartViewNew for group keys. setNormalKey then runs setKeyName, which picks a label layout
 * (handle, mouse or scroll, switch, square, or default) and always ends in resetSizeAndBg to set
 * weights, text sizes and backgrounds, and afterwards derives the key mode and key code from the
 * shown name. onTouchEvent routes each gesture by style, mode and respond mode to mouse, scroll,
 * handle, switch, combination, combo-list or plain key calls. While attached the view listens on
 * EventBus for transparency, skill-circle, selection, combo-response and edit-state events, and
 * fields such as mShowAliasType, isFirst and maxTextSize carry state from one layout pass to the
 * next.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.base.widget.autotextview.AutofitTextView;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.ComboResponseBean;
import com.lornelia.gamestream.core.bean.GameHandleTouchEvent;
import com.lornelia.gamestream.core.bean.KeySelectBean;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.loader.DLImageLoader;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.SelectorUtil;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.utils.helper.AnalogSendKeyHelper;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyAliasUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.KeyCodeUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.VibratorUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.ComboKey;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter.BaseCustomGameboardP;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.AutoHideKeyboardEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.FireMoveOrNotEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyboardEditStateEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SelectKeysEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SkillCircleCreateEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.combokey.ComboSendHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 虚拟按键
 */
public class CustomKeyViewNew extends FrameLayout {

    private Context mContext;

    /**
     * Folder where showOfficialKeyImage looks for cached key images; filled lazily from
     * SelectorUtil.getFilesPath on the first call that finds it empty.
     */
    String cacheDir;

    private LinearLayout frontView;
    /**
     * Extra full-size child created by addExtraBg at index 0, behind the inflated layout; it is
     * only shown while the combo flash animation runs.
     */
    private View mExtraBg;
    /**
     * Drawable picked by the default branch of resetSizeAndBg (one-line or two-line variant) and
     * used as the extra view's background when startComboAnim runs.
     */
    private int mExtraBgRes;
    private FrameLayout topContentView;
    private ImageView imgIcon;
    private View vIconTop;
    private View vIconBottom;
    private LinearLayout topIconContent;
    private LinearLayout topTextContent;
    private AutofitTextView tvAlias;
    private AutofitTextView tvKeyName;
    private View backgroundView;
    private FrameLayout mFrContent;
    private ImageView mIvOfficial;

    /**
     * 连击键位闪烁动画
     */
    private AnimatorSet mAnimatorSet;

    /**
     * 按键背景透明度
     */
    private float mBgAlpha;


    /**
     * 该标记控制按键的连续触控模式(true:按住), 当扇形键位形状时，标记是否组合键是否选中
     */
    private boolean bChecked = false;
    /**
     * 1 sends a press on each down and a release on each up; 2 flips bChecked on each down, so one
     * tap latches the key and the next tap releases it.
     */
    private int mRespondMode = 1;//键位的响应方式 ： 默认为 单击
    /**
     * Chooses the sending path in onTouchEvent: 2 uses onMouse, 3 uses onMouseScroll, 4 the fire
     * path, 5 onHandleKey, 6 onSwitchKey, and anything else onKey. It comes from the config, is
     * forced to 6 for style 6, and setNormalKey may overwrite it from the key name.
     */
    private int mKeyMode = 0;//按键模式

    /**
     * Shown label; updateShowAliasType may replace it with alias text, and setKeyName capitalizes
     * it before display.
     */
    private String mKeyName = "";//按键名称 a b c shift

    /**
     * Derived in setNormalKey with KeyCodeUtil.getKeyCode; mouse and scroll modes parse it as a
     * Byte, plain keys parse it as an Integer only after CustomKeyTool.isDigitsOnly accepts it.
     */
    private String mKeyCode;//按键对应的键盘码

    /**
     * The scroll runnable treats -100 as "no code stored" and does nothing until a down in scroll
     * mode has stored a real byte here.
     */
    private byte mScrollerCode = -100;//鼠标滚轮 byte 编码
    /**
     * Created in initHandlerThread only for keys recognized as scroll keys, together with the
     * runnable that repeats the scroll.
     */
    private Handler mScrollHandler;
    private Runnable mScrollRunnable;

    /**
     * Receiver of every key, mouse, scroll, handle and switch event; while it is null onTouchEvent
     * sends nothing and returns false.
     */
    public VirtualKeyboardCall mCall;

    /**
     * Set true when the key is set up as a scroll key and false on detach; once false the runnable
     * stops rescheduling itself.
     */
    private boolean isScrollerRunning = false;//鼠标滚轮是否滑动中

    /**
     * While true, the fire path forwards every MotionEvent of the gesture as a
     * GameHandleTouchEvent.
     */
    private boolean isFireMove = true;//Fire 键是否是移动或者滑动
    /**
     * One event object reused for the whole view lifetime: its moved flag is flipped and the same
     * instance is posted again on each down and up.
     */
    private FireMoveOrNotEvent mFireMoveOrNotEvent;
    /**
     * Last size level given to resetSizeAndBg; the name setters pass it back in so a redraw keeps
     * the current size. The start value 5 falls in the 4 to 6 band.
     */
    private int mLevelSize = 5;

    /**
     * Copy of mKeyName in which each literal backslash followed by n is replaced by a real line
     * break; left empty when the label has no such sequence.
     */
    private String mTempKeyName;//临时值

    /**
     * Value 1 selects the square layout; style 5 keys and group keys with a fan chart are forced
     * to 2, so they never take that path.
     */
    private int mKeyShape = 2;//按键形状
    /**
     * Number of lines found in mTempKeyName, else 1. Above 1, the alias text gets weight 2 instead
     * of 3 and 8sp instead of 10sp in the 4 to 6 band.
     */
    private int mAliasMaxLines;

    /**
     * Secondary name; when not empty it is preferred over mKeyName for sending, for the mouse,
     * scroll and handle checks, and as the smaller caption under the alias.
     */
    private String mRealKeyName;//真正的按键名称

    private int mKeyStyle = 0;
    /**
     * Group key names joined by '@'; initCombiationCodes splits it into the fan chart entries and
     * into mCombinationKeyList.
     */
    private String mKeyGroupName;
    private FanChartViewNew mFanChartViewNew;
    /**
     * Entry count reported by CustomKeyTool for the group; setKeyName only picks a fan chart
     * background when it is 2 or 3.
     */
    private int mCombinationKeySize;
    /**
     * Rebuilt in split order on every initCombiationCodes call, and sent in that same order by
     * sendCombinationKey on both down and up.
     */
    private ArrayList<String> mCombinationKeyList;//保存组合键的key 用于发送

    private List<ComboKey> mComboKeys;//连击键位列表
    private List<SubKeyConfig> mSkillKeys;//技能键位集合
    private List<SwitchKeyboard> mSwitchKeyboards;
    /**
     * Appended to the label of a style 5 key shown with alias type 0; for example, label X and
     * index 2 display as X2.
     */
    private int mComboIndex = 1;
    /**
     * Sent inside every SelectKeysEvent this view posts, so listeners can tell which key was
     * picked or dropped.
     */
    private int mIdentity;//按键标识

    /**
     * Flipped by setSelected(); while true, setKeySelect ignores deselect events so a bulk clear
     * does not drop this key's selection.
     */
    private boolean mIsSubSkillSelected = false;//是否被选择
    /**
     * When true, the last child of this view is the CustomSelectedView overlay, which is why
     * removal uses the last child index.
     */
    private boolean mHaveSelectedView;//是否添加了选择视图

    /**
     * Lets showMouseKey set the key name gravity only on the first mouse layout pass.
     */
    private boolean mIsFirstSetTextGravity = true;//第一次设置文本属性
    private KeyConfig mKeyConfig;
    private String mKeyImageUrl;
    private String mKeyImagePressUrl;

    /**
     * 2 shows an icon from KeyAliasUtil with a name, 1 shows alias text over a different real
     * name, 0 shows the label alone; it is recomputed on each setKeyName pass and read by
     * resetSizeAndBg.
     */
    private int mShowAliasType = 0;
    /**
     * The value "official" makes the key show downloaded images instead of its text layout; any
     * other value with a KeyAliasUtil drawable selects alias type 2.
     */
    private String mIconAlias;
    /**
     * Name captured at the end of setNormalKey for plain keys and returned by getmKeyRealName;
     * updateShowAliasType does not change it.
     */
    private String mKeyRealName = "";
    /**
     * Identity hash of the combo list object, not of its contents; it is handed to ComboSendHelper
     * with the list, and ComboResponseBean events are matched against it so only the sending key
     * reacts.
     */
    private int mComboIdentity;

    /**
     * Chains to the three-argument constructor, which inflates the layout.
     */
    public CustomKeyViewNew(Context context) {
        this(context, null);
    }

    public CustomKeyViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated here, so every child field is set before setKeyConfig can be called.
     */
    public CustomKeyViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the key layout into this FrameLayout and caches its children; every later method
     * dereferences these fields.
     */
    private void initView(Context context) {
        mContext = context;
        // With this view as the root, the inflated layout becomes a child of this FrameLayout; the
        // fan chart is later added at index 1 and the extra background at index 0 around it.
        LayoutInflater.from(context).inflate(R.layout.dl_view_vkey, this);
        mFrContent = findViewById(R.id.dl_view_key_ll_content);
        mIvOfficial = findViewById(R.id.dl_view_key_iv_official_keyboard);
        backgroundView = findViewById(R.id.view_background);
        frontView = findViewById(R.id.llt_key_view);
        topContentView = findViewById(R.id.flt_top_content);
        topIconContent = findViewById(R.id.llt_top_icon);
        topTextContent = findViewById(R.id.llt_top_text);
        imgIcon = findViewById(R.id.img_icon);
        vIconTop = findViewById(R.id.view_icon_top);
        vIconBottom = findViewById(R.id.view_icon_bottom);
        tvAlias = findViewById(R.id.tv_alias);
        tvKeyName = findViewById(R.id.tv_key_name);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The guard keeps a view that is attached again from registering a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 获取文本
     *
     * @return 文本
     */
    public CharSequence getText() {
        // Prefers the alias text and falls back to the key name text when the alias view is empty.
        final AutofitTextView tv = !TextUtils.isEmpty(tvAlias.getText()) ? tvAlias : tvKeyName;
        return tv.getText();
    }

    /**
     * 设置按键标识
     *
     * @param identity 按键的唯一标识
     */
    public void setIdentity(int identity) {
        mIdentity = identity;
    }

    /**
     * 获得按键标识
     */
    public int getIdentity() {
        return mIdentity;
    }

    public int getShowAliasType() {
        return mShowAliasType;
    }

    /**
     * Rewrites mKeyName, mRealKeyName and mIconAlias for the requested alias type and redraws
     * through setKeyName. Example for type 1: label A with no real name and alias Jump gives
     * mRealKeyName A and mKeyName Jump; then type 0 gives mKeyName A and clears mRealKeyName.
     */
    public void updateShowAliasType(int showAliasType, String aliasIcon) {
        // Group and combo styles first reset the label to their resource string, so a type 1
        // switch stores that string as the real name.
        if (mKeyStyle == 2 || mKeyStyle == 4) {
            mKeyName = mContext.getString(R.string.dl_keylabel_keyboard_combination);
        } else if (mKeyStyle == 5) {
            mKeyName = mContext.getString(R.string.dl_keylabel_keyboard_combo);
        }
        if (showAliasType == 2) {
            mIconAlias = aliasIcon;
        } else if (showAliasType == 1) {
            mIconAlias = "";
            if (TextUtils.isEmpty(mRealKeyName)) {
                mRealKeyName = mKeyName;
            }
            mKeyName = aliasIcon;
        } else if (showAliasType == 0) {
            mIconAlias = "";
            if (!TextUtils.isEmpty(mRealKeyName)) {
                mKeyName = mRealKeyName;
            }
            // Group keys get an empty label, so that with the icon alias also cleared setKeyName
            // takes the fan chart branch.
            if (mKeyStyle == 2 || mKeyStyle == 4) {
                mKeyName = "";
            }
            mRealKeyName = "";
        }

        setKeyName();
    }

    /**
     * 设置按键配置
     */
    public void setKeyConfig(final KeyConfig keyConfig) {
        // A null config leaves every field and the current display as they were.
        if (keyConfig == null) {
            return;
        }
        mKeyConfig = keyConfig;
        // 获取基础信息
        mKeyName = mKeyConfig.getKeyName();
        mRealKeyName = mKeyConfig.getKeyRealName();
        mIconAlias = mKeyConfig.getKeyAliasIcon();
        mKeyStyle = mKeyConfig.getKeyStyle();
        mSkillKeys = mKeyConfig.getKeySkills();
        mKeyGroupName = mKeyConfig.getKeyGroupName();

        mComboKeys = mKeyConfig.getComboKey();
        mComboIndex = mKeyConfig.getComboIndex();
        mSwitchKeyboards = mKeyConfig.getSwitchKeyboards();

        mKeyMode = mKeyConfig.getKeyMode();
        mKeyShape = mKeyConfig.getKeyShape();
        // Computed from the list object, so a key whose config holds the same list instance keeps
        // the same identity, while an equal list in a new object gets a new one.
        mComboIdentity = System.identityHashCode(mComboKeys);
        mKeyImageUrl = mKeyConfig.getKeyImageUrl();
        mKeyImagePressUrl = mKeyConfig.getKeyImagePressUrl();

        // Style 5 gets its extra background view before any flash animation, and is forced to
        // shape 2 so it never uses the square layout.
        if (mKeyStyle == 5) {
            if (mExtraBg == null) {
                addExtraBg();
            }
            mKeyShape = 2;
        } else if(mKeyStyle == 6){
            // Style 6 is forced to mode 6 so that onTouchEvent sends it through onSwitchKey.
            mKeyMode = 6;
        }
        showKey();
    }

    /**
     * Group styles 2 and 4 with a group name get a fan chart added as child 1, or re-laid out when
     * it already exists, then get their entry count and fan data. The label and mode setup in
     * setNormalKey always follows.
     */
    private void showKey() {
        if ((mKeyStyle == 2 || mKeyStyle == 4) && !TextUtils.isEmpty(mKeyGroupName)) {//组合键
            if (mFanChartViewNew == null) {
                mFanChartViewNew = new FanChartViewNew(mContext);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                mFanChartViewNew.setLayoutParams(params);
                addView(mFanChartViewNew, 1);
            } else {
                mFanChartViewNew.requestLayout();
            }
            if (TextUtils.isEmpty(mKeyGroupName)) {
                return;
            }
            // The count is taken before the data is set, so the fan chart background chosen in
            // setKeyName matches the current group.
            mCombinationKeySize = CustomKeyTool.INSTANCE.getCombinationCodeSize(mKeyGroupName);
            List<FanChartBean> data = initCombiationCodes(mKeyGroupName);
            mFanChartViewNew.setFanChartData(data);
            mKeyShape = 2;
        }
        setNormalKey();
    }

    /**
     * 设置按键的名字
     */
    private void setKeyName() {
        GSLog.info("vkvkvk setKeyName = " + mKeyName + " , " + mRealKeyName + " , " + mIconAlias);
        // Key transparency over 128, clamped to at least 0.5; for example 96 gives 0.75 and 32
        // gives 0.5. The same formula is used again in setKeyTransparency.
        mBgAlpha = Math.max(Constant.DL_KEYBOARD_KEY_TRANS / 128f, 0.5f);
        // Views are looked up again if missing; if the layout still lacks them, the method returns
        // and the label is left unchanged.
        if (backgroundView == null) {
            backgroundView = findViewById(R.id.view_background);
        }
        if (backgroundView == null) {
            return;
        }
        backgroundView.setAlpha(mBgAlpha);
        if (mIvOfficial == null) {
            mIvOfficial = findViewById(R.id.dl_view_key_iv_official_keyboard);
        }
        if (mIvOfficial == null) {
            return;
        }
        mIvOfficial.setAlpha(mBgAlpha);
        // Both names are capitalized before any comparison below, so later equalsIgnoreCase and
        // equals checks see the capitalized forms.
        if (!TextUtils.isEmpty(mRealKeyName)) {
            mRealKeyName = CommonUtils.capitalize(mRealKeyName);
        }
        if (!TextUtils.isEmpty(mKeyName)) {
            mKeyName = CommonUtils.capitalize(mKeyName);
        }
        // For group styles, an empty label and an empty icon alias mean the fan chart alone is
        // shown: the text and icon are hidden, the background follows the entry count, and the
        // alias type is reset to 0. Otherwise the fan chart is hidden and the combination string
        // becomes the caption.
        if (mKeyStyle == 2 || mKeyStyle == 4) {
            if (TextUtils.isEmpty(mKeyName) && TextUtils.isEmpty(mIconAlias)) {
                //显示组合键
                if (mFanChartViewNew != null) {
                    mFanChartViewNew.setVisibility(VISIBLE);
                }
                if (mCombinationKeySize == 2) {
                    backgroundView.setBackground(null);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_combination_two));
                } else if (mCombinationKeySize == 3) {
                    backgroundView.setBackground(null);
                    backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_combination_three));
                }
                mShowAliasType = 0;
                tvKeyName.setVisibility(GONE);
                tvAlias.setVisibility(GONE);
                imgIcon.setVisibility(GONE);
                return;
            } else {
                if (mFanChartViewNew != null) {
                    mFanChartViewNew.setVisibility(GONE);
                }
                mRealKeyName = mContext.getString(R.string.dl_keylabel_keyboard_combination);
            }

        } else if (mKeyStyle == 5) {
            if (!TextUtils.isEmpty(mIconAlias) && KeyAliasUtil.Companion.getInstance().getImgAliasRes(mIconAlias) > 0) {
                mKeyName = mContext.getString(R.string.dl_keylabel_keyboard_combo);
                mRealKeyName = "";
            } else if (TextUtils.isEmpty(mKeyName) && TextUtils.isEmpty(mRealKeyName)) {
                mKeyName = mContext.getString(R.string.dl_keylabel_keyboard_combo);
            } else if (!TextUtils.isEmpty(mKeyName) && TextUtils.isEmpty(mRealKeyName)) {
                mRealKeyName = mContext.getString(R.string.dl_keylabel_keyboard_combo);
            } else if (!TextUtils.isEmpty(mKeyName) && mKeyName.equals(mRealKeyName)) {
                if (mKeyName.equals(mContext.getString(R.string.dl_keylabel_keyboard_combo))) {
                    mRealKeyName = "";
                } else {
                    mRealKeyName = mContext.getString(R.string.dl_keylabel_keyboard_combo);
                }
            }
        } else if (mKeyStyle == 6) {
            // A switch key that has a label but no caption gets the switch string as its caption.
            if (!TextUtils.isEmpty(mKeyName) && TextUtils.isEmpty(mRealKeyName)) {
                mRealKeyName = mContext.getString(R.string.dl_gkeyboard_switch_keyboard);
            }
        }
        mTempKeyName = "";
        // The check and the split both match the two characters backslash and n, not a line break.
        // For example, the stored text Fire\nNow becomes two lines and sets mAliasMaxLines to 2.
        if (mKeyName != null && mKeyName.contains("\\n")) {
            String[] tempKeyName = mKeyName.split("\\\\n");
            for (int i = 0; i < tempKeyName.length; i++) {
                mTempKeyName += tempKeyName[i];
                if (i != (tempKeyName.length - 1)) {
                    mTempKeyName += "\n";
                }
            }
            mAliasMaxLines = tempKeyName.length;
        } else {
            mAliasMaxLines = 1;
        }
        tvAlias.setMaxLines(mAliasMaxLines);

        //手柄按键
        if (mKeyMode == 5
                && CustomKeyTool.INSTANCE.isSHandleKey(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName)) {
            setHandleKeyName();
            return;
        }
        //鼠标
        if (mKeyStyle != 5) {
            if (CustomKeyTool.INSTANCE.isMouseKey(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName)
                    || CustomKeyTool.INSTANCE.isScrollKey(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName)) {
                setMouseKeyName();
                return;
            }
        }
        // Switch keys always return here: either the official image or the switch text, and never
        // the default layout below.
        if (mKeyStyle == 6) {
            if (isOfficialKey()) {
                mFrContent.setVisibility(GONE);
                mIvOfficial.setVisibility(VISIBLE);
                showOfficialKeyImage();
            } else {
                mFrContent.setVisibility(VISIBLE);
                mIvOfficial.setVisibility(GONE);
                setSwitchKeyName();
            }
            return;
        }

        //方形键位
        if (mKeyShape == 1 && mKeyStyle != 5) {
            setSquareKeyName();
            return;
        }else{
            // An alias that KeyAliasUtil maps to a drawable id above 0 wins; otherwise a caption
            // that differs from the label even when case is ignored gives type 1. For example,
            // label A with caption a gives type 0.
            if (!TextUtils.isEmpty(mIconAlias) && KeyAliasUtil.Companion.getInstance().getImgAliasRes(mIconAlias) > 0) {
                mShowAliasType = 2;
            } else if (!TextUtils.isEmpty(mRealKeyName) && !mKeyName.equalsIgnoreCase(mRealKeyName)) {
                mShowAliasType = 1;
            } else {
                mShowAliasType = 0;
            }
            if (mKeyStyle == 5) {
                GSLog.info("vkvkvk : combo : " + mKeyName + " , " + mRealKeyName + " , " + mShowAliasType);
            }
            if (mShowAliasType == 2) {
                // An official icon alias hides the whole text content and shows the downloaded
                // image in its place.
                if (isOfficialKey()) {
                    mFrContent.setVisibility(GONE);
                    mIvOfficial.setVisibility(VISIBLE);
                    showOfficialKeyImage();

                } else {
                    mFrContent.setVisibility(VISIBLE);
                    mIvOfficial.setVisibility(GONE);
                    tvAlias.setVisibility(GONE);
                    tvKeyName.setVisibility(VISIBLE);
                    imgIcon.setVisibility(VISIBLE);
                    tvKeyName.setText(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName);
                    // The icon is loaded from the drawable id that KeyAliasUtil returns for the
                    // alias, the same lookup used to choose type 2.
                    DLImageLoader.getInstance().displayImage(imgIcon, KeyAliasUtil.Companion.getInstance().getImgAliasRes(mIconAlias));
                }
            } else if (mShowAliasType == 1) {
                mFrContent.setVisibility(VISIBLE);
                mIvOfficial.setVisibility(GONE);
                imgIcon.setVisibility(GONE);
                tvAlias.setVisibility(VISIBLE);
                tvKeyName.setVisibility(VISIBLE);
                // The multi-line form is preferred when the label held line break sequences.
                tvAlias.setText(!TextUtils.isEmpty(mTempKeyName) ? mTempKeyName : mKeyName);
                tvKeyName.setText(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName);
            } else {
                mFrContent.setVisibility(VISIBLE);
                mIvOfficial.setVisibility(GONE);
                imgIcon.setVisibility(GONE);
                tvAlias.setVisibility(VISIBLE);
                tvKeyName.setVisibility(GONE);
                if (mKeyStyle == 5) {
                    tvAlias.setText((!TextUtils.isEmpty(mTempKeyName) ? mTempKeyName : mKeyName) + mComboIndex);
                } else {
                    tvAlias.setText(!TextUtils.isEmpty(mTempKeyName) ? mTempKeyName : mKeyName);
                }
            }
            // Sizes and backgrounds are redrawn with the last stored level, so a label change
            // keeps the size from the last resetSizeAndBg call.
            resetSizeAndBg(mLevelSize);
        }
    }

    private boolean isOfficialKey() {
        // Only the exact lowercase string official counts; an empty alias never does.
        return !TextUtils.isEmpty(mIconAlias) && mIconAlias.equals("official");
    }

    /**
     * 鼠标按键
     */
    private void setMouseKeyName() {
        // Shows the caption text; names containing the left or right mouse key strings get the
        // newer left or right caption. Alias text appears only when the caption differs from the
        // label, and is blanked otherwise.
        if (!TextUtils.isEmpty(mRealKeyName) && !mKeyName.equalsIgnoreCase(mRealKeyName)) {
            mShowAliasType = 1;
        } else {
            mShowAliasType = 0;
        }
        imgIcon.setVisibility(GONE);
        tvAlias.setVisibility(VISIBLE);
        tvKeyName.setVisibility(VISIBLE);

        String keyname = TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName;
        if (keyname.contains(mContext.getString(R.string.dl_keylabel_leftkey))) {
            tvKeyName.setText(mContext.getString(R.string.dl_keylabel_leftkey_new));
        } else if (keyname.contains(mContext.getString(R.string.dl_keylabel_rightkey))) {
            tvKeyName.setText(mContext.getString(R.string.dl_keylabel_rightkey_new));
        } else {
            tvKeyName.setText(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName);
        }

        if (mShowAliasType == 1) {
            tvAlias.setText(!TextUtils.isEmpty(mTempKeyName) ? mTempKeyName : mKeyName);
        } else {
            tvAlias.setText("");
        }
        resetSizeAndBg(mLevelSize);
    }

    /**
     * Sets only the alias text and the alias type; showSwitchKey, reached through resetSizeAndBg,
     * handles visibility, weights and background.
     */
    private void setSwitchKeyName() {
        if (!TextUtils.isEmpty(mRealKeyName) && !mKeyName.equalsIgnoreCase(mRealKeyName)) {
            mShowAliasType = 1;
        } else {
            mShowAliasType = 0;
        }

        if (mShowAliasType == 1) {
            tvAlias.setText(TextUtils.isEmpty(mKeyName) ? mRealKeyName : mKeyName);
        } else {
            tvAlias.setText("");
        }
        resetSizeAndBg(mLevelSize);
    }

    /**
     * Square keys show the alias text alone; the alias type is still computed because
     * resetSizeAndBg and getShowAliasType read it.
     */
    private void setSquareKeyName() {
        if (!TextUtils.isEmpty(mRealKeyName) && !mKeyName.equalsIgnoreCase(mRealKeyName)) {
            mShowAliasType = 1;
        } else {
            mShowAliasType = 0;
        }
        imgIcon.setVisibility(GONE);
        tvAlias.setVisibility(VISIBLE);
        tvKeyName.setVisibility(GONE);
        tvAlias.setText(!TextUtils.isEmpty(mTempKeyName) ? mTempKeyName : mKeyName);
        resetSizeAndBg(mLevelSize);
    }

    /**
     * Handle keys split into three groups by name: L/R shows text only, trigger keys hide the
     * whole front view, and select/start show only the icon, which showHandKey fills later. Other
     * handle names keep the visibility they already had.
     */
    private void setHandleKeyName() {
        if (!TextUtils.isEmpty(mRealKeyName) && !mKeyName.equalsIgnoreCase(mRealKeyName)) {
            mShowAliasType = 1;
        } else {
            mShowAliasType = 0;
        }
        String keyname = TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName;
        if (CustomKeyTool.INSTANCE.isHandleLRKey(keyname)) {// L/R

            imgIcon.setVisibility(GONE);
            tvAlias.setVisibility(VISIBLE);
            tvKeyName.setVisibility(GONE);
            tvAlias.setText(!TextUtils.isEmpty(mTempKeyName) ? mTempKeyName : mKeyName);

        } else if (CustomKeyTool.INSTANCE.isSHandleRockKey(keyname)) {// 扳机
            frontView.setVisibility(GONE);
        } else if (CustomKeyTool.INSTANCE.isHandleSelectOrStart(keyname)) {// select/start
            imgIcon.setVisibility(VISIBLE);
            tvAlias.setVisibility(GONE);
            tvKeyName.setVisibility(GONE);

        }
        resetSizeAndBg(mLevelSize);
    }

    /**
     * 设置普通的按键，Fire 鼠标点击 鼠标滚动之类的
     */
    private void setNormalKey() {
        // Draws the label first, then stops for handle mode and for styles 2, 4, 5 and 6, which
        // send through their own paths, so mKeyCode and mKeyRealName are not set for them.
        // Otherwise the name decides the mode, which overrides the config: fire gives 4, mouse 2,
        // scroll 3.
        setKeyName();
        if (mKeyMode == 5 || mKeyStyle == 5 || mKeyStyle == 2 || mKeyStyle == 4 || mKeyStyle == 6) {
            return;
        }
        String keyName = TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName;
        if (CustomKeyTool.INSTANCE.isFireKey(keyName)) {
            setKeyMode(4);
        } else if (CustomKeyTool.INSTANCE.isMouseKey(keyName)) {
            setKeyMode(2);
        } else if (CustomKeyTool.INSTANCE.isScrollKey(keyName)) {
            setKeyMode(3);
            isScrollerRunning = true;
            // Only scroll keys get the handler and repeat runnable; the scroll branches of
            // onTouchEvent and releaseHold call them.
            initHandlerThread();
        }
        mKeyRealName = keyName;
        // The code is looked up from the same name used for the mode checks, so a caption, when
        // present, decides the code.
        mKeyCode = KeyCodeUtil.getKeyCode(keyName);

    }

    /**
     * Splits the group on '@' into one FanChartBean per part and rebuilds mCombinationKeyList in
     * the same order. For example, A@B@C gives three entries. Java's split drops trailing empty
     * parts, so A@B@ gives two. An empty group returns an empty list and leaves
     * mCombinationKeyList as it was.
     */
    private List<FanChartBean> initCombiationCodes(String keyGroupName) {
        List<FanChartBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(keyGroupName)) {
            return list;
        }
        String[] codes = keyGroupName.split("@");
        if (mCombinationKeyList == null) {
            mCombinationKeyList = new ArrayList<>();
        } else {
            mCombinationKeyList.clear();
        }
        if (codes == null || codes.length <= 0) {
            return list;
        }
        for (int index = 0; index < codes.length; ++index) {
            String code = codes[index];
            mCombinationKeyList.add(code);
            FanChartBean fanChartBean = new FanChartBean(codes[index]);
            list.add(fanChartBean);
        }
        return list;
    }

    /**
     * 初始化鼠标滚轮持续滚动的 Handler
     */

    private void initHandlerThread() {
        // The Handler is bound to the looper of the thread that runs this setup. Each run sends
        // one scroll and posts itself again 30 ms later, so holding a scroll key for 300 ms sends
        // about ten extra scrolls after the first one sent on down.
        if (mScrollHandler == null) {
            mScrollHandler = new Handler();
        }
        if (mScrollRunnable == null) {
            mScrollRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCall != null) {
                        // Checked on every run, so clearing the flag ends the chain even when the
                        // callback was not removed.
                        if (!isScrollerRunning) {
                            return;
                        }
                        if (mScrollerCode != -100) {
                            mCall.onMouseScroll(mScrollerCode);
                            mScrollHandler.postDelayed(this, 30);
                        }
                    }
                }
            };
        }
    }

    /**
     * 根据编辑布局设置键位大小
     *
     * @param levelSize 布局大小比例等级
     */
    public void resetSizeAndBg(int levelSize) {
        // Checks run in a fixed order: a group key with alias type 0 shows only the fan chart;
        // mouse and scroll names; switch style; square shape outside handle mode; handle keys that
        // showHandKey handles, except style 4; and finally the default layout in three level
        // bands, up to 3, 4 to 6, and 7 and above.
        mLevelSize = levelSize;
        if ((mKeyStyle == 2 || mKeyStyle == 4) && mShowAliasType == 0) {
            if (mFanChartViewNew != null) {
                mFanChartViewNew.setVisibility(VISIBLE);
            }
            tvKeyName.setVisibility(GONE);
            tvAlias.setVisibility(GONE);
            imgIcon.setVisibility(GONE);
            return;
        }
        String keyName = TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName;
        if (CustomKeyTool.INSTANCE.isMouseKey(keyName) || CustomKeyTool.INSTANCE.isScrollKey(keyName)) {
            showMouseKey(levelSize);
            return;
        }
        if (mKeyStyle == 6) {
            showSwitchKey(levelSize);
            return;
        }


        if (mKeyShape == 1 && mKeyMode != 5) {
            showSquareKey(levelSize);
            return;
        }
        // showHandKey runs, with its side effects, for every mode 5 key; a style 4 key still goes
        // on to the default layout after it.
        if ((mKeyMode == 5) && showHandKey(keyName, levelSize) && mKeyStyle != 4) {
            return;
        }
        if (mShowAliasType == 2) {
            topIconContent.setVisibility(VISIBLE);
            topTextContent.setVisibility(GONE);
        } else if (mShowAliasType == 1) {
            topIconContent.setVisibility(GONE);
            topTextContent.setVisibility(VISIBLE);
        } else {
            topTextContent.setVisibility(VISIBLE);
            tvKeyName.setVisibility(GONE);
        }
        setLayoutParam(levelSize);

        // The smallest band uses 8sp alias text, hides the caption and uses the one-line
        // background.
        if (levelSize <= 3) {
            tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            tvKeyName.setVisibility(GONE);
            mExtraBgRes = R.mipmap.dl_ic_normal_one;
            backgroundView.setBackground(null);
            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
        } else if (levelSize <= 6) {
            if (mShowAliasType != 0) {
                tvKeyName.setVisibility(VISIBLE);
                mExtraBgRes = R.mipmap.dl_ic_normal_two;
                backgroundView.setBackground(null);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
            } else {
                mExtraBgRes = R.mipmap.dl_ic_normal_one;
                backgroundView.setBackground(null);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
            }
            // The alias maximum size is reset on the first pass, when coming down from the 12sp
            // band, and always at level 4, which does not clear isFirst. Trace: level 5 first sets
            // 10 and clears isFirst; then level 7 sets 12; then level 5 sets 10 again; a repeated
            // 5 skips it.
            if (isFirst || maxTextSize > 10f || levelSize == 4) {
                maxTextSize = 10f;
                if (levelSize != 4) {
                    isFirst = false;
                }
                // Level 4 and multi-line labels use 8sp, other middle levels 10sp; the same rule
                // sets the current size below.
                tvAlias.setMaxtTextSize(TypedValue.COMPLEX_UNIT_SP, levelSize == 4 || mAliasMaxLines > 1 ? 8f : 10f);
            }
            tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_SP, levelSize == 4 || mAliasMaxLines > 1 ? 8f : 10f);
            tvKeyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
        } else {
            if (mShowAliasType != 0) {
                tvKeyName.setVisibility(VISIBLE);
                mExtraBgRes = R.mipmap.dl_ic_normal_two;
                backgroundView.setBackground(null);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
            } else {
                mExtraBgRes = R.mipmap.dl_ic_normal_one;
                backgroundView.setBackground(null);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
            }
            if (isFirst || maxTextSize < 12f) {
                isFirst = false;
                maxTextSize = 12f;
                tvAlias.setMaxtTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
            tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            tvKeyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
        }
    }

    /**
     * Mouse keys show the given mouse icon as background, except that alias type 0 with an
     * official icon alias shows the downloaded image instead.
     */
    private void setMouseKeyContent(int background) {
        if (mShowAliasType == 0) {
            if (isOfficialKey()) {
                mFrContent.setVisibility(GONE);
                mIvOfficial.setVisibility(VISIBLE);
                showOfficialKeyImage();
            } else {
                mFrContent.setVisibility(VISIBLE);
                mIvOfficial.setVisibility(GONE);
                backgroundView.setBackground(null);
                backgroundView.setBackground(getResources().getDrawable(background));

            }
        } else {
            mFrContent.setVisibility(VISIBLE);
            mIvOfficial.setVisibility(GONE);
            backgroundView.setBackground(null);
            backgroundView.setBackground(getResources().getDrawable(background));

        }
    }

    /**
     * Uses both image addresses joined as a cache key; only a stored preference equal to that key
     * counts as cached. When it is missing or different, the pressed and normal images are loaded
     * from the network into the image view; otherwise both files are read from cacheDir, and if
     * either is missing or fails to decode, the network path is used as well.
     */
    private void showOfficialKeyImage() {
        String name = mKeyImageUrl + mKeyImagePressUrl;
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = SelectorUtil.getFilesPath(mContext);
        }
        // The local or remote preference store is chosen by GameStreamActivity.IS_LOCAL, the same
        // switch used for the upload flags.
        String tValue = GameStreamActivity.IS_LOCAL ? SPControllerLocal.getInstance().getString(name, "") : SPController.getInstance().getString(name, "");
        if (TextUtils.isEmpty(tValue) || !tValue.equals(name)) {
            // The old image is cleared first so a previous key image does not stay on screen while
            // the new one loads.
            mIvOfficial.setImageDrawable(null);
            SelectorUtil.addSeletorFromNet(mContext, mKeyImageUrl, mKeyImagePressUrl, name, cacheDir, mIvOfficial);
        } else {
            String attachmentPath;
            if (mKeyImageUrl.lastIndexOf("/") != -1) {
                // The file name is the text after the last '/'; for example an address ending in
                // /img/k1.png maps to cacheDir/k1.png.
                attachmentPath = cacheDir + "/" + mKeyImageUrl.substring(mKeyImageUrl.lastIndexOf("/")+1);
            } else {
                attachmentPath = cacheDir + "/" + mKeyImageUrl;
            }
            Drawable mAttachmentDrawable = null;
            if (SelectorUtil.fileIsExists(attachmentPath)) {
                mAttachmentDrawable = Drawable.createFromPath(attachmentPath);
            }
            String attachmentSelectPath;
            if (mKeyImagePressUrl.lastIndexOf("/") != -1) {
                attachmentSelectPath = cacheDir + "/" + mKeyImagePressUrl.substring(mKeyImagePressUrl.lastIndexOf("/")+1);
            } else {
                attachmentSelectPath = cacheDir + "/" + mKeyImagePressUrl;
            }
            Drawable mAttachmentDrawableSelect = null;
            if (SelectorUtil.fileIsExists(attachmentSelectPath)) {
                mAttachmentDrawableSelect = Drawable.createFromPath(attachmentSelectPath);
            }
            if (mAttachmentDrawable != null && mAttachmentDrawableSelect != null) {
                mIvOfficial.setImageDrawable(null);
                SelectorUtil.addSelectorFromDrawable(mAttachmentDrawable, mAttachmentDrawableSelect, mIvOfficial);
            } else {
                mIvOfficial.setImageDrawable(null);
                SelectorUtil.addSeletorFromNet(mContext, mKeyImageUrl, mKeyImagePressUrl, name, cacheDir, mIvOfficial);
            }
        }
    }

    /**
     * Sets alias and content weights, then picks the mouse icon by the first name match, in the
     * order left, right, scroll up, scroll down, middle; a name that matches none keeps its
     * current background. Without a distinct caption, levels up to 3 copy the caption text into
     * the alias and larger levels blank it.
     */
    private void showMouseKey(int levelSize) {
        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) tvAlias.getLayoutParams();
        aliasParams.weight = mAliasMaxLines > 1 ? 2 : 3;
        tvAlias.setLayoutParams(aliasParams);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
        // Content weight is 150 in the smallest band and 90 above it, the same split
        // setLayoutParam uses.
        contentParams.weight = levelSize <= 3 ? 150 : 90;
        topContentView.setLayoutParams(contentParams);

        String keyname = TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName;
        if (keyname.contains(mContext.getString(R.string.dl_keylabel_leftkey))) {

            setMouseKeyContent(R.drawable.dl_mouse_left);
        } else if (keyname.contains(mContext.getString(R.string.dl_keylabel_rightkey))) {
            setMouseKeyContent(R.drawable.dl_mouse_right);
        } else if (keyname.contains(mContext.getString(R.string.dl_keylabel_scroll_up_show))) {
            setMouseKeyContent(R.drawable.dl_scroll_up);
        } else if (keyname.contains(mContext.getString(R.string.dl_keylabel_scroll_down_show))) {
            setMouseKeyContent(R.drawable.dl_scroll_down);
        } else if (keyname.contains(mContext.getString(R.string.dl_keylabel_middlekey))) {
            setMouseKeyContent(R.drawable.dl_mouse_middle);
        }

        if (mIsFirstSetTextGravity) {
            mIsFirstSetTextGravity = false;
            tvKeyName.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        if ((TextUtils.isEmpty(mRealKeyName) || TextUtils.isEmpty(mKeyName) || mRealKeyName.equalsIgnoreCase(mKeyName))) {
            if (tvKeyName.getText() != null) {
                tvAlias.setText(levelSize <= 3 ? tvKeyName.getText().toString() : "");
            }
            setAliasSize(levelSize,true);
        }else{
            setAliasSize(levelSize,true);
        }
    }

    /**
     * Alias type 1 shows the text layout; at levels up to 3, setAliasSize hides the caption, so
     * only the alias text set earlier is seen on the one-line background. Larger levels show both
     * texts on the two-line background. Type 0 shows the switch icon alone at weight 150.
     */
    private void showSwitchKey(int levelSize) {
        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) tvAlias.getLayoutParams();
        aliasParams.weight = mAliasMaxLines > 1 ? 2 : 3;
        tvAlias.setLayoutParams(aliasParams);
        if (mShowAliasType == 1) {
            topIconContent.setVisibility(GONE);
            topTextContent.setVisibility(VISIBLE);
            tvKeyName.setVisibility(VISIBLE);

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
            contentParams.weight = levelSize <= 3 ? 150 : 90;
            topContentView.setLayoutParams(contentParams);

            setAliasSize(levelSize,true);
            if (levelSize <= 3) {
                tvKeyName.setText(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName);
                backgroundView.setBackground(null);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
            } else {
                tvAlias.setText(!TextUtils.isEmpty(mTempKeyName) ? mTempKeyName : mKeyName);
                tvKeyName.setText(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName);
                backgroundView.setBackground(null);
                backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_two));
            }
        } else {
            topIconContent.setVisibility(VISIBLE);
            topTextContent.setVisibility(GONE);
            tvKeyName.setVisibility(GONE);

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
            contentParams.weight = 150;
            topContentView.setLayoutParams(contentParams);

            DLImageLoader.getInstance().displayImage(imgIcon, R.drawable.dl_alias_switch);
            backgroundView.setBackground(null);
            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));
        }
    }

    /**
     * Square keys always show only the alias text at weight 150 on the square background; passing
     * false leaves the caption hidden.
     */
    private void showSquareKey(int levelSize) {
        topIconContent.setVisibility(GONE);
        topTextContent.setVisibility(VISIBLE);
        tvKeyName.setVisibility(GONE);

        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) tvAlias.getLayoutParams();
        aliasParams.weight = mAliasMaxLines > 1 ? 2 : 3;
        tvAlias.setLayoutParams(aliasParams);

        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
        contentParams.weight = 150;
        topContentView.setLayoutParams(contentParams);

        setAliasSize(levelSize,false);
        backgroundView.setBackground(null);
        backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_square_key_bg));
    }

    /**
     * Returns true when it has laid out a handle key. L/R keys get text on the shoulder
     * background, turned 180 degrees for the RT and RB names; select and start get a centred icon
     * with spacer weights 35/80/35; trigger keys change nothing here because setHandleKeyName
     * already hid the front view.
     */
    private boolean showHandKey(String keyName, int levelSize) {
        if (CustomKeyTool.INSTANCE.isHandleLRKey(keyName)) {
            topIconContent.setVisibility(GONE);
            topTextContent.setVisibility(VISIBLE);
            tvKeyName.setVisibility(GONE);

            LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) tvAlias.getLayoutParams();
            aliasParams.weight = mAliasMaxLines > 1 ? 2 : 3;
            tvAlias.setLayoutParams(aliasParams);

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
            contentParams.weight = 150;
            topContentView.setLayoutParams(contentParams);

            setAliasSize(levelSize,false);
            backgroundView.setBackground(null);
            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_lt_bg));
            if (keyName.equalsIgnoreCase(mContext.getString(R.string.dl_keylabel_rt)) || keyName.equalsIgnoreCase(mContext.getString(R.string.dl_keylabel_rb))) {
                backgroundView.setRotation(180f);
            }
            return true;
        } else if (CustomKeyTool.INSTANCE.isHandleSelectOrStart(keyName)) {
            topIconContent.setVisibility(VISIBLE);
            topTextContent.setVisibility(GONE);
            tvKeyName.setVisibility(GONE);

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
            contentParams.weight = 150;
            topContentView.setLayoutParams(contentParams);

            LinearLayout.LayoutParams vIconTopParmas = (LinearLayout.LayoutParams) vIconTop.getLayoutParams();
            vIconTopParmas.weight = 35;
            vIconTop.setLayoutParams(vIconTopParmas);

            LinearLayout.LayoutParams imgIconParams = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
            imgIconParams.weight = 80;
            imgIcon.setLayoutParams(imgIconParams);

            LinearLayout.LayoutParams vIconBottomParams = (LinearLayout.LayoutParams) vIconBottom.getLayoutParams();
            vIconBottomParams.weight = 35;
            vIconBottom.setLayoutParams(vIconBottomParams);

            backgroundView.setBackground(null);
            backgroundView.setBackground(getResources().getDrawable(R.drawable.dl_pic_normal_vkey_one));

            if (keyName.equalsIgnoreCase(mContext.getString(R.string.dl_keylabel_select))) {
                DLImageLoader.getInstance().displayImage(imgIcon, R.drawable.dl_alias_handle_select);
            } else if (keyName.equalsIgnoreCase(mContext.getString(R.string.dl_keylabel_start))) {
                DLImageLoader.getInstance().displayImage(imgIcon, R.drawable.dl_alias_handle_start);
            }

            return true;
        } else if (CustomKeyTool.INSTANCE.isSHandleRockKey(keyName)) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Shared by resetSizeAndBg and setAliasSize: together they record which maximum alias text
     * size, 10 or 12, was last given to tvAlias, so it is reset only when the band changes.
     */
    private boolean isFirst = true;
    private float maxTextSize = 0f;

    /**
     * Same three level bands and size rules as resetSizeAndBg; isSetKeyName decides whether the
     * caption's visibility and size are changed as well.
     */
    private void setAliasSize(int levelSize,boolean isSetKeyName) {
        if (levelSize <= 3) {
            tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
            if(isSetKeyName){
                tvKeyName.setVisibility(GONE);
            }
        } else if (levelSize <= 6) {
            if (isFirst || maxTextSize > 10f || levelSize == 4) {
                if (levelSize != 4) {
                    isFirst = false;
                }
                maxTextSize = 10f;
                tvAlias.setMaxtTextSize(TypedValue.COMPLEX_UNIT_SP, levelSize == 4 || mAliasMaxLines > 1 ? 8f : 10f);
            }
            tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_SP, levelSize == 4 || mAliasMaxLines > 1 ? 8f : 10f);
            if(isSetKeyName){
                tvKeyName.setVisibility(VISIBLE);
                tvKeyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
            }
        } else {
            if (isFirst || maxTextSize < 12f) {
                isFirst = false;
                maxTextSize = 12f;
                tvAlias.setMaxtTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            }
            tvAlias.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            if(isSetKeyName){
                tvKeyName.setVisibility(VISIBLE);
                tvKeyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            }

        }
    }

    /**
     * The alias gets weight 2 for multi-line labels, else 3. Up to level 3 the content weight is
     * 150 and icon keys get spacers 35/80/35; above that, keys with a caption get content 90 and
     * icon keys 18/64/8, while type 0 keys keep their earlier weights.
     */
    private void setLayoutParam(int levelSize) {
        LinearLayout.LayoutParams aliasParams = (LinearLayout.LayoutParams) tvAlias.getLayoutParams();
        aliasParams.weight = mAliasMaxLines > 1 ? 2 : 3;
        tvAlias.setLayoutParams(aliasParams);
        if (levelSize <= 3) {
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
            contentParams.weight = 150;
            topContentView.setLayoutParams(contentParams);

            if (mShowAliasType == 2) {
                LinearLayout.LayoutParams vIconTopParmas = (LinearLayout.LayoutParams) vIconTop.getLayoutParams();
                vIconTopParmas.weight = 35;
                vIconTop.setLayoutParams(vIconTopParmas);

                LinearLayout.LayoutParams imgIconParams = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
                imgIconParams.weight = 80;
                imgIcon.setLayoutParams(imgIconParams);

                LinearLayout.LayoutParams vIconBottomParams = (LinearLayout.LayoutParams) vIconBottom.getLayoutParams();
                vIconBottomParams.weight = 35;
                vIconBottom.setLayoutParams(vIconBottomParams);
            }
        } else {
            if (mShowAliasType != 0) {
                LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) topContentView.getLayoutParams();
                contentParams.weight = 90;
                topContentView.setLayoutParams(contentParams);
                if (mShowAliasType == 2) {
                    LinearLayout.LayoutParams vIconTopParmas = (LinearLayout.LayoutParams) vIconTop.getLayoutParams();
                    vIconTopParmas.weight = 18;
                    vIconTop.setLayoutParams(vIconTopParmas);

                    LinearLayout.LayoutParams imgIconParams = (LinearLayout.LayoutParams) imgIcon.getLayoutParams();
                    imgIconParams.weight = 64;
                    imgIcon.setLayoutParams(imgIconParams);

                    LinearLayout.LayoutParams vIconBottomParams = (LinearLayout.LayoutParams) vIconBottom.getLayoutParams();
                    vIconBottomParams.weight = 8;
                    vIconBottom.setLayoutParams(vIconBottomParams);

                }
            }
        }
    }

    /**
     * 设置这个按键真正的按键名称
     *
     * @param keyRealName 实际键位名称
     * @return this
     */
    private CustomKeyViewNew setRealName(String keyRealName) {
        mRealKeyName = keyRealName;
        return this;
    }

    /**
     * 设置按键的模式
     *
     * @param mode 按键模式
     */
    private CustomKeyViewNew setKeyMode(int mode) {
        // setNormalKey uses this to override the mode from the config when the name is a fire,
        // mouse or scroll key.
        mKeyMode = mode;
        return this;
    }

    /**
     * 设置按键的响应方式
     *
     * @param mode 响应方式
     */
    public CustomKeyViewNew setRespondMode(int mode) {
        // Read on every touch, so a change takes effect from the next down event.
        mRespondMode = mode;
        return this;
    }

    /**
     * 设置虚拟按键的回调
     */

    public void setVirtualKeyboardCall(VirtualKeyboardCall call) {
        // The same call is also given to ComboSendHelper.INSTANCE, which combo keys use to send
        // their lists.
        mCall = call;
        ComboSendHelper.INSTANCE.setVirtualKeyboardCall(mCall);
    }

    public String getKeyName() {
        return mKeyName;
    }

    public String getKeyRealName() {
        // Returns the caption when present, else the label; this is the same name the sending
        // paths use.
        return !TextUtils.isEmpty(mRealKeyName)?mRealKeyName:mKeyName;
    }

    public String getIconAlias() {
        return mIconAlias;
    }

    public int getKeyMode() {
        return mKeyMode;
    }

    public int getRespondMode() {
        return mRespondMode;
    }

    public int getKeyShape() {
        return mKeyShape;
    }

    public String getKeyGroupName() {
        return mKeyGroupName;
    }


    public List<ComboKey> getComboKeys() {
        return mComboKeys;
    }


    public void setComboIndex(int comboIndex) {
        mComboIndex = comboIndex;
    }

    public int getComboIndex() {
        return mComboIndex;
    }


    public List<SubKeyConfig> getSkillKeys() {
        return mSkillKeys;
    }


    public List<SwitchKeyboard> getSwitchKeyboards() {
        return mSwitchKeyboards;
    }

    public String getmKeyImageUrl() {
        return mKeyImageUrl;
    }

    public String getmKeyImagePressUrl() {
        return mKeyImagePressUrl;
    }

    public int getKeyStyle() {
        return mKeyStyle;
    }

    public KeyConfig getmKeyConfig() {
        return mKeyConfig;
    }

    /**
     * Toggles this key's membership in a skill circle being built. Only keys that CustomKeyTool
     * accepts can be picked. This method only reads the size of the shared set, under its lock; it
     * adds or removes the overlay and posts SelectKeysEvent so listeners can update the set.
     */
    public void setSelected() {
        if (CustomKeyTool.INSTANCE.isCanbeSkillCircle(mKeyMode, mKeyStyle)) {
            synchronized (BaseCustomGameboardP.mSelectedKeysIdentify) {

                // The limit of 8 blocks only new picks: with 8 keys already chosen, tapping an
                // unpicked key shows a message and changes nothing, while a picked key can still
                // be dropped.
                if (!mIsSubSkillSelected && BaseCustomGameboardP.mSelectedKeysIdentify.size() >= 8) {
                    XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_skillcircle_create_max_eight));
                    return;
                }
                mIsSubSkillSelected = !mIsSubSkillSelected;
                // This is View's own selected state, kept in step with the skill circle flag.
                setSelected(mIsSubSkillSelected);
                GSLog.info("vkvkvk setselected : " + mIsSubSkillSelected + " , " + mIdentity);
                if (mIsSubSkillSelected && !mHaveSelectedView) {
                    CustomSelectedView mSelectedView = new CustomSelectedView(getContext());
                    mSelectedView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    addView(mSelectedView);
                    mHaveSelectedView = true;
                    EventBus.getDefault().post(new SelectKeysEvent(true, mIdentity));
                } else if (!mIsSubSkillSelected && mHaveSelectedView) {
                    removeViewAt(getChildCount() - 1);
                    mHaveSelectedView = false;
                    EventBus.getDefault().post(new SelectKeysEvent(false, mIdentity));
                }
            }
        } else {
            XToastUtil.getInstance().show(getContext(), getResources().getString(R.string.dl_grey_cannot_create_skill_circle));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the keyboard is being edited or a skill circle is being created, nothing is sent;
        // a flashing combo key is stopped and normal FrameLayout touch handling applies.
        if (Constant.DL_VIRTUAL_KEYBOARD_EDIT || Constant.DL_SKILL_CIRCLE_CREATEING) {
            if (mKeyStyle == 5 && isComboAniming) {
                stopComboAnim();
            }
            return super.onTouchEvent(event);
        }
        // Posted on every event of a live touch, before any check that the key can send.
        EventBus.getDefault().post(new AutoHideKeyboardEvent(102));
        // With no receiver, or with no code and no names on a key that is not group or switch
        // style, the event is not consumed; refusing the down means Android sends no further
        // events of that gesture to this view.
        if (mCall == null || ((TextUtils.isEmpty(mKeyCode) && TextUtils.isEmpty(mKeyName) && TextUtils.isEmpty(mRealKeyName))
                && mKeyStyle != 2 && mKeyStyle != 4 && mKeyStyle != 6)) {
            EventBus.getDefault().post(new AutoHideKeyboardEvent(!Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 100 : 102));
            return false;
        }

        // 连击键位
        if (mKeyStyle == 5) {
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setBooleanValue("key_is_combo_upload", true);
            } else {
                SPController.getInstance().setBooleanValue("key_is_combo_upload", true);
            }
            ComboSendHelper.INSTANCE.setSendBeans(mComboKeys, mComboIdentity);
            return true;

        }
        // Fire 键
        if (mKeyMode == 4) {
            if (mFireMoveOrNotEvent == null)
                mFireMoveOrNotEvent = new FireMoveOrNotEvent(false);
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                VibratorUtil.getInstance().keyVibrator(getContext());
                setPressed(true);
                mCall.onMouse(Byte.valueOf(mKeyCode), true);
                isFireMove = true;
                mFireMoveOrNotEvent.setMoved(true);
                EventBus.getDefault().post(mFireMoveOrNotEvent);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                setPressed(false);
                mCall.onMouse(Byte.valueOf(mKeyCode), false);
                isFireMove = false;
                mFireMoveOrNotEvent.setMoved(false);
                EventBus.getDefault().post(new GameHandleTouchEvent(event));
                EventBus.getDefault().post(mFireMoveOrNotEvent);
                EventBus.getDefault().post(new AutoHideKeyboardEvent(!Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 100 : 102));
            }
            if (isFireMove) {
                EventBus.getDefault().post(new GameHandleTouchEvent(event));
            }
            return true;

        }
        // 发送键盘的值
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            VibratorUtil.getInstance().keyVibrator(getContext());
            if (Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                setPressed(false);
            } else {
                setPressed(true);
            }
            // Respond mode 1 acts on every down; the matching releases are sent in the up branch
            // below.
            if (mRespondMode == 1) {
                if (mKeyMode == 2) {
                    mCall.onMouse(Byte.valueOf(mKeyCode), true);
                } else if (mKeyMode == 3) {
                    mScrollerCode = Byte.valueOf(mKeyCode);
                    mCall.onMouseScroll(mScrollerCode);
                    // One scroll is sent at once, then the runnable repeats it every 30 ms until
                    // the up removes it.
                    mScrollHandler.postDelayed(mScrollRunnable, 30);
                } else if (mKeyMode == 5) {
                    if (mKeyStyle == 4) {
                        sendCombinationKey(5, true);
                    } else {
                        // Handle keys send their name, caption first, instead of a numeric code.
                        mCall.onHandleKey(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName, true);
                        setPressed(true);
                    }
                } else if (mKeyMode == 6) {
                    if (GameStreamActivity.IS_LOCAL) {
                        SPControllerLocal.getInstance().setBooleanValue("key_is_switch_upload", true);
                    } else {
                        SPController.getInstance().setBooleanValue("key_is_switch_upload", true);
                    }
                    mCall.onSwitchKey(mKeyConfig);
                } else if (mKeyStyle == 2) {
                    sendCombinationKey(1, true);
                } else {
                    // Plain keys are sent only when the code is all digits; otherwise the down
                    // sends nothing.
                    if (CustomKeyTool.INSTANCE.isDigitsOnly(mKeyCode)) {
                        // 重力感应模式下，控制左右拖动键位
                        if(Tool.isOpenKeySensorMode()){
                            if (mKeyCode.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left()))) {
                                Constant.isSensorKeyPress = true;
                                mCall.onKey(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right())), false);
                                mCall.onKey(Integer.valueOf(mKeyCode), true);
                            } else if ((mKeyCode.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right())))) {
                                Constant.isSensorKeyPress = true;
                                mCall.onKey(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left())), false);
                                mCall.onKey(Integer.valueOf(mKeyCode), true);
                            } else {
                                mCall.onKey(Integer.valueOf(mKeyCode), true);
                            }
                        }else {
                            mCall.onKey(Integer.valueOf(mKeyCode), true);
                        }

                    }
                }
            } else if (mRespondMode == 2) {
                // Trace for mode 2: first down sets bChecked and sends the press, first up keeps
                // the key drawn as pressed; second down clears bChecked and sends nothing, and
                // second up sends the release through releaseHold.
                bChecked = !bChecked;
                if (bChecked) {
                    if (mKeyMode == 2) {
                        mCall.onMouse(Byte.valueOf(mKeyCode), true);
                    } else if (mKeyMode == 3) {
                        mScrollerCode = Byte.valueOf(mKeyCode);
                        mCall.onMouseScroll(mScrollerCode);
                        mScrollHandler.postDelayed(mScrollRunnable, 30);
                    } else if (mKeyMode == 5) {
                        if (mKeyStyle == 4) {
                            sendCombinationKey(5, true);
                        } else {
                            mCall.onHandleKey(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName, true);
                            setPressed(false);
                        }
                    } else if (mKeyStyle == 2) {
                        sendCombinationKey(1, true);
                    } else {
                        if (CustomKeyTool.INSTANCE.isDigitsOnly(mKeyCode)) {
                            // 重力感应模式下，控制左右拖动键位
                            if(Tool.isOpenKeySensorMode()){
                                if (mKeyCode.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left()))) {
                                    Constant.isSensorKeyPress = true;
                                    mCall.onKey(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right())), false);
                                    mCall.onKey(Integer.valueOf(mKeyCode), true);
                                } else if ((mKeyCode.equals(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_right())))) {
                                    Constant.isSensorKeyPress = true;
                                    mCall.onKey(Integer.valueOf(KeyCodeUtil.getKeyCode(Tool.getGameStreampApp().getSensorConfigBean().getKey_model_left())), false);
                                    mCall.onKey(Integer.valueOf(mKeyCode), true);
                                } else {
                                    mCall.onKey(Integer.valueOf(mKeyCode), true);
                                }
                            }else {
                                mCall.onKey(Integer.valueOf(mKeyCode), true);
                            }

                        }
                    }
                }
            }
        }
        // Up and cancel are handled alike, so a gesture taken away by a parent view still releases
        // the key.
        if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {

            if (mKeyMode != 6) {
                EventBus.getDefault().post(new AutoHideKeyboardEvent(!Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 100 : 102));
            }
            if (mRespondMode == 1) {
                setPressed(false);
                if (mKeyMode == 2) {
                    mCall.onMouse(Byte.valueOf(mKeyCode), false);
                } else if (mKeyMode == 3) {
                    mScrollHandler.removeCallbacks(mScrollRunnable);
                } else if (mKeyMode == 5) {
                    if (mKeyStyle == 4) {
                        sendCombinationKey(5, false);
                    } else {
                        mCall.onHandleKey(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName, false);
                        setPressed(false);
                    }
                } else {
                    if (mKeyStyle == 2) {
                        sendCombinationKey(1, false);
                    } else {
                        if (CustomKeyTool.INSTANCE.isDigitsOnly(mKeyCode)) {
                            // Any plain key release clears the sensor press flag, including keys
                            // that are not the configured left or right key.
                            Constant.isSensorKeyPress = false;
                            mCall.onKey(Integer.valueOf(mKeyCode), false);
                        }
                    }
                }
            } else if (mRespondMode == 2) {
                // A latched key stays drawn as pressed after lifting the finger, unless editing is
                // on.
                if (bChecked && !Constant.DL_VIRTUAL_KEYBOARD_EDIT) {
                    setPressed(true);
                } else {
                    releaseHold();
                }

            }
        }

        return true;
    }

    /**
     * Sends the release that matches the key's mode, using the same branches as the mode 1 up
     * handling, and clears the latch. A key with no code and no name that is not group style
     * returns before anything changes.
     */
    private void releaseHold() {
        if ((TextUtils.isEmpty(mKeyCode) && TextUtils.isEmpty(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName))
                && mKeyStyle != 2 && mKeyStyle != 4) {
            return;
        }
        bChecked = false;
        setPressed(false);
        if (mKeyMode == 2) {
            mCall.onMouse(Byte.valueOf(mKeyCode), false);
        } else if (mKeyMode == 3) {
            mScrollHandler.removeCallbacks(mScrollRunnable);
        } else if (mKeyMode == 5) {
            if (mKeyStyle == 4) {
                sendCombinationKey(5, false);
            } else {
                mCall.onHandleKey(TextUtils.isEmpty(mRealKeyName) ? mKeyName : mRealKeyName, false);
                setPressed(false);
            }
        } else {
            if (mKeyStyle == 2) {
                sendCombinationKey(1, false);
            } else {
                if (CustomKeyTool.INSTANCE.isDigitsOnly(mKeyCode)) {
                    Constant.isSensorKeyPress = false;
                    mCall.onKey(Integer.valueOf(mKeyCode), false);
                }
            }
        }
    }

    /**
     * Marks the combination upload flag, sets up AnalogSendKeyHelper with the current receiver on
     * first use, then sends every group entry in list order with the given event value: 1 from
     * style 2 keys and 5 from style 4 keys in handle mode.
     */
    private void sendCombinationKey(int event, boolean isDown) {
        if (GameStreamActivity.IS_LOCAL) {
            SPControllerLocal.getInstance().setBooleanValue("key_is_combination_upload", true);
        } else {
            SPController.getInstance().setBooleanValue("key_is_combination_upload", true);
        }
        if (!AnalogSendKeyHelper.getInstance().isInit()) {
            AnalogSendKeyHelper.getInstance().init(mCall);
        }
        if (mCombinationKeyList != null && mCombinationKeyList.size() > 0) {
            for (int index = 0; index < mCombinationKeyList.size(); ++index) {
                AnalogSendKeyHelper.getInstance().sendKey(mCombinationKeyList.get(index), event, isDown);
            }
        }
    }

    /**
     * Shows the extra background at half the key alpha and runs two alpha animators in opposite
     * phase for 900 ms, repeating without end. For example, with mBgAlpha 0.75 the extra view goes
     * 0.75, 0.1, 0.75 while the background goes 0.1, 0.75, 0.1.
     */
    private void startComboAnim() {
        addExtraBg();
        mExtraBg.setVisibility(VISIBLE);

        mExtraBg.setBackground(getResources().getDrawable(mExtraBgRes));
        mExtraBg.setAlpha(mBgAlpha * 0.5f);
        // The set is rebuilt when it is missing or after a transparency change, so the animators
        // use the current mBgAlpha.
        if (mAnimatorSet == null || isAlphaChanged) {
            isAlphaChanged = true;
            mAnimatorSet = new AnimatorSet();
            ObjectAnimator mExtraBgAlpha = ObjectAnimator.ofFloat(mExtraBg, View.ALPHA, mBgAlpha, 0.1f, mBgAlpha);
            mExtraBgAlpha.setInterpolator(new LinearInterpolator());
            mExtraBgAlpha.setRepeatCount(-1);

            ObjectAnimator bgAlphaAnimator = ObjectAnimator.ofFloat(backgroundView, View.ALPHA, 0.1f, mBgAlpha, 0.1f);
            bgAlphaAnimator.setInterpolator(new LinearInterpolator());
            bgAlphaAnimator.setRepeatCount(-1);
            mAnimatorSet.setDuration(900);
            mAnimatorSet.play(mExtraBgAlpha).with(bgAlphaAnimator);
        }

        // Starting again while the set runs is skipped, so repeated responses do not restart the
        // flash.
        if (!mAnimatorSet.isRunning()) {
            mAnimatorSet.start();
        }
        isComboAniming = true;
    }

    private boolean isAlphaChanged = false;
    private boolean isComboAniming = false;

    /**
     * Cancelling leaves the animated views at whatever alpha they had reached, so the extra view
     * is hidden and the normal alpha is put back on the background and on a visible official
     * image.
     */
    private void stopComboAnim() {
        setPressed(false);
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        if (mExtraBg != null) {
            mExtraBg.setVisibility(GONE);
        }

        if (backgroundView != null) {
            backgroundView.setAlpha(mBgAlpha);
        }
        if (mIvOfficial != null && mIvOfficial.getVisibility() == VISIBLE) {
            mIvOfficial.setAlpha(mBgAlpha);
        }


        isComboAniming = false;
    }

    /**
     * Created only once; placed at index 0 so it draws behind the key layout, and hidden until
     * startComboAnim shows it.
     */
    private void addExtraBg() {
        if (mExtraBg == null) {
            mExtraBg = new View(getContext());
            mExtraBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(mExtraBg, 0);
            mExtraBg.setVisibility(GONE);
        }
    }


    /**
     * Stops the scroll chain and the flash, then unregisters, so a detached key neither sends
     * scrolls nor reacts to events.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isScrollerRunning = false;

        stopComboAnim();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Applies the new transparency with the same formula as setKeyName and flags it so the next
     * flash rebuilds its animators.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(KeyTransEvent event) {
        if (backgroundView == null) {
            return;
        }
        mBgAlpha = Math.max(Constant.DL_KEYBOARD_KEY_TRANS / 128f, 0.5f);
        backgroundView.setAlpha(mBgAlpha);
        if (mIvOfficial != null) {
            mIvOfficial.setAlpha(mBgAlpha);
        }
        isAlphaChanged = true;
    }

    /**
     * At the start of skill circle creation, keys that cannot be picked are greyed out. At the
     * end, every key drops its selection and posts a deselect; greyed keys get their normal colors
     * back, and pickable keys lose their overlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleCreate(SkillCircleCreateEvent event) {
        if (frontView == null) {
            return;
        }
        if (event.isCreate()) {
            if (!CustomKeyTool.INSTANCE.isCanbeSkillCircle(mKeyMode, mKeyStyle)) {
                frontView.setBackgroundResource(R.drawable.dl_key_cannot_selected);
                tvAlias.setTextColor(getResources().getColor(R.color.dl_grey_text));
                tvKeyName.setTextColor(getResources().getColor(R.color.dl_grey_text));
            }
        } else {
            mIsSubSkillSelected = false;
            setSelected(mIsSubSkillSelected);
            EventBus.getDefault().post(new SelectKeysEvent(false, mIdentity));
            if (!CustomKeyTool.INSTANCE.isCanbeSkillCircle(mKeyMode, mKeyStyle)) {
                frontView.setBackgroundResource(0);
                tvAlias.setTextColor(getResources().getColor(R.color.dl_vkey_alias_color));
                tvKeyName.setTextColor(getResources().getColor(R.color.dl_vkey_name_color));
            } else if (CustomKeyTool.INSTANCE.isCanbeSkillCircle(mKeyMode, mKeyStyle)) {
                if (!mIsSubSkillSelected && mHaveSelectedView) {
                    removeViewAt(getChildCount() - 1);
                    mHaveSelectedView = false;
                }
            }
        }
    }

    /**
     * A deselect does not reach a key picked for a skill circle; any other value is applied to
     * View's selected state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeySelect(KeySelectBean bean) {
        if (bean == null) {
            return;
        }
        if (mIsSubSkillSelected && !bean.getSelected()) {
            return;
        }
        setSelected(bean.getSelected());
    }

    /**
     * Reacts only on combo keys whose list identity matches the response, so other combo keys
     * ignore it; the pressed state follows the response, which starts the flash if it is not
     * running or stops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setComboKeyState(ComboResponseBean bean) {
        if (mKeyStyle != 5) {
            return;
        }
        GSLog.info("vkkvkvk respone : " + bean.isResponse() + " , " + bean.getHashCode() + " , " + mComboIdentity);
        if (CommonUtils.isListEmpty(mComboKeys) || bean.getHashCode() != mComboIdentity) {
            return;
        }
        setPressed(bean.isResponse());
        if (bean.isResponse()) {
            if (!isComboAniming) {
                startComboAnim();
            }
        } else {
            stopComboAnim();
        }
    }

    /**
     * Entering edit mode stops a flashing combo key; leaving edit mode does not restart it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditState(KeyboardEditStateEvent event) {
        if (event.isEdit()) {
            if (isComboAniming && mKeyStyle == 5) {
                stopComboAnim();
            }
        }
    }

    /**
     * Null for keys that setNormalKey returned early on, such as handle, group, combo and switch
     * keys.
     */
    public String getmKeyRealName() {
        return mKeyRealName;
    }
}
