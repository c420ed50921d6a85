/*
 * Turns a stored keyboard layout into draggable key views for the editing screen, and reads the
 * edited views back into a layout. A KeysInfo carries JSON lists of keys and lines;
 * loadCustomKeyboard scales each entry from the layout's saved size to the content area through
 * getZoomedSize and hands it to CustomDragViewHelper, while transformKeyboard can rewrite a
 * layout's coordinates into screen pixels with margins applied. The scale ratio and centring
 * offsets set by initScreenSize are shared by these methods, so a layout must be sized before any
 * zoom call. Skill and combo index lists track numbers in use so new keys get the lowest free one,
 * and event bus subscriptions between onCreate and onDestroy forward transparency, title and
 * selection events.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.io.data.SPController;
import com.lornelia.base.util.GsonHelper;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.dlbaselib.util.GsonUtil;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.Constant;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.utils.SelectorUtil;
import com.lornelia.gamestream.core.utils.Tool;
import com.lornelia.gamestream.core.utils.executor.RockerImageKeyRes;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyboardInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeysInfo;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.LineConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SwitchKeyboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.BaseCustomGameboard;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.BasePresenter;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.base.Constract;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomDragViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.EditShowTitleEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.KeyTransEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SelectKeysEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.LineView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.LineViewHelper;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * @des 编辑操作页面的基类 Presenter
 */
public class BaseCustomGameboardP implements BasePresenter {

    private static final String TAG = "BaseCustomGameboardP ";
    /**
     * Gap between keys laid out by skillKeysSplit, in dp, converted to pixels with dp2px each time
     * it is used.
     */
    private static final int DEFAULT_KEY_SPACE = 5;

    private final Activity mActivity;
    private final Constract.IBaseCustomGameboard IBaseCustomGameboard;
    private final CustomDragViewHelper mCustomDragViewHelper;
    private final LineViewHelper mLineViewHelper;
    /**
     * Indices of skill keys now on the board, filled while loading and by getNewSkillIndex, and
     * trimmed when a key is removed. It stays null until the first skill key appears, so every
     * reader checks for null or empty first.
     */
    private List<Integer> mSkillIndexList;
    /**
     * Indices of combo keys (key style 5), kept the same way as mSkillIndexList so that
     * getComboIndex can hand out the lowest unused number.
     */
    private List<Integer> mComboIndexList;

    /**
     * Identities of the keys now selected, filled by selectedKeys from SelectKeysEvent. The set is
     * static, so it is shared by every presenter instance, and writers lock on the set itself;
     * other code that reads it should take the same lock.
     */
    public static final HashSet<Integer> mSelectedKeysIdentify = new HashSet<>();

    /**
     * Scale from layout pixels to content pixels, set by initScreenSize(KeysInfo). getZoomedSize
     * throws while it is zero or negative, so a layout must be sized before any zoom call.
     */
    private float mScreenRatio;
    /**
     * Content area size with the longer side as width, set by initScreenSize(), so both values
     * describe a landscape area whatever the orientation of ConstantData.
     */
    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Offsets that centre the scaled layout in the content area, added to left and top positions
     * only, never to sizes.
     */
    private float mWidthIncrement;
    private float mHeightIncrement;
    private CRockerView.OnShakeListener mOnShakeListener;
    private CRockerView.OnAngleChangeListener mOnAngleChangeListener;
    /**
     * Identities returned by getLastIdentify for each key built in addKeyView, used later by
     * removeSplitEditKeys to delete those keys again.
     */
    private final List<Integer> mEditSkillSplitKeys = new ArrayList<>();
    private VirtualKeyboardCall mCall;
    /**
     * The callback is passed to each key when it is built, so it has to be set before
     * loadCustomKeyboard or addKeyView to reach the views they create.
     */
    public void setVirtualKeyboardCall(VirtualKeyboardCall call){
        mCall=call;
    }

    public BaseCustomGameboardP(Activity context, Constract.IBaseCustomGameboard callback,
                                CustomDragViewHelper customDragViewHelper, LineViewHelper lineViewHelper) {
        mActivity = context;
        this.IBaseCustomGameboard = callback;
        mCustomDragViewHelper = customDragViewHelper;
        mLineViewHelper = lineViewHelper;

        // Hooks the remove callback up at construction so that index bookkeeping is in place
        // before any key is loaded or deleted.
        init();
    }

