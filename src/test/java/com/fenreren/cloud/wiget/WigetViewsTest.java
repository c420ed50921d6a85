/*
 * Checks four custom widgets, each built directly in a plain Robolectric activity. The banner is
 * driven by advancing the main looper one second at a time. The limited-lines edit text is built
 * from an attribute set with maxLines 3, and the phone input is judged by its return values and
 * toasts. The radio group has its buttons nested inside rows rather than as direct children.
 */
package com.fenreren.cloud.wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.fenreren.cloud.R;
import com.fenreren.cloud.wiget.view.ConLimitedLinesEditText;
import com.fenreren.cloud.wiget.view.DlGeneralInputLayout;
import com.fenreren.cloud.wiget.view.MyRadioGroup;
import com.fenreren.cloud.wiget.view.banner.BGABanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WigetViewsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bannerAutoPlaysForwardAndLoopsFromLastToFirst() {
        BGABanner banner = new BGABanner(activity);
        activity.setContentView(banner);
        List<Integer> selected = new ArrayList<>();
        List<Object> filled = new ArrayList<>();
        banner.setAdapter((b, itemView, model, position) -> filled.add(model));
        banner.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        // With a 1000 ms interval, each one-second looper step below should move the banner by one
        // page.
        banner.setAutoPlayInterval(1000);
        banner.setData(Arrays.asList("a", "b", "c"), null);
        // Four steps after the first selection give 1, 2, 0 and 1; the step from 2 back to 0 is
        // the loop from the last page to the first.
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // 0: the first page is selected when the data is set
        assertEquals(Arrays.asList(0, 1, 2, 0, 1), selected);
        // Only membership is checked, so neither the order nor the number of fills matters.
        assertTrue(filled.containsAll(Arrays.asList("a", "b", "c")));

        selected.clear();
        banner.setAutoPlayAble(false);
        // With autoplay off, three seconds pass without any page being selected.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(selected.isEmpty());
    }

    @Test
    public void limitedLinesEditTextCutsTextPastItsMaxLines() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.maxLines, "3").build();
        ConLimitedLinesEditText editText = new ConLimitedLinesEditText(activity, attrs);
        // Three lines fit within maxLines 3 and are kept whole.
        editText.setText("one\ntwo\nthree");
        assertEquals("one\ntwo\nthree", editText.getText().toString());
        editText.append("\nfour");
        // Appending a fourth line leaves the text as it was rather than keeping part of the new
        // line.
        assertEquals("one\ntwo\nthree", editText.getText().toString());
    }

    @Test
    public void phoneInputAcceptsElevenDigitMobileNumbersOnly() {
        DlGeneralInputLayout input = new DlGeneralInputLayout(activity);
        EditText editText = input.findViewById(R.id.et_input);

        // The int argument picks the message: 1 asks for the new number and 0 for the current one,
        // each shown as a toast.
        assertFalse(input.checkPhoneNumber(1));
        assertEquals("Please enter the new phone number", ShadowToast.getTextOfLatestToast());

        editText.setText(" 1380013 ");
        // Seven digits fail even once the spaces are trimmed.
        assertFalse(input.checkPhoneNumber(0));
        assertEquals("Please enter a valid current phone number", ShadowToast.getTextOfLatestToast());

        editText.setText(" 13800138000 ");
        // Eleven digits pass with the no-argument check, and getInputStr returns them with the
        // surrounding spaces removed.
        assertTrue(input.checkPhoneNumber());
        assertEquals("13800138000", input.getInputStr());
    }

    @Test
    public void radioGroupKeepsOneCheckedAcrossNestedRows() {
        // A plain RadioGroup links only its direct children, while these buttons sit inside
        // LinearLayout rows two levels below the group.
        MyRadioGroup group = new MyRadioGroup(activity);
        LinearLayout row1 = new LinearLayout(activity);
        LinearLayout row2 = new LinearLayout(activity);
        RadioButton lag = new RadioButton(activity);
        RadioButton blackScreen = new RadioButton(activity);
        RadioButton other = new RadioButton(activity);
        row1.addView(lag);
        row1.addView(blackScreen);
        row2.addView(other);
        group.addView(row1);
        group.addView(row2);
        List<Integer> changes = new ArrayList<>();
        group.setOnCheckedChangeListener((g, checkedId) -> changes.add(checkedId));

        // -1 means nothing is checked yet.
        assertEquals(-1, group.getCheckedRadioButtonId());
        lag.setChecked(true);
        // Checking the button in row2 unchecks the one in row1, so only one stays checked across
        // rows.
        other.setChecked(true);
        assertFalse(lag.isChecked());
        assertEquals(other.getId(), group.getCheckedRadioButtonId());
        blackScreen.performClick();
        assertFalse(other.isChecked());
        assertEquals(blackScreen.getId(), group.getCheckedRadioButtonId());
        // The listener gets exactly one call per new check, in order, and no extra call for the
        // buttons being unchecked.
        assertEquals(Arrays.asList(lag.getId(), other.getId(), blackScreen.getId()), changes);
    }
}
