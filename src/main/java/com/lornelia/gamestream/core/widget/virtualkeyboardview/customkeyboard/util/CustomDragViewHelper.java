/*
 * Builds draggable virtual-keyboard controls and hosts them in this layout. A caller passes a
 * content view, position and size to a setViewBase variant, optionally chains setters that act on
 * that view, then calls build. build wraps the view in a new CustomMoveLayout, clamps its size to
 * the range for its kind, derives a size level from 1 to 10, gives it the next identity, and adds
 * it both as a child and to a list. When a wrapper reports its deletion by identity,
 * onDeleteMoveLayout removes it from both places and tells the OnDragViewHelperCall listener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.evvovia.gamestream.core.utils.GSLog;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.KeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.CustomKeyViewNew;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.SkillCircleView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CLeftRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.CRockerView;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.keyview.VirtualKeyboardCall;

import java.util.ArrayList;
import java.util.List;

/**
 * Each built wrapper is both a child view of this layout and an entry in mCustomMoveLayoutList.
 * Removal takes it out of both, so the two stay in step.
 */
public class CustomDragViewHelper extends RelativeLayout implements CustomMoveLayout.DeleteMoveLayout{

    private View mSelfView;
    private Context mContext;
    private List<CustomMoveLayout> mCustomMoveLayoutList;
    private int mSelfViewWidth = 0;
    private int mSelfViewHeight = 0;
    /**
     * Wrapper created by the most recent build; each build replaces it.
     */
    private CustomMoveLayout customMoveLayout ;

    //需要宽高坐标数据
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;

    /**
     * Identity counter, pre-incremented in build, so the first wrapper gets 1 and 0 is never
     * handed out.
     */
    private int mLocalIdentity = 0;
    /**
     * Height divided by width, set in setViewBase; build uses it to derive the height from the
     * clamped width.
     */
    private float mHeightWidthRadio = 1.0f;
    private int mMinWidth; //按键最小（宽高）
    private int mPerWidthLength;// 每一级所增加的（宽高）
    private int mMaxWidthLength;//按键最大（宽高）

    private int mRockerMinLength;//摇杆最小（宽高）
    private int mRockerPerLenght;//摇杆每一级递增（宽高）
    private int mRockerMaxLength;//摇杆最大（宽高）

    private int mSkillCircleMinLength;//技能圈最小（宽高）
    private int mSkillCirclePerLength;//技能圈每一级递增（宽高）
    private int mSkillCircleMaxLength;//技能圈最大（宽高）

    private int mSquareMinLength;//方形按键最小（宽高）
    private int mSquarePerLength;//方形按键每一级递增（宽高）
    private int mSquareMaxLength;//方形按键最大（宽高）
    
    KeyConfig mKeyConfig;
    /**
     * Set on every setViewBase call; the resId overload without this flag and setViewBaseSwitch
     * both pass true.
     */
    private boolean mIsLimit;//宽高是否限制在规定的范围之内
    private OnDragViewHelperCall mOnDragViewHelperCall;
    /**
     * Passed to every wrapper built from here on; only setViewBaseSwitch changes it, so it stays
     * in force until that is called again.
     */
    private int mSwitchKeyBoardMethod = 0;
    /**
     * One-shot flag: setKeySelected sets it, the next build applies it to a CustomKeyViewNew, and
     * every build clears it at the end.
     */
    private boolean mIsSelected = false;
    private CustomMoveLayout.ShowDialogListener mShowDialogListener = null;
    public CustomDragViewHelper(Context context) {
        this(context,null);

    }

