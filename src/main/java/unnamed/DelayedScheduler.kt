/*
 * Holds one ScheduledThreadPoolExecutor with a single daemon thread, so the timer never keeps the
 * process alive. Every delay, timeout and delayed task is queued on it in milliseconds. Cancelling
 * goes through the future that schedule returns.
 */
package unnamed

import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

/** Runs the delayed work of dispatchers that have no timer of their own, on one daemon thread. */
object DelayedScheduler : DelayScheduler {
    private val timer = ScheduledThreadPoolExecutor(1) { runnable ->
        Thread(runnable, "DelayedScheduler").apply { isDaemon = true }
    }

    fun schedule(timeMillis: Long, task: DelayedTask) {
        timer.schedule(task, timeMillis, TimeUnit.MILLISECONDS)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<in Unit>) {
        // A cancelled continuation cancels its pending future. Passing false means a resume that
        // is already running is not interrupted.
        val future = timer.schedule({ continuation.resume(Unit) }, timeMillis, TimeUnit.MILLISECONDS)
        continuation.invokeOnCancellation { future.cancel(false) }
    }

    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        val future = timer.schedule(block, timeMillis, TimeUnit.MILLISECONDS)
        // Disposing the handle stops a block that has not started yet. A block that is already
        // running finishes.
        return DisposableHandle { future.cancel(false) }
    }
}
