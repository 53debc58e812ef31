/*
 * Exposes the Default and IO coroutine dispatchers as @JvmField fields, which Java reads without
 * getters.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {
    @JvmField
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    @JvmField
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
