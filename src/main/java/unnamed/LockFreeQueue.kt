package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Array-backed FIFO whose state packs head, tail, frozen and closed bits into one Long; a full or
 * frozen instance is replaced by a copy of twice the capacity via next().
 */
class LockFreeQueue<E : Any>(@JvmField val capacity: Int, @JvmField val singleConsumer: Boolean) {
    @JvmField
    val mask = capacity - 1

    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _state: Long = 0L

    @JvmField
    var array = AtomicReferenceArray<Any?>(capacity)

    init {
        // Head and tail are 30-bit counters, so capacity may not exceed 2^30.
        check(mask <= MAX_CAPACITY_MASK)
        // Capacity must be a power of two so that index and mask picks the slot, e.g. 8 with mask
        // 7.
        check(capacity and mask == 0)
    }

    val size: Int get() {
        val state = _state
        val head = (state and HEAD_MASK).toInt()
        val tail = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
        // Counters wrap at 2^30, so the difference is masked; tail 1 and head 2^30 - 1 give size
        // 2.
        return (tail - head) and MAX_CAPACITY_MASK
    }

    val isEmpty: Boolean get() {
        val state = _state
        return (state and HEAD_MASK).toInt() == ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
    }

    /**
     * Adds element to the queue, returns:
     * - [ADD_SUCCESS] -- success;
     * - [ADD_CLOSED] -- this instance is [close]d, no more additions is allowed;
     * - [ADD_FROZEN] -- this instance is frozen or has no room left.
     */
    fun offer(element: E): Int {
        while (true) {
            val state = _state
            if (state and (FROZEN_MASK or CLOSED_MASK) != 0L) {
                return if (state and CLOSED_MASK != 0L) ADD_CLOSED else ADD_FROZEN
            }
            val head = (state and HEAD_MASK).toInt()
            val tail = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
            val mask = mask
            // One slot stays free so a full queue never looks empty: with capacity 8, tail 6 and
            // head 0 already count as full.
            if ((tail + 2) and mask == head and mask) return ADD_FROZEN
            if (!singleConsumer && array.get(tail and mask) != null) {
                // a consumer has taken this slot but not cleared it yet
                if (capacity >= MIN_ADD_SPIN_CAPACITY && (tail - head) and MAX_CAPACITY_MASK <= capacity shr 1) {
                    continue // spin while the queue is at most half full
                }
                return ADD_FROZEN
            }
            val nextTail = (tail + 1) and MAX_CAPACITY_MASK
            // The slot is reserved by moving the tail first; the element is written only
            // afterwards, so a consumer can briefly see null here.
            if (stateRef.compareAndSet(this, state, (state and TAIL_MASK.inv()) or (nextTail.toLong() shl TAIL_SHIFT))) {
                // successfully added
                array.set(tail and mask, element)
                // could have already been frozen and copied
                var cur = this
                // If the queue froze between the reservation and the write, the copy may hold a
                // Placeholder for this index; each copy in the chain gets the element until a slot
                // holds something else.
                while (cur._state and FROZEN_MASK != 0L) {
                    cur = cur.next()   // follow next
                    val oldElement = cur.array.get(cur.mask and tail)
                    if (oldElement is Placeholder && oldElement.index == tail) {
                        cur.array.set(cur.mask and tail, element)
                    } else {
                        break
                    }
                }
                return ADD_SUCCESS
            }
        }
    }

    /**
     * Closed and frozen exclude each other: whichever bit is set first wins.
     */
    fun close(): Boolean {  // returns true if the queue is closed, false if it is frozen
        while (true) {
            val state = _state
            if (state and CLOSED_MASK != 0L) return true // already closed
            if (state and FROZEN_MASK != 0L) return false // frozen!
            // not closed & not frozen -- update to close
            if (stateRef.compareAndSet(this, state, state or CLOSED_MASK)) return true
        }
    }

