/*
 * Lets a node record the ThreadSafeHeap that holds it, and an index.
 */
package unnamed

interface ThreadSafeHeapNode {
    fun setHeap(heap : ThreadSafeHeap<*>?)
    fun getHeap() : ThreadSafeHeap<*>?
    var index : Int
}
