package unnamed

open class CompletableJobNode(job: JobElement?) : JobSupport(true), TaskScope {
    val isCompleted: Boolean = checkCompleted(job)

    /**
     * Walks up the parent chain and reports true as soon as any ancestor node is active; false
     * when none is.
     */
    private fun checkCompleted(job: JobElement?): Boolean {
        attachParent(job)

        var node: JobSupport? = (parentHandle() as? ContinuationResumeHandler)?.job

        while (node != null) {
            if (node.handlesException()) {
                return true
            }
            node = (node.parentHandle() as? ContinuationResumeHandler)?.job
        }
        return false
    }

    override fun handlesException(): Boolean = isCompleted

    override val isScoped: Boolean
        get() = true
}
