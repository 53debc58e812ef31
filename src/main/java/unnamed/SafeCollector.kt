package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes values on to [collector], but only when they are emitted from the coroutine that collects,
 * as the flow invariant asks.
 */
class SafeCollector<T>(
    @JvmField val collector: FlowCollector<T>,
    @JvmField val collectContext: CoroutineContext
) : FlowCollector<T> {
    private val collectContextSize = collectContext.fold(0) { count, _ -> count + 1 }

    override suspend fun emit(value: T) {
        val emitContext = currentCoroutineContext()
        check(emitContext.fold(0, FlowInvariantChecker(this)) == collectContextSize) {
            "Flow invariant is violated:\n" +
                "\t\tFlow was collected in $collectContext,\n" +
                "\t\tbut emission happened in $emitContext.\n" +
                "\t\tPlease refer to 'flow' documentation or use 'flowOn' instead"
        }
        collector.emit(value)
    }

    /** Nothing is intercepted here, so there is nothing to release. */
    fun releaseIntercepted() {}
}