    // freezes this instance and returns its bigger copy
    fun next(): LockFreeQueue<E> {
        // Freezing comes first so no further offer or poll changes head or tail while the copy is
        // made.
        var state = 0L
        while (true) {
            state = _state
            if (state and FROZEN_MASK != 0L) break
            val frozenState = state or FROZEN_MASK
            if (stateRef.compareAndSet(this, state, frozenState)) {
                state = frozenState
                break
            }
        }
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val next = _next as LockFreeQueue<E>?
            if (next != null) return next
            // Several threads may each build a copy; only the first to win the CAS is kept and all
            // of them return it.
            nextRef.compareAndSet(this, null, allocateNextCopy(state))
        }
    }

    // Copies all elements into a new array of twice the capacity
    private fun allocateNextCopy(state: Long): LockFreeQueue<E> {
        // Indexes keep their counter values, so each element stays at index and the new mask in
        // the bigger array.
        val next = LockFreeQueue<E>(capacity * 2, singleConsumer)
        var index = (state and HEAD_MASK).toInt()
        val tail = ((state and TAIL_MASK) shr TAIL_SHIFT).toInt()
        while (index and mask != tail and mask) {
            // a slot whose element is not written yet gets a placeholder for its producer to fill in
            val element = array.get(index and mask) ?: Placeholder(index)
            next.array.set(next.mask and index, element)
            index++
        }
        // The copy gets the same head, tail and closed bit, but not the frozen bit.
        next._state = state and FROZEN_MASK.inv()
        return next
    }

    fun poll(): Any? {
        var newHead = 0L
        var element: Any? = null
        while (true) {
            val state = _state
            // A frozen queue hands back the REMOVE_FROZEN marker so the caller moves on to next().
            if (state and FROZEN_MASK != 0L) return REMOVE_FROZEN
            val head = (state and HEAD_MASK).toInt()
            val mask = mask
            if (((state and TAIL_MASK) shr TAIL_SHIFT).toInt() and mask == head and mask) return null
            val current = array.get(head and mask)
            if (current == null) {
                // Tail has moved but the element is not written yet.
                if (singleConsumer) return null // this consumer can wait until element shows up
                continue // spin on element
            }
            // A placeholder marks an element its producer has not yet written into this copy.
            if (current is Placeholder) return null
            newHead = ((head + 1) and MAX_CAPACITY_MASK).toLong()
            if (stateRef.compareAndSet(this, state, (state and HEAD_MASK.inv()) or newHead)) {
                // The slot is cleared only after the head moves; producers treat a non-null slot
                // at the tail as still taken.
                array.set(this.mask and head, null) // now can safely put null (state was updated)
                return current
            }
            // With a single consumer the CAS can only fail because a producer or freeze changed
            // the state; the element is kept and the head move is retried, on later copies if
            // frozen.
            if (singleConsumer) {
                element = current
                break
            }
        }
        // single consumer: retry moving the head, following the copies if the queue got frozen
        var cur = this
        while (true) {
            val state = cur._state
            val head = (state and HEAD_MASK).toInt()
            if (state and FROZEN_MASK != 0L) {
                cur = cur.next()
            } else {
                if (!stateRef.compareAndSet(cur, state, (state and HEAD_MASK.inv()) or newHead)) continue
                cur.array.set(cur.mask and head, null)
                return element
            }
        }
    }

    /**
     * Holds the counter index of a slot whose producer had not written its element when the queue
     * was copied.
     */
    class Placeholder(@JvmField val index: Int)

    companion object {
        @JvmField
        val REMOVE_FROZEN = Symbol("REMOVE_FROZEN")

        @JvmField
        val nextRef: AtomicReferenceFieldUpdater<LockFreeQueue<*>, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeQueue::class.java, Any::class.java, "_next")

        @JvmField
        val stateRef: AtomicLongFieldUpdater<LockFreeQueue<*>> =
            AtomicLongFieldUpdater.newUpdater(LockFreeQueue::class.java, "_state")

        /**
         * Bits 0-29 head, bits 30-59 tail, bit 60 frozen, bit 61 closed.
         */
        private const val HEAD_MASK = 0x3fffffffL
        private const val TAIL_MASK = 0x0fffffffc0000000L
        private const val TAIL_SHIFT = 30
        private const val FROZEN_MASK = 0x1000000000000000L
        private const val CLOSED_MASK = 0x2000000000000000L
        private const val MAX_CAPACITY_MASK = 0x3fffffff
        private const val MIN_ADD_SPIN_CAPACITY = 1024

        private const val ADD_SUCCESS = 0
        private const val ADD_FROZEN = 1
        private const val ADD_CLOSED = 2
    }
}
