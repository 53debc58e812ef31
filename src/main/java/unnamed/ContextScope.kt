package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Keeps the given context unchanged and adds no Job of its own.
 */
class ContextScope(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext = context
    override fun toString(): String = "CoroutineScope(coroutineContext=$coroutineContext)"
}
