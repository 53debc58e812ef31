/*
 * Switches thread-context elements in and out around code that runs under a coroutine context.
 * updateThreadContext returns an old state, which must later be passed with the same context to
 * restoreThreadContext. That state is a marker when there are no elements, the old value when
 * there is exactly one, and a buffer of elements and values when there are several.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

@JvmField
internal val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

/**
 * Folds to 0 for no elements, to the element itself for exactly one, and to a count of 2 or more
 * otherwise. For two elements the fold goes 0, then the element, then 2.
 */
private val countAll: (Any?, CoroutineContext.Element) -> Any? = { countOrElement, element ->
    if (element is ThreadContextElement<*>) {
        val count = if (countOrElement is Int) countOrElement else 1
        if (count == 0) element else count + 1
    } else countOrElement
}

private val threadState: (buffer: ThreadState, CoroutineContext.Element) -> ThreadState = { state, element ->
    if (element is ThreadContextElement<*>) {
        val oldValue = element.updateThreadContext(state.context)
        state.values[state.index] = oldValue
        state.elements[state.index++] = element as ThreadContextElement<Any?>
    }
    state
}

private val threadStateToRestore: (ThreadContextElement<*>?, CoroutineContext.Element) -> ThreadContextElement<*>? =
    { result, element ->
        result ?: (element as? ThreadContextElement<*>) // find the first ThreadContextElement in the passed context
    }

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ThreadState) {
        // Restores in the reverse order of installation, so the elements unwind like a stack.
        for (i in oldState.elements.indices.reversed()) {
            oldState.elements[i]!!.restoreThreadContext(context, oldState.values[i])
        }
    } else {
        val element = context.fold(null, threadStateToRestore) as ThreadContextElement<Any?>
        element.restoreThreadContext(context, oldState)
    }
}

internal fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    // A non-null oldState skips the counting fold and is used directly.
    val newBuffer = oldState as? Any ?: context.fold(0, countAll)!!
    return when {
        newBuffer == 0 -> NO_THREAD_ELEMENTS
        newBuffer is Int -> context.fold(ThreadState(context, newBuffer), threadState)
        else -> (newBuffer as ThreadContextElement<*>).updateThreadContext(context)
    }
}
