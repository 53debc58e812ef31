package unnamed

import java.util.concurrent.CancellationException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.coroutines.CoroutineContext

/**
 * A job-backed channel that forwards every channel operation to _channel.
 */
open class DelegatingChannel<E>(
    parentContext: CoroutineContext,
    val _channel: Channel<E>,
    initParentJob: Boolean,
    active: Boolean
) : TypedCompletionBase<Unit>(parentContext, initParentJob, active), Channel<E> {

    override val isClosedForSend: Boolean
        get() = _channel.isClosedForSend

    override suspend fun send(element: E) = _channel.send(element)

    override fun trySend(element: E): ChannelResult<Unit> = _channel.trySend(element)

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    override fun offer(element: E): Boolean {
        return _channel.offer(element)
    }

    override fun close(cause: Throwable?) = _channel.close(cause)

    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) =
        _channel.invokeOnClose(handler)

    override fun iterator(): ChannelIterator<E> = _channel.iterator()

    /**
     * The call is ignored when the job already completed exceptionally or its state is marked
     * handled. This stops a second cancellation from being forwarded.
     */
    final override fun cancel(cause: CancellationException?) {
        val state = stateNow()
        if (state is CompletedExceptionally || state is State && state.isHandled) {
            return // do not handle this exception
        }
        // With no cause given, a job cancellation exception built from this job's own cancellation
        // cause is used.
        val exception = cause ?: JobCancellationException(getCancellationException(), null, this)
        handleCancellation(exception)
    }

    /**
     * The delegate channel is cancelled first, then the job, both with the same exception.
     */
    override fun handleCancellation(cause: Throwable) {
        // Any throwable is turned into a cancellation exception before it reaches the channel.
        val exception = cause.cancellationException()
        _channel.cancel(exception)
        cancelInternal(exception)
    }

    override suspend fun receiveCatching(): ChannelResult<E> = _channel.receiveCatching()
}
