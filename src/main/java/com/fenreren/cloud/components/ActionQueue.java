/*
 * FIFO queue that runs one action at a time: enqueue starts the head only when the queue is idle,
 * and each action must call executingNext when it ends, or later actions never run.
 */
package com.fenreren.cloud.components;

import java.util.LinkedList;

/**
 * 依次执行的动作（如弹窗）：一个执行完后调用 {@link #executingNext()} 才执行下一个
 */
public class ActionQueue {
    private final LinkedList<ActionExe> mActions = new LinkedList<>();
    private boolean mExecuting;

    public interface ActionExe {
        void execute();
    }

    /** 加入队列；空闲时立即执行 */
    public void enqueue(ActionExe action) {
        // Null actions are dropped and never queued.
        if (action == null) {
            return;
        }
        mActions.add(action);
        if (!mExecuting) {
            executingNext();
        }
    }

    /** 当前动作已结束，执行下一个；没有时转为空闲 */
    public void executingNext() {
        ActionExe next = mActions.poll();
        // The flag is set before execute, so an action that enqueues during its own execute only
        // queues the new action.
        mExecuting = next != null;
        if (next != null) {
            next.execute();
        }
    }
}