    private void init() {
        // When a key view is removed from the board, its skill or combo index is dropped from the
        // matching list so getNewSkillIndex or getComboIndex can hand that number out again. Only
        // the first matching entry is removed, and views that are not a CustomMoveLayout are
        // ignored.
        mCustomDragViewHelper.setOnDragViewHelperCall(new CustomDragViewHelper.OnDragViewHelperCall() {
            @Override
            public void onRemove(View view) {
                if (!(view instanceof CustomMoveLayout)) {
                    return;
                }
                CustomMoveLayout moveLayout = (CustomMoveLayout) view;
                // Each CustomMoveLayout wraps exactly one key view at child 0, and the type of
                // that child decides which index list to update.
                View child = moveLayout.getChildAt(0);
                if (child instanceof SkillCircleView && !CommonUtils.isListEmpty(mSkillIndexList)) {
                    //删除skill key,对索引进行删除操作
                    for (int i = 0; i < mSkillIndexList.size(); i++) {
                        if (mSkillIndexList.get(i) == ((SkillCircleView) child).getSkillIndex()) {
                            mSkillIndexList.remove(i);
                            break;
                        }
                    }
                } else if (child instanceof CustomKeyViewNew) {
                    CustomKeyViewNew keyViewNew = (CustomKeyViewNew) child;
                    // Key style 5 is the combo key; other CustomKeyViewNew styles carry no tracked
                    // index.
                    if (keyViewNew.getKeyStyle() == 5 && !CommonUtils.isListEmpty(mComboIndexList)) {
                        //删除组合键时，对其索引进行删除操作
                        for (int i = 0; i < mComboIndexList.size(); i++) {
                            if (mComboIndexList.get(i) == keyViewNew.getComboIndex()) {
                                mComboIndexList.remove(i);
                                break;
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Stores the shake and angle listeners that setOnShakeListenerMethod and the direction pad
     * hand to rockers while loadCustomKeyboard builds them, so call it before loading.
     */
    public void setListener(CRockerView.OnShakeListener mOnShakeListener,
                            CRockerView.OnAngleChangeListener mOnAngleChangeListener,
                            CRockerView.OnCoordinateListener mOnCoordinateListener) {
        this.mOnShakeListener = mOnShakeListener;
        this.mOnAngleChangeListener = mOnAngleChangeListener;
    }

    /**
     * Event bus handlers run on the main thread and just forward to the view, because they change
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setKeyTransparency(KeyTransEvent keyTransEvent) {
        IBaseCustomGameboard.setKeyTransparency(keyTransEvent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setEditShowTitle(EditShowTitleEvent keyTransEvent) {
        IBaseCustomGameboard.setEditShowTitle(keyTransEvent);
    }

    /**
     * Adds or removes the key identity in the shared selection set according to the event's flag.
     * Adding an identity already present or removing one that is absent leaves the set unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedKeys(SelectKeysEvent keysEvent) {
        GSLog.info("vkvkvk selectedKeys : " + keysEvent.getIdentity() + " , " + keysEvent.isSelected());
        synchronized (mSelectedKeysIdentify) {
            if (keysEvent.isSelected()) {
                mSelectedKeysIdentify.add(keysEvent.getIdentity());
            } else {
                mSelectedKeysIdentify.remove(keysEvent.getIdentity());
            }
        }
    }

    @Override
    public void onCreate() {
        // The subscriber methods above receive events only between this registration and the
        // unregistration in onDestroy; these two calls must be paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * 加载布局
     *
     * @param keysInfo 布局信息
     */
    public void loadCustomKeyboard(KeysInfo keysInfo) {
        // A null layout leaves the board unchanged, and so does a layout whose key JSON is empty
        // or parses to no keys.
        if (keysInfo == null) {
            return;
        }
        GSLog.info("vkvkvk loadCustomKeyboard : " + keysInfo.getWidth() + " , " + keysInfo.getHeight());

        // Sets the ratio and offsets from the layout's saved size first, because every
        // getZoomedSize call below depends on them.
        initScreenSize(keysInfo);

        // 所有部件的信息
        List<KeyConfig> keyConfigs = null;
        if (!TextUtils.isEmpty(keysInfo.getKey_info())) {
            keyConfigs = GsonHelper.getGson().fromJson(keysInfo.getKey_info(),
                    new TypeToken<ArrayList<KeyConfig>>() {
                    }.getType());
        }
        if (keyConfigs == null || keyConfigs.size() == 0) {
            return;
        }
        int keyboardType = keysInfo.getKeyboard_type();
        KeyConfig tempSwitchKeyboard = null;

        // When opened from source "7", a switch key saved under "dl_key_board_switch" whose main
        // id differs from this layout is attached to it: its foreign id becomes this layout's key
        // id, it is saved back, and it is added to the keys to draw. In all other cases
        // tempSwitchKeyboard is reset to null, which later tells the switch key branch to use this
        // layout's own ids. getOpenFrom() must not return null here, or equals throws.
        if (keysInfo.getOpenFrom().equals("7")
                && (tempSwitchKeyboard = Tool.getObject(mActivity, "dl_key_board_switch", KeyConfig.class)) != null
                && keysInfo.getKey_id() != tempSwitchKeyboard.getKeyMainId()) {
            //已保存的切换键不属于当前布局时，将其挂到当前布局下
            tempSwitchKeyboard.setKeyForeignId(keysInfo.getKey_id());
            Tool.setObject(mActivity, "dl_key_board_switch", tempSwitchKeyboard);
            keyConfigs.add(tempSwitchKeyboard);
        } else {
            tempSwitchKeyboard = null;
        }

        // Each key is sorted by style: 6 switch key, 0/2/4/5 ordinary keys, 3 skill circle, 1
        // rocker. Keys of any other style are not drawn.
        for (final KeyConfig keyConfig : keyConfigs) {
            Log.e("kkkkkkkkkkkk-", keyConfig.toString());
            // An image key with no icon alias is marked "official" so the key view can tell it
            // apart from keys with a custom icon.
            if (TextUtils.isEmpty(keyConfig.getKeyAliasIcon()) && keyConfig.isImageKey()) {
                //官方按键
                keyConfig.setKeyAliasIcon("official");
            }
            // A round key (shape 2) with unequal sides is made square on its shorter side and
            // shifted by half the difference to stay centred. For example, width 120 and height 80
            // move left by 20 and give an 80 by 80 key. Types 2 and 3 are left alone here because
            // their branch below squares keys on the longer side.
            if (keyConfig.getKeyShape() == 2
                    && keyConfig.getKeyWidth() != keyConfig.getKeyHeight()
                    && (keyboardType != 2 && keyboardType != 3)) {
                //圆形按键宽高不一致时，以短边统一为正方形
                if (keyConfig.getKeyHeight() < keyConfig.getKeyWidth()) {
                    keyConfig.setKeyLeft(keyConfig.getKeyLeft() + (keyConfig.getKeyWidth() - keyConfig.getKeyHeight()) / 2);
                } else {
                    keyConfig.setKeyTop(keyConfig.getKeyTop() + (keyConfig.getKeyHeight() - keyConfig.getKeyWidth()) / 2);
                }
                int size = Math.min(keyConfig.getKeyWidth(), keyConfig.getKeyHeight());
                keyConfig.setKeyWidth(size);
                keyConfig.setKeyHeight(size);
            }

            int keyStyle = keyConfig.getKeyStyle();
            if (keyStyle == 6) {
                //切换键盘

                if (keysInfo.getOpenFrom().equals("7")
                        && keyConfig.getKeyStyle() == 6
                        && !keyConfig.getOpenFrom().equals("7")
                        && tempSwitchKeyboard != null) {
                    continue;
                }

                keyConfig.setKeyMode(6);
                // Ids come from the saved switch key when there is one; otherwise both main and
                // foreign id become this layout's key id.
                keyConfig.setKeyMainId(tempSwitchKeyboard == null ? keysInfo.getKey_id() : tempSwitchKeyboard.getKeyMainId());
                keyConfig.setKeyForeignId(tempSwitchKeyboard == null ? keysInfo.getKey_id() : tempSwitchKeyboard.getKeyForeignId());

                // Only for a layout's own switch key, each target's checked state is rebuilt from
                // its relation type, with type 1 checked. A saved switch key keeps the checked
                // states it was saved with.
                if (tempSwitchKeyboard == null) {
                    for (SwitchKeyboard skb : keyConfig.getSwitchKeyboards()) {
                        skb.setChecked(skb.getRelationType() == 1);
                    }
                }

                // Left and top get the centring offsets, while width and height are only scaled,
                // so a key keeps its size relative to the layout while the whole layout is
                // centred.
                mCustomDragViewHelper
                        .setViewBase(R.layout.dl_custom_textview,
                                getZoomedSize(keyConfig.getKeyLeft(), mWidthIncrement),
                                getZoomedSize(keyConfig.getKeyTop(), mHeightIncrement),
                                getZoomedSize(keyConfig.getKeyWidth()), getZoomedSize(keyConfig.getKeyHeight()))
                        .setKeyConfig(keyConfig)
                        .setResponseMode(keyConfig.getKeyPressMode())
                        .setVirtualKeyboardCall(mCall)
                        .build();
            } else if (keyConfig.getKeyStyle() == 0
                    || keyConfig.getKeyStyle() == 2
                    || keyConfig.getKeyStyle() == 4
                    || keyConfig.getKeyStyle() == 5) {
                // Records the combo index so getComboIndex will not reuse it for a new combo key.
                if (keyConfig.getKeyStyle() == 5) {
                    if (mComboIndexList == null) {
                        mComboIndexList = new ArrayList<>();
                    }
                    mComboIndexList.add(keyConfig.getComboIndex());
                }

                // Types 0 and 1 draw the key at its scaled bounds with key mode 1.
                if (keyboardType == 0 || keyboardType == 1) {
                    //普通键盘 直接绘制
                    keyConfig.setKeyMode(1);

                    mCustomDragViewHelper
                            .setViewBase(R.layout.dl_custom_textview,
                                    getZoomedSize(keyConfig.getKeyLeft(), mWidthIncrement),
                                    getZoomedSize(keyConfig.getKeyTop(), mHeightIncrement),
                                    getZoomedSize(keyConfig.getKeyWidth()), getZoomedSize(keyConfig.getKeyHeight()))
                            .setKeyConfig(keyConfig)
                            .setResponseMode(keyConfig.getKeyPressMode())
                            .setVirtualKeyboardCall(mCall)
                            .build();

                } else if (keyboardType == 2 || keyboardType == 3) {
                    //按键大小比较式键盘，超出显示范围的按键移回范围内
                    int velueInch = Math.max(keyConfig.getKeyWidth(), keyConfig.getKeyHeight());
                    int top = getZoomedSize(keyConfig.getKeyTop(), mHeightIncrement);
                    int left = getZoomedSize(keyConfig.getKeyLeft(), mWidthIncrement);

                    if (top + getZoomedSize(velueInch) > ConstantData.DL_CONTENT_HEIGHT) {
                        top = ConstantData.DL_CONTENT_HEIGHT - getZoomedSize(velueInch);
                    }
                    if (left + getZoomedSize(velueInch) > ConstantData.DL_CONTENT_WIDTH) {
                        left = ConstantData.DL_CONTENT_WIDTH - getZoomedSize(velueInch);
                    }

                    keyConfig.setKeyShape(2);
                    keyConfig.setKeyMode(5);
                    mCustomDragViewHelper
                            .setViewBase(R.layout.dl_custom_textview,
                                    left,
                                    top,
                                    getZoomedSize(velueInch), getZoomedSize(velueInch))
                            .setKeyConfig(keyConfig)
                            .setResponseMode(keyConfig.getKeyPressMode())
                            .setVirtualKeyboardCall(mCall)
                            .build();
                }
            } else if (keyConfig.getKeyStyle() == 3) {
                // Records the skill index so getNewSkillIndex skips it. The SkillCircleView is
                // built here because its skill data is set before it goes to the helper; the last
                // setKey argument is 4 while the global edit flag is on and 1 otherwise.
                if (mSkillIndexList == null) {
                    mSkillIndexList = new ArrayList<>();
                }
                mSkillIndexList.add(keyConfig.getSkillIndex());

                final SkillCircleView skillCircleView = new SkillCircleView(mActivity);
                skillCircleView.setKeyName(keyConfig.getKeyName());
                skillCircleView.setKey(keyConfig.getKeyName(),
                        keyConfig.getKeyAliasIcon(),
                        keyConfig.getKeySkills(),
                        keyConfig.getSkillIndex(),
                        Constant.DL_VIRTUAL_KEYBOARD_EDIT ? 4 : 1);

                mCustomDragViewHelper
                        .setViewBase(skillCircleView,
                                getZoomedSize(keyConfig.getKeyLeft(), mWidthIncrement),
                                getZoomedSize(keyConfig.getKeyTop(), mHeightIncrement),
                                getZoomedSize(keyConfig.getKeyWidth()),
                                getZoomedSize(keyConfig.getKeyHeight()), true)
                        .setVirtualKeyboardCall(mCall)
                        .build();
            } else if (keyConfig.getKeyStyle() == 1) {
                //摇杆模式
                final int rockerType = keyConfig.getRockerType();
                // Rocker type 105 is drawn as a four-way direction pad. It is resized after build
                // and each of its four arrow views gets the keyboard callback; it gets the angle
                // listener but no shake listener.
                if (rockerType == 105) {
                    //独立方向键盘
                    CLeftRockerView leftRockerView = new CLeftRockerView(mActivity);
                    mCustomDragViewHelper
                            .setViewBase(leftRockerView,
                                    getZoomedSize(keyConfig.getKeyLeft(), mWidthIncrement),
                                    getZoomedSize(keyConfig.getKeyTop(), mHeightIncrement),
                                    getZoomedSize(keyConfig.getKeyWidth()),
                                    getZoomedSize(keyConfig.getKeyHeight()), true)
                            .setRockerKeyConfig(keyConfig, false, null, null, null)
                            .setOnAngleChangeListener(mOnAngleChangeListener)
                            .build();
                    leftRockerView.resetSize(getZoomedSize(keyConfig.getKeyWidth()), getZoomedSize(keyConfig.getKeyHeight()));
                    leftRockerView.getUpView().setVirtualKeyboardCall(mCall);
                    leftRockerView.getLeftView().setVirtualKeyboardCall(mCall);
                    leftRockerView.getRightView().setVirtualKeyboardCall(mCall);
                    leftRockerView.getDownView().setVirtualKeyboardCall(mCall);
                } else {
                    // Rockers with images are loaded through showOfficialKeyRockerImage, which may
                    // build the view later, after a download. Plain rockers are built now, and
                    // their listener is attached right after the build.
                    if (keyConfig.isRockerImageKey()) {
                        //官方摇杆
                        showOfficialKeyRockerImage(keyConfig);
                    } else {
                        mCustomDragViewHelper.setViewBase(R.layout.dl_custom_game_rocker,
                                getZoomedSize(keyConfig.getKeyLeft(), mWidthIncrement),
                                getZoomedSize(keyConfig.getKeyTop(), mHeightIncrement),
                                getZoomedSize(keyConfig.getKeyWidth()), getZoomedSize(keyConfig.getKeyHeight()))
                                .setRockerKeyConfig(keyConfig, false, null, null, null)
                                .build();
                        setOnShakeListenerMethod(rockerType);
                    }
                }
            }
        }

        // Lines are loaded only when at least one key was parsed, because an empty key list
        // returns earlier. Length is scaled with no offset, while left and top also get the
        // centring offsets.
        List<LineConfig> lineConfigs = null;
        if (!TextUtils.isEmpty(keysInfo.getLine_info())) {
            lineConfigs = GsonHelper.getGson().fromJson(keysInfo.getLine_info(),
                    new TypeToken<List<LineConfig>>() {
                    }.getType());
        }
        if (lineConfigs == null || lineConfigs.size() == 0) {
            return;
        }
        for (LineConfig line : lineConfigs) {
            line.setLineLength(getZoomedSize(line.getLineLength(), 0));
            line.setLineLeft(getZoomedSize(line.getLineLeft(), mWidthIncrement));
            line.setLineTop(getZoomedSize(line.getLineTop(), mHeightIncrement));
            mLineViewHelper.addLine(line);
        }
    }

    /**
     * Computes the scale so that the whole layout fits the content area, then centres it. For
     * example, a layout saved at 1920 by 1080 on a 2340 by 1080 area gives ratios 1.21875 and 1.0,
     * so the scale is 1.0, the width offset is (2340 - 1920) / 2 = 210 and the height offset is 0.
     * Width and height are swapped into landscape order first, so a portrait-saved layout compares
     * the same way.
     */
    private void initScreenSize(KeysInfo keysInfo) {
        initScreenSize();
        final int tempSrcWidth = Math.max(keysInfo.getWidth(), keysInfo.getHeight());
        final int tempSrcHeight = Math.min(keysInfo.getWidth(), keysInfo.getHeight());
        float widthRadio = (float) mScreenWidth / (float) tempSrcWidth;
        float heightRadio = (float) mScreenHeight / (float) tempSrcHeight;
        //选最小的一个值，以保证所有按键内容都可见
        mScreenRatio = Math.min(widthRadio, heightRadio);
        //按键等比例缩放，还要考虑到屏幕的平移
        mWidthIncrement = (mScreenWidth - tempSrcWidth * mScreenRatio) / 2;
        mHeightIncrement = (mScreenHeight - tempSrcHeight * mScreenRatio) / 2;
        // When the layout matches the area exactly, both offsets are set to zero.
        if (widthRadio == heightRadio && widthRadio == 1) {
            mWidthIncrement = 0;
            mHeightIncrement = 0;
        }
        GSLog.info(TAG + " vkvkvk widthRatio: " + widthRadio + " , " + heightRadio + " , " + mScreenRatio + " ,mWidthIncrement = " + mWidthIncrement + " , heightIncrement = " + mHeightIncrement);

        GSLog.info(TAG + " vkvkvk LOAD: " + mScreenWidth + " * " + mScreenHeight + " , " + tempSrcWidth + " * " + tempSrcHeight);
        GSLog.info(TAG + " vkvkvk widthRatio11: " + widthRadio + " , " + heightRadio + " , " + mScreenRatio + " ,mWidthIncrement = " + mWidthIncrement + " , heightIncrement = " + mHeightIncrement + "  ---  " + mScreenWidth + " * " + mScreenHeight + " , " + tempSrcWidth + " * " + tempSrcHeight);
    }

    /**
     * Content size in landscape order, the longer side taken as width. Scaling, saving and split
     * layout all measure against these two fields.
     */
    public void initScreenSize() {
        //为了适配横竖版本
        mScreenWidth = Math.max(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        mScreenHeight = Math.min(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
    }

    public int getZoomedSize(int value) {
        return getZoomedSize(value, 0);
    }

    /**
     * Scales a layout value into content pixels and adds an offset, truncating toward zero. For
     * example, 100 at scale 1.5 with offset 10 gives 160. A negative value returns 0 without the
     * offset, and calling this before the scale is set throws IllegalStateException.
     */
    public int getZoomedSize(int value, float addValue) {
        if (mScreenRatio <= 0) {
            throw new IllegalStateException("must be init screen radio!");
        }
        if (value < 0) {
            return 0;
        }
        return (int) (value * mScreenRatio + addValue);
    }

    /**
     * 通过发送过来的配置信息进行合理化配置
     */
    public KeysInfo transformKeyboard(Context context, KeyboardInfo keyboardInfo, KeysInfo oldKeysInfo) {
        return transformKeyboard(context, keyboardInfo, oldKeysInfo, true);
    }

    /**
     * Builds a copy of the layout, through a JSON round trip so the old object is not changed,
     * with every key scaled into content pixels and placed by its margins. It returns null when
     * the old layout is null or has no keys. At the end scale is reset to 1 and offsets to 0,
     * because the result is already in screen pixels and sized to the screen.
     */
    public KeysInfo transformKeyboard(Context context, KeyboardInfo keyboardInfo, KeysInfo oldKeysInfo, boolean needSetRealKeyboardType) {
        if (oldKeysInfo == null) {
            return null;
        }

        initScreenSize(oldKeysInfo);

        KeysInfo newKeyInfo = GsonUtil.GsonToBean(GsonUtil.ToJsonString(oldKeysInfo), KeysInfo.class);

        List<KeyConfig> keyConfigs = null;
        if (!TextUtils.isEmpty(newKeyInfo.getKey_info())) {
            keyConfigs = GsonHelper.getGson().fromJson(newKeyInfo.getKey_info(),
                    new TypeToken<List<KeyConfig>>() {
                    }.getType());
        }
        if (keyConfigs == null || keyConfigs.size() <= 0) {
            return null;
        }
        int tempWidth = mScreenWidth;
        int tempHeight = mScreenHeight;

        newKeyInfo.setWidth(tempWidth);
        newKeyInfo.setHeight(tempHeight);

        for (KeyConfig keyConfig : keyConfigs) {
            GSLog.info("vkvkvk config0 : " + GsonUtil.ToJsonString(keyConfig));
            int tempConfigKeyWidth = keyConfig.getKeyWidth();
            int tempConfigKeyHeight = keyConfig.getKeyHeight();

            // On type 2 layouts a direction pad wider than the rocker limit plus 20 is reset to
            // 145 dp square. That size is already in pixels, so it is not scaled again and is used
            // as is in the margin sums below.
            if (newKeyInfo.getKeyboard_type() == 2
                    && keyConfig.getKeyStyle() == 1
                    && keyConfig.getRockerType() == 105
                    && tempConfigKeyWidth > ConstantData.VK_ROCKER_MAX_SIZE + 20.0F) {
                //默认方向键盘大小
                tempConfigKeyWidth = CommonUtils.dip2px(mActivity, 145.0F);
                tempConfigKeyHeight = CommonUtils.dip2px(mActivity, 145.0F);
                keyConfig.setKeyWidth(tempConfigKeyWidth);
                keyConfig.setKeyHeight(tempConfigKeyHeight);
            } else {
                keyConfig.setKeyWidth(getZoomedSize(tempConfigKeyWidth));
                keyConfig.setKeyHeight(getZoomedSize(tempConfigKeyHeight));
            }

            // Margins of zero or more override the stored position, and they are applied in order,
            // so a bottom margin overrides a top margin and a right margin overrides a left one.
            // For example, with height 1080, scale 1, bottom margin 50 and key height 100, top
            // becomes 1080 - 150 = 930.
            if (keyConfig.getKeyMarginTop() >= 0) {
                keyConfig.setKeyTop(getZoomedSize(keyConfig.getKeyMarginTop()));
            }

            if (keyConfig.getKeyMarginBottom() >= 0) {
                keyConfig.setKeyTop(tempHeight - getZoomedSize(keyConfig.getKeyMarginBottom() + tempConfigKeyHeight));
            }

            if (keyConfig.getKeyMarginLeft() >= 0) {
                keyConfig.setKeyLeft(getZoomedSize(keyConfig.getKeyMarginLeft()));
            }

            if (keyConfig.getKeyMarginRight() >= 0) {
                keyConfig.setKeyLeft(tempWidth - getZoomedSize(keyConfig.getKeyMarginRight() + tempConfigKeyWidth));
            }
            GSLog.info("vkvkvk config1 : " + GsonUtil.ToJsonString(keyConfig));

        }

        newKeyInfo.setKey_info(GsonUtil.ToJsonString(keyConfigs));
        // When requested, type 1 becomes 0 and types 2 and 3 become 3, on both the copy and the
        // passed KeyboardInfo if it is not null.
        if (needSetRealKeyboardType) {
            if (newKeyInfo.getKeyboard_type() == 1) {
                newKeyInfo.setKeyboard_type(0);
                if (keyboardInfo != null) {
                    keyboardInfo.setKeyboard_type(0);
                }
            } else if (newKeyInfo.getKeyboard_type() == 2
                    || newKeyInfo.getKeyboard_type() == 3) {
                //按键比例布局
                newKeyInfo.setKeyboard_type(3);
                if (keyboardInfo != null) {
                    keyboardInfo.setKeyboard_type(3);
                }
            }
        }

        GSLog.info("vkvkvk trans : " + GsonUtil.ToJsonString(newKeyInfo));
        mWidthIncrement = 0;
        mHeightIncrement = 0;
        mScreenRatio = 1;


        return newKeyInfo;
    }

    /**
     * Reads the current board back into a new layout in content pixels. Width and height are set
     * to the content size, so loading it again gives scale 1 and no offsets. It returns null when
     * only the background child is present. The passed lineConfigs list is cleared and refilled
     * from line_container, so the caller sees the current lines afterwards; line_container must
     * not be null.
     */
    public KeysInfo getShowKeyboard(List<LineConfig> lineConfigs, RelativeLayout line_container, int keyboardType) {
        if (mCustomDragViewHelper == null) {
            return null;
        }

        int customKeyCount = mCustomDragViewHelper.getChildCount();
        if (customKeyCount < 2) {
            //第一个子view为背景，没有其他子view时不保存
            return null;
        }

        KeysInfo initKeyInfo = new KeysInfo();
        List<KeyConfig> keyConfigs = new ArrayList<>();
        // Child 0 of the helper is the background, and each later child is a RelativeLayout
        // holding one key view at index 0. Position and size come from that wrapper's bounds, not
        // from the key's config.
        for (int i = 1; i < customKeyCount; i++) {

            RelativeLayout layout = (RelativeLayout) mCustomDragViewHelper.getChildAt(i);
            View child = layout.getChildAt(0);
            if (child instanceof CustomKeyViewNew) {
                CustomKeyViewNew keyView = (CustomKeyViewNew) child;
                KeyConfig customKeyCloudRes = new KeyConfig(
                        keyView.getRespondMode(),
                        keyView.getKeyName(),//按键名称(内部传递和显示)
                        keyView.getKeyRealName(),//按键real名称(内部传递和显示)
                        keyView.getIconAlias(),//按键图标别名
                        keyView.getKeyShape(),
                        keyView.getKeyStyle(),
                        -1,
                        layout.getTop(),//自定义按键相对于父键盘的距离 距上
                        layout.getRight() - layout.getLeft(),//按键宽度
                        layout.getLeft(),
                        layout.getBottom() - layout.getTop(),//按键高度
                        keyView.getKeyGroupName(),//按键分组名
                        keyView.getComboKeys(),//组合键数据
                        keyView.getComboIndex(),//组合索引
                        null, 0, keyView.getSwitchKeyboards());
                customKeyCloudRes.setKeyImageUrl(keyView.getmKeyImageUrl());
                customKeyCloudRes.setKeyImagePressUrl(keyView.getmKeyImagePressUrl());
                keyConfigs.add(customKeyCloudRes);
            } else if (child instanceof CRockerView) {
                //摇杆view
                CRockerView rView = (CRockerView) child;
                KeyConfig customKeyCloudRes = new KeyConfig(1, "", 1, rView.getRockerType(),
                        layout.getTop(), layout.getRight() - layout.getLeft(), layout.getLeft(),
                        layout.getBottom() - layout.getTop()
                );
                // Image URLs are copied from the rocker's own config so the saved rocker still
                // loads its images next time.
                KeyConfig resConfig = rView.getMKeyConfig();
                if (resConfig != null) {
                    customKeyCloudRes.setRockerBgImageUrl(resConfig.getRockerBgImageUrl());
                    customKeyCloudRes.setRockerButtonImageUrl(resConfig.getRockerButtonImageUrl());
                    customKeyCloudRes.setRockerPressImageUrl(resConfig.getRockerPressImageUrl());
                }
                keyConfigs.add(customKeyCloudRes);
            } else if (child instanceof CLeftRockerView) {
                // A direction pad is saved as rocker type 105, which loadCustomKeyboard turns back
                // into a CLeftRockerView.
                KeyConfig customKeyCloudRes = new KeyConfig(1, "", 1, 105,
                        layout.getTop(), layout.getRight() - layout.getLeft(), layout.getLeft(),
                        layout.getBottom() - layout.getTop()
                );
                keyConfigs.add(customKeyCloudRes);
            } else if (child instanceof SkillCircleView) {
                SkillCircleView skillCircleView = (SkillCircleView) child;
                // Skill circles are saved as round style 3 keys with their sub keys and skill
                // index. Children of any type not handled above are left out of the saved layout.
                KeyConfig customKeyCloudRes = new KeyConfig(1, skillCircleView.getWordAlias(), "", skillCircleView.getIconAlias(),
                        2,
                        3,//技能键
                        1,
                        layout.getTop(), layout.getRight() - layout.getLeft(), layout.getLeft(),
                        layout.getBottom() - layout.getTop(), "", null, 1, skillCircleView.getSubKeyConfigs(), skillCircleView.getSkillIndex()
                );
                keyConfigs.add(customKeyCloudRes);
            }
        }
        initKeyInfo.setKey_info(GsonUtil.ToJsonString(keyConfigs));

        //获取线条布局信息
        lineConfigs.clear();
        int lineViewCount = line_container.getChildCount();
        for (int i = 0; i < lineViewCount; i++) {
            if (line_container.getChildAt(i) instanceof LineView) {
                lineConfigs.add(((LineView) line_container.getChildAt(i)).getLineConfig());
            }
        }
        initKeyInfo.setLine_info(GsonUtil.ToJsonString(lineConfigs));

        initKeyInfo.setWidth(mScreenWidth);
        initKeyInfo.setHeight(mScreenHeight);
        initKeyInfo.setKeyboard_type(keyboardType);

        return initKeyInfo;
    }

    /**
     * Removes every key view except the background, walking from the end so that removals do not
     * shift children not yet visited. It then clears lines and both index lists, so new indices
     * start again from 1.
     */
    public void clearKeyboardViews(RelativeLayout line_container) {
        if (mCustomDragViewHelper == null) {
            return;
        }
        for (int i = mCustomDragViewHelper.getChildCount() - 1; i >= 0; i--) {
            if (mCustomDragViewHelper.getChildAt(i).getId() != R.id.dl_custom_game_keyboard_bg) {
                mCustomDragViewHelper.removeView(mCustomDragViewHelper.getChildAt(i));
            }
        }
        if (line_container.getChildCount() > 0) {
            line_container.removeAllViews();
            mLineViewHelper.removeAllLine();
        }
        if (!CommonUtils.isListEmpty(mSkillIndexList)) {
            mSkillIndexList.clear();
        }
        if (!CommonUtils.isListEmpty(mComboIndexList)) {
            mComboIndexList.clear();
        }
    }

    /**
     * Lists the selected ordinary keys, each with its child index in the helper. The indices stay
     * valid only until the helper's children change, and the method returns null when the board
     * holds only the background.
     */
    public List<SubKeyConfig> getSelectedKeys() {
        if (mCustomDragViewHelper == null) {
            return null;
        }

        int customKeyCount = mCustomDragViewHelper.getChildCount();
        if (customKeyCount < 2) {
            //第一个子view为背景，没有其他子view时返回空
            return null;
        }

        List<SubKeyConfig> subKeyConfigs = new ArrayList<>();
        for (int i = 1; i < customKeyCount; i++) {
            RelativeLayout layout = (RelativeLayout) mCustomDragViewHelper.getChildAt(i);
            if (layout.getChildAt(0) instanceof CustomKeyViewNew) {
                CustomKeyViewNew keyView = (CustomKeyViewNew) layout.getChildAt(0);
                if (keyView.isSelected()) {
                    subKeyConfigs.add(new SubKeyConfig(keyView.getKeyName(), keyView.getKeyStyle(), keyView.getKeyRealName(), keyView.getKeyGroupName(), i));
                }
            }
        }
        return subKeyConfigs;
    }

    public void removeSelectedKeys(List<SubKeyConfig> configList) {
        if (CommonUtils.isListEmpty(configList)) {
            return;
        }
        if (mCustomDragViewHelper == null) {
            return;
        }
        int size = configList.size();
        GSLog.info("vkvkvk selected count = " + size);
        // Removes from the highest list position down. The list from getSelectedKeys is in
        // ascending child order, so removing later children first leaves the earlier stored
        // indices pointing at the right views.
        for (int i = size - 1; i >= 0; i--) {
            mCustomDragViewHelper.removeView(mCustomDragViewHelper.getChildAt(configList.get(i).getIndex()));
        }
    }

    //获取一个新技能索引
    public int getNewSkillIndex() {
        // Returns the lowest positive index not in use and records it. It sorts the list and
        // checks whether 1 is free, then looks for the first gap, then goes past the largest. For
        // example, [1, 2, 4] gives 3, [2, 3] gives 1 and [1, 2, 3] gives 4. The list is left
        // unsorted after the add and is sorted again on the next call.
        if (CommonUtils.isListEmpty(mSkillIndexList)) {
            if (mSkillIndexList == null) {
                mSkillIndexList = new ArrayList<>();
            }
            mSkillIndexList.add(1);
            return 1;
        }
        Collections.sort(mSkillIndexList);

        if (mSkillIndexList.get(0) > 1) {
            mSkillIndexList.add(1);
            return 1;
        }

        for (int i = 0; i < mSkillIndexList.size(); i++) {
            if (i < mSkillIndexList.size() - 1
                    && mSkillIndexList.get(i) + 1 < mSkillIndexList.get(i + 1)) {
                mSkillIndexList.add(mSkillIndexList.get(i) + 1);
                return mSkillIndexList.get(i) + 1;
            }
        }

        int max = mSkillIndexList.get(mSkillIndexList.size() - 1) + 1;
        mSkillIndexList.add(max);
        return max;
    }


    //获取一个组合键索引
    public int getComboIndex() {
        // Same lowest free index search as getNewSkillIndex, applied to combo key indices. For
        // example, [1, 3] gives 2.
        if (CommonUtils.isListEmpty(mComboIndexList)) {
            if (mComboIndexList == null) {
                mComboIndexList = new ArrayList<>();
            }
            mComboIndexList.add(1);
            return 1;
        }
        Collections.sort(mComboIndexList);

        if (mComboIndexList.get(0) > 1) {
            mComboIndexList.add(1);
            return 1;
        }

        for (int i = 0; i < mComboIndexList.size(); i++) {
            if (i < mComboIndexList.size() - 1
                    && mComboIndexList.get(i) + 1 < mComboIndexList.get(i + 1)) {
                mComboIndexList.add(mComboIndexList.get(i) + 1);
                return mComboIndexList.get(i) + 1;
            }
        }

        int max = mComboIndexList.get(mComboIndexList.size() - 1) + 1;
        mComboIndexList.add(max);
        return max;
    }

    /**
     * 拆分技能键
     *
     * @param configList
     */
    public void skillKeysSplit(List<SubKeyConfig> configList) {
        // Lays out split keys around the centre of the content area at the initial key size. Up to
        // four keys go in one centred row. For example, with three 100 px keys and a 10 px gap,
        // the row is 320 px wide and starts at (2340 - 320) / 2 = 1010. More than four keys go
        // into two rows.
        if (CommonUtils.isListEmpty(configList)) {
            return;
        }
        int size = configList.size();
        if (size <= 4) {
            //以横排居中进行编排
            int width = BaseCustomGameboard.mInitKeyWidth * size + (size - 1) * CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE);
            int left = (mScreenWidth - width) / 2;
            int top = (mScreenHeight - BaseCustomGameboard.mInitKeyHeight) / 2;

            for (int i = 0; i < size; i++) {
                addKeyView(configList.get(i), left, top, true);
                left = left + BaseCustomGameboard.mInitKeyWidth + CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE);
            }

        } else {
            //大于4个时分两行布局，第一行4个，其余放在第二行
            int width = BaseCustomGameboard.mInitKeyWidth * 4 + CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE) * 3;
            int left = (mScreenWidth - width) / 2;
            int top = (mScreenHeight - BaseCustomGameboard.mInitKeyHeight * 2 - CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE) * 2) / 2;
            int tempLeft = left;
            for (int i = 0; i < size; i++) {
                int tempTop = -1;
                if (i == 0) {
                    tempTop = top;
                    tempLeft = left;
                } else if (i < 4) {
                    tempTop = top;
                    tempLeft = tempLeft + BaseCustomGameboard.mInitKeyWidth + CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE);
                } else if (i == 4) {
                    tempTop = top + BaseCustomGameboard.mInitKeyHeight + CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE) * 2;
                    tempLeft = left;
                } else {
                    tempTop = top + BaseCustomGameboard.mInitKeyHeight + CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE) * 2;
                    tempLeft = tempLeft + BaseCustomGameboard.mInitKeyWidth + CommonUtils.dp2px(mActivity, DEFAULT_KEY_SPACE);
                }
                addKeyView(configList.get(i), tempLeft, tempTop, true);
            }
        }
    }

    /**
     * Builds a round key with key mode 1 and combo index 1 at the given spot, for styles 0, 2 and
     * 4 only; style 0 gets no group name. Other styles and a null bean add nothing. Each built
     * key's identity is recorded so removeSplitEditKeys can delete it again.
     */
    public void addKeyView(SubKeyConfig bean, int left, int top, boolean selected) {

        if (bean == null) {
            return;
        }
        if (bean.getKeyStyle() == 0) {
            KeyConfig config = new KeyConfig();

            config.setKeyName(bean.getKeyName());
            config.setKeyRealName(bean.getKeyRealName());
            config.setKeyShape(2);
            config.setKeyStyle(0);
            config.setComboIndex(1);
            config.setKeyMode(1);
            mCustomDragViewHelper
                    .setViewBase(R.layout.dl_custom_textview,
                            left,
                            top,
                            BaseCustomGameboard.mInitKeyWidth, BaseCustomGameboard.mInitKeyHeight).setVirtualKeyboardCall(mCall).setKeyConfig(config)
                    .setKeySelected(selected)
                    .build();
            mEditSkillSplitKeys.add(mCustomDragViewHelper.getLastIdentify());
        } else if (bean.getKeyStyle() == 2
                || bean.getKeyStyle() == 4
        ) {
            KeyConfig config = new KeyConfig();

            config.setKeyName(bean.getKeyName());
            config.setKeyRealName(bean.getKeyRealName());
            config.setKeyShape(2);
            config.setKeyStyle(bean.getKeyStyle());
            config.setKeyGroupName(bean.getKeyGroupName());
            config.setComboIndex(1);
            config.setKeyMode(1);
            mCustomDragViewHelper
                    .setViewBase(R.layout.dl_custom_textview,
                            left,
                            top,
                            BaseCustomGameboard.mInitKeyWidth, BaseCustomGameboard.mInitKeyHeight).setVirtualKeyboardCall(mCall).setKeyConfig(config)
                    .setKeySelected(selected)
                    .build();
            mEditSkillSplitKeys.add(mCustomDragViewHelper.getLastIdentify());
        }
    }

    /**
     * Deletes every key recorded by addKeyView, by identity, through the helper. The list of
     * identities itself is not emptied here.
     */
    public void removeSplitEditKeys() {
        if (mCustomDragViewHelper == null || CommonUtils.isListEmpty(mEditSkillSplitKeys)) {
            return;
        }
        for (Integer identity : mEditSkillSplitKeys) {
            mCustomDragViewHelper.onDeleteMoveLayout(identity);
        }
    }

    /**
     * Folder for cached rocker images, looked up once on first use.
     */
    String cacheDir;

    /**
     * 官方摇杆功能
     *
     * @param config
     */
    private void showOfficialKeyRockerImage(final KeyConfig config) {

        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = SelectorUtil.getFilesPath(mActivity);
        }

        final byte[] inputStreamBg;
        final byte[] inputStreamBtn;
        final byte[] inputStreamPress;
        Bitmap bitmapBG = null;
        Bitmap bitmapBtn = null;
        Bitmap bitmapPress = null;

        String rockerSpKey = config.getRockerSpKey();
        String valueSp;
        if (GameStreamActivity.IS_LOCAL) {
            valueSp = SPControllerLocal.getInstance().getString(rockerSpKey, "");
        } else {
            valueSp = SPController.getInstance().getString(rockerSpKey, "");
        }

        if (!TextUtils.isEmpty(valueSp) && valueSp.equals(rockerSpKey)) {
            //加载缓存图片
            String bgPath = cacheDir + "/" + config.getRockerBgImageUrl();
            if (config.getRockerBgImageUrl().lastIndexOf("/") != -1) {
                bgPath = cacheDir + "/" + config.getRockerBgImageUrl().substring(config.getRockerBgImageUrl().lastIndexOf("/") + 1);
            }
            if (SelectorUtil.fileIsExists(bgPath)) {
                bitmapBG = BitmapFactory.decodeFile(bgPath);
            }
            if (bitmapBG != null) {
                ByteArrayOutputStream bscmOutPutStream = new ByteArrayOutputStream();
                bitmapBG.compress(Bitmap.CompressFormat.PNG, 100, bscmOutPutStream);
                inputStreamBg = bscmOutPutStream.toByteArray();
                if (!bitmapBG.isRecycled()) {
                    bitmapBG.recycle();
                    try {
                        bscmOutPutStream.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } else {
                inputStreamBg = null;
            }
            String btnPath = cacheDir + "/" + config.getRockerButtonImageUrl();
            if (config.getRockerButtonImageUrl().lastIndexOf("/") != -1) {
                btnPath = cacheDir + "/" + config.getRockerButtonImageUrl().substring(config.getRockerButtonImageUrl().lastIndexOf("/") + 1);
            }
            if (SelectorUtil.fileIsExists(btnPath)) {
                bitmapBtn = BitmapFactory.decodeFile(btnPath);
            }
            if (bitmapBtn != null) {
                ByteArrayOutputStream bscmOutPutStream = new ByteArrayOutputStream();
                bitmapBtn.compress(Bitmap.CompressFormat.PNG, 100, bscmOutPutStream);
                inputStreamBtn = bscmOutPutStream.toByteArray();
                if (!bitmapBtn.isRecycled()) {
                    bitmapBtn.recycle();
                    try {
                        bscmOutPutStream.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                inputStreamBtn = null;
            }
            String pressPath = cacheDir + "/" + config.getRockerPressImageUrl();
            if (config.getRockerPressImageUrl().lastIndexOf("/") != -1) {
                pressPath = cacheDir + "/" + config.getRockerPressImageUrl().substring(config.getRockerPressImageUrl().lastIndexOf("/") + 1);
            }
            if (SelectorUtil.fileIsExists(pressPath)) {
                bitmapPress = BitmapFactory.decodeFile(pressPath);
            }
            if (bitmapPress != null) {
                ByteArrayOutputStream bscmOutPutStream = new ByteArrayOutputStream();
                bitmapPress.compress(Bitmap.CompressFormat.PNG, 100, bscmOutPutStream);
                inputStreamPress = bscmOutPutStream.toByteArray();
                if (!bitmapPress.isRecycled()) {
                    bitmapPress.recycle();
                    try {
                        bscmOutPutStream.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } else {
                inputStreamPress = null;
            }
            // The cached rocker is built only when all three images are present, and its listener
            // is attached right after the build.
            if (inputStreamBg != null && inputStreamBtn != null && inputStreamPress != null) {
                //加载缓存图片
                mCustomDragViewHelper.setViewBase(R.layout.dl_custom_game_rocker,
                        getZoomedSize(config.getKeyLeft(), mWidthIncrement),
                        getZoomedSize(config.getKeyTop(), mHeightIncrement),
                        getZoomedSize(config.getKeyWidth()), getZoomedSize(config.getKeyHeight()))
                        .setRockerKeyConfig(config, true, inputStreamBg, inputStreamBtn, inputStreamPress)
                        .build();
                setOnShakeListenerMethod(config.getRockerType());
            } else {
                //加载网络图片
                loadRockerImgToNet(config, rockerSpKey);
            }
        } else {
            //加载网络图片
            loadRockerImgToNet(config, rockerSpKey);
        }
    }

    /**
     * 对摇杆按键进行事件监听
     *
     * @param rockerType
     */
    private void setOnShakeListenerMethod(int rockerType) {
        // Attaches the listener that matches the rocker type: 101 and 103 use the eight-way key
        // mode, 102 and 104 the eight-way arrow mode, 108 the four-way arrow mode, and 106 and 107
        // get the angle listener. Any other type gets no listener. It is called right after each
        // rocker is built.
        if (rockerType == 101) {
            mCustomDragViewHelper.setOnShakeListener(CRockerView.DirectionMode.DIRECTION_8,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE, mOnShakeListener);
        } else if (rockerType == 102) {
            mCustomDragViewHelper.setOnShakeListener(CRockerView.DirectionMode.DIRECTION_8,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE, mOnShakeListener);
        } else if (rockerType == 104) {
            mCustomDragViewHelper.setOnShakeListener(CRockerView.DirectionMode.DIRECTION_8,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE, mOnShakeListener);
        } else if (rockerType == 103) {
            mCustomDragViewHelper.setOnShakeListener(CRockerView.DirectionMode.DIRECTION_8,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_KEY_MODE, mOnShakeListener);
        } else if (rockerType == 107) {
            //角度变化监听
            mCustomDragViewHelper.setOnAngleChangeListener(mOnAngleChangeListener);
        } else if (rockerType == 106) {
            //角度变化监听
            mCustomDragViewHelper.setOnAngleChangeListener(mOnAngleChangeListener);
        } else if (rockerType == 108) {
            mCustomDragViewHelper.setOnShakeListener(CRockerView.DirectionMode.DIRECTION_4,
                    CRockerView.ShakerDirectionMode.SHAKER_DIRECTION_ARROW_MODE, mOnShakeListener);
        }
    }

    /**
     * Downloads the three rocker images off the main thread, then builds the rocker on the main
     * thread. Position is worked out when the download finishes, from the scale and offset fields
     * as they are then. After the build, each image is saved to the cache folder, and only then is
     * the preference mark written, so a later load reads the cache instead of the network. Nothing
     * is built if the result reports null.
     */
    private void loadRockerImgToNet(final KeyConfig config, final String rockerSpKey) {
        new AsyncTask<Void, Void, RockerImageKeyRes>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected RockerImageKeyRes doInBackground(Void... params) {
                RockerImageKeyRes rockerImageKeyRes = new RockerImageKeyRes();
                rockerImageKeyRes.setmInputStreamBg(SelectorUtil.loadImageFromNetToByte(config.getRockerBgImageUrl()));
                rockerImageKeyRes.setmInputStreamBtn(SelectorUtil.loadImageFromNetToByte(config.getRockerButtonImageUrl()));
                rockerImageKeyRes.setmInputStreamPress(SelectorUtil.loadImageFromNetToByte(config.getRockerPressImageUrl()));
                return rockerImageKeyRes;
            }

            @Override
            protected void onPostExecute(RockerImageKeyRes rockerImageKeyRes) {
                super.onPostExecute(rockerImageKeyRes);
                if (rockerImageKeyRes != null && !rockerImageKeyRes.isNull()) {
                    //加载网络图片
                    mCustomDragViewHelper.setViewBase(R.layout.dl_custom_game_rocker,
                            getZoomedSize(config.getKeyLeft(), mWidthIncrement),
                            getZoomedSize(config.getKeyTop(), mHeightIncrement),
                            getZoomedSize(config.getKeyWidth()), getZoomedSize(config.getKeyHeight()))
                            .setRockerKeyConfig(config, true, rockerImageKeyRes.getmInputStreamBg(),
                                    rockerImageKeyRes.getmInputStreamBtn(), rockerImageKeyRes.getmInputStreamPress())
                            .build();
                    setOnShakeListenerMethod(config.getRockerType());
                    SelectorUtil.saveFile(BitmapFactory.decodeByteArray(rockerImageKeyRes.getmInputStreamBg(), 0, rockerImageKeyRes.getmInputStreamBg().length), cacheDir, config.getRockerBgImageUrl());
                    SelectorUtil.saveFile(BitmapFactory.decodeByteArray(rockerImageKeyRes.getmInputStreamBtn(), 0, rockerImageKeyRes.getmInputStreamBtn().length), cacheDir, config.getRockerButtonImageUrl());
                    SelectorUtil.saveFile(BitmapFactory.decodeByteArray(rockerImageKeyRes.getmInputStreamPress(), 0, rockerImageKeyRes.getmInputStreamPress().length), cacheDir, config.getRockerPressImageUrl());
                    if (GameStreamActivity.IS_LOCAL) {
                        SPControllerLocal.getInstance().setStringValue(rockerSpKey, rockerSpKey);
                    } else {
                        SPController.getInstance().setStringValue(rockerSpKey, rockerSpKey);
                    }
                }
            }
        }.execute();
    }

}
