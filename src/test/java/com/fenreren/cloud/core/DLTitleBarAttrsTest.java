/*
 * Builds DLTitleBar from attribute sets made with Robolectric's buildAttributeSet and reads the
 * result back through the bar's getters. One test uses a centre title with an image right button.
 * The other uses text on both sides plus a second image button, attaching the bar so that layout
 * positions can be compared.
 */
package com.fenreren.cloud.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.core.common.component.titlebar.DLTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * DLTitleBar reads its attributes by index: each layout attribute must land on the part it names
 * (centre title, first right button), and the second right button only appears when asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class DLTitleBarAttrsTest {

    @Test
    public void attributesReachTheirOwnParts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // As the assertions use them, type "1" with a text attribute gives a text part and type
        // "2" with an image resource gives an image button.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.centerType, "1")
                .addAttribute(R.attr.centerText, "Devices")
                .addAttribute(R.attr.rightType, "2")
                .addAttribute(R.attr.rightImageResource, "@mipmap/ic_titlebar_back_normal")
                .build();
        DLTitleBar bar = new DLTitleBar(activity, attrs);
        assertEquals("Devices", bar.getTitle());
        assertNotNull(bar.getBtnRight());
        // No rightType2 was given, so the second right button is never created.
        assertNull(bar.getBtnRight2());
    }

    @Test
    public void textRightButtonWithSecondImageButtonAndLeftText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftType, "1")
                .addAttribute(R.attr.leftText, "Cancel")
                .addAttribute(R.attr.rightType, "1")
                .addAttribute(R.attr.rightText, "Save")
                .addAttribute(R.attr.rightType2, "2")
                .addAttribute(R.attr.rightImageResource2, "@mipmap/ic_titlebar_back_normal")
                .build();
        DLTitleBar bar = new DLTitleBar(activity, attrs);
        // Attaching the bar and settling lets a layout pass run, so getLeft and getRight hold real
        // positions.
        activity.setContentView(bar);
        JobRoute.settle(100);
        assertEquals("Save", bar.getmTvRight().getText().toString());
        // The second image button's right edge lies at or before the left edge of "Save".
        assertTrue(bar.getBtnRight2().getRight() <= bar.getmTvRight().getLeft()); // the image sits left of "Save"
        // texts collects every text shown inside the bar, and the message lists them if "Cancel"
        // is absent.
        assertTrue("the left label shows no \"Cancel\"; shown: " + JobRoute.texts(bar), JobRoute.texts(bar).contains("Cancel"));
    }
}
