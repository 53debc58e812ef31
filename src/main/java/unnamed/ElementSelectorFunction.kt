package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Returns the element only when it is a CoroutineDispatcher; any other element gives null.
 */
object ElementSelectorFunction : (CoroutineContext.Element) -> CoroutineDispatcher? {
    override fun invoke(element: CoroutineContext.Element): CoroutineDispatcher? {
        return (element as? CoroutineDispatcher)
    }
}
