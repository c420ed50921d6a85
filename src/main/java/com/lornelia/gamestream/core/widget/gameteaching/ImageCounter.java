/*
 * Shows a row of page dots in which one dot uses the checked drawable. setCount appends the dots,
 * and showNext moves the check to another index.
 */
package com.lornelia.gamestream.core.widget.gameteaching;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelia.gamestream.core.R;

import java.util.ArrayList;

public class ImageCounter extends LinearLayout {

    private final ArrayList<ImageView> list;
    private ImageView checked;
    /**
     * One params instance, with 6 px margins on the left and right, is shared by every dot.
     */
    private final LinearLayout.LayoutParams viewLayoutParams;
    private final Context context;

    public ImageCounter(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        list = new ArrayList<ImageView>();
        viewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        viewLayoutParams.setMargins(6, 0, 6, 0);
    }


    /**
     * Appends count dots without clearing any existing ones, and marks the first dot of this batch
     * as checked.
     */
    public void setCount(int count) {
        for (int i = 0; i < count; i++) {
            ImageView view = new ImageView(context);
            view.setLayoutParams(viewLayoutParams);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dl_gameteach_counter_checked);
                checked = view;
            } else {
                view.setBackgroundResource(R.drawable.dl_gameteach_counter_unchecked);
            }
            addView(view);
            list.add(view);
        }
    }

    /**
     * index must be below the number of dots added, or list.get throws. The previously checked dot
     * is reset first, so only one stays marked.
     */
    public void showNext(int index) {
        if (checked != null) {
            checked.setBackgroundResource(R.drawable.dl_gameteach_counter_unchecked);
        }
        checked = list.get(index);
        checked.setBackgroundResource(R.drawable.dl_gameteach_counter_checked);
    }
}
