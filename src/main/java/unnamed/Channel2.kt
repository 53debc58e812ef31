package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator as ReceiveIterator
import kotlinx.coroutines.channels.ChannelResult as ReceiveResult

/**
 * A null cause cancels the channel without a specific reason.
 */
interface Channel2<E> {
    fun cancel(cause: CancellationException?)

    operator fun iterator(): ReceiveIterator<E>

    suspend fun receiveResult(): ReceiveResult<out E>
}
