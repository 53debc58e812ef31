package unnamed

/**
 * Always reports itself inactive, even though it holds a job.
 */
class ScopeWrapper(@JvmField val delegate: ActiveEmptyJob) : JobHandle {
    override val list: ActiveEmptyJob get() {
        return delegate
    }

    override fun toString(): String {
        return super.toString()
    }

    override val isActive: Boolean get() {
        return false
    }
}
