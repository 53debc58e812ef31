package unnamed

import kotlin.jvm.JvmField

class ClosedChannel<in E>(
    @JvmField
    val closeCause: Throwable?
) : ChannelSegment(), Producer<E> {
    override val offerResult: Any get() = this
    /**
     * With no close cause, a fresh closed-send exception is built on each read.
     */
    val sendException: Throwable
        get() = closeCause ?: ClosedSendChannelException("Channel was closed")
    /**
     * Same for receiving: the close cause if set, else a new closed-receive exception.
     */
    val receiveException: Throwable
        get() = closeCause ?: ClosedReceiveChannelException("Channel was closed")

    /**
     * Always resumes. A closed channel never makes a caller wait.
     */
    override fun tryResume(prepareOp: LinkedListNode.PrepareOp?): Symbol = ResumeTokens.RESUME_TOKEN

    override fun completeResume(closed: ClosedChannel<*>) {}
    override fun take(): Any {
        return this
    }

    override fun put(element: E) {}
    /**
     * Elements given after closing are ignored and the caller is resumed at once.
     */
    override fun collect(element: E, prepareOp: LinkedListNode.PrepareOp?): Symbol {
        return ResumeTokens.RESUME_TOKEN
    }

    override fun onClose() {}
    override fun toString() =
        StringHelpers.newStringBuilder("Closed@")
            .append(DebugStrings.hexAddress(this))
            .append('[')
            .append(closeCause)
            .append(']')
            .toString()
}
