/*
 * Shows a two-step overlay guide for key combinations. The first panel is visible on creation, and
 * its next button swaps to the second panel. The second panel's confirm button hides it, notifies
 * the optional exit listener and then stores false under key_combination_guide.
 * GameStreamActivity.IS_LOCAL picks the preference store, so the flag is written to either
 * SPControllerLocal or SPController, not both.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.IGuideExitListener;

/**
 * 组合按键使用引导界面
 */
public class KeyboardCombinationGuideFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once per fragment instance and reused when the view is rebuilt, so whichever panel
     * was visible is still visible afterwards.
     */
    private View mContentView;

    private ViewGroup mGuide1;
    private ViewGroup mGuide2;

    private IGuideExitListener mGuideExitListener;

    public static KeyboardCombinationGuideFragment newInstance() {
        return new KeyboardCombinationGuideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_gkeyboard_combination_guide, container, false);
            init();
        } else {
            // A view can have only one parent, so the cached view is detached from its previous
            // container before it is returned again.
            if (mContentView.getParent() != null)
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }

        return mContentView;
    }

    private void init() {
        mGuide1 = mContentView.findViewById(R.id.layout_guide1);
        mGuide2 = mContentView.findViewById(R.id.layout_guide2);

        mContentView.findViewById(R.id.tv_guide11_next_step).setOnClickListener(this);
        mContentView.findViewById(R.id.tv_i_know).setOnClickListener(this);

        mGuide1.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_guide11_next_step) {
            mGuide1.setVisibility(View.GONE);
            mGuide2.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_i_know) {
            mGuide2.setVisibility(View.GONE);
            // The listener is optional; when none is set, this step only hides the last panel.
            if (mGuideExitListener != null) {
                mGuideExitListener.onGuideExit();
            }

            // The flag is written after the listener has run.
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setBooleanValue("key_combination_guide", false);
            } else {
                SPController.getInstance().setBooleanValue("key_combination_guide", false);
            }
        }

    }

    public void setGuideExitListener(IGuideExitListener guideExitListener) {
        this.mGuideExitListener = guideExitListener;
    }

}
