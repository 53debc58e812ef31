package unnamed

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatcher that counts its users and keeps a queue of tasks that are run in place.
 */
abstract class TaskLoop : CoroutineDispatcher() {
    @JvmField
    var queue: TaskQueue<DispatchedTask<*>>? = null

    // Unconfined users are counted in the upper 32 bits, the others in the lower bits
    @JvmField
    var refCount = 0L

    @JvmField
    var shared = false

    /**
     * A non-unconfined user also sets shared, which later allows shutdown once the count
     * drops to zero.
     */
    fun incrementUseCount(unconfined: Boolean) {
        refCount += useCountDelta(unconfined)
        if (!unconfined) {
            shared = true
        }
    }

    fun decrementUseCount(unconfined: Boolean) {
        refCount -= useCountDelta(unconfined)
        // Shuts down only when the combined count reaches zero or below and shared has been
        // set.
        if (refCount > 0L) {
            return
        }
        if (shared) {
            shutdown()
        }
    }

    fun dispatchUnconfined(task: DispatchedTask<*>) {
        var queue = this.queue
        if (queue == null) {
            queue = TaskQueue()
            this.queue = queue
        }
        val elements = queue.elements
        val tail = queue.tail
        elements[tail] = task
        // The mask assumes the array size is a power of two. For example, with size 16 and tail
        // 15, the new tail wraps to 0.
        queue.tail = (elements.size - 1) and (tail + 1)
        val head = queue.head
        if (queue.tail == head) {
            // The ring buffer is full: copy it into one twice as large, starting from head
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            // For example, with size 16 and head 5, slots 5 to 15 move to 0 to 10 and slots 0 to 4
            // move to 11 to 15, so tail becomes 16.
            elements.copyInto(grown, startIndex = head)
            elements.copyInto(grown, size - head, endIndex = head)
            queue.elements = grown
            queue.head = 0
            queue.tail = size
        }
    }

    fun useCountDelta(unconfined: Boolean): Long = if (unconfined) 1L shl 32 else 1L

    final override fun limitedParallelism(parallelism: Int): CoroutineDispatcher {
        ViewUtils.checkParallelism(parallelism)
        return this
    }

    /**
     * True once at least one unconfined user is counted, since each one adds 2^32.
     */
    fun isUnconfinedActive(): Boolean = refCount >= useCountDelta(true)

    fun runNextUnconfinedTask(): Boolean {
        val queue = this.queue ?: return false
        val head = queue.head
        var next: Any? = null
        if (head != queue.tail) {
            val elements = queue.elements
            next = elements[head]
            // The slot is cleared so the array no longer refers to the task. An empty queue
            // returns false without running anything.
            elements[head] = null
            queue.head = (head + 1) and (elements.size - 1)
        }
        val task = next as DispatchedTask<*>? ?: return false
        task.run()
        return true
    }

    open fun shutdown() {}

}
