package unnamed

import java.util.concurrent.CancellationException

/**
 * A null cause cancels the channel without a specific reason.
 */
interface Channel2<E> {
    fun cancel(cause: CancellationException?)

    operator fun iterator(): ReceiveIterator<E>

    suspend fun receiveResult(): ReceiveResult<out E>
}