    public CustomDragViewHelper(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomDragViewHelper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        //本件容器
        mCustomMoveLayoutList = new ArrayList<>();

        //本地计算方法
        mMinWidth = CommonUtils.dip2px(mContext,ConstantData.VK_NORMAL_MIN_SIZE/2.0f);
        // Each bound is half the configured dp value, converted to pixels.
        mMaxWidthLength = CommonUtils.dip2px(mContext,ConstantData.VK_NORMAL_MAX_SIZE/2.0f);
        // The per-level step for each kind is one eighteenth of its pixel range, floored by
        // integer division. Example: a range from 40 px to 130 px gives a step of 5.
        mPerWidthLength = (mMaxWidthLength - mMinWidth)/18;

        mRockerMinLength = CommonUtils.dip2px(mContext,ConstantData.VK_ROCKER_MIN_SIZE/2.0f);
        mRockerMaxLength = CommonUtils.dip2px(mContext,ConstantData.VK_ROCKER_MAX_SIZE/2.0f);
        mRockerPerLenght = (mRockerMaxLength - mRockerMinLength)/18;

        mSkillCircleMinLength = CommonUtils.dip2px(mContext,ConstantData.VK_SKILL_CIRCLE_MIN_SIZE/2.0f);
        mSkillCircleMaxLength = CommonUtils.dip2px(mContext,ConstantData.VK_SKILL_CIRCLE_MAX_SIZE/2.0f);
        mSkillCirclePerLength = (mSkillCircleMaxLength - mSkillCircleMinLength)/18;

        mSquareMinLength = CommonUtils.dip2px(mContext,ConstantData.VK_SQUARE_MIN_SIZE/2.0f);
        mSquareMaxLength = CommonUtils.dip2px(mContext,ConstantData.VK_SQUARE_MAX_SIZE/2.0f);
        mSquarePerLength = (mSquareMaxLength - mSquareMinLength)/18;

        GSLog.info("CustomDragViewHelper  initmPerWidthLength = " + mPerWidthLength + " ,mRockerPerLenght = " + mRockerPerLenght
                + " ,mSkillCirclePerLength = " + mSkillCirclePerLength + " ,mSquarePerLength = " + mSquarePerLength);
    }

    /**
     * Shorthand that always has build clamp the size.
     */
    public CustomDragViewHelper setViewBase(int resId, int left, int top, int width, int height){
        return setViewBase(resId, left, top, width, height, true);
    }

    /**
     * Same as setViewBase with clamping, but also records the switch method that build passes to
     * this wrapper and to later ones.
     */
    public CustomDragViewHelper setViewBaseSwitch(int resId, int left, int top, int width, int height, int mSwitchKeyBoardMethod){
        this.mSwitchKeyBoardMethod  = mSwitchKeyBoardMethod;
        return setViewBase(resId, left, top, width, height, true);
    }

    /**
     * Inflates the layout without a parent; build later gives it MATCH_PARENT params inside the
     * wrapper.
     */
    public CustomDragViewHelper setViewBase(int resId, int left, int top, int width, int height, boolean isLimit){
        View view = LayoutInflater.from(mContext).inflate(resId,null);
        return setViewBase(view, left, top, width, height,isLimit);
    }

    /**
     * Only stores values; nothing is created or attached until build. The view stays in mSelfView,
     * so the setters that follow act on it.
     */
    public CustomDragViewHelper setViewBase(View view, int left, int top, int width, int height,boolean isLimit){

        this.mSelfView = view;
        this.mLeft = left;
        this.mTop = top;
        this.mWidth = width;
        this.mHeight = height;
        this.mIsLimit = isLimit;
        // Ratio comes from the requested size. Example: width 100 and height 50 give 0.5.
        mHeightWidthRadio =  (((float) mHeight) * 1)/(((float) mWidth) * 1);
        GSLog.info("CustomDragViewHelper setViewBase SkillCircleView left = " + left + " ,top = " + top + " ,width = " + width + " ,height = " + height);
        return this;
    }


   

