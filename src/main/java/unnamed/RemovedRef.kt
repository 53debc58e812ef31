/*
 * Wraps a list node reference, printing as Removed followed by the node.
 */
package unnamed

class RemovedRef(@JvmField val ref: LockFreeListNode) {
    override fun toString(): String = "Removed[$ref]"
}
