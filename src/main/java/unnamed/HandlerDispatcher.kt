/*
 * Adapts an Android Handler to coroutine dispatching: blocks go onto the handler's message queue,
 * and both delay hooks post with a delay and take the block back off the queue when cancelled or
 * disposed.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job

/**
 * Runs coroutines on the thread of [handler]. The immediate variant runs them in place when it is
 * already on that thread.
 */
class HandlerDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : DelayedDispatcher() {

    override val immediate: HandlerDispatcher =
        if (invokeImmediately) this else HandlerDispatcher(handler, name, true)

    /**
     * Only the immediate variant, called on the handler's own looper, skips dispatch; every other
     * call posts to the queue.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        if (!handler.post(block)) {
            // the looper has quit: the coroutine is cancelled and finishes elsewhere
            context[Job]?.cancel(CancellationException("The handler of the dispatcher '$this' was closed"))
            Dispatchers.IO.dispatch(context, block)
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        // Resumes without another dispatch, since the block already runs on the handler thread.
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        handler.postDelayed(block, timeMillis.coerceAtMost(MAX_DELAY))
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    override fun scheduleDelayed(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle {
        handler.postDelayed(block, timeMillis.coerceAtMost(MAX_DELAY))
        // Disposing removes the block if it has not run yet.
        return DisposableHandle { handler.removeCallbacks(block) }
    }

    private companion object {
        /**
         * Caps delays at half of Long.MAX_VALUE, which keeps the handler's uptime-plus-delay sum
         * from overflowing.
         */
        const val MAX_DELAY = Long.MAX_VALUE / 2
    }
}
