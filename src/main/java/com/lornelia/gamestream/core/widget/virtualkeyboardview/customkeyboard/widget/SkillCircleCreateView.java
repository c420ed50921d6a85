/*
 * A FrameLayout panel for creating or editing a skill-circle key group that turns taps on its five
 * buttons into calls on an OnSkillCircleCallback. setEditParam stores the edit flag, identity and
 * CustomMoveLayout, and in edit mode passes the key list to the callback to split, so the callback
 * must be registered first. The two save buttons forward that stored state to onSave, and only a
 * true result reports statistics and leaves edit mode. Two title bars swap: add-key shows the
 * add-key title, while return or afterHideWordKeyboard brings the create title back.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;

import java.util.List;

/**
 * 技能键盘创建视图
 */

public class SkillCircleCreateView extends FrameLayout implements View.OnClickListener {

    public static final int FROM_EDIT_PAGE = 0x01;
    public static final int FROM_KEYCONFIG_EDIT_PAGE = 0x02;
    /**
     * Set only by setEditParam and passed unchanged to onSave; null until setEditParam runs.
     */
    CustomMoveLayout mCustomMoveLayout;

    /**
     * Create title and add-key title; the click handlers and afterHideWordKeyboard always make one
     * visible and the other GONE.
     */
    private View mSubCreateTitle;
    private View mSubAddKeyTitle;
    private OnSkillCircleCallback mCallback;


    /**
     * True from setEditParam(true, ...) until exit or a successful save; it decides which entry
     * string statistics receives.
     */
    private boolean mIsEdit;
    /**
     * Not reset by releaseEditParam, so it keeps the last identity until the next setEditParam.
     */
    private int mEditIdentity;
    /**
     * Operation codes passed to statistics as operaType.
     */
    private static final int OPTION_SAVE_EXIT = 1;//保存并且退出
    private static final int OPTION_SAVE_CREATE = 2;//保存并且创建
    private static final int OPTION_EXIT = 3;//直接退出
    private static final int OPTION_ADD_KEY = 5;//增加选中的按键


    public SkillCircleCreateView(Context context) {
        this(context, null);
    }

    public SkillCircleCreateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkillCircleCreateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout as this view's children, so the
        // lookups below search inside this panel.
        View rootView = LayoutInflater.from(context).inflate(R.layout.dl_skillcircle_create_view, this);
        mSubCreateTitle = rootView.findViewById(R.id.ll_create_skillcircle);
        mSubAddKeyTitle = rootView.findViewById(R.id.fl_addkey_title);

        rootView.findViewById(R.id.tv_skillcircle_exit).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_key).setOnClickListener(this);
        rootView.findViewById(R.id.tv_skill_save_create).setOnClickListener(this);
        rootView.findViewById(R.id.tv_skill_save).setOnClickListener(this);
        rootView.findViewById(R.id.tv_skillcircle_return).setOnClickListener(this);
    }

    public void setEditParam(boolean isEdit, int identity, List<SubKeyConfig> keyConfigList, CustomMoveLayout customMoveLayout){
        mIsEdit = isEdit;
        mEditIdentity = identity;
        mCustomMoveLayout = customMoveLayout;

        // The split is skipped silently if no callback is registered yet, so
        // setOnSkillCircleCallback must come before this call.
        if(isEdit){
            if(null != mCallback){
                mCallback.onSkillKeysSplit(keyConfigList);
            }
        }

    }

    /**
     * Clears only the edit flag; mEditIdentity and mCustomMoveLayout keep their values.
     */
    private void releaseEditParam(){
        mIsEdit = false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_skillcircle_exit) {
            if(null != mCallback){
                // The callback sees mIsEdit before it is cleared; releaseEditParam runs even when
                // no callback is set.
                mCallback.onExit(mIsEdit);
                // Editing reports the skill-edit-page entry string, otherwise the edit-page entry
                // string.
                mCallback.statistics(OPTION_EXIT, mIsEdit ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry):
                        getResources().getString(R.string.dl_keyboard_edit_page_entry));
            }
            releaseEditParam();
        } else if (id == R.id.tv_add_key) {
            if(null != mCallback){
                mCallback.onWordkeyboardShow(true);
                mCallback.statistics(OPTION_ADD_KEY, mIsEdit ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry):
                        getResources().getString(R.string.dl_keyboard_edit_page_entry));
            }
            // The title swap happens whether or not a callback is set.
            mSubCreateTitle.setVisibility(GONE);
            mSubAddKeyTitle.setVisibility(VISIBLE);

        } else if (id == R.id.tv_skill_save_create) {
            if(null != mCallback){
                // isCreate is true here (save and create another); on a false result nothing is
                // reported and the edit state stays, so a later tap sends the same values again.
                if(mCallback.onSave(true, mIsEdit, mEditIdentity, mCustomMoveLayout)){
                    mCallback.statistics(OPTION_SAVE_CREATE, mIsEdit ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry):
                            getResources().getString(R.string.dl_keyboard_edit_page_entry));
                    releaseEditParam();
                }
            }
        } else if (id == R.id.tv_skill_save) {
            if(null != mCallback){
                // Same as save-and-create but with isCreate false, reported as OPTION_SAVE_EXIT.
                if(mCallback.onSave(false, mIsEdit, mEditIdentity, mCustomMoveLayout)){
                    mCallback.statistics(OPTION_SAVE_EXIT, mIsEdit ? getResources().getString(R.string.dl_keyboard_skill_edit_page_entry):
                            getResources().getString(R.string.dl_keyboard_edit_page_entry));
                    releaseEditParam();
                }
            }

        } else if (id == R.id.tv_skillcircle_return) {
            if(null != mCallback){
                // Return hides the word keyboard through the callback and restores the create
                // title.
                mCallback.onWordkeyboardShow(false);
            }
            mSubAddKeyTitle.setVisibility(GONE);
            mSubCreateTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Restores the create title only while this panel's own visibility flag is VISIBLE; when it is
     * INVISIBLE or GONE the titles are left as they are.
     */
    public void afterHideWordKeyboard(){
        if(VISIBLE != getVisibility()){
            return;
        }
        mSubAddKeyTitle.setVisibility(GONE);
        mSubCreateTitle.setVisibility(VISIBLE);
    }

    public void setOnSkillCircleCallback(OnSkillCircleCallback callback) {
        this.mCallback = callback;
    }

    public interface OnSkillCircleCallback {
        void onExit(boolean isEdit);
        boolean onSave(boolean isCreate, boolean isEdit, int identity, CustomMoveLayout customMoveLayout);
        void onWordkeyboardShow(boolean isShow);
        void statistics(int operaType, String entry);
        void onSkillKeysSplit(List<SubKeyConfig> keyConfigList);
    }
}
