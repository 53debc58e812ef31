/*
 * Suspends a producer coroutine until its channel closes, then always runs the given cleanup
 * callback. The callback runs whether the wait ends normally or with an exception such as
 * cancellation.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.SendChannel

public suspend fun SendChannel<*>.awaitClose(
    onClose: () -> Unit
) {
    val channel = this@awaitClose
    // The channel itself is the job of the producer coroutine
    check(coroutineContext[Job] === channel) { "awaitClose() can only be invoked from the producer context" }
    try {
        suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
            val cont = CancellableContinuationImpl<Unit>(uCont.intercepted(), 1)
            cont.initCancellability()
            // The close handler resumes the continuation. If the coroutine is cancelled first, the
            // suspension throws, and the finally block still calls onClose.
            channel.invokeOnClose { cont.resume(Unit) }
            cont.getResult()
        }
    } finally {
        onClose()
    }
}