    /**
     * Must follow a setViewBase call, since every branch reads mSelfView. Returns the new wrapper
     * after it is already attached to this layout.
     */
    public CustomMoveLayout build() {


        //获取CustomMoveLayout
        customMoveLayout = new CustomMoveLayout(mContext);
        customMoveLayout.setClickable(true);
        customMoveLayout.setSwitchKeyBoardMethod(mSwitchKeyBoardMethod);
        customMoveLayout.setMinWidth(mMinWidth);

        // Rockers and skill circles clamp only the width, each to its own range. A key of shape 1
        // clamps width and height separately and resets the ratio. Every other view clamps its
        // width to the normal key range.
        if(mIsLimit) {
            if (mSelfView instanceof CRockerView ||mSelfView instanceof CLeftRockerView){
                if (mWidth < mRockerMinLength)
                    mWidth = mRockerMinLength;
                if (mWidth > mRockerMaxLength)
                    mWidth = mRockerMaxLength;


            } else if (mSelfView instanceof SkillCircleView) {
                if (mWidth < mSkillCircleMinLength)
                    mWidth = mSkillCircleMinLength;

                if (mWidth > mSkillCircleMaxLength)
                    mWidth = mSkillCircleMaxLength;

            } else if(mSelfView instanceof CustomKeyViewNew && ((CustomKeyViewNew)mSelfView).getKeyShape() == 1){
                if (mWidth < mSquareMinLength) {
                    mWidth = mSquareMinLength;
                }

                if(mWidth > mSquareMaxLength){
                    mWidth = mSquareMaxLength;
                }

                if (mHeight < mSquareMinLength) {
                    mHeight = mSquareMinLength;
                }

                if(mHeight > mSquareMaxLength){
                    mHeight = mSquareMaxLength;
                }
                // Tells the wrapper that the square minimum also bounds the height.
                customMoveLayout.setMinHeight(true,mSquareMinLength);
                // Recomputed from the clamped pair, so the height line after this block reproduces
                // the clamped height instead of the requested ratio.
                mHeightWidthRadio = (((float) mHeight) * 1)/(((float) mWidth) * 1);

            }else{

                if (mWidth < mMinWidth) {
                    mWidth = mMinWidth;
                }

                if(mWidth > mMaxWidthLength){
                    mWidth = mMaxWidthLength;
                }
            }
        }
        // Height follows width for every kind. Example: a request of 100 by 50 (ratio 0.5) whose
        // width is raised to 120 gets height 60. When mIsLimit is false, the width is used as
        // given.
        mHeight = (int) (((float) mWidth) * mHeightWidthRadio);

        //获取键的样式
        int keyStyle = 1;
        // Defaults. keyShape stays 2 for every view except CustomKeyViewNew, which reports its
        // own.
        int keyShape = 2;
        int keyType = 5;
        int keySize = 1;
        // Each branch gives the wrapper the minimum, maximum and step for its kind, the same range
        // used for clamping above.
        if (mSelfView instanceof CRockerView){
            customMoveLayout.setMinWidth(mRockerMinLength);

            customMoveLayout.setMaxWidthLength(mRockerMaxLength);

            customMoveLayout.setPerWidthLength(mRockerPerLenght);
            customMoveLayout.setHeightWidthRadio(1);
            // The level is the number of double steps above the minimum, plus one. Example:
            // minimum 40, step 5, width 85 gives (85 - 40) / 10 + 1 = 5. A width at the maximum,
            // 18 steps up, gives 10.
            keySize = (mWidth - mRockerMinLength)/(2*mRockerPerLenght) + 1;
                keyStyle = 1;
              // Rocker type 106 gives key type 5; any other rocker type gives 1.
              if(((CRockerView)mSelfView).getRockerType() == 106){
                  keyType = 5;
              }else{
                  keyType = 1;
              }
              customMoveLayout.setRockerType(((CRockerView)mSelfView).getRockerType());
        }else if(mSelfView instanceof CLeftRockerView){
            customMoveLayout.setMinWidth(mRockerMinLength);

            customMoveLayout.setMaxWidthLength(mRockerMaxLength);

            customMoveLayout.setPerWidthLength(mRockerPerLenght);
            customMoveLayout.setHeightWidthRadio(1);
            keySize = (mWidth - mRockerMinLength)/(2*mRockerPerLenght) + 1;
            keyStyle = 1;
            keyType = 5;
            // A left rocker always reports rocker type 105 to the wrapper.
            customMoveLayout.setRockerType(105);
        }else if (mSelfView instanceof SkillCircleView) {

            customMoveLayout.setMinWidth(mSkillCircleMinLength);

            customMoveLayout.setMaxWidthLength(mSkillCircleMaxLength);

            customMoveLayout.setPerWidthLength(mSkillCirclePerLength);
            customMoveLayout.setHeightWidthRadio(1);

            keySize = (mWidth - mSkillCircleMinLength)/(2*mSkillCirclePerLength) + 1;
            keyStyle = 3;
            keyType = 1;

            // The skill circle's own sub-key configs go to the wrapper along with the view.
            customMoveLayout.setSkillCircleParma((SkillCircleView)mSelfView,((SkillCircleView) mSelfView).getSubKeyConfigs());

        }else if (mSelfView instanceof CustomKeyViewNew) {

            int level = 0;

            // Shape 1 uses the square range and the ratio recomputed during clamping. Other shapes
            // use the normal key range and the requested ratio.
            if(((CustomKeyViewNew)mSelfView).getKeyShape() == 1){
                customMoveLayout.setHeightWidthRadio(mHeightWidthRadio);
                customMoveLayout.setMinWidth(mSquareMinLength);

                customMoveLayout.setMaxWidthLength(mSquareMaxLength);

                customMoveLayout.setPerWidthLength(mSquarePerLength);
                level = (mWidth - mSquareMinLength)/(2*mSquarePerLength);
            }else{
                customMoveLayout.setHeightWidthRadio(mHeightWidthRadio);
                customMoveLayout.setMinWidth(mMinWidth);

                customMoveLayout.setMaxWidthLength(mMaxWidthLength);

                customMoveLayout.setPerWidthLength(mPerWidthLength);
                level = (mWidth - mMinWidth)/(2*mPerWidthLength);
            }

            // Left unclamped here. The view reset and the wrapper's level each clamp it to 1..10
            // separately.
            keySize = level + 1;

             // Style, shape and mode are read from the key view itself instead of using the
             // defaults.
             keyStyle = ((CustomKeyViewNew)mSelfView).getKeyStyle();
             keyShape = ((CustomKeyViewNew)mSelfView).getKeyShape();
             keyType =  ((CustomKeyViewNew)mSelfView).getKeyMode();
            customMoveLayout.setKeyName(((CustomKeyViewNew)mSelfView).getKeyName(),((CustomKeyViewNew)mSelfView).getKeyRealName());
            // 样式为2或4且名称、真实名称、图标都为空时不重置
            if(!((keyStyle == 2 || keyStyle == 4) && TextUtils.isEmpty(((CustomKeyViewNew)mSelfView).getKeyName()) && TextUtils.isEmpty(((CustomKeyViewNew)mSelfView).getKeyRealName()) && TextUtils.isEmpty(((CustomKeyViewNew)mSelfView).getIconAlias()))){
                ((CustomKeyViewNew)mSelfView).resetSizeAndBg(keySize<1? 1 : Math.min(keySize, 10));
            }
        } else {
            customMoveLayout.setHeightWidthRadio(mHeightWidthRadio);
            customMoveLayout.setMinWidth(mMinWidth);

            customMoveLayout.setMaxWidthLength(mMaxWidthLength);

            customMoveLayout.setPerWidthLength(mPerWidthLength);

            keySize = (mWidth - mMinWidth)/(2*mPerWidthLength) + 1;
            keyStyle = 0;
            keyType = 1;
        }

        customMoveLayout.setKeyStyle(keyStyle);
        customMoveLayout.setKeyShape(keyShape);
        customMoveLayout.setKeyMode(keyType);

        customMoveLayout.setKeyConfig(mKeyConfig);
        // A level below 1 becomes 1 and one above 10 becomes 10. A width outside the range,
        // possible when mIsLimit is false, still maps into 1..10.
        customMoveLayout.setKeySizeLevel(keySize<1? 1 : Math.min(keySize, 10));

        customMoveLayout.setShowDialogListener(mShowDialogListener);
        //获取参数
        LayoutParams lp = new LayoutParams(mWidth, mHeight);
        if(mSelfView instanceof SkillCircleView){

            GSLog.info(" SkillCircleView  skillCircleView.getKeyName() " + ((SkillCircleView)mSelfView).getKeyName()
                    + " ,mWidth = " + mWidth  + " ,mHeight = " + mHeight
                    + " ,mTop = " + mTop + " ,mLeft = " + mLeft);
        }
        lp.setMargins(mLeft, mTop, 0, 0);
        //设置本件左上角相对父布局的偏移
        customMoveLayout.setLayoutParams(lp);

        //加载渲染内容View
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The content view fills the wrapper, so it takes the wrapper's clamped size.
        customMoveLayout.addView(mSelfView, rlp);

        // Deletion from the wrapper comes back to onDeleteMoveLayout below.
        customMoveLayout.setOnDeleteMoveLayout(this);
        //increase for next item
        customMoveLayout.setIdentity(++mLocalIdentity);

        // Added as a child and to the list together; findIdentifyView searches only the list.
        CustomDragViewHelper.this.addView(customMoveLayout);
        mCustomMoveLayoutList.add(customMoveLayout);
        // The key view gets the same identity as its wrapper. The selected flag takes effect only
        // for this type but is cleared for every view.
        if (mSelfView instanceof CustomKeyViewNew) {
            ((CustomKeyViewNew) mSelfView).setIdentity(mLocalIdentity);
            if(mIsSelected)
                ((CustomKeyViewNew) mSelfView).setSelected();
        }
        mIsSelected = false;
        return customMoveLayout;
    }

