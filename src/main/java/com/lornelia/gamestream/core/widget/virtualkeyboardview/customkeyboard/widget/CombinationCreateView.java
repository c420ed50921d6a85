/*
 * A panel that slides up from the bottom and lets the user build a combination of two or three
 * keys. Three fields that cannot be typed into are filled in turn by setKey. Four buttons exit,
 * clear, save and create another, or save and exit, each reported through the host callback. show
 * stores any existing "@"-joined keys and the edited key's identity, and when the slide-in
 * animation ends those keys are replayed through setKey. Saving joins the filled fields with "@",
 * requires at least two keys with no case-insensitive repeats, and passes the string, count, mode
 * and identity to the callback.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evvovia.base.components.AppInfo;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.toast.XToastUtil;

public class CombinationCreateView extends FrameLayout implements View.OnClickListener,View.OnFocusChangeListener {
    private TextView mTvExit,mTvClear,mTvSaveAndCreate,mTvSaveCombination;
    private EditText mEdtKey1,mEdtKey2,mEdtKey3;
    /**
     * Field (1 to 3) that the next setKey writes into. Focus changes keep it in step with the
     * focused field, and clearing resets it to 1.
     */
    private int mFocusPosition = 1;
    private Animation mShowAnimation;
    private Animation mHideAnimation;
    private CombinatinCallback mCallback;
    private FrameLayout mCombinationLayout;
    /**
     * mFrom is the label sent with every statistics call. If show gets a from value other than the
     * two constants, it keeps its previous value, which is null at first.
     */
    private String mInitCombinationKeys, mFrom;
    /**
     * Identity handed back with save, -1 when none is given. Save-and-create resets it to -1, so a
     * later save in the same session passes -1.
     */
    private int mKeyIdentity = -1;

    //来自编辑页面 or 键位配置编辑页面
    public static final int FROM_EDIT_PAGE = 1;
    public static final int FROM_KEYCONFIG_EDIT_PAGE = 2;

    //点击保存并退出 or 保存并创建 or 退出 or 清空选项
    public static final int OPTION_SAVE_EXIT = 1;
    public static final int OPTION_SAVE_CREATE = 2;
    public static final int OPTION_EXIT = 3;
    public static final int OPTION_CLEAR = 4;

    /**
     * Types 2 and 3 select the 68dp top margin and key mode 5; any other value gives 42dp and mode
     * 1.
     */
    private int mKeyboardType;//对应的键盘类型

    public CombinationCreateView(Context context) {
        this(context,null);
    }

    public CombinationCreateView(Context context, AttributeSet attrs) {
        this(context, attrs,-1);
    }

    public CombinationCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dl_combination_view,this);
        mTvExit = view.findViewById(R.id.tv_combination_exit);
        mTvClear = view.findViewById(R.id.tv_one_click_clear);
        mTvSaveAndCreate = view.findViewById(R.id.tv_save_create);
        mTvSaveCombination = view.findViewById(R.id.tv_save_combination);
        mEdtKey1 = view.findViewById(R.id.edt_combintion_key1);
        mEdtKey2 = view.findViewById(R.id.edt_combintion_key2);
        mEdtKey3 = view.findViewById(R.id.edt_combintion_key3);
        mCombinationLayout = view.findViewById(R.id.flt_combination_layout);

        // TYPE_NULL means typed input does not edit these fields; their text changes only through
        // setKey and clearing.
        mEdtKey1.setInputType(InputType.TYPE_NULL);
        mEdtKey2.setInputType(InputType.TYPE_NULL);
        mEdtKey3.setInputType(InputType.TYPE_NULL);

        mTvExit.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        mTvSaveAndCreate.setOnClickListener(this);
        mTvSaveCombination.setOnClickListener(this);

        mEdtKey1.setOnFocusChangeListener(this);
        mEdtKey2.setOnFocusChangeListener(this);
        mEdtKey3.setOnFocusChangeListener(this);

        initAnim();
    }

    private void initAnim() {
        mShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dl_anim_slide_in_bottom);

        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs only once the panel has fully slid in. With no initial keys, focus goes to
                // field 1. Otherwise each "@"-separated part goes through setKey, so "A@B" with
                // the position at 1 puts A in field 1 and B in field 2.
                if(TextUtils.isEmpty(mInitCombinationKeys)){
                    mEdtKey1.requestFocus();
                }else{
                    /**在键位编辑页面进入到组合键编辑页的操作--start**/
                    // 若配置的组合键的值不为空则显示组合键信息
                    String[] keys = mInitCombinationKeys.split("@");
                    if(null != keys && keys.length > 0){
                        for (String key : keys) {
                            setKey(key);
                        }
                    }
                    /**在键位编辑页面进入到组合键编辑页的操作--end**/
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mHideAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.dl_anim_slide_out_bottom);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding waits for the end of the slide-out, so the animation stays visible while
                // it plays.
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setKeyboardType(int keyboardType) {
        this.mKeyboardType = keyboardType;
        // The inner layout's top margin depends on the keyboard type and is converted from dp to
        // pixels.
        FrameLayout.LayoutParams params = (LayoutParams) mCombinationLayout.getLayoutParams();
        int topMargin;
        if (keyboardType == 2 || keyboardType == 3) {
            topMargin = CommonUtils.dip2px(getContext(), 68);
        } else {
            topMargin = CommonUtils.dip2px(getContext(), 42);
        }
        params.topMargin = topMargin;
        mCombinationLayout.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if(v == mTvExit){
            // Fields are cleared before the host is told to exit, so the panel opens empty next
            // time.
            oneClickClear();
            if(null != mCallback){
                mCallback.exit();
                mCallback.statistics(OPTION_EXIT, mFrom);
            }
        }else if(v == mTvClear){
            oneClickClear();
            if(null != mCallback){
                mCallback.statistics(OPTION_CLEAR, mFrom);
            }
        }else if(v == mTvSaveAndCreate){
            // isSizeLegal runs only when a callback is set, and it shows its own toast on failure.
            // On success the identity is reset and the fields are cleared while the panel stays
            // open for the next combination.
            if(null != mCallback && isSizeLegal(getCombinationKeysSize())){
                mCallback.save(getCombinationKeys(),getCombinationKeysSize(),getKeyMode(),mKeyIdentity);
                mKeyIdentity = -1;
                mCallback.statistics(OPTION_SAVE_CREATE, mFrom);
                oneClickClear();
            }
        }else if(v == mTvSaveCombination){
            if(null != mCallback && isSizeLegal(getCombinationKeysSize())){
                // Unlike save-and-create, the identity is not reset here; the next show call
                // overwrites it anyway.
                mCallback.save(getCombinationKeys(),getCombinationKeysSize(),getKeyMode(),mKeyIdentity);
                oneClickClear();
                mCallback.exit();
                mCallback.statistics(OPTION_SAVE_EXIT, mFrom);
            }
        }
    }

    /**
     * Uses the same type split as setKeyboardType: 5 for types 2 and 3, otherwise 1.
     */
    private int getKeyMode(){
        if (mKeyboardType == 3 || mKeyboardType == 2) {
            return 5;
        }
        return 1;
    }

    /**
     * Joins the non-empty fields in order with "@" and skips gaps, so filled fields 1 and 3 give
     * "A@C". Each value is trimmed before joining.
     */
    private String getCombinationKeys() {
        String keys = "";
        if(!TextUtils.isEmpty(mEdtKey1.getText())){
            keys += mEdtKey1.getText().toString().trim();
        }
        if(!TextUtils.isEmpty(mEdtKey2.getText())){
            keys += (keys.isEmpty() ? "" : "@") + mEdtKey2.getText().toString().trim();
        }
        if(!TextUtils.isEmpty(mEdtKey3.getText())){
            keys += (keys.isEmpty() ? "" : "@") + mEdtKey3.getText().toString().trim();
        }
        return keys;
    }

    /**
     * Fails with a toast when fewer than two keys are filled, or when any two keys match ignoring
     * case, so "a@A" fails. The array comes from the joined string, so its indices follow the
     * filled fields even when one in the middle is empty.
     */
    private boolean isSizeLegal(int size) {
        if(size < 2){
            XToastUtil.getInstance().show(AppInfo.getContext(),getResources().getString(R.string.dl_keyboard_combination_least));
            return false;
        }

        String keysValue = getCombinationKeys();
        String[] keys = keysValue.split("@");

        //两个相同的键不能组成组合键
        if(size == 2 && keys[0].equalsIgnoreCase(keys[1])){
            XToastUtil.getInstance().show(AppInfo.getContext(),getResources().getString(R.string.dl_keyboard_combination_not_repeat));
            return false;
        }
        //三个键中有相同的键时不能组成组合键
        if(size == 3 && (keys[0].equalsIgnoreCase(keys[1])
                || keys[0].equalsIgnoreCase(keys[2]) || keys[1].equalsIgnoreCase(keys[2]))){
            XToastUtil.getInstance().show(AppInfo.getContext(),getResources().getString(R.string.dl_keyboard_combination_not_repeat));
            return false;
        }
        return true;
    }

    /**
     * Counts the non-empty fields, giving 0 to 3, with the same emptiness test that
     * getCombinationKeys uses when deciding which fields to join.
     */
    private int getCombinationKeysSize() {
        int size = 0;
        if(!TextUtils.isEmpty(mEdtKey1.getText().toString())){
            size = 1;
        }

        if(!TextUtils.isEmpty(mEdtKey2.getText().toString())){
            size = size + 1;
        }

        if(!TextUtils.isEmpty(mEdtKey3.getText().toString())){
            size = size + 1;
        }
        return size;
    }

    /**
     * Empties all three fields and points both the focus and the position back at field 1.
     */
    private void oneClickClear() {
        clearEdt(mEdtKey1);
        clearEdt(mEdtKey2);
        clearEdt(mEdtKey3);
        mEdtKey1.requestFocus();
        // Set directly so the position is 1 even if the focus request produces no focus-change
        // callback.
        mFocusPosition = 1;
    }

    private void clearEdt(EditText editText){
        if(null == editText){
            return;
        }
        editText.setText("");
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus updates the position, so tapping a field makes it the target of the
        // next setKey.
        if(hasFocus){
            if(v == mEdtKey1){
                mFocusPosition = 1;
            }else if(v == mEdtKey2){
                mFocusPosition = 2;
            }else if(v == mEdtKey3){
                mFocusPosition = 3;
            }
        }
    }

    /**
     * Writes the key into the current field, then moves focus and position to the next field. At
     * field 3 the position stays at 3, so further keys overwrite field 3.
     */
    public void setKey(String key){
        if(mFocusPosition == 1){
            mEdtKey1.setText(key);
            mEdtKey2.requestFocus();
            mFocusPosition = 2;
        }else if(mFocusPosition == 2){
            mEdtKey2.setText(key);
            mEdtKey3.requestFocus();
            mFocusPosition = 3;
        }else if(mFocusPosition == 3){
            mEdtKey3.setText(key);
        }
    }

    /**
     * The keys and identity are stored here and read later, by the show animation's end listener
     * and by the save actions.
     */
    public void show(String initCombinationKeys, int keyIdentity, int from){
        /**在键位编辑页面进入到组合键编辑页的操作--start**/
        mInitCombinationKeys = initCombinationKeys;
        mKeyIdentity = keyIdentity;
        /**在键位编辑页面进入到组合键编辑页的操作--end**/
        if(from == FROM_EDIT_PAGE){
            mFrom = getResources().getString(R.string.dl_keyboard_edit_page_entry);
        } else if(from == FROM_KEYCONFIG_EDIT_PAGE){
            mFrom = getResources().getString(R.string.dl_keyboard_combination_edit_page_entry);
        }
        this.setVisibility(VISIBLE);
        // Initial keys are filled in only after this animation ends, not immediately.
        this.startAnimation(mShowAnimation);
    }

    public void hide(){
        // Any running animation, such as an unfinished slide-in, is cancelled before the slide-out
        // starts.
        if(getAnimation() != null){
            getAnimation().cancel();
        }
        this.startAnimation(mHideAnimation);
    }

    public void setCombinatinCallback(CombinatinCallback combinatinCallback) {
        mCallback = combinatinCallback;
    }

    /**
     * save receives the "@"-joined keys, their count (2 or 3), the mode (1 or 5) and the identity.
     * statistics receives one of the OPTION constants with the mFrom label.
     */
    public interface CombinatinCallback{
        public void exit();
        public void save(String combinationKey, int size, int keyMode, int keyIdentity);
        public void statistics(int option, String from);
    }
}
