@file:Suppress("DEPRECATION_ERROR")

package unnamed

import kotlin.jvm.JvmField

class ContinuationResumeHandler(
    @JvmField
    val callback: ChildJob
) : JobCancellingNode(),
    ChildHandle {
    /**
     * The parent is the job this node is attached to.
     */
    override val parent: JobElement get() = job
    override fun invoke(cause: Throwable?) =
        resume(cause)

    override fun childCancelled(cause: Throwable) = job.childCancelled(cause)

    /**
     * Whatever the cause, the child callback is told its parent job was cancelled.
     */
    fun resume(cause: Throwable?) {
        callback.parentCancelled(job)
    }
}
