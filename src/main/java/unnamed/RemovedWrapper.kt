package unnamed

/**
 * Marks a queue node as removed while still keeping the node itself.
 */
class RemovedWrapper(@JvmField val ref: LockFreeListNode) {
    override fun toString(): String = "Removed[$ref]"
}
