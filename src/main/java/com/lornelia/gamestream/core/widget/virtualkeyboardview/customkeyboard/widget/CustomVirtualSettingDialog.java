/*
 * Edits one on-screen key held in a CustomMoveLayout. It lets the user step the key size between 1
 * and 10 and pick tap (1) or hold (2) response, then applies these on confirm or rolls them back
 * on cancel. When onCreate first runs at show(), init reads the layout's first child to pick the
 * key type and set the controls, so setCustomMoveLayout must be called before that. The public
 * setters setIsRockerKey, setIsCombinationKey and setSkillCircleView then override the type.
 * setIsCombinationKey and setSkillCircleView use views found in init and need it to have run.
 * While shown, the dialog listens on EventBus for skill-circle sort events; on dismiss it saves a
 * sorted circle, sends a tracking code and tells the listener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvovia.base.components.AppInfo;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.base.util.eventbus.org.greenrobot.Subscribe;
import com.lornelia.base.util.eventbus.org.greenrobot.ThreadMode;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.TrackUtil;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.event.SkillSortEvent;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartBean;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.FanChartViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义按键设置弹窗，可设置大小，长按或点按事件
 */

public class CustomVirtualSettingDialog extends Dialog implements View.OnClickListener {

    /**
     * Option codes sent with the skill edit page name to TrackUtil.tranceVkeyboardPage: "7" or "8"
     * from dismiss, depending on mIsSorted; "9" when the skill circle is edited; "10" when it is
     * removed.
     */
    private final static String OPTION_SKILL_NOT_HAVE_SORT = "7";   // 技能键未排序
    private final static String OPTION_SKILL_HAVE_SORT = "8";       // 技能键排序
    private final static String OPTION_EDIT_SKILL = "9";            // 编辑技能键
    private final static String OPTION_REMOVE_SKILL = "10";         // 删除技能键

    private CustomMoveLayout customMoveLayout;
    private TextView mKeyLabel;
    private TextView mSettingKeySizeLevel;
    private RadioButton mImmediately;
    private RadioButton mHold;
    private TextView mTvEdit;
    private TextView mTvRemove;
    private final Context mContext;
    /**
     * Current size level; reduce and expend keep it within 1..10, while init only caps values
     * above 10.
     */
    private int mKeySizeLevel;
    /**
     * Per-step width and height passed unchanged to every scaleReduce and scaleExpend call on the
     * layout.
     */
    private final int mPerWidthLength;
    private final int mPerHeightLength;
    // 1：点按；2：长按
    private int mResponseMode = 1;
    /**
     * Last committed response mode. It stays -1 when none was read (skill circle, fire key), and
     * then doCancel leaves the radio buttons alone.
     */
    private int mTempResponseMode = -1;
    /**
     * True until the first size step after show(). That step registers mOriKeySizeLevel with the
     * layout, and doCancel only calls cancelScale once a step has happened.
     */
    private boolean isFirstScale = true;
    /**
     * Size level restored on cancel; doConfirm moves it to the current level.
     */
    private int mOriKeySizeLevel;
    /**
     * 1：普通按键；2：组合键；3：技能键；4：摇杆；5：左摇杆
     */
    private int mSettingKeyType = 1;
    private final static int TYPE_NORMAL = 1;
    private final static int TYPE_COMBINATION = 2;
    private final static int TYPE_SKILL_CIRCLE = 3;
    private final static int TYPE_ROCKER = 4;
    private final static int TYPE_LEFT_ROCKER = 5;

    private FrameLayout.LayoutParams mFrameParams;
    private boolean mIsRockerKey = false;
    private boolean mIsCombinationKey = false;
    private String mCombinationKeys;
    private FrameLayout mLeftLayout;
    private FanChartViewNew mFanChartViewNew;
    private SkillCircleView mSkillCircleView;
    private List<SubKeyConfig> mSubKeyConfigs;
    private OnSettingDialogListener mListener;
    private View childView;
    /**
     * Updated from SkillSortEvent; when true at dismiss, the circle's current sub-key order is
     * saved and code "8" is tracked.
     */
    private boolean mIsSorted = false;
    /**
     * Cleared when remove or edit has already sent a tracking code for the skill circle, so
     * dismiss does not also send "7".
     */
    private boolean mIsNeedTranceNotSorted = true;

    public CustomVirtualSettingDialog(Context context, int perWidthLength,
            int perHeightLength, int keySizeLevel) {
        super(context, R.style.dl_style_base_dialog);
        this.mContext = context;
        this.mPerWidthLength = perWidthLength;
        this.mPerHeightLength = perHeightLength;
        this.mKeySizeLevel = keySizeLevel;
        this.mOriKeySizeLevel = keySizeLevel;
    }

