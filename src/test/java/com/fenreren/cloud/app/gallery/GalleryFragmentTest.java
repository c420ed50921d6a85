/*
 * Hosts GalleryFragment in a bare FragmentActivity whose only view is a container given the
 * frame_container id the transaction targets. The fragment is created for two picture URIs,
 * starting at index 1, with the title "Screenshots". The test then checks the pager's page count,
 * its current item and the toolbar title, and that tapping the shown picture hides the toolbar and
 * a second tap shows it again.
 */
package com.fenreren.cloud.app.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenreren.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The picture viewer GalleryActivity hosts: opens on the picture asked for; a tap on a picture hides the title bar. */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    @Test
    public void opensOnTheChosenPictureAndATapTogglesTheTitleBar() {
        // A plain FragmentActivity is enough because the test supplies the container view itself.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.frame_container);
        activity.setContentView(container);
        ArrayList<Uri> pictures = new ArrayList<>(Arrays.asList(
                Uri.parse("http://cdn.example/games/G101.png"), Uri.parse("http://cdn.example/games/G102.png")));
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, GalleryFragment.newInstance(pictures, 1, true, "Screenshots")).commitNow();
        // Idling the main looper runs any work the fragment posted while being created before the
        // pager and toolbar are read.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        Toolbar toolbar = activity.findViewById(R.id.toobar_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Screenshots", toolbar.getTitle().toString());
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        // The pager's last child is taken as the picture being shown at index 1.
        ImageView shown = (ImageView) pager.getChildAt(pager.getChildCount() - 1);
        // Each tap toggles the toolbar: the first hides it as GONE, the second brings it back,
        // with the looper idled after each so a posted change lands before the check.
        shown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toolbar.getVisibility());
        shown.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
    }
}
