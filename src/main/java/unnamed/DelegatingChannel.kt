/*
 * Makes a coroutine that is also a Channel: channel operations go to the wrapped _channel, and
 * AbstractCoroutine supplies the Job side. Every cancel overload ends in cancelInternal. That
 * method cancels the channel and then the coroutine with one CancellationException, so users of
 * the channel and of the job see the same cause.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.DeprecationLevel
import kotlin.ReplaceWith
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.AbstractCoroutine

@OptIn(InternalCoroutinesApi::class)
open class DelegatingChannel<E>(
    parentContext: CoroutineContext,
    val _channel: Channel<E>,
    initParentJob: Boolean,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, initParentJob, active), Channel<E> by _channel {

    override val isClosedForSend: Boolean
        get() = _channel.isClosedForSend

    override suspend fun send(element: E) = _channel.send(element)

    override fun trySend(element: E): ChannelResult<Unit> = _channel.trySend(element)

    @Deprecated(
        level = DeprecationLevel.ERROR,
        message = "Deprecated in the favour of 'trySend' method",
        replaceWith = ReplaceWith("trySend(element).isSuccess")
    )
    @Suppress("DEPRECATION_ERROR")
    override fun offer(element: E): Boolean {
        return _channel.offer(element)
    }

    override fun close(cause: Throwable?) = _channel.close(cause)

    override fun invokeOnClose(handler: (cause: Throwable?) -> Unit) =
        _channel.invokeOnClose(handler)

    override fun iterator(): ChannelIterator<E> = _channel.iterator()

    /**
     * The call is ignored once the job is cancelled. This stops a second cancellation from being
     * forwarded.
     */
    final override fun cancel(cause: CancellationException?) {
        if (isCancelled) {
            return // do not handle this exception
        }
        // With no cause given, a JobCancellationException is built with this coroutine as its job,
        // so the cause still points back to it.
        val exception = cause ?: JobCancellationException(cancellationExceptionMessage(), null, this)
        cancelInternal(exception)
    }

    // The channel's and the job's hidden cancel overloads meet here; both cancel the coroutine.
    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Binary compatibility only")
    final override fun cancel() {
        cancel(null as CancellationException?)
    }

    @Deprecated(level = DeprecationLevel.HIDDEN, message = "Binary compatibility only")
    final override fun cancel(cause: Throwable?): Boolean {
        // Whatever cause is passed, it is dropped in favour of the default cancellation exception,
        // and the result is always true.
        cancel(null as CancellationException?)
        return true
    }

    /**
     * The cause is first turned into a CancellationException, the only type the channel's cancel
     * accepts. The channel is then cancelled before the coroutine, so pending senders and
     * receivers fail with the same exception that cancels the job.
     */
    override fun cancelInternal(cause: Throwable) {
        val exception = cause.toCancellationException()
        _channel.cancel(exception)
        cancelCoroutine(exception)
    }

    override suspend fun receiveCatching(): ChannelResult<E> = _channel.receiveCatching()
}
