/*
 * Shows the loading dialog over a freshly set up activity and checks that it is showing and that
 * its layout's root starts with a ProgressBar.
 */
package com.lornelia.gamestream.core;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.lornelia.gamestream.core.widget.virtualkeyboardview.customkeyboard.widget.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {
    @Test
    public void showsItsLayoutWithAProgressBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        // The content frame's first child is the inflated layout root, and that root's first child
        // must be the progress bar.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        assertTrue(dialog.isShowing());
        assertTrue(root.getChildAt(0) instanceof ProgressBar);
    }
}
