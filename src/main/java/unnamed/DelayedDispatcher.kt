package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Delayed timeouts go through scheduleDelayed, so they share its handling with delayed resumes.
 */
abstract class DelayedDispatcher : MainDispatcherBase(), Delay {

    override fun invokeOnTimeout(
        timeMillis: Long,
        runnable: Runnable,
        context: CoroutineContext
    ): DisposableHandle {
        return scheduleDelayed(timeMillis, runnable, context)
    }
}
