package unnamed

/**
 * Marks a queue node as removed while still keeping the node itself.
 */
class RemovedWrapper(@JvmField val node: QueueNode) {
    override fun toString(): String = "Removed[$node]"
}
