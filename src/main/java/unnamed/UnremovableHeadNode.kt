package unnamed

open class UnremovableHeadNode : p62() {

	override val canRemove: Boolean
		get() = false

	/**
	 * Always throws, so callers must check canRemove before calling remove on this node.
	 */
	override fun remove(): Boolean {
		error("head cannot be removed")
	}
}
