/*
 * Thread context element that also supplies, for a child, an element of its kind or a context
 * built from another element.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

interface CopyableThreadContextElement<S> : ThreadContextElement<S> {
    fun mergeForChild(element: CoroutineContext.Element): CoroutineContext
    fun copyForChild(): CopyableThreadContextElement<S>
}
