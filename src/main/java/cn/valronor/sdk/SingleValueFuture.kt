/*
 * A one-shot future that completes with the first value offered. offer stores the value in a
 * one-slot queue and runs the FutureTask only if it was accepted. The task's callable peeks the
 * queue, so getResult unblocks with that value. It cannot be reset, so createFresh supplies a new
 * one.
 */
package cn.valronor.sdk

import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.FutureTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

internal class SingleValueFuture<V> {
    private val queue = LinkedBlockingQueue<V>(1)
    private val task = FutureTask(Callable { queue.peek() })
    @Throws(ExecutionException::class, InterruptedException::class)
    fun getResult(): V = task.get()
    @Throws(ExecutionException::class, InterruptedException::class, TimeoutException::class)
    fun getResultWithTimeout(long: Long, timeUnit: TimeUnit): V = task.get(long, timeUnit)
    /**
     * A full queue rejects later values, so the task runs at most once and later offers return
     * false.
     */
    fun offer(value: V): Boolean = queue.offer(value).apply { if (this) task.run() }
    fun hasValue(): Boolean = !queue.isEmpty()
    fun createFresh() = SingleValueFuture<V>()
}
