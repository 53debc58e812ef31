/*
 * Declares a coroutine context element that receives exceptions together with their context, found
 * under its own Key object.
 */
package unnamed

import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext

interface CoroutineErrorHandler : CoroutineContext.Element {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun handleException(context: CoroutineContext, exception: Throwable)

    object Key : CoroutineContext.Key<CoroutineErrorHandler>

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
