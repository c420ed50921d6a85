package com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lornelia.gamestream.core.R;
import com.lornelia.gamestream.core.utils.CommonUtils;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.bean.SubKeyConfig;
import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.util.CustomMoveLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A skill circle's setting dialog: its keys, sorted by a drag in the dialog's circle, are saved in that order on dismiss. */
@RunWith(RobolectricTestRunner.class)
public class CustomVirtualSettingDialogTest {
    @Test
    public void keysSortedInTheCircleAreSavedOnDismiss() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomMoveLayout layout = new CustomMoveLayout(activity);
        layout.addView(new SkillCircleView(activity));
        List<String> saved = new ArrayList<>();
        layout.setShowDialogListener(new CustomMoveLayout.ShowDialogListener() {
            @Override
            public void showEditCombination(String keyName, int currentHeight, int raletiveTop) {
            }

            @Override
            public void showEditSkillCircle(List<SubKeyConfig> subKeys, int currentPosition, boolean isAdding, CustomMoveLayout moveLayout) {
                for (SubKeyConfig key : subKeys) saved.add(key.getKeyName());
            }

            @Override
            public void showedDialog() {
            }
        });
        CustomVirtualSettingDialog dialog = new CustomVirtualSettingDialog(activity, 10, 10, 5);
        dialog.setCustomMoveLayout(layout);
        dialog.show();
        dialog.setSkillCircleView(1, new ArrayList<>(Arrays.asList(key("Q"), key("W"), key("E"), key("R"))));

        // drag the top wedge (Q) onto the bottom one (E) of the dialog's circle
        SkillCircleView circle = (SkillCircleView) ((ViewGroup) dialog.findViewById(R.id.flt_left_layout)).getChildAt(0);
        float r = CommonUtils.dip2px(activity, 150) / 2f, d = r * 140 / 275;
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r, r - d, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, r, r + d, 0));
        circle.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, r, r + d, 0));
        dialog.dismiss();
        assertEquals(Arrays.asList("E", "W", "Q", "R"), saved);
    }

    private static SubKeyConfig key(String name) {
        return new SubKeyConfig(name, 0, name, "", 0);
    }
}
