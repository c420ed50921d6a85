/*
 * Shows a text keyboard guide overlay whose keyboard image can be widened to a width given at
 * creation. getInstance stores that width in the arguments, and onCreateView inflates the layout
 * once. init then sizes the image, places the next-step hint beside its right edge and forwards
 * taps on the image to the listener set through setControlWordKeyboardListener.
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
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.utils.OnNoDoubleClickListener;

/**
 * 文字键盘的操作引导界面
 *
 */
public class ControlWordKeyboardGuideFragment extends Fragment {

    /**
     * Cached view, reused on later onCreateView calls so init runs only once per fragment
     * instance.
     */
    private View mContentView;

    private static final String KEY_WIDTH = "key_width";
    private ControlWordKeyboardListener mListener;

    /**
     * Create the fragment through this factory: init reads the width from getArguments(), which is
     * null for a fragment made with the bare constructor.
     */
    public static ControlWordKeyboardGuideFragment getInstance(int width){
        ControlWordKeyboardGuideFragment fragment = new ControlWordKeyboardGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WIDTH,width);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_guide_control_text_keyboard,container,false);;
            init(mContentView);
        } else {
            // A view may have only one parent, so a cached view still attached to its previous
            // container is detached before being returned.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            if (parent != null) {
                parent.removeView(mContentView);
            }
        }
        return mContentView;
    }

    private void init(View view) {
        int width = getArguments().getInt(KEY_WIDTH);
        ImageView imgGuideTextKeyboard = (ImageView) view.findViewById(R.id.img_guide_text_keyboard);
        LinearLayout llNextStep = (LinearLayout) view.findViewById(R.id.ll_next_step);

        imgGuideTextKeyboard.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (mListener != null) {
                    mListener.onClicked();
                }
            }
        });

        // Returning true consumes every touch that no child took, so it does not reach views
        // behind the guide.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A width of zero or less, including a missing argument since getInt then returns 0,
        // leaves the layout's own sizes. The casts need both views to be direct children of a
        // RelativeLayout.
        if (width > 0) {
            final RelativeLayout.LayoutParams layoutParamsKeyboard = (RelativeLayout.LayoutParams) imgGuideTextKeyboard.getLayoutParams();
            layoutParamsKeyboard.width = width;
            imgGuideTextKeyboard.setLayoutParams(layoutParamsKeyboard);

            final RelativeLayout.LayoutParams layoutParamsHint = (RelativeLayout.LayoutParams) llNextStep.getLayoutParams();
            // The hint sits dip2px(50) left of the image's right edge: if dip2px(50) returns 150,
            // a width of 600 gives a left margin of 450.
            layoutParamsHint.setMargins(width - CommonUtils.dip2px(getContext(), 50), CommonUtils.dip2px(getContext(), 110), 0, 0);
            llNextStep.setLayoutParams(layoutParamsHint);
        }
    }

    public void setControlWordKeyboardListener(ControlWordKeyboardListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface ControlWordKeyboardListener {
        void onClicked();
    }
}
