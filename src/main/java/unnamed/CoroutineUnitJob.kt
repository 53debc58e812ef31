/*
 * Runs a Unit-result coroutine in the parent context. Uncaught job failures go to
 * ViewUtils.handleCoroutineException, and returning true marks them as handled.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi

@OptIn(InternalCoroutinesApi::class)
public open class CoroutineUnitJob(
    parentContext: CoroutineContext,
    active: Boolean
) : AbstractCoroutine<Unit>(parentContext, true, active) {
    override fun handleJobException(e: Throwable): Boolean {
        ViewUtils.handleCoroutineException(context, e)
        return true
    }
}
