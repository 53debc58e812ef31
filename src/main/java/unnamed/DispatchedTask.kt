/*
 * Runs one dispatched resumption of a coroutine continuation as a scheduled task. The subclass
 * supplies the stored state, and run turns it into success, failure or cancellation. It then
 * resumes the wrapped continuation, with its thread context elements installed for the call and
 * restored afterwards. The delegate must be a DispatchedContinuation. Errors from this machinery
 * or from afterTask are reported through handleCoroutineException instead of escaping run.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException

@OptIn(InternalCoroutinesApi::class)
abstract class DispatchedTask<T>(
    @JvmField var resumeMode: Int
) : ScheduledTask() {

    abstract val delegate: Continuation<T>

    abstract fun takeState(): Any?

    open fun onCancellation(state: Any?, cause: Throwable) {}

    @Suppress("UNCHECKED_CAST")
    open fun <V> getSuccessfulResult(state: Any?): V = state as V

    open fun getExceptionalCause(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val context = continuation.context
            // Installs the continuation's thread context elements while it is resumed
            val oldValue = updateThreadContext(context, countOrElement)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(context, oldValue)
            } else {
                null
            }
            try {
                val state = takeState()
                val exception = getExceptionalCause(state)

                // The job is checked only for successful states in a cancellable mode. An
                // exceptional state is therefore delivered as its own exception even after the job
                // was cancelled.
                val job = if (exception == null && resumeMode.isCancellableMode) {
                    context[Job]
                } else {
                    null
                }

                // For an inactive job, the subclass first sees the state in onCancellation, then
                // the continuation resumes with the job's cancellation exception.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                    }
                }
            } finally {
                // The context is restored unless an undispatched completion reports that it must
                // not be cleared yet.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // afterTask runs even when resuming threw. Its own failure is caught so that both
            // errors can be reported together.
            val result = kotlin.runCatching {
                taskContext.afterTask()
            }

            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) {
            return
        }
        // When both fail, the afterTask error is attached as suppressed to the resume error. The
        // cause below is non-null because at least one of the two was set.
        if (exception != null && finallyException != null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError(
            "Fatal exception in coroutines machinery for " + this +
                ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(delegate.context, reason)
    }
}
