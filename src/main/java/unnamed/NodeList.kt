/*
 * Node list that serves as its own list and always reports itself active.
 */
package unnamed

class NodeList : UnremovableHeadNode(), JobHandle {
	override val list: NodeList get() = this
	override fun toString(): String = super.toString()
	override val isActive: Boolean get() = true
}
