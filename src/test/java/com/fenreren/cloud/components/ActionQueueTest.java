/*
 * Checks that ActionQueue runs the first enqueued action at once and holds later ones until
 * executingNext, and that an action added to an emptied queue runs straight away.
 */
package com.fenreren.cloud.components;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ActionQueueTest {

    @Test
    public void runsOneActionAtATimeInOrder() {
        List<String> ran = new ArrayList<>();
        ActionQueue queue = new ActionQueue();
        queue.enqueue(() -> ran.add("ad"));
        queue.enqueue(() -> ran.add("score"));
        // Only "ad" has run; "score" waits for executingNext.
        assertEquals(1, ran.size());
        queue.executingNext();
        assertEquals("score", ran.get(1));
        queue.executingNext();
        queue.enqueue(() -> ran.add("tip"));
        // The queue was empty after the second executingNext, so "tip" ran on enqueue, making
        // three.
        assertEquals(3, ran.size());
    }
}
