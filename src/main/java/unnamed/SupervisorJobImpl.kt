/*
 * A JobImpl whose childCancelled returns false for every cause.
 */
package unnamed

internal class SupervisorJobImpl(
    job: JobElement?
) : JobImpl(job) {
    override fun childCancelled(cause: Throwable) = false
}
