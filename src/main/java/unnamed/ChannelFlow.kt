/*
 * Abstract Flow that holds a coroutine context, a buffer capacity and a BufferOverflow policy for
 * its subclasses. Collecting opens a scope through ViewUtils.coroutineScope and runs
 * ChannelFlowCollectLambda on the collector and this flow, while subclasses produce the values by
 * implementing collectTo.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

abstract class ChannelFlow<T>(
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: BufferOverflow
): Flow<T> {
    abstract suspend fun collectTo(scope: SendableChannel<in T>)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<T>) {
        ViewUtils.coroutineScope {
            ChannelFlowCollectLambda(collector as FlowCollector<Any?>, this@ChannelFlow)(this)
        }
    }

    override fun toString(): String {
        // capacity -3 is left out of the output
        val simpleString = mutableListOf<String>().apply {
            if (context != EmptyCoroutineContext) add("context=$context")
            if (capacity != -3) add("capacity=$capacity")
            if (onBufferOverflow != BufferOverflow.SUSPEND) add("onBufferOverflow=$onBufferOverflow")
        }.joinToString(", ")
        // For example, an empty context, capacity 64 and SUSPEND print as Name[capacity=64].
        return "${javaClass.simpleName}[$simpleString]"
    }
}
