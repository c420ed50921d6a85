/*
 * Shows the zswk official keyboard guide: the selected-keyboard row is widened to the width given
 * to getInstance, and a tap on the finish image is passed to the listener. onCreateView inflates
 * and initialises the layout once, then reuses that view, detaching it from any former parent
 * first.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

/**
 * 选择虚拟键盘的引导界面
 *
 */
public class OfficalKeyboardGuideZswkFragment extends Fragment {

    /**
     * Kept between onCreateView calls so the listeners set in init stay in place.
     */
    private View mContentView;
    private OnOfficalKeyboardGuideZswkListener mListener;

    private static final String KEY_WIDTH = "key_width";

    /**
     * init reads the width from these arguments, so the fragment must be built here.
     */
    public static OfficalKeyboardGuideZswkFragment getInstance(int width){
        OfficalKeyboardGuideZswkFragment fragment = new OfficalKeyboardGuideZswkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WIDTH,width);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_guide_offical_keyboard_zswk,container,false);
            init(mContentView);
        } else {
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    private void init(View view) {
        int width = getArguments().getInt(KEY_WIDTH);
        ImageView ivFinish = view.findViewById(R.id.iv_offical_keyboard_finish);
        LinearLayout llSelectedKeyboard = view.findViewById(R.id.ll_selected_keyboard);

        // The listener is read at tap time, so setOnOfficalKeyboardGuideZswkListener may be called
        // before or after the view is created.
        ivFinish.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mListener != null) {
                    mListener.onClicked();
                }
            }
        });

        // A width of zero or less keeps the layout width. The cast requires the row's parent to be
        // a RelativeLayout.
        if (width > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSelectedKeyboard.getLayoutParams();
            layoutParams.width = width;
            llSelectedKeyboard.setLayoutParams(layoutParams);
        }

        // Touches not taken by the finish image or other children are consumed here instead of
        // passing to views behind.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setOnOfficalKeyboardGuideZswkListener(OnOfficalKeyboardGuideZswkListener listener) {
        mListener = listener;
    }

    public interface OnOfficalKeyboardGuideZswkListener {
        void onClicked();
    }
}
