package unnamed

import kotlinx.coroutines.DisposableHandle

/** The link of a child job to its parent, through which the child reports its failure. */
interface ChildHandle : DisposableHandle {
    val parent: JobElement

    /** Returns true when the parent takes care of [cause]. */
    fun childCancelled(cause: Throwable): Boolean
}
