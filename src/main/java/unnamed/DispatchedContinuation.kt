package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/**
 * Resumes [continuation] through [dispatcher]: as a dispatched task when the dispatcher asks for
 * it, else in place on the current thread.
 */
@OptIn(InternalCoroutinesApi::class)
class DispatchedContinuation<T>(

    @JvmField val dispatcher: CoroutineDispatcher,
    @JvmField val continuation: Continuation<T>
) : DispatchedTask<T>(-1), Continuation<T> {
    @JvmField
    var _state: Any? = UNDEFINED

    // null: updateThreadContext counts the context's elements itself on each resumption
    @JvmField
    val countOrElement: Any? = null

    override val context: CoroutineContext get() = continuation.context

    override val delegate: Continuation<T> get() = this

    override fun takeState(): Any? {
        val state = _state
        _state = UNDEFINED
        return state
    }

    @Suppress("UNCHECKED_CAST")
    override fun <V> getSuccessfulResult(state: Any?): V =
        (if (state is CompletedWithCancellation) state.result else state) as V

    override fun onCancellation(state: Any?, cause: Throwable) {
        if (state is CompletedWithCancellation) state.onCancellation(cause)
    }

    override fun resumeWith(result: Result<T>) {
        if (dispatcher.isDispatchNeeded(context)) {
            _state = result.toState()
            resumeMode = 0
            dispatcher.dispatch(context, this)
        } else {
            resumeUndispatchedWith(result)
        }
    }

    /** When the job of the context is no longer active, resumes with its cancellation instead. */
    fun resumeCancelled(state: Any?): Boolean {
        val job = context[Job]
        if (job == null || job.isActive) return false
        val cause = job.getCancellationException()
        onCancellation(state, cause)
        continuation.resumeWith(Result.failure(cause))
        return true
    }

    /** Resumes in place, with the context's thread elements installed meanwhile. */
    fun resumeUndispatchedWith(result: Result<T>) {
        val oldValue = updateThreadContext(context, countOrElement)
        try {
            continuation.resumeWith(result)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    }

    override fun toString(): String = "DispatchedContinuation[$dispatcher, $continuation]"
}

/** Nothing here starts a coroutine undispatched with its own thread context, so none is tracked. */
@Suppress("UNUSED_PARAMETER")
fun Continuation<*>.updateUndispatchedCompletion(context: CoroutineContext, oldValue: Any?): UndispatchedCompletion? =
    null

/** A coroutine started in place that restores the thread context itself when it completes. */
interface UndispatchedCompletion {
    /** False when the completion restores the thread context later itself. */
    fun clearThreadContext(): Boolean
}
