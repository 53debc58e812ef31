package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher as ServiceLoaderMarker

/**
 * Returns the element only when it is a ServiceLoaderMarker; any other element gives null.
 */
object ElementSelectorFunction : (CoroutineContext.Element) -> ServiceLoaderMarker? {
    override fun invoke(element: CoroutineContext.Element): ServiceLoaderMarker? {
        return (element as? ServiceLoaderMarker)
    }
}
