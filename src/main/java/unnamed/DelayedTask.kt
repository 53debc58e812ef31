package unnamed

/** A task due at [nanoTime], kept in a ThreadSafeHeap ordered by that time. */
abstract class DelayedTask(@JvmField var nanoTime: Long) : Runnable, Comparable<DelayedTask>, ThreadSafeHeapNode {
    private var heap: ThreadSafeHeap<*>? = null

    override var index: Int = -1

    override fun setHeap(heap: ThreadSafeHeap<*>?) {
        this.heap = heap
    }

    override fun getHeap(): ThreadSafeHeap<*>? = heap

    override fun compareTo(other: DelayedTask): Int = nanoTime.compareTo(other.nanoTime)

    override fun toString(): String = "Delayed[nanos=$nanoTime]"
}
