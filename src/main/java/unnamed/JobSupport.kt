@file:Suppress("DEPRECATION_ERROR")

package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.NonDisposableHandle

/**
 * The job that the job nodes belong to. Its state is an EmptyJobState while it has no handler,
 * its handler list (NodeList, wrapped in an InactiveNodeList until started) once it has one, and a
 * Finished with the cause once it is done. Handlers run when it finishes; the cancelling ones (JobCancellingNode)
 * only when it is cancelled.
 */
@OptIn(InternalCoroutinesApi::class)
open class JobSupport(active: Boolean) : JobElement, ChildJob, ParentJob {
    @Volatile
    @JvmField
    var _state: Any? = if (active) JobStates.DISPOSED else JobStates.NEW

    private var parentHandle: ChildHandle? = null

    override val key: CoroutineContext.Key<*> get() = JobElement.Key.instance

    fun getState(): Any? = _state

    fun parentHandle(): ChildHandle? = parentHandle

    override val isActive: Boolean get() = (_state as? JobHandle)?.isActive == true

    /** Whether this job takes care of the failures of its children. */
    open fun handlesException(): Boolean = true

    /** Whether this job completes as soon as it is cancelled; a JobSupport always does, so nothing reads it. */
    open val isScoped: Boolean get() = false

    /** Makes this job a child of [parent]: cancelled with it, and reporting its failure to it. */
    fun attachParent(parent: JobElement?) {
        if (parent == null) return
        parent.start()
        parentHandle = parent.attachChild(this)
    }

    override fun start(): Boolean {
        synchronized(this) {
            val state = _state
            _state = when {
                state is EmptyJobState && !state.isActive -> JobStates.DISPOSED
                state is InactiveNodeList -> state.list
                else -> return false
            }
            return true
        }
    }

    override fun invokeOnCompletion(handler: (Throwable?) -> Unit): DisposableHandle = invokeOnCompletion(false, true, handler)

    override fun invokeOnCompletion(
        onCancelling: Boolean,
        invokeImmediately: Boolean,
        handler: (Throwable?) -> Unit,
    ): DisposableHandle {
        val node = handler as? JobNode
            ?: if (onCancelling) InvokeOnCancelling(handler) else InvokeOnCompletion(handler)
        node.job = this
        synchronized(this) {
            val state = _state
            if (state is JobHandle) {
                val list = state.list
                    ?: NodeList().also { _state = if (state.isActive) it else InactiveNodeList(it) }
                while (!list.prevNode.addNext(node, list)) {
                    // the last node was just removed; try again behind the new last one
                }
                return node
            }
        }
        val cause = (_state as Finished).cause
        if (invokeImmediately && (cause != null || node !is JobCancellingNode)) node.invoke(cause)
        return NonDisposableHandle
    }

    override fun attachChild(child: ChildJob): ChildHandle {
        val node = ChildHandleNode(child)
        invokeOnCompletion(true, true, node)
        return node
    }

    override fun cancel(cause: CancellationException?) {
        finish(cause ?: CancellationException("Job was cancelled"))
    }

    override fun getCancellationException(): CancellationException {
        val state = _state
        check(state is Finished) { "Job is still new or active: $this" }
        return when (val cause = state.cause) {
            null -> CancellationException("Job has completed normally")
            is CancellationException -> cause
            else -> CancellationException("Job has failed").apply { initCause(cause) }
        }
    }

    override fun getChildJobCancellationCause(): CancellationException {
        val cause = (_state as? Finished)?.cause
        return cause as? CancellationException
            ?: CancellationException("Parent job is cancelled").apply { if (cause != null) initCause(cause) }
    }

    override fun parentCancelled(parentJob: ParentJob) {
        finish(parentJob.getChildJobCancellationCause())
    }

    /** A child failed with [cause]: unless it was only cancelled, this job is cancelled too. */
    open fun childCancelled(cause: Throwable): Boolean {
        if (cause is CancellationException) return true
        finish(cause)
        return handlesException()
    }

    /** Moves to Finished and runs the handlers; false when it was finished already. */
    private fun finish(cause: Throwable?): Boolean {
        val list: NodeList?
        synchronized(this) {
            val state = _state as? JobHandle ?: return false
            list = state.list
            _state = Finished(cause)
        }
        if (cause != null && cause !is CancellationException) parentHandle?.childCancelled(cause)
        parentHandle?.dispose()
        var node = list?.nextNode
        while (node != null && node !== list) {
            if (node is JobNode && (cause != null || node !is JobCancellingNode)) node.invoke(cause)
            node = node.nextNode
        }
        return true
    }

    override fun toString(): String {
        val state = _state
        val name = when {
            state is Finished -> if (state.cause == null) "Completed" else "Cancelled"
            state is JobHandle && state.isActive -> "Active"
            else -> "New"
        }
        return "$classSimpleName{$name}@$hexAddress"
    }

    private class Finished(@JvmField val cause: Throwable?)

    companion object {
        @JvmField
        val stateUpdater: AtomicReferenceFieldUpdater<JobSupport, Any> =
            AtomicReferenceFieldUpdater.newUpdater(JobSupport::class.java, Any::class.java, "_state")
    }
}

/** The states of a JobSupport without handlers. */
object JobStates {
    /** Running with no handler, as after the last handler is disposed. */
    @JvmField
    val DISPOSED = EmptyJobState(true)

    @JvmField
    val NEW = EmptyJobState(false)
}
