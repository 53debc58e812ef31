package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Flow whose values come from running the block against a send channel.
 */
open class BlockProducer<T>(val block: suspend (SendableChannel<in T>) -> Unit, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    override fun toString(): String = "block[$block] -> ${super.toString()}"
}
