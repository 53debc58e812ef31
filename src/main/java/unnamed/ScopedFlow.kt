package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Thread context element that can be copied or combined with another element.
 */
interface ScopedFlow<S> : ThreadContextElement<S> {
    fun withElement(element: CoroutineContext.Element): CoroutineContext
    fun copy(): ScopedFlow<S>
}
