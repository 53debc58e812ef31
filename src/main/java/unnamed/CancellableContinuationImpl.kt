package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

/**
 * A continuation that completes once, by being resumed or cancelled; cancelling its parent job
 * cancels it. getResult tells the suspending function whether the result is there already or it
 * has to suspend.
 */
class CancellableContinuationImpl<in T>(
    @JvmField val delegate: Continuation<T>,
    @JvmField val resumeMode: Int
) : Continuation<T> {
    private val decision = AtomicInteger(UNDECIDED)

    // ACTIVE until completed, then the Result it completed with
    @Volatile
    private var state: Any? = ACTIVE

    private var parentHandle: DisposableHandle? = null

    override val context: CoroutineContext get() = delegate.context

    val parentJob: JobElement? get() = context[JobElement.Key.instance]

    val isCompleted: Boolean get() = state !== ACTIVE

    /** Links this continuation to the job of its context, so that cancelling the job cancels it. */
    @OptIn(InternalCoroutinesApi::class)
    fun initCancellability() {
        parentHandle = parentJob?.invokeOnCompletion(true, true, CancellableContinuationHandler(this))
            ?: context[Job]?.invokeOnCompletion(onCancelling = true) { cause -> cancel(cause) }
        if (isCompleted) detach()
    }

    fun cancel(cause: Throwable?): Boolean =
        complete(Result.failure(cause ?: CancellationException("Continuation was cancelled")))

    /** Lets go of the parent job. */
    fun detach() {
        parentHandle?.dispose()
    }

    override fun resumeWith(result: Result<T>) {
        complete(result)
    }

    @Suppress("UNCHECKED_CAST")
    private fun complete(result: Result<Any?>): Boolean {
        synchronized(this) {
            if (state !== ACTIVE) return false
            state = result
        }
        detach()
        // The caller is resumed here only once getResult has decided to suspend.
        if (!decision.compareAndSet(UNDECIDED, RESUMED)) delegate.resumeWith(result as Result<T>)
        return true
    }

    /** COROUTINE_SUSPENDED while not completed, else the value, or the failure is thrown. */
    fun getResult(): Any? {
        if (decision.compareAndSet(UNDECIDED, SUSPENDED)) return COROUTINE_SUSPENDED
        return (state as Result<*>).getOrThrow()
    }

    private companion object {
        const val UNDECIDED = 0
        const val SUSPENDED = 1
        const val RESUMED = 2
        val ACTIVE = Any()
    }
}
