package unnamed

import java.io.Closeable
import kotlin.ExperimentalStdlibApi
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlinx.coroutines.CoroutineDispatcher

/**
 * A CoroutineDispatcher that is also Closeable, so its resources can be released.
 */
public abstract class CloseableDispatcher : CoroutineDispatcher(), Closeable {

    /**
     * Context key whose cast returns null for elements that are not CloseableDispatcher, so
     * lookups never throw.
     */
    @ExperimentalStdlibApi
    public companion object Key : AbstractCoroutineContextKey<CoroutineDispatcher, CloseableDispatcher>
        (CoroutineDispatcher.Key, { it as? CloseableDispatcher })
}
