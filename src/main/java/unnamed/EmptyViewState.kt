package unnamed

/**
 * Immutable; toString reports Active or New, and getNextState is always null.
 */
class EmptyViewState(active: Boolean) : ScrollState {
    @JvmField
    val active: Boolean = active

    override fun isActive(): Boolean {
        return active
    }

    override fun toString(): String {
        return "Empty{" + (if (active) "Active" else "New") + '}'
    }

    override fun getNextState(): ActiveEmptyJob? = null
}
