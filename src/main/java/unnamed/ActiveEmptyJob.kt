package unnamed

/**
 * Job handle whose isActive is always true.
 */
class ActiveEmptyJob : UnremovableHeadNode(), JobHandle {
	override val list: ActiveEmptyJob get() = this
	override fun toString(): String = super.toString()
	override val isActive: Boolean get() = true
}
