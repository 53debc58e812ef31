package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public abstract class AbstractFlow<T> : Flow<T> {

    public final override suspend fun collect(collector: FlowCollector<T>) {
        // The wrapping collector is always released once the block finishes or fails.
        val safeCollector = SafeCollector(collector, coroutineContext)
        // Only BlockFlow subclasses are supported; any other subclass fails the cast.
        try {
            (this as BlockFlow<T>).block(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }
}
