/*
 * Scope coroutine in the caller's context that, when run as a Runnable, cancels itself with a
 * timeout exception naming timeMillis.
 */
package unnamed

import kotlin.coroutines.Continuation

class TimeoutCoroutine<U, in T : U>(
    @JvmField val timeMillis: Long,
    uCont: Continuation<U>
) : ScopeCoroutine<T>(uCont.context, uCont), Runnable {
    override fun run() {
        cancel(TimeoutCancellationException("Timed out waiting for $timeMillis ms", this))
    }

    override fun toString(): String = "${super.toString()}(timeMillis=$timeMillis)"
}
