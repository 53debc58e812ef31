/*
 * Declares the receiving side of a channel: cancelling with an optional cause, iterating elements,
 * or suspending for one ChannelResult.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult

interface ReceivingChannel<E> {
    fun cancel(cause: CancellationException?)

    operator fun iterator(): ChannelIterator<E>

    suspend fun receiveResult(): ChannelResult<out E>
}
