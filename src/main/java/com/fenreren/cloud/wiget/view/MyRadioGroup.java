/*
 * LinearLayout that enforces single selection across RadioButtons at any depth. Each button added
 * through addView, directly or inside nested layouts, gets the shared child listener. A check
 * calls setCheckedId, which records the id, unchecks the previous button and notifies the group
 * listener. mProtectFromCheckedChange keeps the programmatic uncheck from re-entering this path.
 */
package com.fenreren.cloud.wiget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * RadioGroup that also manages RadioButtons nested in child layouts (rows of options):
 * checking one unchecks the others, and the listener gets the checked id.
 */
public class MyRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            if (isChecked) {
                setCheckedId(buttonView.getId());
            } else if (buttonView.getId() == mCheckedId) {
                setCheckedId(View.NO_ID);
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        hookButtons(child);
    }

    /**
     * Walks the subtree once, when it is added; buttons placed into a nested layout after that are
     * not hooked.
     */
    private void hookButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons without an id get a generated one so setCheckedId can find them with
            // findViewById.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // This replaces any checked-change listener set on the button before it was added.
            button.setOnCheckedChangeListener(mChildListener);
            // If several buttons start checked, the last one visited wins and the earlier ones are
            // unchecked.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookButtons(group.getChildAt(i));
            }
        }
    }

    private void setCheckedId(int id) {
        int old = mCheckedId;
        mCheckedId = id;
        // findViewById searches the whole subtree, so nested buttons are found.
        if (old != View.NO_ID && old != id) {
            View oldView = findViewById(old);
            if (oldView instanceof RadioButton) {
                // While the flag is set, the old button's resulting callback returns early instead
                // of clearing mCheckedId.
                mProtectFromCheckedChange = true;
                ((RadioButton) oldView).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        // The listener fires only when the id actually changes, including a change to NO_ID.
        if (old != id && mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }
}