    /**
     * Identity of the most recently built wrapper, or 0 before any build; deleting wrappers does
     * not lower it.
     */
    public int getLastIdentify(){
        return mLocalIdentity;
    }

    /**
     * On every draw pass, each wrapper receives this layout's current width and height.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mSelfViewWidth = getWidth();
        mSelfViewHeight = getHeight();
        if(mCustomMoveLayoutList != null) {
            int size = mCustomMoveLayoutList.size();
            for (int index = 0; index < size; index++) {
                mCustomMoveLayoutList.get(index).setViewWidthHeight(mSelfViewWidth, mSelfViewHeight);
            }
        }
    }


    /**
     * Called by a wrapper with its identity. Negative ids and ids with no matching wrapper are
     * ignored. Otherwise the wrapper is removed from the layout and the list before the listener
     * hears of it.
     */
    @Override
    public void onDeleteMoveLayout(int id) {
        if(id < 0)
            return;
        View view = findIdentifyView(id);
        if(view != null) {
            removeView(view);
            mCustomMoveLayoutList.remove(view);
            if(mOnDragViewHelperCall != null)
                mOnDragViewHelperCall.onRemove(view);
        }
    }


    /**
     * Replaces the config of the key inside the wrapper with this identity. It keeps the key's
     * name, real name, icon alias and mode, stores the group name, and sets shape 2 and combo
     * index 1.
     */
    public void updateCombinationView(String groupName,int id,int type) {
        if(id < 0)
            return;
        View view = findIdentifyView(id);
        if(view != null && view instanceof CustomMoveLayout){
            CustomMoveLayout moveLayout = ((CustomMoveLayout)view);
            // The cast requires the wrapper's first child to be a CustomKeyViewNew; build adds the
            // content view to the wrapper.
            if(moveLayout.getChildCount() > 0 ){
                    CustomKeyViewNew childView = (CustomKeyViewNew)moveLayout.getChildAt(0);
                // Type 5 gives key style 4; any other type gives style 2.
                int keyStyle = type == 5 ? 4 : 2 ;
                KeyConfig keyConfig = new KeyConfig();
                    keyConfig.setKeyName(childView.getKeyName());
                    keyConfig.setKeyRealName(childView.getKeyRealName());
                    keyConfig.setKeyShape(2);
                    keyConfig.setKeyAliasIcon(childView.getIconAlias());
                    keyConfig.setKeyStyle(keyStyle);
                    keyConfig.setKeyGroupName(groupName);
                    keyConfig.setComboIndex(1);
                    keyConfig.setKeyMode(childView.getKeyMode());
                    childView.setKeyConfig(keyConfig);

            }
        }
    }
    /**
     * Acts only with a non-null wrapper, a non-negative id and a non-empty list; the id is used
     * for nothing beyond that check. The new configs go both to the skill circle at child 0 and to
     * the wrapper.
     */
    public void updateSkillCircle(List<SubKeyConfig> subKeyConfigs,int id,CustomMoveLayout moveLayout) {

        if(moveLayout != null && id >= 0 && !CommonUtils.isListEmpty(subKeyConfigs)){

                    SkillCircleView skillCircleView = (SkillCircleView)moveLayout.getChildAt(0);

                    skillCircleView.updateSubKeyConfigs(subKeyConfigs);
                    moveLayout.setSkillCircleParma((SkillCircleView)moveLayout.getChildAt(0),subKeyConfigs);

        }
    }

