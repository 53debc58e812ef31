/*
 * Resumes a continuation with a result while honouring cancellation. For a DispatchedContinuation
 * whose dispatcher needs a dispatch, the state is stored and the continuation is handed to the
 * dispatcher. Otherwise it runs on this thread's event loop: it is queued if an unconfined loop is
 * active, or else resumed in place, after which queued tasks are drained. Any other continuation
 * is resumed directly.
 */
package unnamed

import kotlin.coroutines.Continuation

val UNDEFINED = Symbol("UNDEFINED")
@JvmField
val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Unit = when (this) {
    is DispatchedContinuation -> {
        val state = result.toState(onCancellation)
        val dispatch = dispatcher.isDispatchNeeded(context)
        if (dispatch) {
            _state = state
            // State and resume mode are set before dispatch, because the dispatched task reads
            // them when it runs.
            resumeMode = 1
            dispatcher.dispatch(context, this)
        } else {
            val eventLoop = ThreadLocalEventLoop.eventLoop
            if (eventLoop.isUnconfinedActive()) {
                // an unconfined loop already runs on this thread: queue instead of resuming in place
                _state = state
                resumeMode = 1
                eventLoop.dispatchUnconfined(this)
            } else {
                // The use count marks the unconfined loop active for nested resumes on this
                // thread, and the finally block releases it even after a failure.
                eventLoop.incrementUseCount(unconfined = true)
                try {
                    // When resumeCancelled returns true, the result is not delivered.
                    if (!resumeCancelled(state)) {
                        resumeUndispatchedWith(result)
                    }
                    // run the unconfined tasks queued in the meantime
                    while (eventLoop.runNextUnconfinedTask()) {
                    }
                } catch (e: Throwable) {
                    handleFatalException(e, null)
                } finally {
                    eventLoop.decrementUseCount(unconfined = true)
                }
            }
        }
    }
    else -> resumeWith(result)
}
