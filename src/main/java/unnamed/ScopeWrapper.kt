package unnamed

/**
 * Always reports itself inactive, even though it holds a job.
 */
class ScopeWrapper(@JvmField val delegate: ActiveEmptyJob) : JobHandle {
    override fun getJob(): ActiveEmptyJob {
        return delegate
    }

    override fun toString(): String {
        return super.toString()
    }

    override fun isActive(): Boolean {
        return false
    }
}
