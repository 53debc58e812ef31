/*
 * Wraps a plain lambda as a job completion node and forwards the cause unchanged.
 */
package unnamed

/**
 * Completion node that passes the cause on to the given handler.
 */
class InvokeOnCompletion(
    private val handler: (Throwable?) -> Unit
) : JobNode() {
    override fun invoke(cause: Throwable?) = handler.invoke(cause)
}
