/*
 * Contract for delayed work: resume a cancellable continuation after a delay, or run a block on
 * timeout behind a disposable handle.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DisposableHandle

interface DelayScheduler {
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<in Unit>)

    fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): DisposableHandle
}
