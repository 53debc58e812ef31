package unnamed

/**
 * Cancels the continuation and detaches it when the handler runs.
 */
internal class CancellableContinuationHandler(@JvmField val continuation: CancellableContinuationImpl<*>) : JobCancellingNode() {
    override fun invoke(cause: Throwable?) {
        onCancellation(cause)
    }

    fun onCancellation(cause: Throwable?) {
        val cur = continuation
        val job = job
        val cancellationCause = job.getCancellationException()
        // Skip cancelling when the continuation is completed and its parent job accepted the cause
        if (cur.isCompleted && (cur.parentJob as JobSupport).childCancelled(cancellationCause)) return
        cur.cancel(cancellationCause)
        cur.detach()
    }
}
