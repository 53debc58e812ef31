package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope as ActiveScope

/**
 * Scope with an empty context, carrying no job or dispatcher.
 */
object EmptyCoroutineScope : ActiveScope {
    override val coroutineContext: CoroutineContext = EmptyCoroutineContext
}
