/*
 * Represents a sender waiting in a channel queue. A receiver reads the element through pollResult,
 * then resumes the sender in two steps: tryResumeSend, which returns the shared resume token when
 * tryResume gives a non-null result, followed by completeResumeSend. When the channel is closed,
 * the sender fails with the channel's receive exception instead.
 */
package unnamed

import kotlin.coroutines.resumeWithException

/**
 * Pending send of a single element that is resumed through the given continuation.
 */
open class SendElement2<E>(
    val element: E,
    @JvmField val continuation: CancellableContinuation2<Unit>
) : BaseListModel() {
    override val pollResult: E get() = element
    override fun tryResumeSend(otherOp: LockFreeListNode.RemoveOperation?): Symbol? {
        return if (continuation.tryResume(Unit, null) == null) {
            null
        } else {
            ResumeTokenHolder.resumeToken
        }
    }
    override fun completeResumeSend() { continuation.completeResume(ResumeTokenHolder.resumeToken) }
    override fun resumeSendClosed(closed: ClosedChannel<*>) =
        continuation.resumeWithException(closed.receiveException)
    override fun toString(): String = "${javaClass.simpleName}@$hexAddress($element)"
}
