/*
 * Shows the official keyboard guide overlay and passes taps on its acknowledge text to a listener.
 * getInstance stores a width that init uses to widen the selected-keyboard row. The view is
 * inflated and initialised once and reused on later onCreateView calls.
 */
package com.lornelia.gamestream.core.widget.virtualkeyboardview.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lornelia.gamestream.core.R;

public class OfficalKeyboardGuideFragment extends Fragment {

    private View mContentView;
    private OnOfficalKeyboardGuideListener mListener;

    /**
     * Argument key for the width, read back only in init.
     */
    private static final String KEY_WIDTH = "key_width";

    public static OfficalKeyboardGuideFragment getInstance(int width){
        OfficalKeyboardGuideFragment fragment = new OfficalKeyboardGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_WIDTH,width);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init runs only on the first inflation. Later calls detach the cached view from its old
        // parent, because a view must leave one parent before it can be added to another.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.dl_guide_offical_keyboard,container,false);;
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
        // getArguments() is null unless the fragment came from getInstance, and a missing width
        // reads as 0.
        int width = getArguments().getInt(KEY_WIDTH);
        LinearLayout llSelectedKeyboard = view.findViewById(R.id.ll_selected_keyboard);
        TextView tvIKnow = view.findViewById(R.id.tv_i_know);

        // The row is widened only for positive widths. Unlike the zswk variant, the cast here
        // expects the row to sit in a LinearLayout.
        if (width > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSelectedKeyboard.getLayoutParams();
            layoutParams.width = width;
            llSelectedKeyboard.setLayoutParams(layoutParams);
        }
        tvIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClicked();
                }
            }
        });

        // Swallowing unhandled touches stops them from reaching whatever lies under the guide.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public void setOnOfficalKeyboardGuideListener(OnOfficalKeyboardGuideListener listener) {
        mListener = listener;
    }

    public interface OnOfficalKeyboardGuideListener {
        void onClicked();
    }
}
