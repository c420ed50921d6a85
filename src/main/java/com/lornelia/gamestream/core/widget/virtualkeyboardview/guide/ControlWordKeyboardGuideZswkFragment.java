/*
 * Shows the zswk variant of the text keyboard guide with a different layout. getInstance puts the
 * width in the arguments, and onCreateView inflates and initialises the view once. init stretches
 * the keyboard image to that width, shifts the tip image to follow its right edge and sends taps
 * on the keyboard image to the listener.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

/**
 *
 * zswk 虚拟键盘的精灵
 *
 */
public class ControlWordKeyboardGuideZswkFragment extends Fragment {

    /**
     * Held so a recreated fragment view reuses the tree built by init instead of inflating again.
     */
    private View mContentView;

    private static final String KEY_WIDTH = "key_width";
    private OnControlWordKeyboardGuideZswkListener mListener;

    public static ControlWordKeyboardGuideZswkFragment getInstance(int width){
        ControlWordKeyboardGuideZswkFragment fragment = new ControlWordKeyboardGuideZswkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WIDTH,width);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_guide_control_text_keyboard_zswk,container,false);;
            init(mContentView);
        } else {
            // The view is detached here because returning a view that still has a parent would
            // fail when the fragment adds it to its new container.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    private void init(View view) {
        // Requires arguments from getInstance; without them getArguments() is null.
        int width = getArguments().getInt(KEY_WIDTH);
        ImageView imgGuideTextKeyboard = (ImageView) view.findViewById(R.id.iv_word_keyboard);
        ImageView ivKeyboardTip = (ImageView) view.findViewById(R.id.iv_keyboard_tip);

        // Sizing is skipped for zero or negative widths, keeping the layout defaults. The casts
        // assume a RelativeLayout parent for both images.
        if (width > 0) {
            final RelativeLayout.LayoutParams layoutParamsKeyboard = (RelativeLayout.LayoutParams) imgGuideTextKeyboard.getLayoutParams();
            layoutParamsKeyboard.width = width;
            imgGuideTextKeyboard.setLayoutParams(layoutParamsKeyboard);

            final RelativeLayout.LayoutParams layoutParamsTip = (RelativeLayout.LayoutParams) ivKeyboardTip.getLayoutParams();
            // The tip's left margin is the width minus dip2px(75), with a top margin of
            // dip2px(10): if dip2px(75) returns 225, a width of 900 gives 675.
            layoutParamsTip.setMargins(width - CommonUtils.dip2px(getContext(), 75), CommonUtils.dip2px(getContext(), 10), 0, 0);
            ivKeyboardTip.setLayoutParams(layoutParamsTip);
        }

        imgGuideTextKeyboard.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mListener != null) {
                    mListener.onClicked();
                }
            }
        });

        // Consumes any touch that no child handled, so the view underneath gets none while the
        // guide is up.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setOnControlWordKeyboardGuideZswkListener(OnControlWordKeyboardGuideZswkListener listener) {
        this.mListener = listener;
    }

    public interface OnControlWordKeyboardGuideZswkListener {
        void onClicked();
    }
}