    /**
     * Linear scan of the list. Returns the first wrapper with a matching identity, or null.
     */
    private View findIdentifyView(int id){
        int size = mCustomMoveLayoutList.size();
        for(int index = 0; index < size; index++){
            if(mCustomMoveLayoutList.get(index).getIdentity() == id){
                return mCustomMoveLayoutList.get(index);
            }
        }
        return null;
    }

    //虚拟键盘操作
    public CustomDragViewHelper setVirtualKeyboardCall(VirtualKeyboardCall call){
        // These setters act on the view from the last setViewBase. Each does nothing when that
        // view is not of the matching type, so call them after setViewBase.
        if(mSelfView instanceof CustomKeyViewNew)
            ((CustomKeyViewNew) mSelfView).setVirtualKeyboardCall(call);
        else if(mSelfView instanceof SkillCircleView){
            ((SkillCircleView) mSelfView).setVirtualKeyboardCall(call);
        }
        return this;
    }

    public CustomDragViewHelper setOnCoordinateListener(CRockerView.OnCoordinateListener onCoordinateListener){
        if(mSelfView instanceof CRockerView)
            ((CRockerView) mSelfView).setOnCoordinateListener(onCoordinateListener);
        return this;
    }

    public CustomDragViewHelper setOnAngleChangeListener(CRockerView.OnAngleChangeListener listener){
        if(mSelfView instanceof CRockerView)
            ((CRockerView) mSelfView).setOnAngleChangeListener(listener);
        else if(mSelfView instanceof CLeftRockerView){
            ((CLeftRockerView) mSelfView).setOnAngleChangeListener(listener);
        }
        return this;
    }

