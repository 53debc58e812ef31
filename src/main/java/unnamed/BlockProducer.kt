/*
 * A ChannelFlow whose collectTo simply runs the supplied suspend block against the output channel,
 * with context, capacity and overflow passed to ChannelFlow.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow

open class BlockProducer<T>(private val block: suspend (SendableChannel<in T>) -> Unit, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override suspend fun collectTo(scope: SendableChannel<in T>) = block(scope)

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
