/*
 * Follows one comment through the game detail page. A first five-star comment is posted straight
 * to the stub backend with OkHttp under another user's bearer token, so the page already has a
 * comment when the signed-in critic opens it. The critic submits an empty comment, which the
 * backend refuses, then a two-star one. Reopening the page shows the new score, and
 * AllCommentsActivity lists both comments with the critic's first and deletes it. find, also used
 * by other tests, scrolls a RecyclerView until a view with the given id is bound.
 */
package com.fenreren.cloud.app.serviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenreren.cloud.R;
import com.fenreren.cloud.app.JobRoute;
import com.fenreren.cloud.app.serviceinfo.adapter.ServiceAllCommentsAdapter;
import com.fenreren.cloud.app.serviceinfo.allcomments.AllCommentsActivity;
import com.fenreren.cloud.app.serviceinfo.submitcomments.SubmitCommentsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubserver.Store;
import stubserver.StubServer;

/** Game comments from the game detail page: a comment with its stars (SubmitCommentsActivity) rates the game, whose
 *  score is the mean of its ratings; the full list (AllCommentsActivity) shows it, and the user deletes it there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn: the words pressed are sized by their text
public class GameCommentsJobTest {

    @Test
    public void aCommentRatesTheGameAndItsWriterDeletesIt() throws Exception {
        // another player gave Sky Racer 5 stars before
        Store store = StubServer.startOnce().store;
        // The JSON body sends platform_id, product_code, content and star_level as strings; the
        // token is issued by the Store for the fan user, so this comment belongs to that user and
        // not to the critic.
        Request earlier = new Request.Builder().url("http://apiremotedev.desk-api.example/v1/common/product/game/comment")
                .header("Authorization", "Bearer " + store.issueToken(store.userByEmail("fan@detail.example", true)).value)
                .post(RequestBody.create(MediaType.get("application/json"),
                        "{\"platform_id\":\"2\",\"product_code\":\"PRODUCT1\",\"content\":\"Great fun.\",\"star_level\":\"5\"}")).build();
        // The call runs synchronously on the test thread; try-with-resources closes the response
        // after the body is checked for code 200.
        try (Response r = new OkHttpClient().newCall(earlier).execute()) {
            assertTrue(r.body().string().contains("\"code\":200"));
        }

        JobRoute.signIn("critic@detail.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        RecyclerView rows = page.findViewById(R.id.rv_service);
        // The detail page is one RecyclerView of sections; find scrolls until the comments section
        // is bound, and its parent holds the comment texts.
        View comments = find(rows, R.id.tv_comment);
        assertNotNull("the detail page has a comments row", comments);
        List<String> shown = JobRoute.texts((View) comments.getParent());
        // With a single comment, its text shows, the empty-state text is absent and View all is
        // not offered.
        assertTrue(shown.toString(), shown.contains("Great fun.") && !shown.contains("No comments yet") && !shown.contains("View all"));

        JobRoute.press(page, "Write a comment");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubmitCommentsActivity.class.getName(), intent.getComponent().getClassName());
        SubmitCommentsActivity submit = Robolectric.buildActivity(SubmitCommentsActivity.class, intent).setup().get();
        // nothing written yet: the backend refuses, and says why
        JobRoute.press(submit, "Submit");
        // The empty submission must show the backend's refusal text and leave the page open.
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(submit.getWindow().getDecorView()).contains("Please write a comment.")));
        assertFalse(submit.isFinishing());
        ((EditText) submit.findViewById(R.id.et_comment)).setText("Smooth at 60 fps, but the drift is hard.");
        // 2 stars picks the rating by its label before the second Submit, which must finish the
        // page.
        JobRoute.press(submit, "2 stars");
        JobRoute.press(submit, "Submit");
        assertTrue(JobRoute.settleUntil(submit::isFinishing));

        // the game's score is now the mean of 5 and 2 stars, out of ten
        Activity again = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        // The 5 and 2 stars average 3.5, doubled to 7.0.
        assertEquals("7.0", ((TextView) again.findViewById(R.id.tv_total_score)).getText().toString());

        JobRoute.press(again, "Comments");
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllCommentsActivity.class.getName(), intent.getComponent().getClassName());
        AllCommentsActivity all = Robolectric.buildActivity(AllCommentsActivity.class, intent).setup().get();
        ServiceAllCommentsAdapter list = (ServiceAllCommentsAdapter) ((RecyclerView) all.findViewById(R.id.rv_comment)).getAdapter();
        // Both comments must load before order and content are checked.
        assertTrue(JobRoute.settleUntil(() -> list.getData().size() == 2));
        assertEquals("critic", list.getData().get(0).getRealname()); // the user's own comes first
        assertEquals("Smooth at 60 fps, but the drift is hard.", list.getData().get(0).getContent());

        // A single press of the delete word must remove the critic's comment and leave only the
        // fan's.
        JobRoute.press(all, "删除"); // the list's own word for Delete, on the user's comment
        assertTrue(JobRoute.settleUntil(() -> list.getData().size() == 1));
        assertEquals("Great fun.", list.getData().get(0).getContent());
        assertFalse(JobRoute.texts(all.findViewById(R.id.rv_comment)).contains("Smooth at 60 fps, but the drift is hard."));
    }

    /**
     * Scrolls position by position, settling 100 ms each so the row gets bound, and returns the
     * first view with the id. It returns null when no position has one, at once for an empty
     * adapter.
     */
    static View find(RecyclerView rows, int id) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            JobRoute.settle(100);
            View v = rows.findViewById(id);
            if (v != null) return v;
        }
        return null;
    }
}
