@file:Suppress("DEPRECATION_ERROR")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle as m22
import unnamed.ChildHandle as n12
import unnamed.ChildJob as p12

/**
 * Context element with cancellation, completion handlers, start and child attachment.
 */
interface d32 : CoroutineContext.Element {
    companion object {
        const val b0 = 0
    }

    fun a(cause: CancellationException?)

    fun d(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: (Throwable?) -> Unit,
    ): m22

    fun e(): CancellationException

    fun i(handler: (Throwable?) -> Unit): m22

    val isActive: Boolean

    fun start(): Boolean

    fun w(child: p12): n12

    // Key under which a d32 is stored in a coroutine context.
    class a : CoroutineContext.Key<d32> {
        companion object {
            @JvmField
            val b = a()
        }
    }
}
