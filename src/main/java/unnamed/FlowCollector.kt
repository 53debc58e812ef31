/*
 * Forwards each element received from a channel to this collector until the channel closes,
 * rethrowing the close cause if present.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

public suspend fun <T> FlowCollector<T>.emitAll(channel: ReceiveChannel<T>, consume: Boolean) {
    if (this is NullFlowCollector) throw NullPointerException()
    var cause: Throwable? = null
    try {
        while (true) {
            val result = channel.receiveCatching()
            // A closed channel ends the loop, rethrowing its close cause if it has one
            if (result.isClosed) {
                result.exceptionOrNull()?.let { throw it }
                break
            }
            emit(result.getOrThrow())
        }
    } catch (e: Throwable) {
        // Recording the failure lets the finally block cancel the channel with it when consume is
        // true.
        cause = e
        throw e
    } finally {
        if (consume) ViewUtils.cancelChannel(channel, cause)
    }
}
