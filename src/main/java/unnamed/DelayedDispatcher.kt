/*
 * Dispatcher base that also implements Delay by passing every invokeOnTimeout request straight to
 * the subclass's scheduleDelayed, so the handle returned there is what coroutine timeouts dispose
 * of to cancel a pending runnable.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
abstract class DelayedDispatcher : MainDispatcherBase(), Delay {

    /** Runs [runnable] after [timeMillis]; disposing the handle takes it back. */
    abstract fun scheduleDelayed(timeMillis: Long, runnable: Runnable, context: CoroutineContext): DisposableHandle

    override fun invokeOnTimeout(
        timeMillis: Long,
        runnable: Runnable,
        context: CoroutineContext
    ): DisposableHandle {
        return scheduleDelayed(timeMillis, runnable, context)
    }
}