    public void setCustomMoveLayout(CustomMoveLayout layout) {
        this.customMoveLayout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_custom_virtual_setting_dialog);
        init();
    }

    /**
     * Binds the views and wires every button to onClick, then adapts the controls to the first
     * child of customMoveLayout. A skill circle hides the style row and returns early, leaving
     * mResponseMode at 1 and mTempResponseMode at -1.
     */
    private void init() {
        mKeyLabel = findViewById(R.id.dl_virtual_setting_keylabel);
        mImmediately = findViewById(R.id.dl_virtual_setting_immediately);
        mTvRemove = findViewById(R.id.dl_virtual_setting_remove);
        mTvEdit = findViewById(R.id.dl_virtual_setting_edit);
        TextView tvTips = findViewById(R.id.tv_option_tips);
        LinearLayout keyStyleLlt = findViewById(R.id.llt_key_style);
        mHold = findViewById(R.id.dl_virtual_setting_hold);
        mSettingKeySizeLevel = findViewById(R.id.dl_virtual_setting_size);
        mLeftLayout = findViewById(R.id.flt_left_layout);

        // Only the upper bound is enforced here; a level below 1 is shown as is until reduce or
        // expend clamps it.
        if (mKeySizeLevel > 10) {
            mKeySizeLevel = 10;
        }
        mSettingKeySizeLevel.setText(String.valueOf(mKeySizeLevel));

        mHold.setOnClickListener(this);
        mImmediately.setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_cancel).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_confirm).setOnClickListener(this);
        mTvRemove.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_expend).setOnClickListener(this);
        findViewById(R.id.dl_virtual_setting_reduce).setOnClickListener(this);

        childView = customMoveLayout.getChildAt(0);
        if (childView == null) {//默认子控件不为null，以防万一
            return;
        }
        if (childView instanceof SkillCircleView) {
            mSettingKeyType = TYPE_SKILL_CIRCLE;
            keyStyleLlt.setVisibility(View.GONE);
            tvTips.setVisibility(View.VISIBLE);
            mKeyLabel.setVisibility(View.GONE);
            mTvRemove.setText(mContext.getString(R.string.dl_keyboard_remove_skill_circle));
            return;
        }
        keyStyleLlt.setVisibility(View.VISIBLE);
        tvTips.setVisibility(View.GONE);
        mKeyLabel.setVisibility(View.VISIBLE);
        mTvRemove.setText(mContext.getString(R.string.dl_keyboard_remove_key));
        // For a normal key the radio matching getRespondMode() is checked and copied into
        // mTempResponseMode. The fire key instead gets a non-clickable hold button and no checked
        // radio.
        if (childView instanceof CustomKeyViewNew) {
            mSettingKeyType = TYPE_NORMAL;
            if (getContext().getString(R.string.dl_keylabel_keyboard_fire).equals(((CustomKeyViewNew) childView).getText().toString())) {
                //开火键不可设置长按
                setKeyName(((CustomKeyViewNew) childView).getText().toString());
                mHold.setClickable(false);
            } else {
                mHold.setClickable(true);
                setKeyName(((CustomKeyViewNew) childView).getText().toString());
                // 判断键的响应类型，设置默认点击事件
                mResponseMode = ((CustomKeyViewNew) childView).getRespondMode();
                mTempResponseMode = mResponseMode;
                if (mResponseMode == 2) {
                    mHold.setChecked(true);
                } else {
                    mImmediately.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Radio clicks only change mResponseMode; the key itself is updated in doConfirm.
        if (id == R.id.dl_virtual_setting_reduce) {//缩小
            reduce();
        } else if (id == R.id.dl_virtual_setting_expend) {//扩大
            expend();
        } else if (id == R.id.dl_virtual_setting_immediately) {//点按
            mResponseMode = 1;
        } else if (id == R.id.dl_virtual_setting_hold) {//长按
            // A combination key refuses hold: the radios are forced back to tap and a toast is
            // shown, leaving mResponseMode unchanged.
            if (mIsCombinationKey) {//组合键
                mImmediately.setChecked(true);
                mHold.setChecked(false);
                XToastUtil.getInstance().show(AppInfo.getContext(), mContext.getResources()
                        .getString(R.string.dl_keyboard_combination_not_support_hold));
                return;
            }
            mResponseMode = 2;
        } else if (id == R.id.dl_virtual_setting_confirm) {//确认
            // doConfirm runs before dismiss because dismiss calls resetData and notifies the
            // listener.
            doConfirm();
            dismiss();
        } else if (id == R.id.dl_virtual_setting_cancel) {//取消
            doCancel();
            dismiss();
        } else if (id == R.id.dl_virtual_setting_remove) {//删除该键
            // Removing the key does not touch the pending size or mode; dismiss follows directly.
            if (customMoveLayout != null) {
                customMoveLayout.removeView();
            }
            if (mSettingKeyType == TYPE_SKILL_CIRCLE) {
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_REMOVE_SKILL);
                mIsNeedTranceNotSorted = false;
            }
            dismiss();//取消
        } else if (id == R.id.dl_virtual_setting_edit) {//编辑键
            // Both edit branches hand the key to the layout's editor. The shared doCancel
            // afterwards rolls back any size or mode change not yet confirmed.
            if (mSettingKeyType == TYPE_COMBINATION) {//组合键
                if (customMoveLayout != null) {
                    customMoveLayout.editCombinationKeys(mCombinationKeys, customMoveLayout.getIdentity(), 1);
                }
            } else if (mSettingKeyType == TYPE_SKILL_CIRCLE) {//技能键
                if (customMoveLayout != null && mSkillCircleView != null) {
                    customMoveLayout.editSkillCircle(mSubKeyConfigs, customMoveLayout.getIdentity(), false, customMoveLayout);
                }
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_EDIT_SKILL);
                mIsNeedTranceNotSorted = false;
            }
            doCancel();//取消
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mSettingKeyType == TYPE_SKILL_CIRCLE) {
            // 如果退出弹窗前没有手动保存技能键，需要在退出弹窗时对技能键进行保存
            if (mIsSorted && customMoveLayout != null && mSkillCircleView != null) {
                customMoveLayout.editSkillCircle(mSkillCircleView.getSubKeyConfigs(), customMoveLayout.getIdentity(), true, customMoveLayout);
            }
            if (mIsSorted) {
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_SKILL_HAVE_SORT);
            } else if (mIsNeedTranceNotSorted && !mIsSorted) {
                TrackUtil.tranceVkeyboardPage(mContext.getString(R.string.dl_keyboard_skill_edit_page), OPTION_SKILL_NOT_HAVE_SORT);
            }
        }
        if (mListener != null) {
            mListener.onDismiss();
        }
        // 恢复默认
        resetData();
    }


    private void resetData() {
        mIsSorted = false;
        mIsCombinationKey = false;
        mIsRockerKey = false;
        mIsNeedTranceNotSorted = true;
    }

    /**
     * 技能键
     */
    public void setSkillCircleView(int sort, List<SubKeyConfig> models) {
        // Creates the preview circle only once and adds it to mLeftLayout. Later calls just reload
        // the keys with the given sort in SORT_STATE.
        mSettingKeyType = TYPE_SKILL_CIRCLE;
        if (mSkillCircleView == null) {
            mSkillCircleView = new SkillCircleView(mContext);
            // The preview is a 150 dp square centered in the left pane, with radius half that
            // size, e.g. 300 px wide gives radius 150 px.
            mFrameParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(mContext, 150), CommonUtils.dip2px(mContext, 150));
            mFrameParams.gravity = Gravity.CENTER;
            mSkillCircleView.setLayoutParams(mFrameParams);
            mSkillCircleView.setRadius(CommonUtils.dip2px(mContext, 150) / 2, true);
            mLeftLayout.addView(mSkillCircleView);
        }
        mSkillCircleView.setKey("", "", models, sort, SkillCircleView.SORT_STATE);
        mSubKeyConfigs = models;
        mTvEdit.setVisibility(View.VISIBLE);
        mTvEdit.setText(mContext.getString(R.string.dl_keyboard_edit_skill_circle));
    }

    public void setIsRockerKey(boolean isRockerKey) {
        // A rocker key's remove button is shown selected and made unclickable, so it cannot be
        // removed here. The null check covers calls made before onCreate has bound the view.
        mSettingKeyType = isRockerKey ? TYPE_ROCKER : TYPE_NORMAL;
        mIsRockerKey = isRockerKey;
        if (mTvRemove == null) {
            return;
        }
        mTvRemove.setSelected(isRockerKey);
        mTvRemove.setClickable(!isRockerKey);
    }

    public void setIsCombinationKey(boolean isCombinationKey, String combinationKeys) {
        // The fan chart is created once and shown again on later calls. When the key is not a
        // combination, only the edit button is hidden.
        mSettingKeyType = isCombinationKey ? TYPE_COMBINATION : TYPE_NORMAL;
        mIsCombinationKey = isCombinationKey;
        mCombinationKeys = combinationKeys;
        if (isCombinationKey) {
            if (mFanChartViewNew == null) {
                mFanChartViewNew = new FanChartViewNew(getContext());
                mLeftLayout.addView(mFanChartViewNew);
            } else {
                mFanChartViewNew.setVisibility(View.VISIBLE);
            }
            if (mFrameParams == null) {
                // Defaults to a centered 100 dp square unless setSkillCircleView has already
                // created the shared params.
                mFrameParams = new FrameLayout.LayoutParams(CommonUtils.dip2px(mContext, 100), CommonUtils.dip2px(mContext, 100));
                mFrameParams.gravity = Gravity.CENTER;
            }
            mFanChartViewNew.setLayoutParams(mFrameParams);
            mFanChartViewNew.setFanChartData(getFanChartBeanList(combinationKeys));
            mKeyLabel.setVisibility(View.GONE);
            mTvEdit.setText(mContext.getString(R.string.dl_keyboard_edit_combination));
        }
        mTvEdit.setVisibility(isCombinationKey ? View.VISIBLE : View.GONE);
    }

    private void setKeyName(String keyName) {
        mKeyLabel.setVisibility(View.VISIBLE);
        if (mFanChartViewNew != null) {
            mFanChartViewNew.setVisibility(View.GONE);
        }
        mKeyLabel.setText(keyName);
    }


    /**
     * Splits the string on "@" into one FanChartBean per piece. Null or empty input gives an empty
     * list. Java's split drops trailing empty pieces, so "A@B@" yields two beans.
     */
    private List<FanChartBean> getFanChartBeanList(String fanChartStr) {
        List<FanChartBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(fanChartStr)) {
            return list;
        }
        String[] arrays = fanChartStr.split("@");
        if (arrays == null || arrays.length <= 0) {
            return list;
        }
        for (int i = 0; i < arrays.length; i++) {
            FanChartBean chartBean = new FanChartBean(arrays[i]);
            list.add(chartBean);
        }
        return list;
    }

    /**
     * 缩小
     */
    private void reduce() {
        // Decrements first, then clamps. From 3 it goes to 2 and scales; from 1 it goes to 0, is
        // reset to 1 and returns with no display update or scaling.
        mKeySizeLevel--;
        if (mKeySizeLevel < 1) {
            mKeySizeLevel = 1;
            return;
        }
        mSettingKeySizeLevel.setText("" + mKeySizeLevel);
        // The first step of a session records the pre-change level in the layout so cancelScale
        // can restore it.
        if (isFirstScale) {
            isFirstScale = false;
            if (customMoveLayout != null) {
                customMoveLayout.setOriginalSize(mOriKeySizeLevel);
            }
        }
        if (customMoveLayout != null) {
            customMoveLayout.scaleReduce(mPerWidthLength, mPerHeightLength, mKeySizeLevel);
        }
    }

    /**
     * 放大
     */
    private void expend() {
        // Mirror of reduce at the top bound: 9 becomes 10 and scales, while 10 becomes 11, is
        // reset to 10 and returns.
        mKeySizeLevel++;
        if (mKeySizeLevel > 10) {
            mKeySizeLevel = 10;
            return;
        }
        mSettingKeySizeLevel.setText("" + mKeySizeLevel);
        if (isFirstScale) {
            isFirstScale = false;
            if (customMoveLayout != null) {
                customMoveLayout.setOriginalSize(mOriKeySizeLevel);
            }
        }
        if (customMoveLayout != null) {
            customMoveLayout.scaleExpend(mPerWidthLength, mPerHeightLength, mKeySizeLevel);
        }
    }

    private void doConfirm() {
        // Only a CustomKeyViewNew child receives the response mode; other key types keep just the
        // new size level.
        if (childView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) childView).setRespondMode(mResponseMode);
            mTempResponseMode = mResponseMode;
        }
        mOriKeySizeLevel = mKeySizeLevel;//确认后将最新的大小保存为初始值，以备取消时候恢复
    }

    private void doCancel() {
        // Undoes layout scaling only if a size step happened since show(); the displayed level is
        // reset to the last confirmed one either way.
        if (customMoveLayout != null && !isFirstScale) {
            customMoveLayout.cancelScale();
        }
        if (mTempResponseMode != -1) {
            mResponseMode = mTempResponseMode;
            if (mTempResponseMode == 2) {
                mHold.setChecked(true);
            } else {
                mImmediately.setChecked(true);
            }
        }
        mKeySizeLevel = mOriKeySizeLevel;
        mSettingKeySizeLevel.setText("" + mKeySizeLevel);
    }

    @Override
    public void show() {
        // Each show() starts a new scaling session and registers for sort events unless already
        // registered.
        isFirstScale = true;
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getWindow() != null) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window is 60% of the screen width and the full screen height, e.g. 2400 x 1080
            // px gives 1440 x 1080.
            layoutParams.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.6);
            layoutParams.height = getContext().getResources().getDisplayMetrics().heightPixels;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * 设置监听
     */
    public void setOnSettingDialogListener(OnSettingDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on every detach; the next show() registers again.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void skillCircleSorted(SkillSortEvent event) {
        mIsSorted = event.isSorted();
    }

    /**
     * onDismiss runs on every dismiss, after the skill-circle save and tracking and before the
     * flags are reset.
     */
    public interface OnSettingDialogListener{
        void onDismiss();
    }

}
