/*
 * Walks the user through a five-panel guide to editing the custom keyboard. Panels 1 to 3 advance
 * through onClick on their step buttons, and the first two steps also post a VkeyboardEditState
 * event on the default EventBus. Panel 4 is a KeyboardAliasGuide that moves on to panel 5 through
 * its own OnNextStepListener. The last step notifies the optional exit listener. In EDIT_GUIDE
 * mode it first clears key_is_first_edit_gkeyboard in the store picked by
 * GameStreamActivity.IS_LOCAL. The inflated view is cached, so a rebuilt fragment view keeps the
 * current panel.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.base.util.eventbus.org.greenrobot.EventBus;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.bean.VkeyboardEditState;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.IGuideExitListener;

/**
 * 自定义按键编辑界面说明
 */
public class KeyboardEditGuideFragment extends Fragment implements View.OnClickListener {

    /**
     * Values for the tag passed to newInstance. Only EDIT_GUIDE is compared in onClick, so any
     * other tag, including EDIT_COURSE, finishes without touching the first-edit flag.
     */
    public static final String EDIT_COURSE = "editCourse";
    public static final String EDIT_GUIDE = "editGuide";
    private static final String EDIT_ARG_TAG = "editArgTag";
    private static final String KEY_IS_ROCKER_KEYBOARD = "key_is_rocker_keyboard";
    private ViewGroup mGuide1;
    private ViewGroup mGuide2;
    private ViewGroup mGuide3;
    private KeyboardAliasGuide mGuide4;
    private ViewGroup mGuide5;
    private View contentView;
    private IGuideExitListener mGuideExitListener;

    /**
     * onClick reads getArguments() on the last step, so the arguments must exist; this factory
     * stores both the tag and the rocker flag in them.
     */
    public static KeyboardEditGuideFragment newInstance(String argTag, boolean isRockerKeyboard) {
        Bundle args = new Bundle();
        args.putString(EDIT_ARG_TAG, argTag);
        args.putBoolean(KEY_IS_ROCKER_KEYBOARD, isRockerKeyboard);
        KeyboardEditGuideFragment fragment = new KeyboardEditGuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.dl_gkeyboard_edit_introduce, container, false);
            init(contentView);
        } else {
            // The cached view is detached first because a view can belong to only one parent.
            if (contentView.getParent() != null)
                ((ViewGroup) contentView.getParent()).removeView(contentView);
        }

        return contentView;
    }

    private void init(View contentView) {
        mGuide1 = contentView.findViewById(R.id.dl_gkeyboard_edit_introduce_1);
        mGuide1.setVisibility(View.VISIBLE);

        mGuide2 = contentView.findViewById(R.id.dl_gkeyboard_edit_introduce_2);
        mGuide3 = contentView.findViewById(R.id.dl_gkeyboard_edit_introduce_3);
        mGuide4 = contentView.findViewById(R.id.dl_gkeyboard_edit_introduce_4);
        mGuide5 = contentView.findViewById(R.id.dl_gkeyboard_edit_introduce_5);

        // The alias panel gets the child fragment manager, so any fragments it adds are tied to
        // this fragment's lifecycle.
        mGuide4.setAliasType(1, getChildFragmentManager());
        // Panel 4 has no case in onClick; this callback is the only path from it to panel 5.
        mGuide4.setListener(new KeyboardAliasGuide.OnNextStepListener() {
            @Override
            public void onNext() {
                mGuide4.setVisibility(View.GONE);
                mGuide5.setVisibility(View.VISIBLE);
            }
        });

        contentView.findViewById(R.id.dl_gkeyboard_edit_step_1).setOnClickListener(this);
        contentView.findViewById(R.id.dl_gkeyboard_edit_step_2).setOnClickListener(this);
        contentView.findViewById(R.id.dl_gkeyboard_edit_step_3).setOnClickListener(this);
        contentView.findViewById(R.id.dl_gkeyboard_edit_step_5).setOnClickListener(this);

        // Consume all touches so they don't reach the views underneath the guide
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

    }

    public void setGuideExitListener(IGuideExitListener guideExitListener) {
        this.mGuideExitListener = guideExitListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_gkeyboard_edit_step_1) {
            mGuide1.setVisibility(View.GONE);
            mGuide2.setVisibility(View.VISIBLE);
            // The event is posted after the panel switch; subscribers receive 1 here and 0 on the
            // next step.
            EventBus.getDefault().post(new VkeyboardEditState(1));
        } else if (id == R.id.dl_gkeyboard_edit_step_2) {
            mGuide2.setVisibility(View.GONE);
            mGuide3.setVisibility(View.VISIBLE);
            EventBus.getDefault().post(new VkeyboardEditState(0));
        } else if (id == R.id.dl_gkeyboard_edit_step_3) {
            mGuide3.setVisibility(View.GONE);
            mGuide4.setVisibility(View.VISIBLE);
        } else if (id == R.id.dl_gkeyboard_edit_step_5) {
            // Example: newInstance(EDIT_GUIDE, ...) clears the flag on this tap, while
            // newInstance(EDIT_COURSE, ...) leaves it unchanged.
            if (EDIT_GUIDE.equals(getArguments().getString(EDIT_ARG_TAG))) {
                if (GameStreamActivity.IS_LOCAL) {
                    SPControllerLocal.getInstance().setBooleanValue("key_is_first_edit_gkeyboard", false);
                } else {
                    SPController.getInstance().setBooleanValue("key_is_first_edit_gkeyboard", false);
                }
            }

            mGuide5.setVisibility(View.GONE);
            // The flag is written before the listener is notified; with no listener, this step
            // only hides panel 5.
            if (mGuideExitListener != null) {
                mGuideExitListener.onGuideExit();
            }
        }
    }

}
