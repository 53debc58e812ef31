package unnamed

internal class IgnoringExceptionHandler(
    job: Job
) : CompletableJobNode(job) {
    /**
     * Returning false reports the exception as not handled by this node.
     */
    override fun handleException(cause: Throwable) = false
}