    public CustomDragViewHelper setOnShakeListener(CRockerView.DirectionMode directionMode,
                                                   CRockerView.ShakerDirectionMode ShakerDirectionMode,
                                                   CRockerView.OnShakeListener onShakeListener){
        if(mSelfView instanceof CRockerView)
            ((CRockerView) mSelfView).setOnShakeListener(directionMode,ShakerDirectionMode,onShakeListener);
        return this;
    }

    public CustomDragViewHelper setResponseMode(int responseMode) {
        if(mSelfView instanceof CustomKeyViewNew)
            ((CustomKeyViewNew) mSelfView).setRespondMode(responseMode);
        return this;
    }

    /**
     * Only a true value on a CustomKeyViewNew sets the flag. Passing false never clears it; only
     * build does.
     */
    public CustomDragViewHelper setKeySelected(boolean isSelected) {
        if(isSelected && mSelfView instanceof CustomKeyViewNew){
            mIsSelected = true;
        }
        return this;
    }

    /**
     * Stored for build to pass to the wrapper, and also given to the view when it is a
     * CustomKeyViewNew.
     */
    public CustomDragViewHelper setKeyConfig(KeyConfig keyConfig) {
        mKeyConfig = keyConfig;
        if(mSelfView instanceof CustomKeyViewNew)
            ((CustomKeyViewNew) mSelfView).setKeyConfig(keyConfig);
        return this;
    }

    /**
     * The config is always stored for build. Only a CRockerView receives the open flag and the
     * byte arrays; a CLeftRockerView gets the config alone.
     */
    public CustomDragViewHelper setRockerKeyConfig(KeyConfig keyConfig, boolean isOpen, byte[] dataUp, byte[] datadown, byte[] dataZero) {
        mKeyConfig = keyConfig;
        if(mSelfView instanceof CRockerView)
            ((CRockerView) mSelfView).setRockerKeyConfig(keyConfig, isOpen,dataUp,datadown,dataZero);
        else if(mSelfView instanceof CLeftRockerView) {
            ((CLeftRockerView) mSelfView).setRockerType(keyConfig);
        }
        return this;
    }

    public  void setShowDialogListener(CustomMoveLayout.ShowDialogListener listener){
        mShowDialogListener = listener;
    }

    public  void setOnDragViewHelperCall(OnDragViewHelperCall onDragViewHelperCall){
        mOnDragViewHelperCall = onDragViewHelperCall;
    }

    /**
     * Notified after a wrapper has been removed from this layout and from the list.
     */
    public interface  OnDragViewHelperCall{
        void onRemove(View view);
    }

}
