/*
 * Implements a channel that holds at most one element: a new send replaces the stored one instead
 * of waiting for room. offerInternal, pollInternal, enqueueReceiveInternal and onCancelIdempotent
 * all work on `value` under the shared `lock`. A send first tries to hand its element to a waiting
 * receiver, and only stores it when no receiver takes it. A replaced or cancelled element is
 * reported to onUndeliveredElement, and any exception from that callback is thrown after the lock
 * is released.
 */
package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import unnamed.ChannelSentinels.EMPTY
import unnamed.ChannelSentinels.OFFER_SUCCESS
import unnamed.ChannelSentinels.POLL_FAILED

public open class ConflatedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = false
    /**
     * The buffer counts as empty exactly when `value` holds the EMPTY sentinel, not when it holds
     * null, so null can be stored as an element.
     */
    final override val isBufferEmpty: Boolean get() = value === EMPTY
    final override val isBufferAlwaysFull: Boolean get() = false
    final override val isFullImpl: Boolean get() = false

    val lock = ReentrantLock()

    var value: Any? = EMPTY

    // result is `OFFER_SUCCESS | Closed`
    override fun offerInternal(element: E): Any {
        var receive: ReceiveOrClosed<E>? = null
        lock.withLock {
            closedForSend?.let { return it }
            // Receivers are searched only while nothing is stored; with a value present the new
            // element simply replaces it.
            if (value === EMPTY) {
                loop@ while (true) {
                    val result = takeFirstReceiveOrPeekClosed()
                    when {
                        result == null -> break@loop
                        result is ClosedChannel<*> -> return result
                        else -> {
                            val token = result.tryResume(element, null)
                            // A null token means this receiver did not accept the element, so the
                            // loop takes the next one until the queue is empty or a closed marker
                            // appears.
                            if (token != null) {
                                receive = result
                                break@loop
                            }
                        }
                    }
                }
            }
            if (receive == null) {
                // The new element is stored before the callback's exception for the displaced one
                // is thrown, so the send has still taken effect.
                updateValueLocked(element)?.let { throw it } // throw to signal onUndeliveredElement exception
                return OFFER_SUCCESS
            }
        }
        // resume the receiver outside of the lock
        receive!!.completeResume(element)
        return receive!!.offerResult()
    }

    /**
     * Enqueueing under the same lock keeps a receiver from registering between offerInternal's
     * receiver search and its store of the value.
     */
    override fun enqueueReceiveInternal(receive: Receive<in E>): Boolean = lock.withLock {
        super.enqueueReceiveInternal(receive)
    }

    /**
     * Callers hold `lock`. The callback runs only when a real element is replaced. Its exception
     * is returned rather than thrown so the caller can store first and throw outside the lock.
     */
    fun updateValueLocked(element: Any?): UndeliveredElementException? {
        val old = value
        var undeliveredElementException: UndeliveredElementException? = null // resulting UndeliveredElementException
        if (old !== EMPTY) {
            undeliveredElementException = onUndeliveredElement?.let {
                ViewUtils.callUndeliveredElementCatchingException(it, old)
            }
        }
        value = element
        return undeliveredElementException
    }

    override fun pollInternal(): Any? {
        val result: Any?
        lock.withLock {
            val value = this.value
            // An empty buffer yields the close marker if the channel is closed for sending, else
            // POLL_FAILED.
            if (value === EMPTY) return closedForSend ?: POLL_FAILED
            this.value = EMPTY
            result = value
        }
        return result
    }

    // ------ debug ------

    override val bufferDebugString: String
        get() = "(value=$value)"

    override fun onCancelIdempotent(wasClosed: Boolean) {
        var onUndeliveredElementException: UndeliveredElementException? = null
        lock.withLock {
            // Writing EMPTY drops the stored element and sends it through onUndeliveredElement, as
            // a replacement during a send does.
            onUndeliveredElementException = updateValueLocked(EMPTY)
        }
        // cancel through the base class first, then rethrow the exception of the dropped value
        super.onCancelIdempotent(wasClosed)
        onUndeliveredElementException?.let { throw it }
    }
}
