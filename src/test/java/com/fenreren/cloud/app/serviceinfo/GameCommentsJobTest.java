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

/** Game comments from the game detail page: write one (SubmitCommentsActivity), then read it in the full list; a second
 *  one takes its place. */
@RunWith(RobolectricTestRunner.class)
public class GameCommentsJobTest {

    @Test
    public void aCommentWrittenFromTheDetailPageShowsInAllComments() throws Exception {
        JobRoute.signIn("critic@detail5.example");
        Activity page = JobRoute.open("beltetra://service_info?product_code=PRODUCT1");
        RecyclerView rows = page.findViewById(R.id.rv_service);
        assertNotNull("the detail page has a comments row", find(rows, R.id.tv_comment));
        JobRoute.press(page, "Write a comment");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubmitCommentsActivity.class.getName(), intent.getComponent().getClassName());
        SubmitCommentsActivity submit = Robolectric.buildActivity(SubmitCommentsActivity.class, intent).setup().get();
        // nothing written yet: the backend refuses, and says why
        JobRoute.press(submit, "Submit");
        assertTrue(JobRoute.settleUntil(() -> JobRoute.texts(submit.getWindow().getDecorView()).contains("Please write a comment.")));
        assertFalse(submit.isFinishing());
        ((EditText) submit.findViewById(R.id.et_comment)).setText("Smooth at 60 fps, great drift physics.");
        JobRoute.press(submit, "Submit");
        assertTrue(JobRoute.settleUntil(submit::isFinishing));

        // "More" (by id here and below) shows only past ten comments (NewServiceInfoAdapter), none to press with one
        find(rows, R.id.tv_comment_more).performClick();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllCommentsActivity.class.getName(), intent.getComponent().getClassName());
        AllCommentsActivity all = Robolectric.buildActivity(AllCommentsActivity.class, intent).setup().get();
        ServiceAllCommentsAdapter list = (ServiceAllCommentsAdapter) ((RecyclerView) all.findViewById(R.id.rv_comment)).getAdapter();
        assertTrue(JobRoute.settleUntil(() -> list.getData().size() == 1));
        assertEquals("Smooth at 60 fps, great drift physics.", list.getData().get(0).getContent());
        assertEquals("critic", list.getData().get(0).getRealname());

        // a second comment replaces the first: the user keeps one comment on the game
        find(rows, R.id.tv_comment);
        JobRoute.press(page, "Write a comment");
        SubmitCommentsActivity again = Robolectric.buildActivity(SubmitCommentsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ((EditText) again.findViewById(R.id.et_comment)).setText("Even better after the update.");
        JobRoute.press(again, "Submit");
        assertTrue(JobRoute.settleUntil(again::isFinishing));
        find(rows, R.id.tv_comment_more).performClick();
        AllCommentsActivity now = Robolectric.buildActivity(AllCommentsActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ServiceAllCommentsAdapter shown = (ServiceAllCommentsAdapter) ((RecyclerView) now.findViewById(R.id.rv_comment)).getAdapter();
        assertTrue(JobRoute.settleUntil(() -> shown.getData().size() == 1 && "Even better after the update.".equals(shown.getData().get(0).getContent())));
    }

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
