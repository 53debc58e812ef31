/*
 * A singleton coroutine scope with an empty context: no job, dispatcher or handler.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope

object EmptyCoroutineScope : CoroutineScope {
    override val coroutineContext: CoroutineContext = EmptyCoroutineContext
}
