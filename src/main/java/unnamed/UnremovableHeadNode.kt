/*
 * List node that always reports itself as not removed and throws IllegalStateException from
 * remove, serving as a fixed head node.
 */
package unnamed

open class UnremovableHeadNode : LockFreeListNode() {

	override val isRemoved: Boolean
		get() = false

	override fun remove(): Boolean {
		error("head cannot be removed")
	}
}
