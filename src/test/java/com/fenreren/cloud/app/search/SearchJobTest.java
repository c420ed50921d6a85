/*
 * Walks the search screen against the stub backend. After signing in, JobRoute opens
 * SearchGameActivity by class name. The test types a prefix and waits for a hint, then searches a
 * keyword and waits for the matching game. It presses that result and builds the detail activity
 * it started, then clears the box on the search screen. Each wait is a JobRoute.settleUntil over
 * texts read from the view tree, so a check passes only once the asynchronous answer has been
 * drawn.
 */
package com.fenreren.cloud.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.search.activity.SearchGameActivity;
import com.fenreren.cloud.app.serviceinfo.serviceinfonew.NewServiceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * beltetra://launch?target=…SearchGameActivity: typing shows hints from the backend; searching shows the matching
 * game, which opens its own detail page, and the keyword joins the hot words the backend counts; clearing the box
 * shows the search history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void typingHintsAndSearchingShowsTheGame() throws Exception {
        JobRoute.signIn("search@home.example");
        SearchGameActivity search = JobRoute.open(SearchGameActivity.class.getName());
        View screen = search.getWindow().getDecorView();

        EditText box = search.findViewById(R.id.et_search);
        // Only the text is set, with no Search press, and a hint containing the prefix "Kart" is
        // expected.
        box.setText("Kart");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(screen).contains("Street Kart")));

        box.setText("Shadow");
        JobRoute.press(search, "Search");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(screen).contains("Shadow Run")));

        // the result opens its own game's detail page
        JobRoute.press(search, "Shadow Run");
        // The application's shadow records intents started from any context, so the detail intent
        // is read there rather than from the search activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewServiceInfoActivity.class.getName(), opened.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(NewServiceInfoActivity.class, opened).setup().get();
        assertTrue(JobRoute.settleUntil(() -> "Shadow Run".contentEquals(((TextView) detail.findViewById(R.id.tv_game_name)).getText())));

        // Clear is pressed back on the search screen; the wait needs both an empty box and the
        // searched keyword inside the history layout.
        JobRoute.press(search, "Clear");
        assertTrue(JobRoute.settleUntil(() -> box.getText().length() == 0
                && JobRoute.texts(search.findViewById(R.id.flow_layout_history_search)).contains("Shadow")));
    }
}
