@file:Suppress("DEPRECATION_ERROR")

package unnamed

import kotlin.jvm.JvmField

class ChildHandleNode(
    @JvmField
    val childJob: ChildJob
) : JobCancellingNode(),
    ChildHandle {
    /**
     * The parent is the job this node is attached to.
     */
    override val parent: JobElement get() = job
    override fun invoke(cause: Throwable?) =
        notifyParentCancelled(cause)

    override fun childCancelled(cause: Throwable) = job.childCancelled(cause)

    /**
     * Whatever the cause, the child job is told its parent job was cancelled.
     */
    fun notifyParentCancelled(cause: Throwable?) {
        childJob.parentCancelled(job)
    }
}
