/*
 * Declares the job contract that JobSupport implements: starting, cancelling, completion handlers,
 * attaching children and the key under which a job sits in a coroutine context.
 */
@file:Suppress("DEPRECATION_ERROR")

package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle

interface JobElement : CoroutineContext.Element {
    companion object {
        const val b0 = 0
    }

    /**
     * JobSupport substitutes a default CancellationException for a null cause.
     */
    fun cancel(cause: CancellationException?)

    fun invokeOnCompletion(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: (Throwable?) -> Unit,
    ): DisposableHandle

    fun getCancellationException(): CancellationException

    /**
     * JobSupport forwards this with onCancelling false and invokeImmediately true.
     */
    fun invokeOnCompletion(handler: (Throwable?) -> Unit): DisposableHandle

    val isActive: Boolean

    fun start(): Boolean

    fun attachChild(child: ChildJob): ChildHandle

    // Key under which a JobElement is stored in a coroutine context.
    class Key : CoroutineContext.Key<JobElement> {
        companion object {
            @JvmField
            val instance = Key()
        }
    }
}
