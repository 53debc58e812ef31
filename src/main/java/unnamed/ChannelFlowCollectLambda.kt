/*
 * Collects a ChannelFlow by running its producer in a new coroutine that writes into a new
 * channel, then emitting everything from that channel to the upstream collector. The producer's
 * context is merged with the caller's scope, and the producer's capacity and overflow policy size
 * the channel.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

class ChannelFlowCollectLambda(@JvmField val upstream: FlowCollector<Any?>, @JvmField val producer: ChannelFlow<*>) {
    suspend operator fun invoke(scope: CoroutineScopeHolder) {
        val context: CoroutineContext = producer.context
        val capacity: Int = producer.capacity
        // A capacity of -3 is replaced by Channel.BUFFERED before the channel is created
        val actualCapacity = if (capacity == -3) Channel.BUFFERED else capacity
        val onBufferOverflow: BufferOverflow = producer.onBufferOverflow
        val start: CoroutineStart = CoroutineStart.ATOMIC
        val op = producer.collectSuspendLambda()
        val channel = ViewUtils.createChannel(actualCapacity, onBufferOverflow)
        val newContext: CoroutineContext = ViewUtils.newCoroutineContext(scope, context)
        val coroutine = ChannelCoroutine(newContext, channel)
        // With ATOMIC start the producer body cannot be cancelled before it begins running.
        coroutine.start(start, coroutine, op)
        upstream.emitAll(coroutine, true)
    }
}
