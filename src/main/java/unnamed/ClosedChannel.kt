/*
 * Marks a closed channel as a queued node. Offers, results and both resume calls answer with the
 * node itself or the shared resume token. The stored close cause, when present, serves as the
 * exception for both sending and receiving.
 */
package unnamed

import kotlin.jvm.JvmField
import kotlinx.coroutines.channels.ClosedReceiveChannelException
import kotlinx.coroutines.channels.ClosedSendChannelException

class ClosedChannel<in E>(
    @JvmField
    val closeCause: Throwable?
) : QueuedNode(), ReceiveOrClosed<E> {
    override fun offerResult(): Any = this
    /**
     * When closeCause is null, each read builds a new exception object, so two reads never return
     * the same instance.
     */
    val sendException: Throwable
        get() = closeCause ?: ClosedSendChannelException("Channel was closed")
    val receiveException: Throwable
        get() = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    override fun tryResume(operation: OpDescriptor?): Symbol = ResumeTokenHolder.resumeToken

    override fun onClosed(closed: ClosedChannel<*>) {}
    override fun result(): Any {
        return this
    }

    override fun completeResume(element: E) {}
    override fun tryResume(element: E, prepareOp: OpDescriptor?): Symbol {
        return ResumeTokenHolder.resumeToken
    }

    override fun completeResume() {}
    override fun toString() =
        StringBuilder("Closed@")
            .append(hexAddress)
            .append('[')
            .append(closeCause)
            .append(']')
            .toString()
}
