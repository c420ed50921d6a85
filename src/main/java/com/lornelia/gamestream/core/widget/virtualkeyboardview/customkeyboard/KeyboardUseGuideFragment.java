/*
 * Runs a four-panel guide to using the custom keyboard. Panel 1 is shown on creation. Its button
 * reads key_is_first_use_gkeyboard (default true) from the store chosen by
 * GameStreamActivity.IS_LOCAL and either continues to panels 2 to 4 or exits at once. As panels 2
 * and 3 hand over, they recolour parts of the next panel's tip text through ShowColorText. Panel 4
 * clears the first-use flag and notifies the optional exit listener. The inflated view is cached
 * and detached from any old parent when the fragment's view is rebuilt.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lornelia.base.db.SPController;
import com.lornelia.base.db.SPControllerLocal;
import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.constant.ConstantData;
import com.lornelia.gamestream.core.ui.gamestream.GameStreamActivity;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.Util.BitmapLoader;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.adapter.IGuideExitListener;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.ShowColorText;

/**
 * 自定义按键使用引导界面
 */
public class KeyboardUseGuideFragment extends Fragment implements View.OnClickListener {

    private ViewGroup mGuide1;
    private ViewGroup mGuide2;
    private ViewGroup mGuide3;
    private ViewGroup mGuide4;

    /**
     * These tip texts are recoloured only when their panel is reached, not when the layout is
     * inflated.
     */
    private TextView mGuide3Text1;
    private TextView mGuide3Text2;

    private TextView mGuide4Text;

    private IGuideExitListener mGuideExitListener;
    private View mContentView;

    /**
     * Decode options sized from ConstantData.DL_CONTENT_WIDTH and DL_CONTENT_HEIGHT and set in
     * init, so getDrawable depends on init having run.
     */
    private BitmapFactory.Options options;

    public static KeyboardUseGuideFragment newInstance() {
        return new KeyboardUseGuideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_gkeyboard_use_introduce, container, false);
            init(mContentView);
        } else {
            // A view can have only one parent, so the cached view is removed from its old
            // container before reuse.
            if (mContentView.getParent() != null)
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }

        return mContentView;
    }

    private void init(View mContentView) {
        options = BitmapLoader.getInstence()
                .getOptions(ConstantData.DL_CONTENT_WIDTH, ConstantData.DL_CONTENT_HEIGHT);
        mGuide1 = mContentView.findViewById(R.id.dl_gkeyboard_course_use_1);
        mGuide2 = mContentView.findViewById(R.id.dl_gkeyboard_course_use_2);
        mGuide3 = mContentView.findViewById(R.id.dl_gkeyboard_course_use_3);
        mGuide4 = mContentView.findViewById(R.id.dl_gkeyboard_course_use_4);

        mGuide3Text1 = mContentView.findViewById(R.id.dl_gkeyboard_course_3_tips1);
        mGuide3Text2 = mContentView.findViewById(R.id.dl_gkeyboard_course_3_tips2);
        mGuide4Text = mContentView.findViewById(R.id.dl_gkeybaord_course_4_tips);

        mGuide1.setVisibility(View.VISIBLE);

        mContentView.findViewById(R.id.dl_gkeyboard_course_1_iknow).setOnClickListener(this);
        mContentView.findViewById(R.id.dl_gkeyboard_course_2_next).setOnClickListener(this);
        mContentView.findViewById(R.id.dl_gkeyboard_course_3_next).setOnClickListener(this);
        mContentView.findViewById(R.id.dl_gkeyboard_course_4_iknow).setOnClickListener(this);

    }

    public void setGuideExitListener(IGuideExitListener guideExitListener) {
        this.mGuideExitListener = guideExitListener;
    }

    /**
     * 获取背景图片
     */
    private Drawable getDrawable(ViewGroup parent, int resid) {
        // Decodes the resource through BitmapLoader with the shared options and wraps the bitmap
        // using the parent's resources.
        return new BitmapDrawable(parent.getResources(),
                BitmapLoader.getInstence().decodeBitmapResource(parent.getResources(), resid, options));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dl_gkeyboard_course_1_iknow) {
            boolean isFirstUse;
            if (GameStreamActivity.IS_LOCAL) {
                isFirstUse = SPControllerLocal.getInstance().getBooleanValue("key_is_first_use_gkeyboard", true);
            } else {
                isFirstUse = SPController.getInstance().getBooleanValue("key_is_first_use_gkeyboard", true);
            }
            // Example: on a first run the default true leads through all four panels, and panel 4
            // writes false; on a later run this branch exits right after panel 1.
            if (isFirstUse) {
                mGuide1.setVisibility(View.GONE);
                mGuide2.setVisibility(View.VISIBLE);
            } else {
                mGuide1.setVisibility(View.GONE);

                if (mGuideExitListener != null) {
                    mGuideExitListener.onGuideExit();
                }
            }
        } else if (id == R.id.dl_gkeyboard_course_2_next) {
            mGuide2.setVisibility(View.GONE);
            mGuide3.setVisibility(View.VISIBLE);

            // The colours and index arguments are applied each time this step is entered, after
            // the panel has been made visible.
            ShowColorText.showColorText(mGuide3Text1, "#00ffc7", "#ff6161", 2, 4, 9, 11);
            ShowColorText.showColorText(mGuide3Text2, "#00ffc7", "#ff6161", 2, 4, 7, 9);
        } else if (id == R.id.dl_gkeyboard_course_3_next) {
            mGuide3.setVisibility(View.GONE);
            mGuide4.setVisibility(View.VISIBLE);

            ShowColorText.showColorText(mGuide4Text, "#00ffc7", "#ff6161", 2, 6, 11, 13);
        } else if (id == R.id.dl_gkeyboard_course_4_iknow) {

            // The flag is written before the listener is notified, so any code run from
            // onGuideExit already reads false.
            if (GameStreamActivity.IS_LOCAL) {
                SPControllerLocal.getInstance().setBooleanValue("key_is_first_use_gkeyboard", false);
            } else {
                SPController.getInstance().setBooleanValue("key_is_first_use_gkeyboard", false);
            }

            mGuide4.setVisibility(View.GONE);

            if (mGuideExitListener != null) {
                mGuideExitListener.onGuideExit();
            }
        }
    }

    private void releasePic(ViewGroup parent) {
        // Only a BitmapDrawable background has its bitmap recycled; any other background is just
        // cleared, and a null parent or null background is left alone.
        if (parent != null && parent.getBackground() != null) {
            if (parent.getBackground() instanceof BitmapDrawable) {
                ((BitmapDrawable) parent.getBackground()).getBitmap().recycle();
            }
            parent.setBackground(null);
        }
    }

}
