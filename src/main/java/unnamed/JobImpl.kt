package unnamed

open class JobImpl(job: JobElement?) : JobSupport(true), CompletableJob {
    val ancestorHandlesException: Boolean = attachParentAndCheckAncestors(job)

    /**
     * Attaches to the parent, then walks up the parent chain and reports true as soon as an
     * ancestor handles exceptions; false when none does.
     */
    private fun attachParentAndCheckAncestors(job: JobElement?): Boolean {
        attachParent(job)

        var node: JobSupport? = (parentHandle() as? ChildHandleNode)?.job

        while (node != null) {
            if (node.handlesException()) {
                return true
            }
            node = (node.parentHandle() as? ChildHandleNode)?.job
        }
        return false
    }

    override fun handlesException(): Boolean = ancestorHandlesException

    override val isScoped: Boolean
        get() = true
}
