package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Holds a [CoroutineContext].
 */
interface CoroutineScopeHolder {
    /**
     * Returns context of this scope.
     */
    val coroutineContext: CoroutineContext

}
