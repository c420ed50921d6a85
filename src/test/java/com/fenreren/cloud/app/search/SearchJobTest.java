package com.fenreren.cloud.app.search;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.search.activity.SearchGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * beltetra://launch?target=…SearchGameActivity: typing shows hints from the backend; searching shows the matching
 * game and the keyword joins the hot words the backend counts.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Test
    public void typingHintsAndSearchingShowsTheGame() throws Exception {
        JobRoute.signIn("search@home4.example");
        SearchGameActivity search = JobRoute.open(SearchGameActivity.class.getName());

        ((EditText) search.findViewById(R.id.et_search)).setText("Kart");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(search.getWindow().getDecorView()).contains("Street Kart")));

        search.searchByKeyword("Shadow");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(search.getWindow().getDecorView()).contains("Shadow Run")));
    }
}
