package unnamed

/**
 * Base of the channels kept as one lock-free queue: waiting receivers (Receive) or waiting
 * senders (QueuedNode), and once closed a ClosedChannel as the last node. Subclasses keep the
 * buffer.
 */
abstract class AbstractChannel<E>(@JvmField val onUndeliveredElement: ((E) -> Unit)?) {
    @JvmField
    val queue = UnremovableHeadNode()

    abstract val isBufferAlwaysEmpty: Boolean
    abstract val isBufferEmpty: Boolean
    abstract val isBufferAlwaysFull: Boolean
    abstract val isFullImpl: Boolean

    open val bufferDebugString: String get() = ""

    /** Returns OFFER_SUCCESS or the ClosedChannel. */
    abstract fun offerInternal(element: E): Any

    /** Returns the element, POLL_FAILED or the ClosedChannel. */
    abstract fun pollInternal(): Any?

    /** The ClosedChannel once the channel is closed for sending, else null. */
    val closedForSend: ClosedChannel<*>? get() = queue.prevNode as? ClosedChannel<*>

    /**
     * Takes the first waiting receiver off the queue. A ClosedChannel there is returned but stays;
     * null when nobody waits to receive.
     */
    @Suppress("UNCHECKED_CAST")
    fun takeFirstReceiveOrPeekClosed(): ReceiveOrClosed<E>? {
        while (true) {
            val first = queue.nextNode
            if (first === queue || first !is ReceiveOrClosed<*>) return null
            if (first is ClosedChannel<*> || first.remove()) return first as ReceiveOrClosed<E>
            first.helpRemove()
        }
    }

    /** Queues a receiver, unless a sender waits, the channel is closed or the buffer holds something. */
    open fun enqueueReceiveInternal(receive: Receive<in E>): Boolean {
        while (true) {
            val last = queue.prevNode
            if (last is QueuedNode) return false
            if (!isBufferAlwaysEmpty && !isBufferEmpty) return false
            if (last.addNext(receive, queue)) return true
        }
    }

    /** After cancelling: every sender still waiting is removed and resumed with the close. */
    open fun onCancelIdempotent(wasClosed: Boolean) {
        val closed = closedForSend ?: error("Cannot happen")
        while (true) {
            val previous = closed.prevNode
            if (previous === queue) return
            if (!previous.remove()) {
                previous.helpRemove()
                continue
            }
            (previous as? QueuedNode)?.onClosed(closed)
        }
    }

    override fun toString(): String = "$classSimpleName@$hexAddress{${queue.nextNode}}$bufferDebugString"
}
