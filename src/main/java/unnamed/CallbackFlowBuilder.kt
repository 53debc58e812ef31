/*
 * Runs a producer block against a SendableChannel, then requires that the block closed that
 * channel itself; context, capacity and overflow policy go unchanged to BlockProducer.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

class CallbackFlowBuilder<T>(
    val block: suspend SendableChannel<T>.() -> Unit,
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = Channel.BUFFERED,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : BlockProducer<T>(block, context, capacity, onBufferOverflow) {
    override suspend fun collectTo(scope: SendableChannel<T>) {
        block(scope)
        // The check runs only after block returns normally; if the channel is still open, it
        // throws IllegalStateException with the message below.
        check(scope.isClosedForSend) {
            "'awaitClose { yourCallbackOrListener.cancel() }' should be used in the end of callbackFlow block.\n" +
                "Otherwise, a callback/listener may leak in case of external cancellation.\n" +
                "See callbackFlow API documentation for the details."
        }
    }
}
