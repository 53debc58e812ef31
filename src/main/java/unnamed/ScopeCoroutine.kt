/*
 * Runs a nested block for a suspended caller and passes its final state back to the caller's
 * continuation, either in place or through the caller's interceptor, while its stack-frame members
 * link debug traces to the caller.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.jvm.JvmField
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.AbstractCoroutine

/**
 * The two true arguments attach this job to the parent job in context and start it active.
 */
@OptIn(InternalCoroutinesApi::class)
open class ScopeCoroutine<in T>(
    context: CoroutineContext,
    @JvmField val continuation: Continuation<T>
) : AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {

    override fun afterResume(state: Any?) {
        // simply resume
        continuation.resumeWith(state.toResult(continuation))
    }

    override fun afterCompletion(state: Any?) {
        // resume through the continuation's interceptor
        continuation.intercepted().resumeCancellableWith(state.toResult(continuation))
    }

    final override val isScopedCoroutine: Boolean
        get() = true

    /**
     * Returning null adds no frame of its own, so traces go straight on to callerFrame.
     */
    final override fun getStackTraceElement(): StackTraceElement? = null

    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame
}
