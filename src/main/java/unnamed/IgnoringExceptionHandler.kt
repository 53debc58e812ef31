package unnamed

internal class IgnoringExceptionHandler(
    job: JobElement?
) : CompletableJobNode(job) {
    /**
     * Returning false reports the exception as not handled by this node.
     */
    override fun childCancelled(cause: Throwable) = false
}
