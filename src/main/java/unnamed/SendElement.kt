/*
 * Represents a sender waiting in a channel queue. A receiver reads the element through result,
 * then resumes the sender in two steps: tryResume, which returns the shared resume token when the
 * continuation's tryResume gives a non-null result, followed by completeResume. When the channel is closed,
 * the sender fails with the channel's receive exception instead.
 */
package unnamed

import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.CancellableContinuation

/**
 * Pending send of a single element that is resumed through the given continuation.
 */
@OptIn(InternalCoroutinesApi::class)
open class SendElement<E>(
    val element: E,
    @JvmField val continuation: CancellableContinuation<Unit>
) : QueuedNode() {
    override fun result(): Any? = element
    override fun tryResume(operation: OpDescriptor?): Symbol? {
        return if (continuation.tryResume(Unit, null) == null) {
            null
        } else {
            ResumeTokenHolder.resumeToken
        }
    }
    override fun completeResume() { continuation.completeResume(ResumeTokenHolder.resumeToken) }
    override fun onClosed(closed: ClosedChannel<*>) =
        continuation.resumeWithException(closed.receiveException)
    override fun toString(): String = "${javaClass.simpleName}@$hexAddress($element)"
}
